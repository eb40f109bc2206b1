package k3;

import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mivilin.custompostermakerappdesign.EditImageFunctions.EditImageActivity;

/** The poster sizes ("label:width:height"); a tap resizes the poster and closes the list. */
public class PosterSizeAdapter extends RecyclerView.Adapter<PosterSizeAdapter.Holder> {
    private final EditImageActivity activity;
    private final String[] sizes;

    static class Holder extends RecyclerView.ViewHolder {
        final TextView label;

        Holder(TextView label) {
            super(label);
            this.label = label;
        }
    }

    public PosterSizeAdapter(EditImageActivity activity, String[] sizes) {
        this.activity = activity;
        this.sizes = sizes;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView label = new TextView(activity);
        label.setPadding(24, 16, 24, 16);
        label.setTextColor(Color.WHITE);
        return new Holder(label);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        String[] parts = sizes[position].split(":");
        holder.label.setText(parts[0] + "\n" + parts[1] + " x " + parts[2]);
        holder.label.setOnClickListener(v -> {
            activity.resizeBackground(sizes[holder.getAdapterPosition()]);
            activity.toggleSizeList(true);
        });
    }

    @Override
    public int getItemCount() {
        return sizes.length;
    }
}

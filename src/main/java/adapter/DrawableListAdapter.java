/*
 * Shows a list of drawable resources, looked up by name, as square image cells, and leaves what a
 * tap does to subclasses through onPicked. onCreateViewHolder builds each cell in code.
 * onBindViewHolder turns the name into a resource id in the app's own package and wires the tap.
 * The item count follows the length of the name array given to the constructor.
 */
package adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

/** A row of drawables by name, each a square thumbnail; a tap hands the name on. */
public abstract class DrawableListAdapter extends RecyclerView.Adapter<DrawableListAdapter.Holder> {
    /**
     * The array is stored as given, not copied, so its length fixes the item count. Each entry
     * serves both as the lookup name and as the content description.
     */
    private final String[] names;
    private final Context context;

    public static class Holder extends RecyclerView.ViewHolder {
        public final ImageView image;

        public Holder(ImageView image) {
            super(image);
            this.image = image;
        }
    }

    protected DrawableListAdapter(Context context, String[] names) {
        this.context = context;
        this.names = names;
    }

    /**
     * Receives the name at the holder's current position when its cell is tapped.
     */
    protected abstract void onPicked(String name);

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageView image = new ImageView(context);
        // Each cell is a fixed 140 by 140 pixels, and centre crop fills it without stretching the
        // image.
        image.setLayoutParams(new RecyclerView.LayoutParams(140, 140));
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        image.setPadding(6, 6, 6, 6);
        return new Holder(image);
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        // getIdentifier returns 0 when no drawable of that name exists in this package.
        holder.image.setImageResource(context.getResources().getIdentifier(names[position], "drawable", context.getPackageName()));
        holder.image.setContentDescription(names[position]);
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the holder's position at tap time, so a recycled holder reports the item
                // it shows now.
                onPicked(names[holder.getAdapterPosition()]);
            }
        });
    }

    @Override
    public int getItemCount() {
        return names.length;
    }
}

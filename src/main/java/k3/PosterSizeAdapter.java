/*
 * Binds each size string as a two-line label. A tap passes the whole string to the editor to
 * resize the poster and then closes the size list.
 */
package k3;

import android.view.View;

import com.mivilin.custompostermakerappdesign.EditImageFunctions.EditImageActivity;

import adapter.TextListAdapter;

/** The poster sizes ("label:width:height"); a tap resizes the poster and closes the list. */
public class PosterSizeAdapter extends TextListAdapter {
    private final EditImageActivity activity;
    private final String[] sizes;

    public PosterSizeAdapter(EditImageActivity activity, String[] sizes) {
        this.activity = activity;
        this.sizes = sizes;
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        // Each entry needs at least three parts; e.g. "Square:1080:1080" shows "Square" above
        // "1080 x 1080".
        String[] parts = sizes[position].split(":");
        holder.label.setText(parts[0] + "\n" + parts[1] + " x " + parts[2]);
        holder.label.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time, and the full unsplit string is passed on.
                activity.resizeBackground(sizes[holder.getAdapterPosition()]);
                activity.toggleSizeList(true);
            }
        });
    }

    @Override
    public int getItemCount() {
        return sizes.length;
    }
}

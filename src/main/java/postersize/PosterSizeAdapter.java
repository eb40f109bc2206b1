/*
 * Binds each "label:width:height:drawable" entry to a grid label, centred, with its icon above the
 * text. A tap on an entry either opens a gallery pick or opens the editor at that entry's size.
 * The adapter reads the entries array by position, and the array's length is the item count.
 */
package postersize;

import android.content.Intent;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.mivilin.custompostermakerappdesign.EditImageFunctions.EditImageActivity;
import com.mivilin.custompostermakerappdesign.MainActivity;

import adapter.TextListAdapter;

/**
 * The poster sizes ("label:width:height:drawable") as a grid; a tap opens the editor with a blank
 * poster of that size, and "Custom" first asks for a picture.
 */
public class PosterSizeAdapter extends TextListAdapter {
    private final MainActivity activity;
    private final String[] sizes;

    public PosterSizeAdapter(MainActivity activity, String[] sizes) {
        this.activity = activity;
        this.sizes = sizes;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        Holder holder = super.onCreateViewHolder(parent, viewType);
        holder.label.setGravity(Gravity.CENTER_HORIZONTAL);
        return holder;
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        // The limit of -1 keeps trailing empty fields. An entry such as "Custom:::icon" therefore
        // still yields four parts, so parts[1] is empty rather than missing.
        final String[] parts = sizes[position].split(":", -1);
        holder.label.setText(parts[0]);
        holder.label.setCompoundDrawablesWithIntrinsicBounds(0,
                activity.getResources().getIdentifier(parts[3], "drawable", activity.getPackageName()), 0, 0);
        holder.label.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty width field marks the custom entry. Its picked picture comes back to
                // MainActivity under PICK_CUSTOM.
                if (parts[1].isEmpty()) {
                    activity.startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI),
                            MainActivity.PICK_CUSTOM);
                } else {
                    // The label and size are rejoined as "label:width:height" for the editor,
                    // without the drawable field.
                    EditImageActivity.startEditForPath(activity, parts[0] + ":" + parts[1] + ":" + parts[2], parts[0], "", 1);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return sizes.length;
    }
}

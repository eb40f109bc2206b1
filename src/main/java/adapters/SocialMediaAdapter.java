/*
 * Shows one platform's templates as labelled tiles, each giving the template name over the
 * platform's width:height ratio. A tap starts EditImageActivity's template editor with that
 * template, the ratio and the platform. Cell building reuses TextListAdapter's label and changes
 * only its size, gravity and background.
 */
package adapters;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.mivilin.custompostermakerappdesign.EditImageFunctions.EditImageActivity;
import com.mivilin.custompostermakerappdesign.MainActivity;
import com.mivilin.custompostermakerappdesign.R;

import java.util.List;

import adapter.TextListAdapter;

/** A platform's templates as a grid; a tap opens the editor at the platform's ratio. */
public class SocialMediaAdapter extends TextListAdapter {
    private final MainActivity activity;
    /**
     * The two parts of the aspect ratio, shown as text and passed to the editor unchanged.
     */
    private final int ratioWidth, ratioHeight;
    private final String platform;
    private final List<String> templates;

    public SocialMediaAdapter(MainActivity activity, int ratioWidth, int ratioHeight, String platform, List<String> templates) {
        this.activity = activity;
        this.ratioWidth = ratioWidth;
        this.ratioHeight = ratioHeight;
        this.platform = platform;
        this.templates = templates;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        Holder holder = super.onCreateViewHolder(parent, viewType);
        // Tiles fill their column and are 200 pixels tall.
        holder.label.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 200));
        holder.label.setGravity(Gravity.CENTER);
        holder.label.setBackgroundResource(R.drawable.shape_roundcorner);
        return holder;
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        // For a template named Sale with ratio 4 and 5, the tile reads Sale, then 4:5 on the next
        // line.
        holder.label.setText(templates.get(position) + "\n" + ratioWidth + ":" + ratioHeight);
        holder.label.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The platform string fills two arguments, followed by an empty string and 1, in
                // the order startEditTemplate takes them.
                EditImageActivity.startEditTemplate(activity, templates.get(holder.getAdapterPosition()), ratioWidth, ratioHeight,
                        platform, platform, "", 1);
            }
        });
    }

    @Override
    public int getItemCount() {
        return templates.size();
    }
}

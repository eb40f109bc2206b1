/*
 * Feeds a ViewPager one ImageView per saved poster. The view is created when the pager asks for a
 * page and removed when the pager drops it. The list is read by reference, so removals show once
 * the pager is told its data changed.
 */
package e3;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.DialogFragment;
import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

import gallery.GalleryItem;

/** The saved posters as full pages of the delete dialog's pager. */
public class PosterPagerAdapter extends PagerAdapter {
    private final Context context;
    private final List<GalleryItem> items;

    public PosterPagerAdapter(Context context, List<GalleryItem> items, DialogFragment dialog) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page object is the ImageView itself, so the check is by identity.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView page = new ImageView(context);
        page.setImageURI(items.get(position).getUri());
        page.setContentDescription(items.get(position).getPath());
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        // Every page is reported as gone, so a data change rebuilds all pages and a deleted poster
        // does not keep its old view at a stale position.
        return POSITION_NONE;
    }
}

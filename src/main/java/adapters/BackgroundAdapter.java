/*
 * Shows background drawables by name through DrawableListAdapter and sends the name of a tapped
 * background to the Background_Fragment's loadBackground.
 */
package adapters;

import android.content.Context;

import com.mivilin.custompostermakerappdesign.EditImageFunctions.editimage.fragment.Background_Fragment;

import adapter.DrawableListAdapter;

/** The in-app backgrounds; a tap loads one as the poster's background. */
public class BackgroundAdapter extends DrawableListAdapter {
    private final Background_Fragment fragment;

    public BackgroundAdapter(Background_Fragment fragment, Context context, String[] backgrounds) {
        super(context, backgrounds);
        this.fragment = fragment;
    }

    @Override
    protected void onPicked(String name) {
        // The name passed is an entry of the array given to the constructor.
        fragment.loadBackground(name);
    }
}

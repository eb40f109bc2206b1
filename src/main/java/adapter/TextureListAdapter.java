/*
 * Shows texture drawables through DrawableListAdapter and passes the name of a tapped texture to
 * the AddTextFragment's applyTextureName.
 */
package adapter;

import android.content.Context;

import com.mivilin.custompostermakerappdesign.EditImageFunctions.editimage.fragment.AddTextFragment;

/** The text textures; a tap fills the text with one. */
public class TextureListAdapter extends DrawableListAdapter {
    private final AddTextFragment fragment;

    public TextureListAdapter(Context context, String[] textures, AddTextFragment fragment) {
        super(context, textures);
        this.fragment = fragment;
    }

    @Override
    protected void onPicked(String name) {
        // Hands over the drawable name, not a resource id.
        fragment.applyTextureName(name);
    }
}

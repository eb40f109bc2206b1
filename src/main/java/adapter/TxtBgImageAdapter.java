package adapter;

import com.mivilin.custompostermakerappdesign.EditImageFunctions.editimage.fragment.AddTextFragment;

/** The pictures a text's background can take; a tap puts one behind the text. */
public class TxtBgImageAdapter extends DrawableListAdapter {
    private final AddTextFragment fragment;

    public TxtBgImageAdapter(String[] images, AddTextFragment fragment) {
        super(fragment.getContext(), images);
        this.fragment = fragment;
    }

    @Override
    protected void onPicked(String name) {
        fragment.applyBackgroundImage(name);
    }
}

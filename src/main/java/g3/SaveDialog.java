package g3;

import com.mivilin.custompostermakerappdesign.EditImageFunctions.EditImageActivity;

import dialog.InputDialog;

/** Asks for the poster's name; Save draws the poster and writes it under that name. */
public class SaveDialog extends InputDialog {

    public SaveDialog(final EditImageActivity activity) {
        super(activity, activity.defaultName, "Save");
        button.setOnClickListener(v -> {
            if (entered().isEmpty()) {
                return;
            }
            activity.isEditing = true;
            activity.loadingDialog.show();
            activity.onThumbnailSelected(entered());
            dismiss();
        });
    }
}

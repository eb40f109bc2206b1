package g3;

import android.view.View;

import com.mivilin.custompostermakerappdesign.EditImageFunctions.EditImageActivity;

import dialog.InputDialog;

/** Asks for the poster's name; Save draws the poster and writes it under that name. */
public class SaveDialog extends InputDialog {

    public SaveDialog(final EditImageActivity activity) {
        super(activity, activity.defaultName, "Save");
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (entered().isEmpty()) {
                    return;
                }
                activity.isEditing = true;
                activity.loadingDialog.show();
                activity.onThumbnailSelected(entered());
                dismiss();
            }
        });
    }
}

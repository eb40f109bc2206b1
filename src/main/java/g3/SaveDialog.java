package g3;

import android.app.Dialog;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.mivilin.custompostermakerappdesign.EditImageFunctions.EditImageActivity;

/** Asks for the poster's name; Save draws the poster and writes it under that name. */
public class SaveDialog extends Dialog {

    public SaveDialog(final EditImageActivity activity) {
        super(activity);
        final EditText name = new EditText(activity);
        name.setText(activity.defaultName);
        name.setTextColor(Color.BLACK);
        Button save = new Button(activity);
        save.setText("Save");
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.setPadding(32, 32, 32, 32);
        root.addView(name, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(save);
        setContentView(root);
        save.setOnClickListener(v -> {
            String entered = name.getText().toString().trim();
            if (entered.isEmpty()) {
                return;
            }
            activity.isEditing = true;
            activity.loadingDialog.show();
            activity.onThumbnailSelected(entered);
            dismiss();
        });
    }
}

package popup;

import android.content.Context;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the options popup library (not served here): hands on to PopupMenu; selecting an
 * item calls the listener with that item.
 */
public class OptionsPopup {
    private final Context context;
    private final List<PopupItem> items = new ArrayList<>();
    private OnItemSelectedListener listener;

    public interface OnItemSelectedListener {
        void onItemSelected(PopupItem item);
    }

    public OptionsPopup(Context context, int style) {
        this.context = context;
    }

    public void addItems(PopupItem... added) {
        for (PopupItem item : added) {
            items.add(item);
        }
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    /** The popup's look is the platform menu's, so these style setters change nothing here. */
    public void setBackgroundColor(int color) {
    }

    public void setTextColorResource(int colorRes) {
    }

    public void setShowDivider(boolean show) {
    }

    public void setDividerColorResource(int colorRes) {
    }

    public void setIconColor(int color) {
    }

    public void show(View anchor) {
        PopupMenu menu = new PopupMenu(context, anchor);
        for (int i = 0; i < items.size(); i++) {
            menu.getMenu().add(0, i, i, items.get(i).getTitle());
        }
        menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                if (listener != null) {
                    listener.onItemSelected(items.get(menuItem.getItemId()));
                }
                return true;
            }
        });
        menu.show();
    }
}

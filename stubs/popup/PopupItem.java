package popup;

/** Stand-in for the options popup's item: an id and a title. */
public class PopupItem {
    private final int id;
    private final String title;

    public PopupItem(int id, String title) {
        this.id = id;
        this.title = title;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }
}

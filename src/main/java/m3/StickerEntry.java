package m3;

/** The bookkeeping entry of one text on the poster: its label follows the text. */
public class StickerEntry {
    private String label;

    public StickerEntry(String label) {
        this.label = label;
    }

    public void updateLabel(String label) {
        this.label = label;
    }
}

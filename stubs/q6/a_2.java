package q6;

/** Stand-in for the ad service's error (an ad service is not rebuilt): a code and a message. */
public class a_2 {
    private final int code;
    private final String message;

    public a_2(int code, String message) {
        this.code = code;
        this.message = message;
    }

    /** The error code. */
    public int b() {
        return code;
    }

    /** The message. */
    public String c() {
        return message;
    }
}

package q6;

/** Stand-in for the ad service's ad request; it carries nothing. */
public class e_2 {

    /** The request builder; c() builds. */
    public static class a_2 {
        public e_2 c() {
            return new e_2();
        }
    }
}

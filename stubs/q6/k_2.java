package q6;

/** Stand-in for the ad service's load error; the stand-in loads report it as "no fill". */
public class k_2 extends a_2 {
    static final int NO_FILL = 3;

    public k_2() {
        super(NO_FILL, "No fill: ads are not served by this build.");
    }
}

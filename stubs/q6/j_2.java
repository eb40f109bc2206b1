package q6;

/** Stand-in for the ad service's full-screen callback: dismissed b(), failed c(), shown e(). */
public abstract class j_2 {
    public void b() {
    }

    public void c(a_2 adError) {
    }

    public void e() {
    }
}

package a7;

import q6.k_2;

/** Stand-in for the interstitial load callback: a() failed, b() loaded. */
public abstract class b_2 {
    public void a(k_2 adError) {
    }

    public void b(a_2 ad) {
    }
}

package w6;

/** Stand-in for an ad adapter's status: a() description, b() latency in ms. */
public interface a_2 {
    String a();

    int b();
}

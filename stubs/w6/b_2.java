package w6;

import java.util.Map;

/** Stand-in for the ad service's start-up status: each adapter's status by class name. */
public interface b_2 {
    Map<String, a_2> a();
}

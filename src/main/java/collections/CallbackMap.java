package collections;

import java.util.HashMap;

/** The bridge's pending callbacks by callback id. */
public final class CallbackMap extends HashMap<String, Object> {
}

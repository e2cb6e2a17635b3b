/*
 * Stand-in for the Xamarin.Android runtime's Runtime. The real one binds each peer's native
 * n_* methods to managed code; this one only records what registers, and binds nothing.
 */
package mono.android;

import java.util.ArrayList;
import java.util.List;

public class Runtime {
    /** The managed type names, in the order their Java peers registered. */
    public static final List<String> registered = new ArrayList<String>();

    public static synchronized void register(String managedType, Class<?> peer, String methods) {
        // Ignores the peer class and methods, unlike Xamarin.Android, which binds those native
        // methods.
        registered.add(managedType);
    }
}

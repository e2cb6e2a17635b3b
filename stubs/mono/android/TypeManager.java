/*
 * Stand-in for the Xamarin.Android runtime's TypeManager. The real one creates the managed twin
 * of a Java peer; this one only records which peers were activated.
 */
package mono.android;

import java.util.ArrayList;
import java.util.List;

public class TypeManager {
    /** The Java peers activated so far. */
    public static final List<Object> activated = new ArrayList<Object>();

    public static synchronized void Activate(String managedType, String signature, Object peer, Object[] arguments) {
        // Ignores type, signature and arguments, unlike Xamarin.Android, which uses them to
        // construct the managed object.
        activated.add(peer);
    }
}

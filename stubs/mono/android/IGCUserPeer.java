/*
 * Stand-in for the Xamarin.Android runtime's IGCUserPeer: the references a Java peer keeps for
 * its managed twin. Only the members that the peers implement.
 */
package mono.android;

public interface IGCUserPeer {
    void monodroidAddReference(Object obj);

    void monodroidClearReferences();
}

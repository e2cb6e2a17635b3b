/*
 * Java peer that tells .NET code when IAP initialisation has succeeded. The class registers its
 * native method on load and activates a managed object for each instance created. Each
 * onSucceedInitIap call is forwarded as a bare signal.
 */
package mono.com.samsung.android.sdk.iap.lib.listener;

public class OnInitIapListenerImplementor
	implements
		mono.android.IGCUserPeer,
		com.samsung.android.sdk.iap.lib.listener.OnInitIapListener
{
/** @hide */
	public static final String __md_methods;
	static {
		// ()V marks a method with no parameters and a void return, so success is conveyed by the
		// call alone and carries no data.
		__md_methods = 
			"n_onSucceedInitIap:()V:GetOnSucceedInitIapHandler:Com.Samsung.Android.Sdk.Iap.Lib.Listener.IOnInitIapListenerInvoker, SamsungIAPHelperBinding\n" +
			"";
		mono.android.Runtime.register ("Com.Samsung.Android.Sdk.Iap.Lib.Listener.IOnInitIapListenerImplementor, SamsungIAPHelperBinding, Version=1.0.0.0, Culture=neutral, PublicKeyToken=null", OnInitIapListenerImplementor.class, __md_methods);
	}


	public OnInitIapListenerImplementor () throws java.lang.Throwable
	{
		super ();
		if (getClass () == OnInitIapListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Samsung.Android.Sdk.Iap.Lib.Listener.IOnInitIapListenerImplementor, SamsungIAPHelperBinding, Version=1.0.0.0, Culture=neutral, PublicKeyToken=null", "", this, new java.lang.Object[] {  });
	}


	public void onSucceedInitIap ()
	{
		n_onSucceedInitIap ();
	}

	private native void n_onSucceedInitIap ();

	private java.util.ArrayList refList;
	public void monodroidAddReference (java.lang.Object obj)
	{
		if (refList == null)
			refList = new java.util.ArrayList ();
		refList.add (obj);
	}

	public void monodroidClearReferences ()
	{
		// The null check covers a peer whose list was never created by monodroidAddReference.
		if (refList != null)
			refList.clear ();
	}
}

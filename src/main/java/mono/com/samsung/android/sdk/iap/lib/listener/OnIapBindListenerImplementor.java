/*
 * Java peer that reports completion of IAP service binding to .NET code. The class registers its
 * native method with the runtime on load and activates a managed object per instance. Each
 * onBindIapFinished call passes its int result across unchanged.
 */
package mono.com.samsung.android.sdk.iap.lib.listener;

public class OnIapBindListenerImplementor
	implements
		mono.android.IGCUserPeer,
		com.samsung.android.sdk.iap.lib.listener.OnIapBindListener
{
/** @hide */
	public static final String __md_methods;
	static {
		// The (I)V signature declares one int parameter and a void return, matching
		// n_onBindIapFinished.
		__md_methods = 
			"n_onBindIapFinished:(I)V:GetOnBindIapFinished_IHandler:Com.Samsung.Android.Sdk.Iap.Lib.Listener.IOnIapBindListenerInvoker, SamsungIAPHelperBinding\n" +
			"";
		mono.android.Runtime.register ("Com.Samsung.Android.Sdk.Iap.Lib.Listener.IOnIapBindListenerImplementor, SamsungIAPHelperBinding, Version=1.0.0.0, Culture=neutral, PublicKeyToken=null", OnIapBindListenerImplementor.class, __md_methods);
	}


	public OnIapBindListenerImplementor () throws java.lang.Throwable
	{
		super ();
		if (getClass () == OnIapBindListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Samsung.Android.Sdk.Iap.Lib.Listener.IOnIapBindListenerImplementor, SamsungIAPHelperBinding, Version=1.0.0.0, Culture=neutral, PublicKeyToken=null", "", this, new java.lang.Object[] {  });
	}


	public void onBindIapFinished (int p0)
	{
		// The int is forwarded as is. No value is filtered or mapped here, so any code the caller
		// passes reaches managed code.
		n_onBindIapFinished (p0);
	}

	private native void n_onBindIapFinished (int p0);

	private java.util.ArrayList refList;
	public void monodroidAddReference (java.lang.Object obj)
	{
		if (refList == null)
			refList = new java.util.ArrayList ();
		refList.add (obj);
	}

	public void monodroidClearReferences ()
	{
		if (refList != null)
			refList.clear ();
	}
}

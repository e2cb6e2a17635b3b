/*
 * Java peer that forwards IAP item query results to .NET code. Its native method is registered
 * once, when the class is initialised. Each instance is activated as a managed object at
 * construction, and onGetItem relays the error object and item list without inspecting them.
 */
package mono.com.samsung.android.sdk.iap.lib.listener;

public class OnGetItemListenerImplementor
	implements
		mono.android.IGCUserPeer,
		com.samsung.android.sdk.iap.lib.listener.OnGetItemListener
{
/** @hide */
	public static final String __md_methods;
	static {
		__md_methods = 
			"n_onGetItem:(Lcom/samsung/android/sdk/iap/lib/vo/ErrorVo;Ljava/util/ArrayList;)V:GetOnGetItem_Lcom_samsung_android_sdk_iap_lib_vo_ErrorVo_Ljava_util_ArrayList_Handler:Com.Samsung.Android.Sdk.Iap.Lib.Listener.IOnGetItemListenerInvoker, SamsungIAPHelperBinding\n" +
			"";
		mono.android.Runtime.register ("Com.Samsung.Android.Sdk.Iap.Lib.Listener.IOnGetItemListenerImplementor, SamsungIAPHelperBinding, Version=1.0.0.0, Culture=neutral, PublicKeyToken=null", OnGetItemListenerImplementor.class, __md_methods);
	}


	public OnGetItemListenerImplementor () throws java.lang.Throwable
	{
		super ();
		// The empty signature string and empty argument array match this parameterless Java
		// constructor.
		if (getClass () == OnGetItemListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Samsung.Android.Sdk.Iap.Lib.Listener.IOnGetItemListenerImplementor, SamsungIAPHelperBinding, Version=1.0.0.0, Culture=neutral, PublicKeyToken=null", "", this, new java.lang.Object[] {  });
	}


	public void onGetItem (com.samsung.android.sdk.iap.lib.vo.ErrorVo p0, java.util.ArrayList p1)
	{
		n_onGetItem (p0, p1);
	}

	private native void n_onGetItem (com.samsung.android.sdk.iap.lib.vo.ErrorVo p0, java.util.ArrayList p1);

	private java.util.ArrayList refList;
	public void monodroidAddReference (java.lang.Object obj)
	{
		if (refList == null)
			refList = new java.util.ArrayList ();
		refList.add (obj);
	}

	public void monodroidClearReferences ()
	{
		// Clearing keeps the list allocated for reuse. If nothing was ever added, refList is still
		// null and the call does nothing.
		if (refList != null)
			refList.clear ();
	}
}

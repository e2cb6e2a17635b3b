/*
 * Java peer that forwards IAP inbox results to .NET code. The static block registers
 * onGetItemInbox's native counterpart with the runtime. Construction activates the managed object,
 * and each inbox callback passes its error object and list straight across. The reference list
 * pins Java objects on request.
 */
package mono.com.samsung.android.sdk.iap.lib.listener;

public class OnGetInboxListenerImplementor
	implements
		mono.android.IGCUserPeer,
		com.samsung.android.sdk.iap.lib.listener.OnGetInboxListener
{
/** @hide */
	public static final String __md_methods;
	static {
		__md_methods = 
			"n_onGetItemInbox:(Lcom/samsung/android/sdk/iap/lib/vo/ErrorVo;Ljava/util/ArrayList;)V:GetOnGetItemInbox_Lcom_samsung_android_sdk_iap_lib_vo_ErrorVo_Ljava_util_ArrayList_Handler:Com.Samsung.Android.Sdk.Iap.Lib.Listener.IOnGetInboxListenerInvoker, SamsungIAPHelperBinding\n" +
			"";
		mono.android.Runtime.register ("Com.Samsung.Android.Sdk.Iap.Lib.Listener.IOnGetInboxListenerImplementor, SamsungIAPHelperBinding, Version=1.0.0.0, Culture=neutral, PublicKeyToken=null", OnGetInboxListenerImplementor.class, __md_methods);
	}


	public OnGetInboxListenerImplementor () throws java.lang.Throwable
	{
		super ();
		if (getClass () == OnGetInboxListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Samsung.Android.Sdk.Iap.Lib.Listener.IOnGetInboxListenerImplementor, SamsungIAPHelperBinding, Version=1.0.0.0, Culture=neutral, PublicKeyToken=null", "", this, new java.lang.Object[] {  });
	}


	public void onGetItemInbox (com.samsung.android.sdk.iap.lib.vo.ErrorVo p0, java.util.ArrayList p1)
	{
		n_onGetItemInbox (p0, p1);
	}

	private native void n_onGetItemInbox (com.samsung.android.sdk.iap.lib.vo.ErrorVo p0, java.util.ArrayList p1);

	private java.util.ArrayList refList;
	/**
	 * Holding obj in this list keeps it reachable from this peer, so Java GC cannot collect it
	 * while the peer lives. The same object added twice is stored twice.
	 */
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

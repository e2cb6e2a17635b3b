/*
 * Java peer that delivers IAP payment outcomes to .NET code. Class loading registers n_onPayment
 * with the runtime, and construction activates the matching managed object. Each onPayment call
 * then passes its error and purchase objects across together.
 */
package mono.com.samsung.android.sdk.iap.lib.listener;

public class OnPaymentListenerImplementor
	implements
		mono.android.IGCUserPeer,
		com.samsung.android.sdk.iap.lib.listener.OnPaymentListener
{
/** @hide */
	public static final String __md_methods;
	static {
		__md_methods = 
			"n_onPayment:(Lcom/samsung/android/sdk/iap/lib/vo/ErrorVo;Lcom/samsung/android/sdk/iap/lib/vo/PurchaseVo;)V:GetOnPayment_Lcom_samsung_android_sdk_iap_lib_vo_ErrorVo_Lcom_samsung_android_sdk_iap_lib_vo_PurchaseVo_Handler:Com.Samsung.Android.Sdk.Iap.Lib.Listener.IOnPaymentListenerInvoker, SamsungIAPHelperBinding\n" +
			"";
		mono.android.Runtime.register ("Com.Samsung.Android.Sdk.Iap.Lib.Listener.IOnPaymentListenerImplementor, SamsungIAPHelperBinding, Version=1.0.0.0, Culture=neutral, PublicKeyToken=null", OnPaymentListenerImplementor.class, __md_methods);
	}


	public OnPaymentListenerImplementor () throws java.lang.Throwable
	{
		super ();
		// The managed peer is activated only when this exact class is instantiated, not a
		// subclass.
		if (getClass () == OnPaymentListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Samsung.Android.Sdk.Iap.Lib.Listener.IOnPaymentListenerImplementor, SamsungIAPHelperBinding, Version=1.0.0.0, Culture=neutral, PublicKeyToken=null", "", this, new java.lang.Object[] {  });
	}


	public void onPayment (com.samsung.android.sdk.iap.lib.vo.ErrorVo p0, com.samsung.android.sdk.iap.lib.vo.PurchaseVo p1)
	{
		// Error and purchase are forwarded in a single call with no null checks. Any mix of
		// present or absent values reaches the managed handler unchanged.
		n_onPayment (p0, p1);
	}

	private native void n_onPayment (com.samsung.android.sdk.iap.lib.vo.ErrorVo p0, com.samsung.android.sdk.iap.lib.vo.PurchaseVo p1);

	private java.util.ArrayList refList;
	public void monodroidAddReference (java.lang.Object obj)
	{
		if (refList == null)
			refList = new java.util.ArrayList ();
		// The list is a plain ArrayList with no locking, so concurrent add and clear calls are not
		// coordinated here.
		refList.add (obj);
	}

	public void monodroidClearReferences ()
	{
		if (refList != null)
			refList.clear ();
	}
}

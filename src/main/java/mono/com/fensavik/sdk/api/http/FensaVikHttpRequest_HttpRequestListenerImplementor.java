/*
 * Java peer through which .NET code receives HTTP request results. The static block registers the
 * class and its native method with the Mono runtime. The constructor binds each new instance to a
 * managed object, and onResult hands the model and error straight to managed code.
 */
package mono.com.fensavik.sdk.api.http;

public class FensaVikHttpRequest_HttpRequestListenerImplementor
	implements
		mono.android.IGCUserPeer,
		com.fensavik.sdk.api.http.FensaVikHttpRequest.HttpRequestListener
{
/** @hide */
	public static final String __md_methods;
	static {
		// Each newline-terminated entry pairs a native method and its JNI signature with the
		// managed handler and invoker type that the runtime binds it to.
		__md_methods = 
			"n_onResult:(Lcom/fensavik/sdk/api/model/FensaVikModel;Lcom/fensavik/sdk/FensaVikError;)V:GetOnResult_Lcom_fensavik_sdk_api_model_Platform101XPModel_Lcom_fensavik_sdk_Platform101XPError_Handler:Com.Fensavik.Sdk.Api.Http.FensaVikHttpRequest/IHttpRequestListenerInvoker, 101xp\n" +
			"";
		mono.android.Runtime.register ("Com.Fensavik.Sdk.Api.Http.FensaVikHttpRequest+IHttpRequestListenerImplementor, 101xp, Version=1.0.0.0, Culture=neutral, PublicKeyToken=null", FensaVikHttpRequest_HttpRequestListenerImplementor.class, __md_methods);
	}


	public FensaVikHttpRequest_HttpRequestListenerImplementor () throws java.lang.Throwable
	{
		super ();
		if (getClass () == FensaVikHttpRequest_HttpRequestListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Fensavik.Sdk.Api.Http.FensaVikHttpRequest+IHttpRequestListenerImplementor, 101xp, Version=1.0.0.0, Culture=neutral, PublicKeyToken=null", "", this, new java.lang.Object[] {  });
	}


	public void onResult (com.fensavik.sdk.api.model.FensaVikModel p0, com.fensavik.sdk.FensaVikError p1)
	{
		n_onResult (p0, p1);
	}

	private native void n_onResult (com.fensavik.sdk.api.model.FensaVikModel p0, com.fensavik.sdk.FensaVikError p1);

	private java.util.ArrayList refList;
	public void monodroidAddReference (java.lang.Object obj)
	{
		// The list is created on first use, so a peer that is never asked to hold a reference
		// allocates nothing.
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

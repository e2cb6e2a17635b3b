/*
 * Java peer that lets .NET code act as a social network listener. Registration in the static block
 * ties the native onResult to a managed handler. Each constructed instance is then activated as
 * its managed counterpart, and every callback's network, string and error cross into managed code
 * in one call.
 */
package mono.com.fensavik.sdk.internal.socialnetworks;

public class FensaVikSocialNetwork_SocialNetworkListenerImplementor
	implements
		mono.android.IGCUserPeer,
		com.fensavik.sdk.internal.socialnetworks.FensaVikSocialNetwork.SocialNetworkListener
{
/** @hide */
	public static final String __md_methods;
	static {
		__md_methods = 
			"n_onResult:(Lcom/fensavik/sdk/internal/socialnetworks/FensaVikSocialNetwork;Ljava/lang/String;Lcom/fensavik/sdk/FensaVikError;)V:GetOnResult_Lcom_fensavik_sdk_internal_socialnetworks_Platform101XPSocialNetwork_Ljava_lang_String_Lcom_fensavik_sdk_Platform101XPError_Handler:Com.Fensavik.Sdk.Internal.Socialnetworks.IFensaVikSocialNetworkSocialNetworkListenerInvoker, 101xp\n" +
			"";
		mono.android.Runtime.register ("Com.Fensavik.Sdk.Internal.Socialnetworks.IFensaVikSocialNetworkSocialNetworkListenerImplementor, 101xp, Version=1.0.0.0, Culture=neutral, PublicKeyToken=null", FensaVikSocialNetwork_SocialNetworkListenerImplementor.class, __md_methods);
	}


	public FensaVikSocialNetwork_SocialNetworkListenerImplementor () throws java.lang.Throwable
	{
		super ();
		// The exact-class check means only a direct instance activates this managed type. A Java
		// subclass skips it, so its own peer constructor can activate its own managed type
		// instead.
		if (getClass () == FensaVikSocialNetwork_SocialNetworkListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Fensavik.Sdk.Internal.Socialnetworks.IFensaVikSocialNetworkSocialNetworkListenerImplementor, 101xp, Version=1.0.0.0, Culture=neutral, PublicKeyToken=null", "", this, new java.lang.Object[] {  });
	}


	public void onResult (com.fensavik.sdk.internal.socialnetworks.FensaVikSocialNetwork p0, java.lang.String p1, com.fensavik.sdk.FensaVikError p2)
	{
		// All three arguments pass through unchanged with no null checks, so whatever the caller
		// sends, null included, reaches the managed handler.
		n_onResult (p0, p1, p2);
	}

	private native void n_onResult (com.fensavik.sdk.internal.socialnetworks.FensaVikSocialNetwork p0, java.lang.String p1, com.fensavik.sdk.FensaVikError p2);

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

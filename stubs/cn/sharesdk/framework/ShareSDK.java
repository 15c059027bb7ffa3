/*
 * Stand-in for ShareSDK (cn.sharesdk.framework.ShareSDK): hands out one Platform object per
 * platform name. The platforms keep their accounts on this device (see Platform).
 */
package cn.sharesdk.framework;

import android.content.Context;

import java.util.HashMap;

public class ShareSDK {

	private static Context sContext;
	private static final HashMap<String, Platform> sPlatforms = new HashMap<String, Platform>();

	public static synchronized void initSDK(Context context) {
		Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		// A new application (a new process, or a new test) starts with fresh platform objects.
		if (app != sContext) {
			sContext = app;
			sPlatforms.clear();
		}
	}

	/** The platform with this NAME, or null for a name no platform has. */
	public static synchronized Platform getPlatform(String name) {
		if (sContext == null) {
			throw new IllegalStateException("ShareSDK.initSDK was not called");
		}
		Platform platform = sPlatforms.get(name);
		if (platform == null) {
			platform = Platform.create(sContext, name);
			if (platform != null) {
				sPlatforms.put(name, platform);
			}
		}
		return platform;
	}
}

/*
 * Stand-in for ShareSDK's WeChat friends platform (cn.sharesdk.wechat.friends.Wechat). Sharing goes through
 * the WeChat client, and none is installed here: the platform is never valid and a share
 * reports an error.
 */
package cn.sharesdk.wechat.friends;

import android.content.Context;

import cn.sharesdk.framework.Platform;

public class Wechat extends Platform {

	public static final String NAME = "Wechat";

	public Wechat(Context context) {
		super(context);
	}

	@Override
	public String getName() {
		return NAME;
	}

	/** The WeChat client is not installed. */
	@Override
	public boolean isValid() {
		return false;
	}

	@Override
	public void share(ShareParams params) {
		shareThroughApp(null);
	}
}

/*
 * Stand-in for ShareSDK's WeChat Moments platform (cn.sharesdk.wechat.moments.WechatMoments). Sharing goes through
 * the WeChat client, and none is installed here: the platform is never valid and a share
 * reports an error.
 */
package cn.sharesdk.wechat.moments;

import android.content.Context;

import cn.sharesdk.framework.Platform;

public class WechatMoments extends Platform {

	public static final String NAME = "WechatMoments";

	public WechatMoments(Context context) {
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

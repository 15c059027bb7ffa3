/*
 * Stand-in for ShareSDK's short message platform (cn.sharesdk.system.text.ShortMessage): sharing
 * opens the SMS composer with the address and text.
 */
package cn.sharesdk.system.text;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import cn.sharesdk.framework.Platform;

public class ShortMessage extends Platform {

	public static final String NAME = "ShortMessage";

	public ShortMessage(Context context) {
		super(context);
	}

	@Override
	public String getName() {
		return NAME;
	}

	/** Needs no account. */
	@Override
	public boolean isValid() {
		return true;
	}

	@Override
	public void share(ShareParams params) {
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("smsto", shareAddress(params), null));
		intent.putExtra("sms_body", shareText(params));
		shareThroughApp(intent);
	}
}

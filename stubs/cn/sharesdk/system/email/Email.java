/*
 * Stand-in for ShareSDK's e-mail platform (cn.sharesdk.system.email.Email): sharing opens the
 * mail composer with the address, title and text.
 */
package cn.sharesdk.system.email;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import cn.sharesdk.framework.Platform;

public class Email extends Platform {

	public static final String NAME = "Email";

	public Email(Context context) {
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
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", shareAddress(params), null));
		intent.putExtra(Intent.EXTRA_SUBJECT, shareTitle(params));
		intent.putExtra(Intent.EXTRA_TEXT, shareText(params));
		shareThroughApp(intent);
	}
}

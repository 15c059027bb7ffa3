/*
 * Stand-in for ShareSDK's Yixin callback screen (cn.sharesdk.yixin.utils.YixinHandlerActivity).
 * The Yixin client is not installed here, so no message ever arrives: the screen closes at once.
 */
package cn.sharesdk.yixin.utils;

import android.app.Activity;
import android.os.Bundle;

public class YixinHandlerActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		finish();
	}

	/** Receives a message from the Yixin client. */
	public void onReceiveMessageFromYX(YXMessage msg) {
	}
}

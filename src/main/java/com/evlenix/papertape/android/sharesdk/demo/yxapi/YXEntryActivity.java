/*
 * Activity built on the Yixin SDK's handler activity; messages received from Yixin are ignored.
 */
package com.evlenix.papertape.android.sharesdk.demo.yxapi;

import cn.sharesdk.yixin.utils.YXMessage;
import cn.sharesdk.yixin.utils.YixinHandlerActivity;

public class YXEntryActivity extends YixinHandlerActivity {
	
	@Override
	public void onReceiveMessageFromYX(YXMessage msg) {
	}
}

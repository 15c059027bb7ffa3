/*
 * Stand-in for ShareSDK (cn.sharesdk.framework.PlatformActionListener): the outcome of a platform
 * action. action is Platform.ACTION_AUTHORIZING (1), 7 (timeline), 8 (user info), 9 (share), or
 * for customerProtocol a value whose low 16 bits are the short the caller passed.
 */
package cn.sharesdk.framework;

import java.util.HashMap;

public interface PlatformActionListener {

	void onComplete(Platform platform, int action, HashMap<String, Object> res);

	void onError(Platform platform, int action, Throwable t);

	void onCancel(Platform platform, int action);
}

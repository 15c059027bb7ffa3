/*
 * On each change notification, reads the newest inbox row, extracts the first standalone six-digit
 * number from its body and passes that number to the listener. mLastSmsId remembers the last row
 * handled, so repeated notifications for one message reach the listener only once.
 */
package com.evlenix.papertape.android.receiver;

import android.app.Activity;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 监听短信库：收件箱有新短信时，取出其中的 6 位验证码交给监听者
 */
public class SmsContentObserver extends ContentObserver {
	private static final Uri SMS_INBOX = Uri.parse("content://sms/inbox");
	/**
	 * The lookarounds reject digits on either side, so "1234567" gives no match while "code
	 * 123456." gives 123456.
	 */
	private static final Pattern CODE_PATTERN = Pattern.compile("(?<!\\d)(\\d{6})(?!\\d)");

	private final Activity mActivity;
	private final INotifyIdentifyCodeCaptured mListener;
	/**
	 * Starts at -1, so the first row read counts as new unless its id is -1.
	 */
	private long mLastSmsId = -1;

	public interface INotifyIdentifyCodeCaptured {
		void notifyIdentifyCode(String code);
	}

	public SmsContentObserver(Handler handler, Activity activity, INotifyIdentifyCodeCaptured listener) {
		super(handler);
		mActivity = activity;
		mListener = listener;
	}

	@Override
	public void onChange(boolean selfChange) {
		super.onChange(selfChange);
		Cursor cursor = null;
		try {
			// Sorted by date descending, so moveToFirst lands on the latest inbox row; only that
			// row is examined.
			cursor = mActivity.getContentResolver().query(SMS_INBOX, new String[] { "_id", "body" }, null, null,
					"date desc");
			if (cursor == null || !cursor.moveToFirst()) {
				return;
			}
			long id = cursor.getLong(0);
			String body = cursor.getString(1);
			// 同一条短信可能触发多次变化通知，只处理一次
			if (id == mLastSmsId || body == null) {
				return;
			}
			// The id is recorded even when no code is found, so a later notification for the same
			// message does not scan it again.
			mLastSmsId = id;
			Matcher matcher = CODE_PATTERN.matcher(body);
			if (matcher.find() && mListener != null) {
				mListener.notifyIdentifyCode(matcher.group(1));
			}
		} catch (Exception e) {
			// 没有读短信的权限时什么也不做
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}
}

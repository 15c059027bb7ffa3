/*
 * Lets the user write a message to one user, whose id is fixed at construction, and send it from
 * the send icon or from the keyboard's send action. updateUI supplies the name, gender, distance
 * and avatar. send relies on the stored name, gender and avatar when it records the contact and
 * sends the message, so updateUI should run before sending. When the window is shown, afterShown
 * asks for the soft keyboard on the text field. The close icon only dismisses; a successful send
 * clears the text and then dismisses.
 */
package com.evlenix.papertape.android.popupwindow;

import android.annotation.SuppressLint;
import android.graphics.Typeface;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.evlenix.papertape.android.BaseActivity;
import com.evlenix.papertape.android.BasePopupWindow;
import com.evlenix.papertape.android.R;
import com.evlenix.papertape.android.sqlite.MessageHelper;
import com.evlenix.papertape.android.sqlite.dao.MyContact;
import com.evlenix.papertape.android.util.FontUtils;
import com.evlenix.papertape.android.util.NetworkImageLoader;
import com.evlenix.papertape.android.util.TextUtils;
import com.evlenix.papertape.android.view.HandyTextView;
import com.evlenix.papertape.android.view.RoundCornerImageView;

/**
 * @desc send papertape popup window, dismiss to cancel send papertape
 * 
 */
@SuppressLint("ViewConstructor")
public class SendPaperTapePopupWindow extends BasePopupWindow implements
		View.OnClickListener {

	/**
	 * Kept so that send can pass the activity to MessageHelper.
	 */
	private BaseActivity mActivity;

	private EditText mEtContent;

	private HandyTextView mHtvUserName;
	private HandyTextView mHtvDistance;

	private RoundCornerImageView mRcivAvatar;
	
	/**
	 * mGender, mUserName and mUserAvatar are set only by updateUI and are read by send. Until
	 * updateUI runs, they hold 0 and null.
	 */
	private int mGender;

	private ImageView mIvClose;
	private ImageView mIvSend;

	private long mUserId;

	private String mUserName;
	
	private String mUserAvatar;

	public SendPaperTapePopupWindow(BaseActivity context, long userId) {
		super(LayoutInflater.from(context).inflate(
				R.layout.dialog_send_papertape, null), LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		mActivity = context;
		mUserId = userId;
	}

	public void initViews() {
		mEtContent = (EditText) findViewById(R.id.dialog_send_papertape_et_content);
		mHtvUserName = (HandyTextView) findViewById(R.id.message_papertape_head_htv_username);
		mHtvDistance = (HandyTextView) findViewById(R.id.message_papertape_head_htv_distance);
		mRcivAvatar = (RoundCornerImageView) findViewById(R.id.message_papertape_head_riv_avatar);
		mIvClose = (ImageView) findViewById(R.id.message_papertape_head_iv_close);
		mIvSend = (ImageView) findViewById(R.id.dialog_send_papertape_iv_send);
	}

	public void initEvents() {
		mIvSend.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				send();
			}

		});
		mIvClose.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}

		});
		// Returning false marks the action as not consumed, so the default handling still runs
		// after send.
		mEtContent.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_SEND) {
					send();
				}
				return false;
			}
		});
	}

	@Override
	protected void afterShown() {
		showDelaySoftInput(mEtContent);
	}

	@Override
	public void init() {
		mIvClose.setVisibility(View.VISIBLE);
		Typeface cuteFontTypeface = FontUtils.loadCuteFont(mContentView
				.getContext());
		mEtContent.setTypeface(cuteFontTypeface);
		// Makes the keyboard action Send, which the editor listener turns into a send call, and
		// turns off the full-screen extract editor. The field still allows multiple lines.
		mEtContent.setImeOptions(EditorInfo.IME_ACTION_SEND
				| EditorInfo.IME_FLAG_NO_EXTRACT_UI);
		mEtContent.setSingleLine(false);
	}

	public void updateUI(BaseActivity context, String name, int gender,
			String distance,
			String avatar) {
		mGender = gender;
		mUserName = name;
		mUserAvatar = avatar;
		mHtvUserName.setText(name);
		mHtvDistance.setText(distance);
		// The avatar value is passed through the activity's getSizedImage with the argument 2
		// before the loader shows it in the round image.
		NetworkImageLoader.displayMemoryCache(
				context.getSizedImage(avatar, 2), mRcivAvatar);
	}

	@Override
	public void onClick(View v) {

	}

	private void send() {
		// Empty input does nothing and leaves the window open. Otherwise the contact is saved
		// first and the message is sent next. The field is then cleared, so the next time the
		// window opens it starts blank.
		String content = TextUtils.getText(mEtContent);
		if (!TextUtils.isEmpty(content)) {
			MyContact.saveContact(-1, String.valueOf(mUserId), mUserName,
					mUserAvatar, mGender, 0L);
			MessageHelper.sendPapertape(mActivity,
					mUserId, content, mUserName, mUserAvatar);
			mEtContent.setText("");
			dismiss();
		}
	}
}

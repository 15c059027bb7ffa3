/*
 * Shows a full-screen action menu for a long-pressed chat message, or for a bare image path, and
 * carries out the chosen action. showViewCenter stores the event's message and view type.
 * initByMessage then hides every action button and re-shows only those that fit the message's
 * status, content type and view type before the window appears. Each click runs one action and
 * then dismisses the window: copying text, switching voice playback, saving a photo to the SD
 * card, or posting a retry or delete event on the default EventBus.
 */
package com.evlenix.papertape.android.popupwindow;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.ClipboardManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.Toast;

import com.evlenix.papertape.android.BaseActivity;
import com.evlenix.papertape.android.BasePopupWindow;
import com.evlenix.papertape.android.R;
import com.evlenix.papertape.android.event.ChatItemDeleteEvent;
import com.evlenix.papertape.android.event.ChatItemRetryEvent;
import com.evlenix.papertape.android.event.MessageItemLayoutLongClickEvent;
import com.evlenix.papertape.android.sqlite.dao.SocketMessage;
import com.evlenix.papertape.android.util.AudioManagerUtils;
import com.evlenix.papertape.android.util.KeyboardUtils;
import com.evlenix.papertape.android.util.NetworkImageLoader;
import com.evlenix.papertape.android.util.PhotoUtils;
import com.evlenix.papertape.android.util.TextUtils;

import de.greenrobot.event.EventBus;

@SuppressLint("ViewConstructor")
public class OperatingMessageItemPopupWindow extends BasePopupWindow implements
		View.OnClickListener {
	/**
	 * The button label names the mode a click switches to. changeVoicePlay compares the current
	 * label with BUTTON_MODE_IN_CALL to decide which way to switch, so the label must stay in step
	 * with the speaker state through updateUI.
	 */
	private final String BUTTON_MODE_IN_CALL = "使用听筒模式";
	private final String BUTTON_MODE_NORMAL = "使用扬声器模式";
	private final String TOAST_MODE_IN_CALL = "已切换为听筒播放模式";
	private final String TOAST_MODE_NORMAL = "已切换为扬声器播放模式";

	private Button mBtnChange;
	private Button mBtnCopy;
	private Button mBtnSave;
	private Button mBtnRetry;
	private Button mBtnDelete;
	private Button mBtnCancel;
	private Button mBtnSavePhoto;

	private BaseActivity mActivity;

	private AudioManagerUtils mAudioManagerUtils;

	private MessageItemLayoutLongClickEvent mMessageEvent;
	private SocketMessage mMessage;
	private int mViewType;
	/**
	 * Image path used by savePhoto only when no message is set; the one-argument constructor
	 * leaves it null.
	 */
	private String mSrcImageUri;

	public OperatingMessageItemPopupWindow(BaseActivity activity) {
		this(activity, null);
	}

	public OperatingMessageItemPopupWindow(BaseActivity activity,
			String srcImagePath) {
		super(LayoutInflater.from(activity).inflate(
				R.layout.dialog_operating_voicemessage, null),
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		mActivity = activity;

		super.setAnimation(R.anim.pull_in);

		mAudioManagerUtils = AudioManagerUtils.getInstance();
		mSrcImageUri = srcImagePath;
	}

	@Override
	public void initViews() {
		mBtnChange = (Button) findViewById(R.id.dialog_operating_messageitem_btn_change);
		mBtnCopy = (Button) findViewById(R.id.dialog_operating_messageitem_btn_copy);
		mBtnSave = (Button) findViewById(R.id.dialog_operating_messageitem_btn_save);
		mBtnRetry = (Button) findViewById(R.id.dialog_operating_messageitem_btn_retry);
		mBtnDelete = (Button) findViewById(R.id.dialog_operating_messageitem_btn_delete);
		mBtnCancel = (Button) findViewById(R.id.dialog_operating_messageitem_btn_cancel);
		mBtnSavePhoto = (Button) findViewById(R.id.dialog_operating_messageitem_btn_save_photo);
	}

	@Override
	public void initEvents() {
		mBtnChange.setOnClickListener(this);
		mBtnCopy.setOnClickListener(this);
		mBtnSave.setOnClickListener(this);
		mBtnRetry.setOnClickListener(this);
		mBtnDelete.setOnClickListener(this);
		mBtnCancel.setOnClickListener(this);
		mBtnSavePhoto.setOnClickListener(this);
	}

	@Override
	public void init() {
	}

	@Override
	protected void afterShown() {

	}

	/**
	 * Every show starts from resetButton, so buttons shown for an earlier message do not carry
	 * over; the cancel button is never hidden. Visibility then builds up in order: retry and
	 * delete for status 3, save-photo for content type 3, then per view type. For example, a view
	 * type 1 message with content type 1 and status 3 ends with retry, delete and copy visible.
	 */
	private void initByMessage() {
		resetButton();
		if (mMessage != null) {
			// status 3: sending failed
			switch (mMessage.getStatus()) {
			case 3:
				mBtnRetry.setVisibility(View.VISIBLE);
				mBtnDelete.setVisibility(View.VISIBLE);
				break;
			default:
				mBtnRetry.setVisibility(View.GONE);
				mBtnDelete.setVisibility(View.GONE);
				break;
			}
			mBtnCopy.setVisibility(View.GONE);
			if (mMessage.getContent_type() == 3) {
				mBtnSavePhoto.setVisibility(View.VISIBLE);
			}
			switch (mViewType) {
			case 1:
				if (mMessage.getContent_type() == 1) {
					mBtnCopy.setVisibility(View.VISIBLE);
				}
				break;
			case 5:
				mBtnChange.setVisibility(View.VISIBLE);
				// The mode is set before updateUI reads the speaker state, so the label is taken
				// from the state after this call.
				mAudioManagerUtils.initModeInCall();
				updateUI();
				break;
			case 3:
				mBtnSavePhoto.setVisibility(View.VISIBLE);
				break;

			}
		} else if (mSrcImageUri != null) {
			mBtnSavePhoto.setVisibility(View.VISIBLE);
		}
	}

	private void resetButton() {
		mBtnChange.setVisibility(View.GONE);
		mBtnCopy.setVisibility(View.GONE);
		mBtnSave.setVisibility(View.GONE);
		mBtnRetry.setVisibility(View.GONE);
		mBtnDelete.setVisibility(View.GONE);
		mBtnSavePhoto.setVisibility(View.GONE);
	}

	/**
	 * A null event keeps the message and view type from the previous call, so the buttons are
	 * rebuilt from that earlier message. The soft keyboard is hidden before the menu appears.
	 */
	public void showViewCenter(View parent,
			MessageItemLayoutLongClickEvent event) {
		KeyboardUtils.hideSoftInput(mActivity, parent);
		mMessageEvent = event;
		if (event != null) {
			mViewType = event.getViewType();
			mMessage = event.getMessage();
		}
		initByMessage();
		super.showViewCenter(parent);
	}

	private void updateUI() {
		updateUI(mAudioManagerUtils.isSpeakerOpen());
	}

	/**
	 * The label offers the opposite of the current mode: an open speaker gives
	 * BUTTON_MODE_IN_CALL.
	 */
	private void updateUI(boolean speakerIsOpen) {
		if (speakerIsOpen) {
			mBtnChange.setText(BUTTON_MODE_IN_CALL);
		} else {
			mBtnChange.setText(BUTTON_MODE_NORMAL);
		}
	}

	/**
	 * 显示短消息
	 * 
	 * @param str
	 *            消息内容
	 */
	protected void showShortToast(String str) {
		Toast toast = Toast.makeText(mActivity, str, Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

	/**
	 * Chooses the direction from the button label rather than querying the speaker, then refreshes
	 * the label from the real speaker state and shows a centred toast.
	 */
	private void changeVoicePlay() {
		if (mBtnChange.getText().toString().equals(BUTTON_MODE_IN_CALL)) {
			mAudioManagerUtils.closeSpeaker();
			updateUI();
			showShortToast(TOAST_MODE_IN_CALL);
		} else {
			mAudioManagerUtils.openSpeaker();
			updateUI();
			showShortToast(TOAST_MODE_NORMAL);
		}
	}

	@SuppressWarnings("deprecation")
	private void copyMessage() {
		// Any exception, such as a null message or a missing clipboard service, is swallowed; the
		// window still dismisses afterwards.
		try {
			ClipboardManager cm = (ClipboardManager) mActivity
					.getSystemService(Context.CLIPBOARD_SERVICE);
			cm.setText(mMessage.getText());
		} catch (Exception e) {
		}
	}

	private void saveMessage() {
	}

	/**
	 * The message's thumbnail, resolved to its cached file path, takes priority over mSrcImageUri;
	 * an empty or null path skips the copy.
	 */
	private void savePhoto() {
		String srcPath = null;
		if (mMessage != null) {
			String thumbUri = mMessage.getThumb_uri();
			srcPath = NetworkImageLoader.getCacheFilePath(thumbUri);
		} else if (mSrcImageUri != null) {
			srcPath = mSrcImageUri;
		}
		if (!TextUtils.isEmpty(srcPath)) {
			PhotoUtils.copyToSDCard(mActivity, srcPath);
		}
	}

	private void retrySendingMessage() {
		if (mMessage != null) {
			// Retry and delete only post an event carrying the message; the window itself changes
			// nothing.
			ChatItemRetryEvent event = new ChatItemRetryEvent();
			event.mMsg = mMessage;
			EventBus.getDefault().post(event);
		}
	}

	private void deleteMessage() {
		if (mMessage != null) {
			ChatItemDeleteEvent event = new ChatItemDeleteEvent();
			event.mMsg = mMessage;
			EventBus.getDefault().post(event);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.dialog_operating_messageitem_btn_copy:
			copyMessage();
			break;
		case R.id.dialog_operating_messageitem_btn_save:
			saveMessage();
			break;
		case R.id.dialog_operating_messageitem_btn_change:
			changeVoicePlay();
			break;
		case R.id.dialog_operating_messageitem_btn_retry:
			retrySendingMessage();
			break;
		case R.id.dialog_operating_messageitem_btn_delete:
			deleteMessage();
			break;
		case R.id.dialog_operating_messageitem_btn_save_photo:
			savePhoto();
			break;
		default:
			break;
		}
		// Every click, including cancel and unhandled ids, ends by dismissing the window.
		dismiss();
	}
}

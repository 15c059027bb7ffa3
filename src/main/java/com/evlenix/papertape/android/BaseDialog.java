/*
 * A general dialog built on one shared layout. The constructor inflates that layout, looks up the
 * title, message, content and button views, and hides all three buttons. getDialog fills in the
 * title, message and first two buttons. setTitle and setMessage hide their parts when the text is
 * empty. Every setButton call recomputes whether the bottom bar is visible.
 */
package com.evlenix.papertape.android;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

/**
 * 通用对话框：标题、内容文字（或 setDialogContentView 放入的布局）和至多三个按钮。
 * 按钮点击交给各自的监听器（参数为本对话框和 BUTTON_POSITIVE / NEGATIVE / NEUTRAL），
 * 对话框不自动关闭，由监听器决定。
 */
public class BaseDialog extends Dialog {
	private TextView mHtvTitle;
	private View mLayoutTitle;
	private View mViewTitleLine;
	private TextView mHtvMessage;
	private ViewGroup mLayoutContent;
	private View mLayoutBottom;
	private Button mBtnButton1;
	private Button mBtnButton2;
	private Button mBtnButton3;

	public BaseDialog(Context context, int theme) {
		super(context, theme);
		setContentView(R.layout.dialog_generic);
		mLayoutTitle = findViewById(R.id.dialog_generic_layout_title);
		mHtvTitle = (TextView) findViewById(R.id.dialog_generic_htv_title);
		mViewTitleLine = findViewById(R.id.dialog_generic_view_titleline);
		mLayoutContent = (ViewGroup) findViewById(R.id.dialog_generic_layout_content);
		mHtvMessage = (TextView) findViewById(R.id.dialog_generic_htv_message);
		mLayoutBottom = findViewById(R.id.dialog_generic_layout_bottom);
		mBtnButton1 = (Button) findViewById(R.id.dialog_generic_btn_button1);
		mBtnButton2 = (Button) findViewById(R.id.dialog_generic_btn_button2);
		mBtnButton3 = (Button) findViewById(R.id.dialog_generic_btn_button3);
		// Starts with all three buttons hidden and without listeners, so the bottom bar stays
		// hidden until a button is given text.
		setButton(mBtnButton1, null, null, BUTTON_POSITIVE);
		setButton(mBtnButton2, null, null, BUTTON_NEGATIVE);
		setButton(mBtnButton3, null, null, BUTTON_NEUTRAL);
	}

	public static BaseDialog getDialog(Context context, String title, String message,
			String button1Text, DialogInterface.OnClickListener button1Listener) {
		return getDialog(context, title, message, button1Text, button1Listener, null, null);
	}

	public static BaseDialog getDialog(Context context, String title, String message,
			String button1Text, DialogInterface.OnClickListener button1Listener,
			String button2Text, DialogInterface.OnClickListener button2Listener) {
		BaseDialog dialog = new BaseDialog(context, R.style.BaseDialog);
		dialog.setTitle(title);
		dialog.setMessage(message);
		// getDialog sets only the first two buttons, so the third stays hidden.
		dialog.setButton(dialog.mBtnButton1, button1Text, button1Listener, BUTTON_POSITIVE);
		dialog.setButton(dialog.mBtnButton2, button2Text, button2Listener, BUTTON_NEGATIVE);
		return dialog;
	}

	/**
	 * 标题为空时不显示标题栏
	 */
	@Override
	public void setTitle(CharSequence title) {
		// Falls back to the normal window title while the title view has not been looked up.
		if (mHtvTitle == null) {
			super.setTitle(title);
			return;
		}
		mHtvTitle.setText(title);
		// Null or empty hides the title bar and its line together; setTitleLineVisibility can
		// change the line on its own afterwards.
		int visibility = title == null || title.length() == 0 ? View.GONE : View.VISIBLE;
		mLayoutTitle.setVisibility(visibility);
		mViewTitleLine.setVisibility(visibility);
	}

	public void setTitleLineVisibility(int visibility) {
		mViewTitleLine.setVisibility(visibility);
	}

	/**
	 * 内容文字为空时不显示
	 */
	private void setMessage(CharSequence message) {
		mHtvMessage.setText(message);
		mHtvMessage.setVisibility(message == null || message.length() == 0 ? View.GONE : View.VISIBLE);
	}

	/**
	 * 用布局代替内容文字，之后可用 findViewById 取其中的控件
	 */
	public void setDialogContentView(int layoutResId) {
		// Clears what the content container already holds, so a second call replaces the layout
		// instead of adding to it.
		mLayoutContent.removeAllViews();
		LayoutInflater.from(getContext()).inflate(layoutResId, mLayoutContent, true);
	}

	private void setButton(Button button, String text, final DialogInterface.OnClickListener listener,
			final int which) {
		// Null text hides the button and drops its click listener.
		if (text == null) {
			button.setVisibility(View.GONE);
			button.setOnClickListener(null);
		} else {
			button.setVisibility(View.VISIBLE);
			button.setText(text);
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// A button with text but a null listener is shown and does nothing on click.
					if (listener != null) {
						listener.onClick(BaseDialog.this, which);
					}
				}
			});
		}
		// Visibility is rechecked across all three buttons after each change; for example, if only
		// button2 is visible, the bar is still shown.
		boolean anyButton = mBtnButton1.getVisibility() == View.VISIBLE
				|| mBtnButton2.getVisibility() == View.VISIBLE || mBtnButton3.getVisibility() == View.VISIBLE;
		mLayoutBottom.setVisibility(anyButton ? View.VISIBLE : View.GONE);
	}
}

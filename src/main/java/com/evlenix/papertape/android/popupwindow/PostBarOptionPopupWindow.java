/*
 * Offers copy, delete and cancel for a post entity and reports the choice to a listener.
 * showViewCenter with an entity stores that entity. The plain showViewCenter clears it, so copy
 * and delete then only dismiss. Each click dismisses the window after any listener call.
 */
package com.evlenix.papertape.android.popupwindow;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;

import com.evlenix.papertape.android.BaseActivity;
import com.evlenix.papertape.android.BasePopupWindow;
import com.evlenix.papertape.android.R;
import com.evlenix.papertape.android.entity.BaseEntity;

@SuppressLint("ViewConstructor")
public class PostBarOptionPopupWindow extends BasePopupWindow implements
		View.OnClickListener {
	private OnDismissOperatingListener mOnDismissOperatingListener;

	private Button mBtnDelete;

	private BaseEntity mOperatingEntity;

	/**
	 * Passed to the listener to say which action was picked.
	 */
	public enum OperatingType {
		COPY, DELETE
	}

	public interface OnDismissOperatingListener {
		void onDismissOperating(OperatingType operatingType,
				BaseEntity operatingEntity);
	}

	public PostBarOptionPopupWindow(BaseActivity activity) {
		super(LayoutInflater.from(activity).inflate(
				R.layout.dialog_postbar_option, null),
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		super.setAnimation(R.anim.pull_in);
	}
	/**
	 * Same layout and animation as the BaseActivity constructor, for callers holding only a
	 * Context.
	 */
	public PostBarOptionPopupWindow(Context c) {
		super(LayoutInflater.from(c).inflate(
				R.layout.dialog_postbar_option, null),
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		super.setAnimation(R.anim.pull_in);
	}

	@Override
	public void initViews() {
		mBtnDelete = (Button) findViewById(R.id.dialog_postbar_option_btn_delete);
	}

	@Override
	public void initEvents() {
		setOnClickListener(this, R.id.dialog_postbar_option_btn_cancel,
				R.id.dialog_postbar_option_btn_copy,
				R.id.dialog_postbar_option_btn_delete);
	}

	@Override
	public void init() {
	}

	@Override
	protected void afterShown() {

	}

	public void setOnDismissOperatingListener(OnDismissOperatingListener l) {
		mOnDismissOperatingListener = l;
	}

	/**
	 * Changes visibility only between GONE and VISIBLE, and only when needed; an INVISIBLE button
	 * is left as it is. This relies on mBtnDelete having been found by initViews.
	 */
	public void setDeletable(boolean isDeletable) {
		if (isDeletable && View.GONE == mBtnDelete.getVisibility()) {
			mBtnDelete.setVisibility(View.VISIBLE);
		}
		if (!isDeletable && View.VISIBLE == mBtnDelete.getVisibility()) {
			mBtnDelete.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.dialog_postbar_option_btn_copy:
			// Both a listener and an entity are required; otherwise the click only dismisses.
			if (mOnDismissOperatingListener != null && mOperatingEntity != null) {
				mOnDismissOperatingListener.onDismissOperating(
						OperatingType.COPY, mOperatingEntity);
			}
			break;
		case R.id.dialog_postbar_option_btn_delete:
			if (mOnDismissOperatingListener != null && mOperatingEntity != null) {
				mOnDismissOperatingListener.onDismissOperating(
						OperatingType.DELETE, mOperatingEntity);
			}
			break;
		default:
			break;
		}
		// Cancel reaches here through the default branch and does nothing else.
		dismiss();
	}

	public void showViewCenter(View parent, BaseEntity operatingEntity) {
		mOperatingEntity = operatingEntity;
		super.showViewCenter(parent);
	}

	@Override
	public void showViewCenter(View parent) {
		mOperatingEntity = null;
		super.showViewCenter(parent);
	}

}

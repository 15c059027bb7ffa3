/*
 * Base for popups. Only the (View, width, height) constructor fully wires one: it makes the popup
 * focusable, sets an empty background, closes on a touch of the content, and calls initViews,
 * initEvents and init. showViewTopCenter and showViewCenter place the popup, then play the
 * optional animation, then call afterShown.
 */
package com.evlenix.papertape.android;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.PopupWindow;

import com.evlenix.papertape.android.util.KeyboardUtils;

public abstract class BasePopupWindow extends PopupWindow {
	protected onSubmitClickListener mOnSubmitClickListener;
	private OnCloseListener mCloseListener;
	/**
	 * Animation resource id; 0 means no animation.
	 */
	private int mAnimationId = 0;
	protected View mContentView;

	public BasePopupWindow(int width, int height) {
		super(width, height);
	}

	public BasePopupWindow(Context context, AttributeSet attrs,
			int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
	}

	public BasePopupWindow(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public BasePopupWindow(View contentView, int width, int height,
			boolean focusable) {
		super(contentView, width, height, focusable);
	}

	public BasePopupWindow(View contentView) {
		super(contentView);
	}

	public BasePopupWindow(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BasePopupWindow(View contentView, int width, int height) {
		super(contentView, width, height, true);
		// Only this constructor sets mContentView; the others leave it null, which findViewById,
		// playAnimation and hideSoftInput depend on.
		this.mContentView = contentView;

		BitmapDrawable bmpDrawable = new BitmapDrawable();
		setBackgroundDrawable(bmpDrawable);
		// 点击内容区域即关闭
		mContentView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// A touch that reaches the content view closes the popup and informs the close
				// listener; returning true consumes it.
				dismiss();
				if (mCloseListener != null)
					mCloseListener.onPopupWindowClose();
				return true;
			}

		});

		// These hooks run inside the superclass constructor, before any field initializers of the
		// subclass have run.
		initViews();
		initEvents();
		init();
	}

	public BasePopupWindow(Context context) {
		super(context); 
	}

	protected void playAnimation() {
		// Runs only when an animation id is set and the content is a ViewGroup; its first child is
		// animated if it has one, else the content itself. Fill-after keeps the final frame.
		if (mAnimationId > 0 && mContentView instanceof ViewGroup) {
			View child = mContentView;
			if(((ViewGroup) mContentView).getChildCount() > 0)
			{
				child =((ViewGroup) mContentView).getChildAt(0);
			}
			Animation animation = AnimationUtils.loadAnimation(
					mContentView.getContext(), mAnimationId);
			animation.setFillAfter(true);
			child.startAnimation(animation);
		}
	}

	protected void setOnClickListener(View.OnClickListener listener, int... ids) {
		for (int id : ids) {
			// Ids are looked up in mContentView, not in an activity.
			findViewById(id).setOnClickListener(listener);
		}
	}

	protected void setOnClickListener(View.OnClickListener listener,
			View... views) {
		for (View view : views) {
			view.setOnClickListener(listener);
		}
	}
	
	public View findViewById(int id) {
		return mContentView.findViewById(id);
	}

	public abstract void initEvents();

	public abstract void init();

	public abstract void initViews();

	protected void  afterShown(){ //视图显示后的操作
		
	}

	public void setAnimation(int animationId) {
		this.mAnimationId = animationId;
	}

 

	// 顶部居中显示
	public void showViewTopCenter(View parent) {
		// Shows first, then animates, then calls afterShown; the animation needs the view to be
		// attached.
		this.showAtLocation(parent, Gravity.TOP | Gravity.CENTER, 0, 0);
		playAnimation();
		afterShown();
	}
 

	// 居中显示
	public void showViewCenter(View parent) {
		this.showAtLocation(parent, Gravity.CENTER, 0, 0);
		playAnimation();
		afterShown();
	}
 

	public void setOnSubmitClickListener(onSubmitClickListener listener) {
		this.mOnSubmitClickListener = listener;
	}

	public void showDelaySoftInput(final View view) {
		// 显示键盘
		view.postDelayed(new Runnable() {

			@Override
			public void run() {
				KeyboardUtils.showSoftInput(view);
			}

		}, 100);
	}
	
	public void showSoftInput(final View view) {
		// 显示键盘 
		KeyboardUtils.showSoftInput(view);  
	}

	public void hideSoftInput(final View view) {
		 
		// Uses the content view's context for the keyboard call.
		KeyboardUtils.hideSoftInput(mContentView.getContext(), view);
	}
	

	public void setOnCloseListener(OnCloseListener listener) {
		this.mCloseListener = listener;
	}

	public interface onSubmitClickListener {
		void onClick();
	}

	public interface OnCloseListener {
		void onPopupWindowClose();
	}
}

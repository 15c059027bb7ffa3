/*
 * Extends an EditText so that a clear icon appears at its right edge while it holds text, and
 * tapping that icon empties the field. A TextWatcher installed at construction swaps the right
 * compound drawable on each change and passes the change on to an optional listener. Taps are
 * detected through the drawable click listener inherited from CompoundDrawablesEditText.
 */
package com.evlenix.papertape.android.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;

import com.evlenix.papertape.android.R;

public class ClearableEditText extends CompoundDrawablesEditText {

    /**
     * Loaded once per instance in initValues.
     */
    private Drawable             mDrawableClear;
    /**
     * When false, the right drawable is left as it is, so disabling while text is shown keeps any
     * icon already set.
     */
    private boolean              mClearButtonEnabled = true;

    private OnEditTextChangeListener mOnTextChangeListener = null;

    public ClearableEditText(Context context) {
        super(context);
        initValues();
    }

    public ClearableEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initValues();
    }

    public ClearableEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initValues();
    }

    /**
     * Shared by all three constructors.
     */
    private void initValues() {
        // get clear drawable
        mDrawableClear = getResources().getDrawable(R.drawable.btn_reflush_cancel);

        // add text change listener
        super.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs for every change, including text set from code, and the listener receives
                // this view as its source.
                if (mClearButtonEnabled) {
                    if (s.length() == 0) {
                        setCompoundDrawable(DrawableClickListener.DrawablePosition.RIGHT, null);
                    } else {
                        setCompoundDrawable(DrawableClickListener.DrawablePosition.RIGHT, mDrawableClear);
                    }
                }
                
                if (mOnTextChangeListener != null) {
                    mOnTextChangeListener.onTextChange(ClearableEditText.this, s, start, before, count);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable edit) {
            }
        });

        // add drawable listener
        super.setDrawableClickListener(new DrawableClickListener() {
            @Override
            public void onClick(DrawablePosition target) {
                // Only the right drawable clears the text, and the resulting empty text re-enters
                // onTextChanged, which removes the icon.
                if (target == DrawablePosition.RIGHT) {
                    ClearableEditText.this.setText("");
                }
            }
        });
    }

    public void enableClearButton(boolean enable) {
        mClearButtonEnabled = enable;
    }
    
    public void setOnTextChangeListener(OnEditTextChangeListener listener) {
        this.mOnTextChangeListener = listener;
    }
    
    /**
     * Takes the arguments of TextWatcher.onTextChanged, with the changed view added first.
     */
    public interface OnEditTextChangeListener {
        public void onTextChange(View view, CharSequence s, int start, int before, int count);
    }
}

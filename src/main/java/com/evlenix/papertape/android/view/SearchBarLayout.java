/*
 * Search box built from the common_searchbar layout: an editable field with an image hint and a
 * text hint over it. Typing hides both hints and clearing the text shows them again, and every
 * change is then forwarded to an optional outside listener.
 */
package com.evlenix.papertape.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evlenix.papertape.android.R;

public class SearchBarLayout extends RelativeLayout
{

    private ClearableEditText mCetSearch;
    private TextView mTvSearchTextHint;
    private ImageView mIvSearchImageHint;
    private Context mContext;

    private ClearableEditText.OnEditTextChangeListener mTextChangeListener = null;

    public SearchBarLayout(Context context)
    {
        super(context);
        mContext = context;
        init();
    }

    public SearchBarLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        mContext = context;
        init();
    }

    public SearchBarLayout(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        mContext = context;
        init();
    }

    private void init()
    {
        initViews();
        initEvents();
    }

    private void initViews()
    {
        // Attached to this layout, so the lookups below search this view.
        LayoutInflater.from(mContext).inflate(R.layout.common_searchbar, this, true);
        mCetSearch = (ClearableEditText)findViewById(R.id.common_searchbar_cet_search);
        mIvSearchImageHint = (ImageView)findViewById(R.id.common_searchbar_ib_search);
        mTvSearchTextHint = (TextView)findViewById(R.id.common_searchbar_tv_search);
    }

    private void initEvents()
    {
        mCetSearch.setOnTextChangeListener(new ClearableEditText.OnEditTextChangeListener()
        {
            @Override
            public void onTextChange(View v, CharSequence s, int start, int before, int count)
            {
                // Hints depend only on the current length, so editing back to empty restores them
                // whatever came before.
                if(s.length() == 0)
                {
                    mIvSearchImageHint.setVisibility(VISIBLE);
                    mTvSearchTextHint.setVisibility(VISIBLE);
                }
                else
                {
                    mIvSearchImageHint.setVisibility(GONE);
                    mTvSearchTextHint.setVisibility(GONE);
                }

                if(mTextChangeListener != null)
                {
                    // Reports this search bar as the source view rather than the inner edit text.
                    mTextChangeListener.onTextChange(SearchBarLayout.this, s, start, before, count);
                }
            }
        });
    }

    /**
     * The inner listener reads this field on each change, so it can be set or replaced at any time
     * after construction, or set to null to stop forwarding.
     */
    public void setOnTextChangeListener(ClearableEditText.OnEditTextChangeListener textChangeListener)
    {
        mTextChangeListener = textChangeListener;
    }

}

/*
 * Header bar view: inflates the headerbar_maintab layout as one full-size child, caches its title,
 * middle logo, left and right blocks and unread badge, and routes their clicks and long clicks to
 * listener interfaces set by the caller. The setTitle overloads all funnel into the five-argument
 * form, which shows or hides each side's icon and block from the resource id and text given.
 * setTitleWithMessage also inflates a button layout chosen by the caller beside the right block
 * and refreshes the unread badge. The listener fields start null and each dispatch checks them, so
 * clicks before a listener is set do nothing.
 */
package com.evlenix.papertape.android.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evlenix.papertape.android.R;
import com.evlenix.papertape.android.util.DensityUtils;
import com.evlenix.papertape.android.util.TextUtils;

/**
 * Implements both click interfaces itself, so one switch on view id in onClick and one in
 * onLongClick serve every child registered with this.
 */
public class MainHeaderLayout extends LinearLayout implements View.OnClickListener, View.OnLongClickListener
{

    private ScrollingTextView mStvTitle;
    private ImageView mIvMidLogo;

    private View mLeftView;
    private ImageView mIvLeftImage;//左边图标
    private HandyTextView mLeftHtvText;//左边文字

    private View mRightView;
    private ImageView mIvRightImage;
    private HandyTextView mRightHtvText;
    /**
     * May stay null if the header layout has no badge; setTitleWithMessage then looks it up in the
     * inflated button, and setUnreadNumber does nothing while it is null.
     */
    private HandyTextView mHtvUnreadNumber; // unread number ui

    private OnHeaderClickListener mHeaderClickListener = null;
    private OnHeaderLongClickListener mHeaderLongClickListener = null;
    private OnMessageButtonClickListener mMessageButtonClickListener = null;
    private OnMiddleHeaderClickListener mMiddleHeaderClickListener = null;

    public MainHeaderLayout(Context context)
    {
        super(context);
        init(context);
    }

    public MainHeaderLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init(context);
    }

    private void init(Context context)
    {
        // Inflated with no parent, so the root's own layout params are dropped; they are replaced
        // with MATCH_PARENT on both axes before the child is added.
        ViewGroup rootBarLayout = (ViewGroup)(LayoutInflater.from(context).inflate(R.layout.headerbar_maintab, null));
        android.widget.LinearLayout.LayoutParams params = new android.widget.LinearLayout.LayoutParams(android.widget.LinearLayout.LayoutParams.MATCH_PARENT, android.widget.LinearLayout.LayoutParams.MATCH_PARENT);
        rootBarLayout.setLayoutParams(params);
        addView(rootBarLayout);
        // Views must be found before initEvents registers listeners on them; in the other order
        // the fields would still be null.
        initViews(rootBarLayout);
        initEvents();
    }

    private void initViews(View v)
    {
        mStvTitle = (ScrollingTextView)v.findViewById(R.id.mainheader_stv_title);
        // Searched from this view rather than v; it still finds the logo because rootBarLayout was
        // added as a child above.
        mIvMidLogo = (ImageView)findViewById(R.id.mainheader_iv_midlogo);

        mLeftView = v.findViewById(R.id.mainheader_left_layout);
        mIvLeftImage = (ImageView)v.findViewById(R.id.mainheader_iv_left_image);
        mLeftHtvText = (HandyTextView)v.findViewById(R.id.mainheader_htv_left_text);

        mRightView = v.findViewById(R.id.mainheader_right_layout);
        mIvRightImage = (ImageView)v.findViewById(R.id.mainheader_iv_right_image);
        mRightHtvText = (HandyTextView)v.findViewById(R.id.mainheader_htv_right_text);

        mHtvUnreadNumber = (HandyTextView)v.findViewById(R.id.quickchat_message_unread_number);
    }

    private void initEvents()
    {
        mLeftView.setOnClickListener(this);
        mRightView.setOnClickListener(this);

        mLeftView.setOnLongClickListener(this);
        mRightView.setOnLongClickListener(this);

        // The title gets clicks only, so onLongClick never sees its id.
        mStvTitle.setOnClickListener(this);
    }

    /**
     * Passing id 0 and null text for both sides hides the left and right blocks entirely.
     */
    public void setTitle(CharSequence title)
    {
        setTitle(title, 0, null, 0, null);
    }

    public void setRightTitle(CharSequence title ,int rightResourceID,CharSequence rightText)
    {
        setTitle(title, 0, null, rightResourceID, rightText);
    }

    /**
     * A side's icon is shown only for a positive resource id; otherwise it is hidden and its
     * drawable set to transparent. The whole side block hides only when the id is exactly 0 and
     * the text is empty, so a negative id with no text hides the icon yet leaves an empty block
     * visible. The text is always set, so each call replaces the previous text.
     */
    public void setTitle(CharSequence title, int leftResourceID, CharSequence leftText, int rightResourceID, CharSequence rightText)
    {
        mStvTitle.setText(title);
        if(leftResourceID > 0)
        {
            mIvLeftImage.setVisibility(View.VISIBLE);
            mIvLeftImage.setImageResource(leftResourceID);
        }
        else
        {
            mIvLeftImage.setVisibility(View.GONE);
            mIvLeftImage.setImageResource(android.R.color.transparent);
        }
        mLeftHtvText.setText(leftText);
        if(leftResourceID == 0 && TextUtils.isEmpty(leftText))
        {
            mLeftView.setVisibility(View.GONE);
        }
        else
        {
            mLeftView.setVisibility(View.VISIBLE);
        }

        if(rightResourceID > 0)
        {
            mIvRightImage.setVisibility(View.VISIBLE);
            mIvRightImage.setImageResource(rightResourceID);
        }
        else
        {
            mIvRightImage.setImageResource(android.R.color.transparent);
            mIvRightImage.setVisibility(View.GONE);
        }
        mRightHtvText.setText(rightText);
        if(rightResourceID == 0 && TextUtils.isEmpty(rightText))
        {
            mRightView.setVisibility(View.GONE);
        }
        else
        {
            mRightView.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Passes null right text, so the right block shows only if rightResourceID is nonzero. Each
     * call inflates a fresh button from rightResoureceboxID and adds it to the root
     * RelativeLayout, 30 dp wide and placed left of the right block.
     */
    public void setTitleWithMessage(CharSequence title, int leftResourceID, CharSequence leftText, int rightResourceID,int rightResoureceboxID, int unreadNumber)
    {
        setTitle(title, leftResourceID, leftText, rightResourceID, null);
        // Requires mainheader_root_layout to be a RelativeLayout, since the LEFT_OF rule below
        // only applies there; the cast fails otherwise.
        RelativeLayout layout = (RelativeLayout) findViewById(R.id.mainheader_root_layout);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                (int) (30 * DensityUtils.Density), RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.LEFT_OF, R.id.mainheader_right_layout);

        LayoutInflater inflater = LayoutInflater.from(getContext());
        ViewGroup buttonImage = (ViewGroup)inflater.inflate(rightResoureceboxID, null);
        buttonImage.setLayoutParams(params);

        buttonImage.setClickable(true);
        // onClick dispatches on the clicked view's id, so the message listener fires only when the
        // inflated layout's root carries the id quickchat_message_btn.
        buttonImage.setOnClickListener(this);
        layout.addView(buttonImage);

        // Falls back to a badge inside the new button when the header layout had none; the search
        // covers the whole root layout.
        if (mHtvUnreadNumber == null)
        {
            mHtvUnreadNumber = (HandyTextView) layout.findViewById(R.id.quickchat_message_unread_number);
        }
        setUnreadNumber(unreadNumber);

    }

    /**
     * Badge text comes from TextUtils.getUnreadString; the badge is visible only for a count above
     * zero, so 0 or a negative count hides it.
     */
    public void setUnreadNumber(int unreadNumber)
    {
        if (mHtvUnreadNumber != null)
        {
            mHtvUnreadNumber.setText(TextUtils.getUnreadString(unreadNumber));
            if (unreadNumber > 0)
            {
                mHtvUnreadNumber.setVisibility(View.VISIBLE);
            }
            else
            {
                mHtvUnreadNumber.setVisibility(View.GONE);
            }
        }

    }
    /**
     * A nonzero id swaps the title text for the logo image; 0 restores the title and hides the
     * logo without clearing its drawable.
     */
    public void setMidLogo(int resourceID)
    {
        if(resourceID != 0)
        {
            mStvTitle.setVisibility(View.GONE);
            mIvMidLogo.setVisibility(View.VISIBLE);
            mIvMidLogo.setImageResource(resourceID);
        }
        else
        {
            mStvTitle.setVisibility(View.VISIBLE);
            mIvMidLogo.setVisibility(View.GONE);
        }

    }

    public void setOnHeaderClickListener(OnHeaderClickListener headerClickListener)
    {
        mHeaderClickListener = headerClickListener;
    }

    public void setOnHeaderLongClickListener(OnHeaderLongClickListener headerLongClickListener)
    {
        mHeaderLongClickListener = headerLongClickListener;
    }

    public void setOnMessageButtonClickListener(OnMessageButtonClickListener messageButtonClickListener)
    {
        mMessageButtonClickListener = messageButtonClickListener;
    }

    /**
     * Besides storing the listener, reads the resource at index 1 of the HeaderBar styleable from
     * the context theme and, if one is set, uses it as the title background. The TypedArray is
     * recycled afterwards because it is a pooled object.
     */
    public void setOnMiddleHeaderClickListener(
            OnMiddleHeaderClickListener onMiddleHeaderClickListener)
    {
        mMiddleHeaderClickListener = onMiddleHeaderClickListener;
        TypedArray a = getContext().obtainStyledAttributes(R.styleable.HeaderBar);
        int resourceID = a.getResourceId(1, 0);
        if(resourceID != 0)
        {
            mStvTitle.setBackgroundResource(resourceID);
        }
        a.recycle();
    }

    /**
     * Ids without a case are ignored, and each case calls its listener only when one is set.
     */
    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
        case R.id.mainheader_left_layout:
            if(mHeaderClickListener != null)
            {
                mHeaderClickListener.onLeftClick();
            }
            break;
        case R.id.mainheader_right_layout:
            if(mHeaderClickListener != null)
            {
                mHeaderClickListener.onRightClick();
            }
            break;
        case R.id.quickchat_message_btn:
            if(mMessageButtonClickListener != null)
            {
                mMessageButtonClickListener.onMessageButtonClick();
            }
            break;
        case R.id.mainheader_stv_title:
            if(mMiddleHeaderClickListener != null)
            {
                mMiddleHeaderClickListener.onMiddleClick();
            }
            break;
        default:
            break;
        }
    }

    /**
     * Returning false does not consume the long press, so Android may still deliver a click for
     * the same touch.
     */
    @Override
    public boolean onLongClick(View v)
    {
        switch (v.getId())
        {
        case R.id.mainheader_left_layout:
            if(mHeaderLongClickListener != null)
            {
                mHeaderLongClickListener.onLeftLongClick();
            }
            break;
        case R.id.mainheader_right_layout:
            if(mHeaderLongClickListener != null)
            {
                mHeaderLongClickListener.onRightLongClick();
            }
            break;
        default:
            break;
        }
        return false;
    }

    public interface OnHeaderClickListener
    {
        void onLeftClick();

        void onRightClick();
    }

    public interface OnHeaderLongClickListener
    {
        void onLeftLongClick();

        void onRightLongClick();
    }

    public interface OnMessageButtonClickListener
    {
        void onMessageButtonClick();
    }

    public interface OnMiddleHeaderClickListener
    {
        void onMiddleClick();
    }

    /**
     * Places the drawable at the title's right end at its intrinsic size; passing null for the
     * other sides clears any drawables there.
     */
    public void updateMiddleDrawable(int resource)
    {
        Drawable rightDrawable = getResources().getDrawable(resource);
        mStvTitle.setCompoundDrawablesWithIntrinsicBounds(null, null, rightDrawable, null);
    }
    
    /**
     * Changes made through the returned view bypass setTitle and setMidLogo.
     */
    public TextView getMiddleTextView()
    {
        return mStvTitle;
    }
}

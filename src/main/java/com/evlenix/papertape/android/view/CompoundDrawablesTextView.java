/*
 * Lets a TextView report taps on its compound drawables to a DrawableClickListener while still
 * serving an ordinary OnClickListener. Drawables passed to setCompoundDrawables are cached. On
 * each ACTION_DOWN with a drawable listener set, onTouchEvent tests the touch point against
 * rectangles built from those cached drawables, the padding and the view's size, then records the
 * result in per-side flags. The view is its own click listener, so the platform's click reaches
 * onClick, which reports flagged sides and then decides whether the stored OnClickListener runs.
 * The flags reflect the current gesture only after onTouchEvent has handled its ACTION_DOWN.
 */
package com.evlenix.papertape.android.view;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * A TextView that reports clicks on its compound drawables
 * through a DrawableClickListener.
 */
public class CompoundDrawablesTextView extends TextView implements View.OnClickListener
{

    // ========================================================================
    // Members
    // ========================================================================

    private Drawable mLeftDrawable;
    /**
     * The hit tests read only these fields. In this class they are assigned only by the
     * setCompoundDrawables override and cleared by finalize, never re-read from the view.
     */
    private Drawable mRightDrawable;
    private Drawable mTopDrawable;
    private Drawable mBottomDrawable;

    /**
     * Set on ACTION_DOWN and read by onClick. They hold the last touch's result until the next
     * ACTION_DOWN and stay false if no drawable listener existed then.
     */
    private boolean mIsLeftTouched;
    private boolean mIsRightTouched;
    private boolean mIsTopTouched;
    private boolean mIsBottomTouched;

    /**
     * Held here instead of on the View, so onClick decides when it runs.
     */
    private OnClickListener mOnClickListener;

    private DrawableClickListener mDrawableClickListener;

    /**
     * True reports every touched side; false reports only the first in LEFT, TOP, RIGHT, BOTTOM
     * order.
     */
    private boolean mIsAllDrawableTouchedResponse = true;
    /**
     * False limits the plain listener to clicks where no side was flagged.
     */
    private boolean mIsAlwaysClick = true;

    // Extra touch area around each drawable, in pixels
    private int mLazyX = 0;
    /**
     * With the default of 0, each rectangle covers exactly the drawable's own extent.
     */
    private int mLazyY = 0;


    // ========================================================================
    // Constructors
    // ========================================================================

    public CompoundDrawablesTextView(Context context)
    {
        // Each constructor finishes with init, so self-registration happens on every creation
        // path.
        super(context);
        init();
    }

    public CompoundDrawablesTextView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init();
    }

    public CompoundDrawablesTextView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        init();
    }

    // ========================================================================
    // Methods
    // ========================================================================


    private void init()
    {

        // Going through super makes the View deliver clicks to onClick here and, as
        // View.setOnClickListener does, marks the view clickable.
        super.setOnClickListener(this);
    }

    /**
     * Caches the drawables for the hit tests before handing them to TextView unchanged.
     */
    @Override
    public void setCompoundDrawables(Drawable left, Drawable top, Drawable right, Drawable bottom)
    {
        mLeftDrawable = left;
        mTopDrawable = top;
        mRightDrawable = right;
        mBottomDrawable = bottom;
        super.setCompoundDrawables(left, top, right, bottom);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e)
    {

        if (e.getAction() == MotionEvent.ACTION_DOWN)
        {
            // Clearing first leaves every flag false for a touch with no listener or one that hits
            // nothing.
            resetTouchStatus();

            if (mDrawableClickListener != null)
            {
                // The tests read the cached fields as they stand; nothing here refreshes them from
                // getCompoundDrawables.
                mIsLeftTouched = touchLeftDrawable(e);
                mIsTopTouched = touchTopDrawable(e);
                mIsRightTouched = touchRightDrawable(e);
                mIsBottomTouched = touchBottomDrawable(e);
            }
        }
        // The superclass still gets the event and turns a completed tap into the click that calls
        // onClick.
        return super.onTouchEvent(e);
    }

    @Override
    public void onClick(View v)
    {
        // Unless all touched drawables respond, only the first touched one is delivered
        boolean pass = true;

        DrawableClickListener.DrawablePosition drawableTouchedPosition = null;
        if (mDrawableClickListener != null)
        {
            if (mIsLeftTouched)
            {
                drawableTouchedPosition = DrawableClickListener.DrawablePosition.LEFT;
                mDrawableClickListener.onClick(drawableTouchedPosition);
            }

            // Once pass is false with all-response off, each later step ANDs it in, so it stays
            // false.
            pass = mIsAllDrawableTouchedResponse || !mIsLeftTouched;

            if (pass && mIsTopTouched)
            {
                drawableTouchedPosition = DrawableClickListener.DrawablePosition.TOP;
                mDrawableClickListener.onClick(drawableTouchedPosition);
            }

            // Example with all-response off, left clear and top touched: TOP is reported, then
            // pass = false || (true && false) = false, so RIGHT and BOTTOM are not.
            pass = mIsAllDrawableTouchedResponse || (pass && !mIsTopTouched);


            if (pass && mIsRightTouched)
            {
                drawableTouchedPosition = DrawableClickListener.DrawablePosition.RIGHT;
                mDrawableClickListener.onClick(drawableTouchedPosition);
            }


            pass = mIsAllDrawableTouchedResponse || (pass && !mIsRightTouched);

            if (pass && mIsBottomTouched)
            {
                drawableTouchedPosition = DrawableClickListener.DrawablePosition.BOTTOM;
                mDrawableClickListener.onClick(drawableTouchedPosition);
            }

        }
        if (mOnClickListener != null)
        {
            // Without a drawable listener no flag is ever set, so this holds and the plain
            // listener always runs.
            if (mIsAlwaysClick ||
                    (!mIsLeftTouched && !mIsTopTouched && !mIsRightTouched && !mIsBottomTouched))
            {
                mOnClickListener.onClick(v);
            }
        }

    }

    @Override
    public void setOnClickListener(OnClickListener l)
    {
        // Skips super on purpose so the View keeps calling onClick; null here silences plain
        // clicks only.
        mOnClickListener = l;
    }

    @Override
    protected void finalize() throws Throwable
    {
        // Releases the cached drawables, then defers to the superclass finalizer.
        mRightDrawable = null;
        mBottomDrawable = null;
        mLeftDrawable = null;
        mTopDrawable = null;
        super.finalize();
    }

    private void resetTouchStatus()
    {
        mIsLeftTouched = false;
        mIsTopTouched = false;
        mIsRightTouched = false;
        mIsBottomTouched = false;
    }

    /**
     * Centred vertically on half the height, shifted by half the top-minus-bottom height
     * difference. Example: height 80, no top or bottom drawable, a 24 px left drawable and lazy 0
     * give y from 28 to 52 and x from the left padding to 24 px past it.
     */
    private boolean touchLeftDrawable(MotionEvent e)
    {
        boolean touched = false;
        if (mLeftDrawable != null)
        {
            final int drawableHeight = mLeftDrawable.getIntrinsicHeight();
            final int drawableWidth = mLeftDrawable.getIntrinsicWidth();

            final int topDrawableHeight = (mTopDrawable == null) ? 0 : mTopDrawable.getIntrinsicHeight();
            final int bottomDrawableHeight = (mBottomDrawable == null) ? 0 : mBottomDrawable.getIntrinsicHeight();

            final int topBottomDiffLenght = topDrawableHeight - bottomDrawableHeight;
            final double centerYDistance = 0.5 * (getHeight() + topBottomDiffLenght);


            final Rect bounds = new Rect(getPaddingLeft() - mLazyX,
                    (int) (centerYDistance - 0.5 * (drawableHeight) - mLazyY),
                    getPaddingLeft() + drawableWidth + mLazyX,
                    (int) (0.5 * (drawableHeight) + (centerYDistance + mLazyY)));

            touched = bounds.contains((int) e.getX(), (int) e.getY());
        }
        return touched;
    }

    /**
     * Centred horizontally, shifted by half the left-minus-right width difference, and starting at
     * the top padding.
     */
    private boolean touchTopDrawable(MotionEvent e)
    {
        boolean touched = false;
        if (mTopDrawable != null)
        {
            final int drawableHeight = mTopDrawable.getIntrinsicHeight();
            final int drawableWidth = mTopDrawable.getIntrinsicWidth();

            final int leftDrawableWidth = (mLeftDrawable == null) ? 0 : mLeftDrawable.getIntrinsicWidth();
            final int rightDrawableWidth = (mRightDrawable == null) ? 0 : mRightDrawable.getIntrinsicWidth();

            final int leftRightDiffLenght = leftDrawableWidth - rightDrawableWidth;
            final double centerXDistance = 0.5 * (getWidth() + leftRightDiffLenght);


            final Rect bounds = new Rect((int) (centerXDistance - 0.5 * (drawableWidth) - mLazyX),
                    getPaddingTop() - mLazyY,
                    (int) (0.5 * (drawableWidth) + (centerXDistance + mLazyX)),
                    getPaddingTop() + drawableHeight + mLazyY
            );
            touched = bounds.contains((int) e.getX(), (int) e.getY());
        }
        return touched;
    }

    /**
     * Anchored to the inner edge of the right padding. Example: width 200, right padding 10, a 24
     * px drawable and lazy 0 give x from 166 to 190.
     */
    private boolean touchRightDrawable(MotionEvent e)
    {
        boolean touched = false;
        if (mRightDrawable != null)
        {
            final int drawableHeight = mRightDrawable.getIntrinsicHeight();
            final int drawableWidth = mRightDrawable.getIntrinsicWidth();

            final int topDrawableHeight = (mTopDrawable == null) ? 0 : mTopDrawable.getIntrinsicHeight();
            final int bottomDrawableHeight = (mBottomDrawable == null) ? 0 : mBottomDrawable.getIntrinsicHeight();

            final int topBottomDiffLenght = topDrawableHeight - bottomDrawableHeight;
            final double centerYDistance = 0.5 * (getHeight() + topBottomDiffLenght);

            final Rect bounds = new Rect(getWidth() - getPaddingRight() - drawableWidth - mLazyX,
                    (int) (centerYDistance - 0.5 * (drawableHeight) - mLazyY),
                    getWidth() - getPaddingRight() + mLazyX,
                    (int) (0.5 * (drawableHeight) + (centerYDistance + mLazyY))
            );
            touched = bounds.contains((int) e.getX(), (int) e.getY());
        }
        return touched;
    }

    /**
     * Mirrors the top test upward from the bottom padding; Rect.contains excludes the bottom and
     * right edges.
     */
    private boolean touchBottomDrawable(MotionEvent e)
    {
        boolean touched = false;
        if (mBottomDrawable != null)
        {
            final int drawableHeight = mBottomDrawable.getIntrinsicHeight();
            final int drawableWidth = mBottomDrawable.getIntrinsicWidth();

            final int leftDrawableWidth = (mLeftDrawable == null) ? 0 : mLeftDrawable.getIntrinsicWidth();
            final int rightDrawableWidth = (mRightDrawable == null) ? 0 : mRightDrawable.getIntrinsicWidth();

            final int leftRightDiffLenght = leftDrawableWidth - rightDrawableWidth;
            final double centerXDistance = 0.5 * (getWidth() + leftRightDiffLenght);

            final Rect bounds = new Rect((int) (centerXDistance - 0.5 * (drawableWidth) - mLazyX),
                    getHeight() - getPaddingBottom() - drawableHeight - mLazyY,
                    (int) (0.5 * (drawableWidth) + (centerXDistance + mLazyX)),
                    getHeight() - getPaddingBottom() + mLazyY
            );
            touched = bounds.contains((int) e.getX(), (int) e.getY());
        }
        return touched;
    }

    public boolean isAllDrawableTouchedResponse()
    {
        return mIsAllDrawableTouchedResponse;
    }

    public void setAllDrawableTouchedResponse(boolean isAllDrawableTouchedResponse)
    {
        this.mIsAllDrawableTouchedResponse = isAllDrawableTouchedResponse;
    }

    public boolean isAlwaysClick()
    {
        return mIsAlwaysClick;
    }

    public void setAlwaysClick(boolean isAlwaysClick)
    {
        this.mIsAlwaysClick = isAlwaysClick;
    }

    public int getLazyX()
    {
        return mLazyX;
    }

    public void setLazyX(int mLazyX)
    {
        this.mLazyX = mLazyX;
    }

    public int getLazyY()
    {
        return mLazyY;
    }

    public void setLazyY(int mLazyY)
    {
        this.mLazyY = mLazyY;
    }

    /**
     * Both margins take effect from the next ACTION_DOWN.
     */
    public void setLazy(int x, int y)
    {
        this.mLazyX = x;
        this.mLazyY = y;
    }

    // ========================================================================
    // Listener
    // ========================================================================

    public void setDrawableClickListener(DrawableClickListener listener)
    {
        // Null turns off hit-testing on later touches and drawable reports in onClick.
        this.mDrawableClickListener = listener;
    }

    /**
     * Gets one call per reported side, in LEFT, TOP, RIGHT, BOTTOM order.
     */
    public static interface DrawableClickListener
    {

        public static enum DrawablePosition
        { LEFT, TOP, RIGHT, BOTTOM }

        public void onClick(DrawablePosition target);
    }

}

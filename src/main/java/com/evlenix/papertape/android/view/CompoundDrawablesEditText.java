/*
 * Lets an EditText report taps on its four compound drawables to a DrawableClickListener while
 * still serving an ordinary OnClickListener. On each ACTION_DOWN, onTouchEvent clears four
 * per-side touch flags. If a drawable listener is set, it then re-reads the current drawables and
 * tests the touch point against a rectangle around each one, widened by mLazyX and mLazyY. The
 * view registers itself as its own click listener, so the platform's click lands in onClick, which
 * reports the flagged sides and then decides whether the stored OnClickListener also runs. The
 * flags are the state shared by both paths, and they describe the current gesture only once
 * onTouchEvent has handled its ACTION_DOWN.
 */
package com.evlenix.papertape.android.view;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

/**
 * An EditText that has a couple more features than the simple
 * EditText does such as DrawableClickEvent and better CompoundDrawable
 * management.
 */
public class CompoundDrawablesEditText extends EditText implements View.OnClickListener
{

    // ========================================================================
    // Instance Members
    // ========================================================================

    private Drawable mLeftDrawable;
    /**
     * Cached drawables read by the hit tests, one per side. Each ACTION_DOWN made while a drawable
     * listener is set reloads all four from the view, and the setters below also keep them in
     * step.
     */
    private Drawable mRightDrawable;
    private Drawable mTopDrawable;
    private Drawable mBottomDrawable;

    /**
     * Written on ACTION_DOWN and read by onClick. They keep the last touch's result until the next
     * ACTION_DOWN clears them, and they stay false if no drawable listener was set at that moment.
     */
    private boolean mIsLeftTouched;
    private boolean mIsRightTouched;
    private boolean mIsTopTouched;
    private boolean mIsBottomTouched;

    /**
     * The caller's listener is held here rather than given to the View, so onClick can choose
     * whether it fires.
     */
    private OnClickListener mOnClickListener;

    private DrawableClickListener mDrawableClickListener;

    /**
     * True reports every touched side; false reports only the first touched one in LEFT, TOP,
     * RIGHT, BOTTOM order.
     */
    private boolean mIsAllDrawableTouchedResponse = true;
    /**
     * True lets the plain listener fire even when a drawable was hit; false lets it fire only when
     * no side was flagged.
     */
    private boolean mIsAlwaysClick = true;

    // Extra touch area around each drawable, in pixels
    private int mLazyX = 30;
    /**
     * Both default to 30 here and are added with no density conversion; a negative value shrinks
     * each rectangle instead.
     */
    private int mLazyY = 30;

    // ========================================================================
    // Constructors
    // ========================================================================

    public CompoundDrawablesEditText(Context context)
    {
        // Every constructor ends in init, so the view is its own click listener however it is
        // created.
        super(context);
        init();
    }

    public CompoundDrawablesEditText(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init();
    }

    public CompoundDrawablesEditText(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        init();
    }

    // ========================================================================
    // Methods
    // ========================================================================

    @Override
    public void setText(CharSequence text, TextView.BufferType type)
    {
        // Null is swapped for an empty string, so the superclass always receives a non-null
        // CharSequence.
        super.setText((text == null) ? "" : text, type);
    }

    private void init()
    {

        // Registering through super rather than the override below makes the View call onClick on
        // this instance and, as View.setOnClickListener does, marks the view clickable.
        super.setOnClickListener(this);
    }

    /**
     * Caches the four drawables for the hit tests, then passes them on unchanged.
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

    /**
     * Caches the drawables the same way, while the superclass sizes each one to its intrinsic
     * bounds.
     */
    @Override
    public void setCompoundDrawablesWithIntrinsicBounds(Drawable left, Drawable top,
                                                        Drawable right, Drawable bottom)
    {
        mLeftDrawable = left;
        mTopDrawable = top;
        mRightDrawable = right;
        mBottomDrawable = bottom;
        super.setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom);
    }

    /**
     * Replaces one side and reapplies all four with intrinsic bounds, taking the other three from
     * the cached fields. Any position other than LEFT, RIGHT or TOP, null included, goes to the
     * bottom slot.
     */
    public void setCompoundDrawable(DrawableClickListener.DrawablePosition position, Drawable drawable)
    {
        if (position == DrawableClickListener.DrawablePosition.LEFT)
        {
            mLeftDrawable = drawable;
        }
        else if (position == DrawableClickListener.DrawablePosition.RIGHT)
        {
            mRightDrawable = drawable;
        }
        else if (position == DrawableClickListener.DrawablePosition.TOP)
        {
            mTopDrawable = drawable;
        }
        else
        {
            mBottomDrawable = drawable;
        }
        super.setCompoundDrawablesWithIntrinsicBounds(mLeftDrawable, mTopDrawable, mRightDrawable, mBottomDrawable);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e)
    {
        // Hit-testing only on ACTION_DOWN fixes which sides the gesture started on; move and up
        // events go straight to the superclass.
        if (e.getAction() == MotionEvent.ACTION_DOWN)
        {
            // Clearing first means a touch made with no listener, or one that misses every
            // drawable, leaves all four flags false.
            resetTouchStatus();

            if (mDrawableClickListener != null)
            {
                // getCompoundDrawables indexes left, top, right, bottom. Reloading here makes the
                // tests use what the view currently shows, even if it was set without these
                // setters.
                final Drawable[] drawables = getCompoundDrawables();
                mLeftDrawable = drawables[0];
                mTopDrawable = drawables[1];
                mRightDrawable = drawables[2];
                mBottomDrawable = drawables[3];
                mIsLeftTouched = touchLeftDrawable(e);
                mIsTopTouched = touchTopDrawable(e);
                mIsRightTouched = touchRightDrawable(e);
                mIsBottomTouched = touchBottomDrawable(e);
            }
        }
        // The superclass still processes every event, including turning a finished tap into the
        // click that reaches onClick.
        return super.onTouchEvent(e);
    }

    @Override
    public void onClick(View v)
    {
        DrawableClickListener.DrawablePosition drawableTouchedPosition = null;
        if (mDrawableClickListener != null)
        {

            // Unless all touched drawables respond, only the first touched one is delivered
            boolean isNext = true;
            if (mIsLeftTouched)
            {
                drawableTouchedPosition = DrawableClickListener.DrawablePosition.LEFT;
                mDrawableClickListener.onClick(drawableTouchedPosition);
            }

            // With all-response off, a touched left side makes isNext false here. Each later step
            // ANDs the previous value, so it stays false and no other side is reported.
            isNext = mIsAllDrawableTouchedResponse || !mIsLeftTouched;

            if (isNext && mIsTopTouched)
            {
                drawableTouchedPosition = DrawableClickListener.DrawablePosition.TOP;
                mDrawableClickListener.onClick(drawableTouchedPosition);
            }

            // Example with all-response off, left clear and top touched: TOP is delivered, then
            // isNext = false || (true && false) = false, so RIGHT and BOTTOM are skipped.
            isNext = mIsAllDrawableTouchedResponse || (isNext && !mIsTopTouched);


            if (isNext && mIsRightTouched)
            {
                drawableTouchedPosition = DrawableClickListener.DrawablePosition.RIGHT;
                mDrawableClickListener.onClick(drawableTouchedPosition);
            }


            isNext = mIsAllDrawableTouchedResponse || (isNext && !mIsRightTouched);

            if (isNext && mIsBottomTouched)
            {
                drawableTouchedPosition = DrawableClickListener.DrawablePosition.BOTTOM;
                mDrawableClickListener.onClick(drawableTouchedPosition);
            }

        }
        if (mOnClickListener != null)
        {
            // Flags are only set while a drawable listener exists, so without one this condition
            // holds and the plain listener always runs.
            if (mIsAlwaysClick ||
                    (!mIsLeftTouched && !mIsTopTouched && !mIsRightTouched && !mIsBottomTouched))
            {
                mOnClickListener.onClick(v);
            }
        }

    }

    /**
     * Stores the listener without calling super, so the View keeps calling onClick and this
     * listener is reached only through it. Passing null stops plain clicks but not drawable
     * reports.
     */
    @Override
    public void setOnClickListener(OnClickListener l)
    {
        mOnClickListener = l;
    }

    /**
     * Drops the cached drawable references before the superclass finalizer runs.
     */
    @Override
    protected void finalize() throws Throwable
    {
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
     * Returns false when there is no left drawable. Otherwise it checks the truncated event
     * coordinates with Rect.contains, which excludes the right and bottom edges.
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
            // The vertical centre moves by half the top-minus-bottom height difference. Example:
            // height 120 with a 20 px top drawable and no bottom one gives 0.5 * (120 + 20) = 70.
            final double centerYDistance = 0.5 * (getHeight() + topBottomDiffLenght);


            // Horizontal extent starts at the left padding. Example: padding 8, a
            // 24x24 drawable, lazy 30 and centre 60 give Rect(-22, 18, 62, 102).
            final Rect bounds = new Rect(getPaddingLeft() - mLazyX,
                    (int) (centerYDistance - 0.5 * (drawableHeight) - mLazyY),
                    getPaddingLeft() + drawableWidth + mLazyX,
                    (int) (0.5 * (drawableHeight) + (centerYDistance + mLazyY)));

            touched = bounds.contains((int) e.getX(), (int) e.getY());
        }
        return touched;
    }

    /**
     * Centred horizontally on half the width, shifted by half the left-minus-right width
     * difference, and measured down from the top padding. Example: width 300 and a 24 px left
     * drawable give centre 162; a 24 px top drawable with lazy 30 spans x 120 to 204.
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
     * Uses the same vertical centring as the left test, but the rectangle is anchored to the inner
     * edge of the right padding.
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

            // Measured back from the right edge. Example: width 300, right padding 8, a 24 px drawable
            // and lazy 30 give x from 238 to 322.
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
     * Mirrors the top test from the bottom edge. Example: height 120, bottom padding 8, a 24 px
     * drawable and lazy 30 give y from 58 to 142.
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
     * New margins apply from the next ACTION_DOWN, when the rectangles are rebuilt.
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
        // A null listener skips hit-testing on the next ACTION_DOWN and skips drawable delivery in
        // onClick.
        this.mDrawableClickListener = listener;
    }

    /**
     * Receives one call per reported side; when several sides are reported for one click, they
     * arrive in LEFT, TOP, RIGHT, BOTTOM order.
     */
    public static interface DrawableClickListener
    {

        public static enum DrawablePosition
        {LEFT, TOP, RIGHT, BOTTOM}

        public void onClick(DrawablePosition target);
    }

}

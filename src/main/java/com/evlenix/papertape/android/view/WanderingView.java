/*
 * Runs a looping animation inside a custom View: a background strip scrolls sideways behind a
 * round window in which two clouds drift and five buildings take turns rising from the ground,
 * pausing and sinking again. startAnimation resets the timing fields and invalidates. onDraw then
 * renders one frame from the wall-clock time and invalidates again while mEnabled is set, so the
 * loop runs until stopAnimation or the 8-second limit clears it. Each frame is composed on a copy
 * of a prebuilt sky-and-land bitmap, clipped to a circle and drawn centred in the measured view
 * size. Three optional listeners report the minimum display time, the moment a building finishes
 * rising, and the timeout.
 */
package com.evlenix.papertape.android.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.evlenix.papertape.android.R;
import com.evlenix.papertape.android.util.DensityUtils;

import java.util.ArrayList;
import java.util.List;

public class WanderingView extends View {

    private Context mContext;

    /**
     * Drives the redraw loop: onDraw schedules the next frame only while this is true.
     */
    private boolean mEnabled = false;

    /**
     * Wall-clock start of the current run; 0 means no run, which turns off both the minimum-time
     * check and the timeout check in onDraw.
     */
    private long mAnimationStartTime;

    private Paint mRoundPaint;

    /**
     * Base time of the 10-second background cycle, also used as the phase base of both clouds; 0
     * means the next frame stamps it.
     */
    private long mLastTime;
    private long mCurrentTime;
    /**
     * Scratch fraction reused in onDraw for the background offset and for each cloud's phase.
     */
    private double mDeltaTimeRate;

    private final long DURATION = 10000;

    private Bitmap mBackgroundBm;
    private int mBackgroundHeight;

    private Bitmap mMainBm;
    private Bitmap mMainBmDefault;
    private int mMainHW;

    private int mLandHeight;
    private Bitmap mLandBm;

    private Bitmap mSkyBm;

    private Bitmap mTreeBm1;
    private Bitmap mTreeBm2;
    private int mTreeHeight;

    private final long SCHOOL_UP_DURATION = 150;
    private final long SCHOOL_DOWN_DURATION = 150;
    private final long SCHOOL_STOP_DURATION = 500;
    /**
     * Start time of the current rise, stop or sink step; 0 marks a step that has just begun, so
     * the next frame stamps it.
     */
    private long mStepStartTime;
    private Bitmap mSchoolBm1;
    private Bitmap mSchoolBm2;
    private Bitmap mSchoolBm3;
    private Bitmap mSchoolBm4;
    private Bitmap mSchoolBm5;
    private int mSchoolHeight;
    /**
     * Cap on how far a building may overshoot its resting height while rising (2 dp in pixels);
     * drawSchoolBitmap lowers every building by this amount, so at the overshoot peak the base
     * sits 10 px below the top of the land.
     */
    private final int MAX_ELASTIC_HEIGHT = (int) (2 * DensityUtils.Density);

    private final long CLOUD_1_DURATION = 6000;
    private final long CLOUD_2_DURATION = 3000;
    private Bitmap mCloudBm1;
    private Bitmap mCloudBm2;
    private int mCloud1Bottom;
    private int mCloud2Bottom;
    private int mCloudWidth;

    private School mCurrentSchool;
    /**
     * Index into mSchoolList, advanced modulo SCHOOL_COUNT after each sink.
     */
    private int mCurrentIndex = 0;
    private final int SCHOOL_COUNT = 5;

    private final int STEP_UP = 1;
    private final int STEP_STOP = 2;
    private final int STEP_DOWN = 3;
    /**
     * Phase of the building cycle, which always moves UP to STOP to DOWN and back to UP.
     */
    private int mCurrentStep = STEP_UP;

    private List<School> mSchoolList;

    private int mViewWidth;
    private int mViewHeight;

    /**
     * Cached text offset passed to OnDrawSchoolListener; 0 until first computed.
     */
    private int mSchoolNameMarginTop;

    private OnAnimationTimeOutListener mOnAnimationTimeOutListener;
    private OnDrawSchoolListener mOnDrawSchoolListener;
    private OnLeastTimeListener mOnLeastTimeListener;

    /**
     * Millisecond thresholds measured from mAnimationStartTime.
     */
    private long LEAST_ANIMATION_DURATION = 2400;
    private long LONGEST_ANIMATION_DURATION = 8000;

    public WanderingView(Context context) {
        super(context);
        init(context);
    }

    public WanderingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public WanderingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Sizes are dp values scaled by DensityUtils.Density. mMainBmDefault becomes the sky with the
     * land strip along its bottom, the base that every frame copies. Any exception is printed and
     * swallowed, so the steps after the failing one are skipped.
     */
    private void init(Context context) {
        try {
            mContext = context;
            Resources res = mContext.getResources();
            mRoundPaint = new Paint();
            mRoundPaint.setColor(res.getColor(R.color.blue));
            initSchool();

            mMainHW = (int) (240 * DensityUtils.Density);
            mBackgroundHeight = mBackgroundBm.getHeight();
            mLandHeight = (int) (50 * DensityUtils.Density);
            mSchoolHeight = (int) (150 * DensityUtils.Density);
            mTreeHeight = (int) (80 * DensityUtils.Density);
            mCloud1Bottom = (int) (160 * DensityUtils.Density);
            mCloud2Bottom = (int) (200 * DensityUtils.Density);
            mCloudWidth = (int) (18 * DensityUtils.Density);
            mSkyBm = Bitmap.createBitmap(mMainHW, mMainHW, Bitmap.Config.RGB_565);
            Canvas cavSky = new Canvas(mSkyBm);
            cavSky.drawColor(res.getColor(R.color.wandering_sky));
            mLandBm = Bitmap.createBitmap(mMainHW, mLandHeight, Bitmap.Config.RGB_565);
            Canvas cavLand = new Canvas(mLandBm);
            cavLand.drawColor(res.getColor(R.color.wandering_land));
            mMainBmDefault = Bitmap.createBitmap(mMainHW, mMainHW, Bitmap.Config.RGB_565);
            Canvas cavDefault = new Canvas(mMainBmDefault);
            cavDefault.drawBitmap(mSkyBm, 0, 0, mRoundPaint);
            drawBitmap(cavDefault, mLandBm, 0, mRoundPaint);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the five scenes in display order; only entries 2 and 4 carry a tree, and entry 4 is
     * the one whose tree is layered over the building. mCurrentSchool starts at the first entry to
     * match mCurrentIndex 0.
     */
    private void initSchool() {
        mSchoolList = new ArrayList<>();
        School school1 = new School();
        school1.setSchool(mSchoolBm1);
        school1.setTree(null);
        school1.setSchoolInFront(true);
        mCurrentSchool = school1;
        mSchoolList.add(school1);
        School school2 = new School();
        school2.setSchool(mSchoolBm2);
        school2.setTree(mTreeBm1);
        school2.setSchoolInFront(true);
        mSchoolList.add(school2);
        School school3 = new School();
        school3.setSchool(mSchoolBm3);
        school3.setTree(null);
        school3.setSchoolInFront(true);
        mSchoolList.add(school3);
        School school4 = new School();
        school4.setSchool(mSchoolBm4);
        school4.setTree(mTreeBm2);
        school4.setSchoolInFront(false);
        mSchoolList.add(school4);
        School school5 = new School();
        school5.setSchool(mSchoolBm5);
        school5.setTree(null);
        school5.setSchoolInFront(true);
        mSchoolList.add(school5);
    }

    /**
     * Stores only the local flag and does not call super, so this controls the animation loop
     * rather than View's own enabled state.
     */
    @Override
    public void setEnabled(boolean enabled) {
        mEnabled = enabled;
    }

    @Override
    public boolean isEnabled() {
        return mEnabled;
    }

    /**
     * Resets the timing fields to their 0 sentinels so the first onDraw restarts the background,
     * the clouds and a fresh rise step. mCurrentIndex is not reset, so a restart continues with
     * the building that was showing.
     */
    public void startAnimation(){
        setVisibility(View.VISIBLE);
        mAnimationStartTime = System.currentTimeMillis();
        mEnabled = true;
        mLastTime = 0;
        mCurrentTime = 0;
        mCurrentStep = STEP_UP;
        mStepStartTime = 0;
        invalidate();
    }

    /**
     * Clearing mAnimationStartTime makes onDraw skip both time checks, so the timeout fires once;
     * with mEnabled false, the current onDraw is the last one to invalidate.
     */
    public void stopAnimation(){
        if(getVisibility() == View.VISIBLE)
            setVisibility(View.GONE);
        mAnimationStartTime = 0;
        mEnabled = false;
    }

    public void setOnLeastTimeListener(OnLeastTimeListener l){
        mOnLeastTimeListener = l;
    }

    public void setOnDrawSchoolListener(OnDrawSchoolListener l){
        mOnDrawSchoolListener = l;
    }

    public void setOnAnimationTimeOutListener(OnAnimationTimeOutListener l){
        mOnAnimationTimeOutListener = l;
    }

    public interface OnAnimationTimeOutListener{
        public void onAnimationTimeOut();
    }

    public interface OnDrawSchoolListener{
        public void onAnimationDrawSchool(int textMarginTop);
    }

    public interface OnLeastTimeListener{
        public void onAnimationLeastTime();
    }

    public Bitmap getRoundedCornerBitmap(Bitmap bitmap) {
        return getRoundedCornerBitmap(bitmap, mRoundPaint);
    }

    /**
     * Returns a new ARGB_4444 bitmap of the same size. An anti-aliased rounded rectangle is drawn
     * as a mask, then the source is drawn with SRC_IN so only pixels inside the mask survive. The
     * radius is half the width, so a square input comes out as a circle: a 480-px square gets
     * radius 240.
     */
    public Bitmap getRoundedCornerBitmap(Bitmap bitmap, Paint p) {
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(),
                bitmap.getHeight(), Bitmap.Config.ARGB_4444);

        Canvas canvas = new Canvas(output);

        Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        final RectF rectF = new RectF(rect);
        final float roundPx = bitmap.getWidth() / 2;

        paint.setAntiAlias(true);
        // Clears to transparent so everything outside the mask stays see-through.
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(0xff424242);
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);

        return output;
    }

    /**
     * Takes the spec sizes as given, whatever the mode, and keeps them for centring the background
     * and the round window in onDraw.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = measureHeight(heightMeasureSpec);
        int width = measureWidth(widthMeasureSpec);
        mViewWidth = width;
        mViewHeight = height;
        setMeasuredDimension(width, height);
    }

    private int measureHeight(int measureSpec) {
        return MeasureSpec.getSize(measureSpec);
    }

    private int measureWidth(int measureSpec) {
        return MeasureSpec.getSize(measureSpec);
    }

    /**
     * marginRight is measured from the canvas's right edge, so a larger value moves the bitmap
     * left, and a negative value pushes it past the right edge.
     */
    private void drawCloudBitmap(Canvas canvas, Bitmap bitmap, float marginRight, float bottom, Paint paint){
        float left = canvas.getWidth() - bitmap.getWidth() - marginRight;
        drawBitmap(canvas, bitmap, left, bottom, paint);
    }

    /**
     * Centres horizontally and lifts by mLandHeight - 10 - MAX_ELASTIC_HEIGHT. With bottom 0 the
     * base stays hidden behind the land strip drawn afterwards; negative values sink the bitmap
     * further.
     */
    private void drawSchoolBitmap(Canvas canvas, Bitmap bitmap, float bottom, Paint paint){
        float left = (canvas.getWidth() - bitmap.getWidth())/2;
        bottom += mLandHeight-10-MAX_ELASTIC_HEIGHT;
        drawBitmap(canvas, bitmap, left, bottom, paint);
    }

    private void drawBitmap(Canvas canvas, Bitmap bitmap, float bottom, Paint paint){
        float left = (canvas.getWidth() - bitmap.getWidth())/2;
        drawBitmap(canvas, bitmap, left, bottom, paint);
    }

    /**
     * bottom is the gap between the bitmap's lower edge and the canvas's lower edge: a 480-px
     * canvas and a 100-px bitmap give top 380 for bottom 0 and top 330 for bottom 50.
     */
    private void drawBitmap(Canvas canvas, Bitmap bitmap, float left, float bottom, Paint paint){
        float top = canvas.getHeight() - (bitmap.getHeight()+bottom);
        canvas.drawBitmap(bitmap, left, top, paint);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if(mLastTime == 0){
            mLastTime = System.currentTimeMillis();
        }
        mCurrentTime = System.currentTimeMillis();
        // Background phase over a 10-second cycle; 2500 ms elapsed gives 0.25.
        mDeltaTimeRate = (mCurrentTime - mLastTime)/10000.0;

        // Once 2400 ms have passed since the start, the listener is called on every following
        // frame, not just once.
        if(mAnimationStartTime != 0 && mCurrentTime - mAnimationStartTime >= LEAST_ANIMATION_DURATION){
            if(mOnLeastTimeListener != null) mOnLeastTimeListener.onAnimationLeastTime();
        }

        // Resetting mLastTime here also restarts the cloud phases, which are measured from the
        // same base, so elapsed time below this point stays under 10000 ms.
        if(mDeltaTimeRate >=1.0){
            mDeltaTimeRate -= 1.0;
            mLastTime = mCurrentTime;
        }

        // The strip moves left by the phase times its width, and a second copy fills the gap when
        // the first ends inside the view. For width 1000, view 800 and phase 0.3: left is -300 and
        // the second copy goes at 700.
        int left = (int) (mDeltaTimeRate*mBackgroundBm.getWidth()*(-1));
        int top = (mViewHeight - mBackgroundBm.getHeight())/2;
        canvas.drawBitmap(mBackgroundBm, left, top, mRoundPaint);
        if(mViewWidth - left>= mBackgroundBm.getWidth()){
            canvas.drawBitmap(mBackgroundBm, mBackgroundBm.getWidth() + left, top, mRoundPaint);
        }

        // Each frame starts from a copy of the sky-and-land base; the copy is recycled once the
        // rounded result has been made from it.
        mMainBm = Bitmap.createBitmap(mMainBmDefault);
        Canvas cavMain = new Canvas(mMainBm);

        // Cloud 1 crosses in 6 s; because elapsed time is under 10000 ms, the fraction stays below
        // 1.67, so one subtraction is enough.
        mDeltaTimeRate = (mCurrentTime - mLastTime)/(double)CLOUD_1_DURATION;
        if(mDeltaTimeRate >=1.0){
            mDeltaTimeRate -= 1.0;
        }
        // marginRight runs from -mCloudWidth to mMainHW - mCloudWidth, so the cloud enters from
        // just past the right edge and travels left.
        left = (int) (mDeltaTimeRate*(mMainHW)) - mCloudWidth;
        drawCloudBitmap(cavMain, mCloudBm1, left, mCloud1Bottom, mRoundPaint);

        // Cloud 2 crosses in 3 s with a 0.1 phase lead and can pass several whole cycles, hence
        // the loop: at 4500 ms, 1.5 + 0.1 = 1.6 reduces to 0.6.
        mDeltaTimeRate = (mCurrentTime - mLastTime)/(double)CLOUD_2_DURATION + 0.1;
        while(mDeltaTimeRate >=1.0){
            mDeltaTimeRate -= 1.0;
        }
        left = (int) (mDeltaTimeRate*(mMainHW)) - mCloudWidth;
        drawCloudBitmap(cavMain, mCloudBm2, left, mCloud2Bottom, mRoundPaint);

        if(mStepStartTime == 0){
            mStepStartTime = mCurrentTime;
        }
        int deltaHeight;
        // Whatever is drawn later covers what was drawn earlier, so schoolInFront decides whether
        // the tree or the building is drawn first.
        switch (mCurrentStep){
            case STEP_UP:
                // Rises from -mSchoolHeight to 0 over 150 ms and can overshoot only on a late
                // final frame, capped at MAX_ELASTIC_HEIGHT; with mSchoolHeight 300 px, 75 ms
                // gives -150.
                deltaHeight = (int) ((mCurrentTime-mStepStartTime)/(double)SCHOOL_UP_DURATION*mSchoolHeight)
                        - mSchoolHeight;
                if(deltaHeight > MAX_ELASTIC_HEIGHT) deltaHeight = MAX_ELASTIC_HEIGHT;
                if(!mCurrentSchool.isSchoolInFront()){
                    drawSchoolBitmap(cavMain, mCurrentSchool.getSchool(), deltaHeight, mRoundPaint);
                    if(mCurrentSchool.getTree() != null) {
                        // The tree stays fully sunk while the building rises.
                        drawSchoolBitmap(cavMain, mCurrentSchool.getTree(), -1 * mTreeHeight, mRoundPaint);
                    }
                }else{
                    if(mCurrentSchool.getTree() != null) {
                        drawSchoolBitmap(cavMain, mCurrentSchool.getTree(), -1 * mTreeHeight, mRoundPaint);
                    }
                    drawSchoolBitmap(cavMain, mCurrentSchool.getSchool(), deltaHeight, mRoundPaint);
                }
                // Integer division, so the step ends on the first frame at or after 150 ms.
                if((mCurrentTime - mStepStartTime)/SCHOOL_UP_DURATION >= 1){
                    mStepStartTime = 0;
                    mCurrentStep = STEP_STOP;
                    if(mOnDrawSchoolListener != null) {
                        if(mSchoolNameMarginTop == 0){
                            // The offset is the bottom edge of the vertically centred background,
                            // worked out once and cached; a later size change does not update it.
                            mSchoolNameMarginTop = mViewHeight/2 + mBackgroundHeight/2;
                        }
                        mOnDrawSchoolListener.onAnimationDrawSchool(mSchoolNameMarginTop);
                    }
                }
                break;
            case STEP_DOWN:
                // Sinks from 0 to -mSchoolHeight over 150 ms, while the tree sinks at half that
                // rate.
                deltaHeight = (int) ((mStepStartTime-mCurrentTime)/(double)SCHOOL_DOWN_DURATION*mSchoolHeight);
                if(!mCurrentSchool.isSchoolInFront()){
                    drawSchoolBitmap(cavMain, mCurrentSchool.getSchool(), deltaHeight, mRoundPaint);
                    if(mCurrentSchool.getTree() != null) {
                        drawSchoolBitmap(cavMain, mCurrentSchool.getTree(), deltaHeight/2, mRoundPaint);
                    }
                }else{
                    if(mCurrentSchool.getTree() != null) {
                        drawSchoolBitmap(cavMain, mCurrentSchool.getTree(), deltaHeight/2, mRoundPaint);
                    }
                    drawSchoolBitmap(cavMain, mCurrentSchool.getSchool(), deltaHeight, mRoundPaint);
                }
                if((mCurrentTime - mStepStartTime)/SCHOOL_DOWN_DURATION >= 1){
                    mStepStartTime = 0;
                    mCurrentStep = STEP_UP;
                    // Moves to the next building, wrapping from 4 to 0; the next frame starts its
                    // rise.
                    mCurrentIndex = ++mCurrentIndex%SCHOOL_COUNT;
                    mCurrentSchool = mSchoolList.get(mCurrentIndex);
                }
                break;
            case STEP_STOP:
                if(!mCurrentSchool.isSchoolInFront()){
                    drawSchoolBitmap(cavMain, mCurrentSchool.getSchool(), 0, mRoundPaint);
                    if(mCurrentSchool.getTree() != null) {
                        // During the stop, the tree rises from -mTreeHeight to 0 over the first
                        // 150 ms and then stays put, while the building rests at 0 throughout.
                        if(mCurrentTime-mStepStartTime <= SCHOOL_UP_DURATION) {
                            deltaHeight = (int) ((mCurrentTime - mStepStartTime)/(double)SCHOOL_UP_DURATION*mTreeHeight)
                                    - mTreeHeight;
                        }else{
                            deltaHeight = 0;
                        }
                        drawSchoolBitmap(cavMain, mCurrentSchool.getTree(), deltaHeight, mRoundPaint);
                    }
                }else{
                    if(mCurrentSchool.getTree() != null) {
                        if(mCurrentTime-mStepStartTime <= SCHOOL_UP_DURATION) {
                            deltaHeight = (int) ((mCurrentTime - mStepStartTime)/(double)SCHOOL_UP_DURATION*mTreeHeight)
                                    - mTreeHeight;
                        }else{
                            deltaHeight = 0;
                        }
                        drawSchoolBitmap(cavMain, mCurrentSchool.getTree(), deltaHeight, mRoundPaint);
                    }
                    drawSchoolBitmap(cavMain, mCurrentSchool.getSchool(), 0, mRoundPaint);
                }
                // The stop lasts 500 ms including the tree's rise, so each building's rise, stop
                // and sink take at least 800 ms.
                if((mCurrentTime - mStepStartTime)/SCHOOL_STOP_DURATION >= 1){
                    mStepStartTime = 0;
                    mCurrentStep = STEP_DOWN;
                }
                break;
        }

        // Land is drawn last so it covers the buildings' bases and they appear to come out of the
        // ground.
        drawBitmap(cavMain, mLandBm, 0, mRoundPaint);
        // Centres the round window in the measured view.
        left = (mViewWidth - mMainBm.getWidth())/2;
        top = (mViewHeight - mMainBm.getHeight())/2;
        Bitmap frameBm = mMainBm;
        mMainBm = getRoundedCornerBitmap(mMainBm);
        canvas.drawBitmap(mMainBm, left, top, mRoundPaint);
        frameBm.recycle();

        // At 8000 ms the timeout listener runs, and stopAnimation then ends the loop.
        if(mAnimationStartTime != 0 && mCurrentTime - mAnimationStartTime >= LONGEST_ANIMATION_DURATION){
            if(mOnAnimationTimeOutListener != null) mOnAnimationTimeOutListener.onAnimationTimeOut();
            stopAnimation();
        }

        // Each frame requests the next while the flag is set.
        if(mEnabled) invalidate();
    }

    /**
     * Pairs a building bitmap with an optional tree bitmap and a flag that puts the building in
     * front of the tree (true) or behind it (false).
     */
    public class School{

        private Bitmap school;
        private Bitmap tree;
        private boolean schoolInFront;

        public Bitmap getSchool() {
            return school;
        }

        public void setSchool(Bitmap school) {
            this.school = school;
        }

        public Bitmap getTree() {
            return tree;
        }

        public void setTree(Bitmap tree) {
            this.tree = tree;
        }

        public boolean isSchoolInFront() {
            return schoolInFront;
        }

        public void setSchoolInFront(boolean schoolInFront) {
            this.schoolInFront = schoolInFront;
        }
    }

}

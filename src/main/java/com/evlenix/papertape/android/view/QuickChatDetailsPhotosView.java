/*
 * Shows up to six member avatars in a row, loaded from URLs into round-corner image blocks of one
 * quickchat_member_avatar view inflated once in init. setPhotos detaches everything, reattaches
 * that same view and calls initPhotoBlocks, which sizes all six blocks as equal squares from the
 * screen width, hides them, then shows and loads one block per photo. A null or empty list leaves
 * the view invisible but still taking space.
 */
package com.evlenix.papertape.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.evlenix.papertape.android.R;
import com.evlenix.papertape.android.util.DensityUtils;
import com.evlenix.papertape.android.util.NetworkImageLoader;

import java.util.ArrayList;
import java.util.List;

public class QuickChatDetailsPhotosView extends LinearLayout implements View.OnClickListener
{

    private List<String> mPhotos = new ArrayList<String>();

    /**
     * Rebuilt on every setPhotos; block i shows photo i.
     */
    private RoundCornerImageView[] mPhotoBlocks;
    private LayoutInflater mInflater;
    private View mView;
    /**
     * In dp; getMargin scales it to pixels.
     */
    private int MARGIN_VALUE = 2;
    private boolean mIsInflated = false;

    /**
     * The measured width is read only after super.onMeasure, which is where it gets set.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        if(width > 0 && !mIsInflated)
        {
            mIsInflated = true;
        }
    }

    public QuickChatDetailsPhotosView(Context context)
    {
        super(context);
        init(context);
    }

    public QuickChatDetailsPhotosView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init(context);
    }

    public QuickChatDetailsPhotosView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context)
    {
        mInflater = LayoutInflater.from(context);
        
        mView = mInflater.inflate(R.layout.quickchat_member_avatar, null);

    }

    public void setPhotos(List<String> photos)
    {
        removeAllViews();
        if(photos == null || photos.isEmpty())
        {
            setVisibility(View.INVISIBLE);
        }
        else
        {
            mIsInflated = false;
            setVisibility(View.VISIBLE);
            // Keeps the caller's list itself, not a copy.
            mPhotos = photos;
            // The same inflated view is reused across calls; removeAllViews above detaches it
            // first, so adding it again does not fail on an existing parent.
            addView(mView);
            initPhotoBlocks(mView);
        }
    }

    private void initPhotoBlocks(View view)
    {
        mPhotoBlocks = new RoundCornerImageView[6];
        mPhotoBlocks[0] = (RoundCornerImageView)view.findViewById(R.id.quickchat_detail_avatar_layout_photo_block1);
        mPhotoBlocks[1] = (RoundCornerImageView)view.findViewById(R.id.quickchat_detail_avatar_layout_photo_block2);
        mPhotoBlocks[2] = (RoundCornerImageView)view.findViewById(R.id.quickchat_detail_avatar_layout_photo_block3);
        mPhotoBlocks[3] = (RoundCornerImageView)view.findViewById(R.id.quickchat_detail_avatar_layout_photo_block4);
        mPhotoBlocks[4] = (RoundCornerImageView)view.findViewById(R.id.quickchat_detail_avatar_layout_photo_block5);
        mPhotoBlocks[5] = (RoundCornerImageView)view.findViewById(R.id.quickchat_detail_avatar_layout_photo_block6);

        int margin = getMargin(MARGIN_VALUE);

        int screenTotalW = DensityUtils.ScreenWidth;// 总宽度
        int actFunWidth = 0;// 实际组件宽度
        // margin is already in pixels and is scaled by Density again, as is the 26 dp allowance.
        // At density 2 and screen width 1080: margin is 4, so (1080 - 40 - 52) / 6 = 164 px per
        // square, integer division dropping the remainder.
        actFunWidth = (screenTotalW - (int)(margin * 5 * DensityUtils.Density) - (int)(26 * DensityUtils.Density)) / 6;// 总宽度-外边距宽度之后除以图片个数

        for(int i = 0; i < mPhotoBlocks.length; i++)
        {
            ViewGroup.LayoutParams params = mPhotoBlocks[i].getLayoutParams();
            params.width = actFunWidth;
            params.height = actFunWidth;
            mPhotoBlocks[i].setLayoutParams(params);

            // Every block starts hidden and unclickable, so a list shorter than the previous one
            // leaves no old avatars showing.
            mPhotoBlocks[i].setVisibility(View.GONE);
            mPhotoBlocks[i].setClickable(false);
            mPhotoBlocks[i].invalidate();
        }
        View pageLayroot = view.findViewById(R.id.quickchat_detail_avatar_layout_page);
        pageLayroot.invalidate();
        int addressRandomPosition = 0;
        int addressRandomupperLimit = 6;
        // Lists longer than six are cut to the first six; shorter lists show that many blocks.
        if(mPhotos.size() <= 6)
            addressRandomupperLimit = mPhotos.size();

        for(int i = addressRandomPosition; i < addressRandomupperLimit; i++)
        {
            RoundCornerImageView photo = mPhotoBlocks[i - addressRandomPosition];
            photo.setVisibility(VISIBLE);
            NetworkImageLoader.displayMemoryCache(mPhotos.get(i), photo);
        }
    }

    @Override
    public void onClick(View v)
    {
    }

    /**
     * Converts dp to pixels, truncating; 2 dp at density 1.5 gives 3.
     */
    private int getMargin(int value)
    {
        return (int)(value * DensityUtils.Density);
    }

}

/*
 * Shows up to three photo thumbnails of a post in fixed slots from the postbar_photo_view layout,
 * and opens ImageBrowserActivity at the tapped photo. Each setPhotos overload builds two parallel
 * URL lists through activity.getSizedPostBarImage, one for thumbnails and one for the album, loads
 * thumbnails into the visible slots through NetworkImageLoader, and gives each slot a listener
 * holding its index into those lists. The overloads taking base show a three-photo window starting
 * at that position. A null or empty list hides the whole view.
 */
package com.evlenix.papertape.android.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.evlenix.papertape.android.BaseActivity;
import com.evlenix.papertape.android.R;
import com.evlenix.papertape.android.activity.ImageBrowserActivity;
import com.evlenix.papertape.android.util.NetworkImageLoader;

import java.util.ArrayList;
import java.util.List;

public class PostBarPhotoView extends LinearLayout
{

    /**
     * Holds exactly three slots in layout order; setPhotos indexes it 0 to 2.
     */
    private List<SquareImageView> mListImageView;

    public PostBarPhotoView(Context context)
    {
        super(context);
        init(context);
    }

    public PostBarPhotoView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init(context);
    }

    public PostBarPhotoView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context)
    {
        // Attaches the layout to this view, so initViews can find the slots with findViewById on
        // this.
        LayoutInflater.from(context).inflate(R.layout.postbar_photo_view, this, true);
        initViews();
        initEvents();
        initValues();
    }

    private void initViews()
    {
        mListImageView = new ArrayList<SquareImageView>();
        SquareImageView mIvPhoto1 = (SquareImageView)findViewById(R.id.listitem_postbar_topiclist_iv_photo1);
        mListImageView.add(mIvPhoto1);
        SquareImageView mIvPhoto2 = (SquareImageView)findViewById(R.id.listitem_postbar_topiclist_iv_photo2);
        mListImageView.add(mIvPhoto2);
        SquareImageView mIvPhoto3 = (SquareImageView)findViewById(R.id.listitem_postbar_topiclist_iv_photo3);
        mListImageView.add(mIvPhoto3);
    }

    private void initEvents()
    {
    }

    private void initValues()
    {
    }

    public void setMargin(int value)
    {
    }

    public void setPhotos(List<String> photos, BaseActivity activity)
    {
        setPhotos(photos, activity, false);
    }

    /**
     * Without isNoCut at most the first three photos get URLs; with it every photo does, so the
     * browser can page through all of them, though still only three slots are shown. For example,
     * five photos with isNoCut fill slots 0 to 2, and tapping slot 1 opens the browser at position
     * 1 of a five-entry album.
     */
    public void setPhotos(List<String> photos, BaseActivity activity, boolean isNoCut)
    {
        if(photos == null || photos.size() <= 0)
        {
            setVisibility(GONE);
        }
        else
        {
            setVisibility(VISIBLE);
            int length = 3;
            int realPhotoCount = photos.size() <= 3 ? photos.size() : 3;
            int realLength = photos.size();
            ArrayList<String> thumbnailPhotosList = new ArrayList<String>();
            ArrayList<String> albumPhotosList = new ArrayList<String>();
            if (isNoCut)
            {
                realPhotoCount = realLength;
            }
            for(int i = 0; i < realPhotoCount; i++)
            {
                // The same photo is requested with argument 3 for the displayed thumbnail list and
                // 0 for the album list handed to the browser.
                String thumbnailUrl = activity.getSizedPostBarImage(photos.get(i), 3);
                String originalImageUrl = activity.getSizedPostBarImage(photos.get(i), 0);
                thumbnailPhotosList.add(thumbnailUrl);
                albumPhotosList.add(originalImageUrl);
            }
            for(int i = 0; i < length; i++)
            {
                if(i < realPhotoCount)
                {
                    mListImageView.get(i).setVisibility(View.VISIBLE);
                    NetworkImageLoader.displayDuplexCache(thumbnailPhotosList.get(i), mListImageView.get(i));
                    mListImageView.get(i).setOnClickListener(
                            new OnPhotoClickListener(i, thumbnailPhotosList, albumPhotosList, activity));
                }
                else
                {
                    // INVISIBLE rather than GONE keeps the empty slot's space, so shown photos
                    // keep their column positions.
                    mListImageView.get(i).setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    public void setPhotos(List<String> photos, int base, BaseActivity activity)
    {
        setPhotos(photos, base, activity, false);
    }

    /**
     * Shows photos base, base+1 and base+2 in slots 0 to 2. When there are more than three photos
     * and isNoCut is false, only that window gets URLs and base must leave three photos after it,
     * or photos.get throws; otherwise every photo gets URLs and list indexes stay equal to photo
     * positions.
     */
    public void setPhotos(List<String> photos, int base, BaseActivity activity, boolean isNoCut)
    {
        if(photos == null || photos.size() <= 0)
        {
            setVisibility(GONE);
        }
        else
        {
            setVisibility(VISIBLE);
            int length = 3;
            int edge = photos.size() - 1;
            int realPhotoCount = photos.size();
            int realBase = 0;
            ArrayList<String> thumbnailPhotosList = new ArrayList<String>();
            ArrayList<String> albumPhotosList = new ArrayList<String>();
            if (!isNoCut && realPhotoCount > 3)
            {
                realPhotoCount = 3;
                realBase = base;
            }

            for(int i = realBase; i < realPhotoCount+realBase; i++)
            {
                String thumbnailUrl = activity.getSizedPostBarImage(photos.get(i), 3);
                String originalImageUrl = activity.getSizedPostBarImage(photos.get(i), 0);
                thumbnailPhotosList.add(thumbnailUrl);
                albumPhotosList.add(originalImageUrl);
            }
            // Caps edge at the window's last position so only photos that exist and fall in the
            // window are shown. With 5 photos and base 1, edge drops from 4 to 3; with 5 photos
            // and base 2, it stays 4.
            if(edge >= base + length)
            {
                edge = base + length - 1;
            }
            int index = 0; // for original position/thumbnailphotosList array.
            // Trace for 5 photos, base 2, no isNoCut: the lists hold photos 2 to 4, i runs 2 to 4
            // and index becomes 0 to 2. For 3 photos and base 1, realBase stays 0, so i = 1 and 2
            // keep index 1 and 2 and slot 2 is hidden.
            for(int i = base; i < base + length; i++)
            {
                if(i <= edge)
                {
                    mListImageView.get(i - base).setVisibility(View.VISIBLE);
                    // With isNoCut the lists start at photo 0, so the original index is used;
                    // otherwise they start at realBase.
                    index = i;
                    if (!isNoCut) {
                        index = index - realBase;
                    }
                    NetworkImageLoader.displayDuplexCache(thumbnailPhotosList.get(index), mListImageView.get(i
                            - base));
                    mListImageView.get(i - base).setOnClickListener(
                            new OnPhotoClickListener(index, thumbnailPhotosList, albumPhotosList, activity));
                }
                else
                {
                    mListImageView.get(i - base).setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    /**
     * Every slot's listener shares the same two lists built in setPhotos and differs only in its
     * index.
     */
    private class OnPhotoClickListener implements OnClickListener
    {
        // for ImageBrowserActivity setting.
        private int mIndex;
        private ArrayList<String> mThumbnailList;
        private ArrayList<String> mAlbumList;
        private BaseActivity mActivity;

        public OnPhotoClickListener(int index, ArrayList<String> thumbnailList, ArrayList<String> albumList, BaseActivity activity)
        {
            mIndex = index;
            mThumbnailList = thumbnailList;
            mAlbumList = albumList;
            mActivity = activity;
        }

        @Override
        public void onClick(View v)
        {
            // Opens the browser with the album list as full images, the thumbnails alongside and
            // the tapped index as start position; photoNumber is the album size.
            Intent intent = new Intent(PostBarPhotoView.this.getContext(), ImageBrowserActivity.class);
            intent.putExtra("image_type", "image_album");
            intent.putExtra("position", mIndex);
            intent.putExtra("photoNumber", mAlbumList.size());
            intent.putExtra("photoNames", mAlbumList);
            intent.putExtra("photoThumbnail", mThumbnailList);
            PostBarPhotoView.this.getContext().startActivity(intent);
            // Sets zoom_enter for the new screen and no exit animation; it follows startActivity
            // so it applies to that transition.
            mActivity.overridePendingTransition(R.anim.zoom_enter, 0);
        }

    }

}

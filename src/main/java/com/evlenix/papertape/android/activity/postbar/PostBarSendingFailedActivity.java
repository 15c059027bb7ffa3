/*
 * Shows one locally stored post that was sent by this user, either a topic or a reply floor, and
 * lets the user resend it. initValues reads the post id and type from the intent and finishes at
 * once if either is missing. updateData then loads the matching entity through the PostBarTopic
 * DAO and stores it in mTopic or mFloor. Only one of those fields is set, and onClick relies on it
 * to choose whose profile to open and what to republish. Resending goes through
 * BaseApplication.publishPostBarTopic, and a floor is first copied into a topic entity.
 */
package com.evlenix.papertape.android.activity.postbar;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evlenix.papertape.android.BaseApplication;
import com.evlenix.papertape.android.BasePostBarActivity;
import com.evlenix.papertape.android.R;
import com.evlenix.papertape.android.activity.UserProfileActivity;
import com.evlenix.papertape.android.entity.PostBarFloorEntity;
import com.evlenix.papertape.android.entity.PostBarTopicEntity;
import com.evlenix.papertape.android.sqlite.dao.PostBarTopic;
import com.evlenix.papertape.android.util.BarFlagUtils;
import com.evlenix.papertape.android.util.DateUtils;
import com.evlenix.papertape.android.util.EmojiUtils;
import com.evlenix.papertape.android.util.GenderUtils;
import com.evlenix.papertape.android.util.NetworkImageLoader;
import com.evlenix.papertape.android.view.HandyTextView;
import com.evlenix.papertape.android.view.MainHeaderLayout;
import com.evlenix.papertape.android.view.PostBarPhotoView;

import java.util.ArrayList;
import java.util.List;

public class PostBarSendingFailedActivity extends BasePostBarActivity implements View.OnClickListener,
        MainHeaderLayout.OnHeaderClickListener {

    private MainHeaderLayout mMhlHeader;
    private ImageView mIvAvatar;
    private ImageView mIvGender;
    private HandyTextView mHtvNickname;
    private HandyTextView mHtvCreateTime;
    private HandyTextView mHtvContent;
    private PostBarPhotoView mPbpvPhotosLine1;
    private PostBarPhotoView mPbpvPhotosLine2;
    private PostBarPhotoView mPbpvPhotosLine3;
    private TextView mTvRetry;
    private long mPostId;
    private long mParentId;
    private int mPostType;
    /**
     * Set only when the post type is 9; otherwise it stays null, which onClick uses to tell the
     * two cases apart.
     */
    private PostBarTopicEntity mTopic;
    /**
     * Set only for non-topic post types; null for topics.
     */
    private PostBarFloorEntity mFloor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BarFlagUtils.setTheme(this);
        setContentView(R.layout.activity_postbar_sending_unsuccessfully);
        initViews();
        initEvents();
        initValues();
    }

    @Override
    protected void initViews() {
        mMhlHeader = (MainHeaderLayout) findViewById(R.id.postbar_sending_unsuccessfully_mhl_headerlayout);
        mIvAvatar = (ImageView) findViewById(R.id.postbar_sending_unsuccessfully_iv_avatar);
        mIvGender = (ImageView) findViewById(R.id.postbar_sending_unsuccessfully_iv_gender);
        mHtvNickname = (HandyTextView) findViewById(R.id.postbar_sending_unsuccessfully_htv_nickname);
        mHtvCreateTime = (HandyTextView) findViewById(R.id.postbar_sending_unsuccessfully_htv_time);
        mHtvContent = (HandyTextView) findViewById(R.id.postbar_sending_unsuccessfully_htv_content);
        mTvRetry = (TextView) findViewById(R.id.postbar_sending_unsuccessfully_tv_retry);
        mPbpvPhotosLine1 = (PostBarPhotoView) findViewById(R.id.postbar_sending_unsuccessfully_ll_photos_line1);
        mPbpvPhotosLine2 = (PostBarPhotoView) findViewById(R.id.postbar_sending_unsuccessfully_ll_photos_line2);
        mPbpvPhotosLine3 = (PostBarPhotoView) findViewById(R.id.postbar_sending_unsuccessfully_ll_photos_line3);
    }

    @Override
    protected void initEvents() {
        mMhlHeader.setOnHeaderClickListener(this);
        mTvRetry.setOnClickListener(this);
    }

    private void initValues() {
        mPostId = getIntent().getLongExtra("postId", 0);
        mParentId = getIntent().getLongExtra("parentId", 0);
        mPostType = getIntent().getIntExtra("postType", 0);
        // Both extras default to 0, so a missing type or id lands here; the return keeps
        // updateData from running on a finishing activity.
        if (mPostType == 0 || mPostId == 0) {
            showCustomToast("系统出错，请稍后再试");
            finish();
            return;
        }
        updateData();
    }

    private void updateData() {
        // post type 9 is a topic, anything else is a floor
        if (mPostType == 9) {
            mMhlHeader.setTitle("帖子详情", R.drawable.ic_back_normal, "返回", 0, null);
            PostBarTopic dao = new PostBarTopic();
            PostBarTopicEntity topic = dao.getTopicByPostId(mPostId);
            mTopic = topic;
            mHtvNickname.setText(topic.getNickname());
            // The nickname is made clickable only when the bar flag is 1; under any other flag it
            // just shows text.
            if (BarFlagUtils.getBarFlag() == 1) {
                mHtvNickname.setOnClickListener(this);
            }
            mHtvContent.setText(topic.getContent());
            mHtvCreateTime.setText(DateUtils.getStringDynamicTime(topic.getUpdateTime()));
            if (BarFlagUtils.getBarFlag() == 1) {
                // With bar flag 1 the user's real avatar is loaded at size 2 and made clickable.
                // Otherwise an anonymous avatar is chosen by avatarId minus one (avatarId 3 gives
                // index 2), and an avatarId of 0 leaves the image unset.
                String url = getSizedImage(topic.getAvatar(), 2);
                NetworkImageLoader.displayMemoryCache(url, mIvAvatar);
                mIvAvatar.setOnClickListener(this);
            } else {
                if (topic.getAvatarId() != 0) {
                    String url = EmojiUtils.getInstace().getAnonymousAvatar(topic.getAvatarId() - 1);
                    NetworkImageLoader.displayMemoryCache(url, mIvAvatar);
                }
            }
            if (BarFlagUtils.getBarFlag() == 1) {
                // The gender icon is shown only with bar flag 1 and hidden otherwise; the floor
                // branch below sets gender whatever the flag.
                GenderUtils.setImageGender(mIvGender, topic.getGender());
            } else {
                mIvGender.setVisibility(View.GONE);
            }
            if (mTopic.is_successful == 1) {
                List<String> localPhotos = new ArrayList<String>();
                for (String photo : topic.getPhotos()) {
                    if (photo.contains("http://")) {
                        localPhotos = topic.getPhotos();
                        break;
                    } else {
                        localPhotos.add("file://" + photo);
                    }
                }
                setPhotos(localPhotos);
                mTvRetry.setVisibility(View.INVISIBLE);
            } else {
                // Any other state treats every photo as a local file and leaves the retry button
                // visible.
                List<String> localPhotos = new ArrayList<String>();
                for (String photo : topic.getPhotos()) {
                    localPhotos.add("file://" + photo);
                }
                setPhotos(localPhotos);
            }
        } else {
            mMhlHeader.setTitle("评论详情", R.drawable.ic_back_normal, "返回", 0, null);
            PostBarTopic dao = new PostBarTopic();
            PostBarFloorEntity floor = dao.getFloorByPostId(mPostId);
            mFloor = floor;
            mHtvNickname.setText(floor.getNickname());
            if (BarFlagUtils.getBarFlag() == 1) {
                mHtvNickname.setOnClickListener(this);
            }
            mHtvContent.setText(floor.getContent());
            mHtvCreateTime.setText(DateUtils.getStringDynamicTime(floor.getUpdateTime()));
            if (BarFlagUtils.getBarFlag() == 1) {
                String url = getSizedImage(floor.getAvatar(), 2);
                NetworkImageLoader.displayMemoryCache(url, mIvAvatar);
                mIvAvatar.setOnClickListener(this);
            } else {
                if (floor.getAvatarId() != 0) {
                    String url = EmojiUtils.getInstace().getAnonymousAvatar(floor.getAvatarId() - 1);
                    NetworkImageLoader.displayMemoryCache(url, mIvAvatar);
                }
            }
            GenderUtils.setImageGender(mIvGender, floor.getGender());
            if (mFloor.is_successful == 1) {
                List<String> localPhotos = new ArrayList<String>();
                for (String photo : floor.getPhotos()) {
                    if (photo.contains("http://")) {
                        localPhotos = floor.getPhotos();
                        break;
                    } else {
                        localPhotos.add("file://" + photo);
                    }
                }
                setPhotos(localPhotos);
                mTvRetry.setVisibility(View.INVISIBLE);
            } else {
                List<String> localPhotos = new ArrayList<String>();
                for (String photo : floor.getPhotos()) {
                    localPhotos.add("file://" + photo);
                }
                setPhotos(localPhotos);
            }
        }
    }

    /**
     * Each PostBarPhotoView gets the full list plus a start offset of 0, 3 or 6. A second row is
     * filled only past three photos and a third only past six; for example, 5 photos fill rows one
     * and two. A null or empty list leaves all rows untouched.
     */
    private void setPhotos(List<String> photos) {
        if (photos != null && photos.size() > 0) {
            mPbpvPhotosLine1.setPhotos(photos, 0, this, true);
            if (photos.size() > 3) {
                mPbpvPhotosLine2.setPhotos(photos, 3, this, true);
                if (photos.size() > 6) {
                    mPbpvPhotosLine3.setPhotos(photos, 6, this, true);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        // Avatar and nickname share one action: open the author's profile, using userId for a
        // topic or cuid for a floor. Because updateData sets only one of mTopic and mFloor, at
        // most one profile opens. A zero id opens nothing.
        case R.id.postbar_sending_unsuccessfully_iv_avatar:
        case R.id.postbar_sending_unsuccessfully_htv_nickname:
            if (mTopic != null) {
                long userId = mTopic.getUserId();
                if (userId != 0) {
                    Intent intent = new Intent(this, UserProfileActivity.class);
                    intent.putExtra("uid", userId);
                    startActivity(intent);
                }
            }
            if (mFloor != null) {
                long userId = mFloor.getCuid();
                if (userId != 0) {
                    Intent intent = new Intent(this, UserProfileActivity.class);
                    intent.putExtra("uid", userId);
                    startActivity(intent);
                }
            }
            break;
        // Republishing happens only when is_successful is -1. Any other state shows the "don't
        // resend" toast and keeps the screen open.
        case R.id.postbar_sending_unsuccessfully_tv_retry:
            if (mTopic != null) {
                if (mTopic.is_successful == -1) {
                    BaseApplication.getInstance().publishPostBarTopic(mTopic);
                    showCustomToast("正在发送");
                    finish();
                } else {
                    showCustomToast("别猴急，不要重复发送哦");
                }
            }
            if (mFloor != null) {
                if (mFloor.is_successful == -1) {
                    // A floor is republished by building a PostBarTopicEntity. It carries the
                    // floor's post id, parent id, bar flag, content, photos and author fields, and
                    // the floor's cuid becomes the userId. Create and update times are set to now,
                    // and the location comes from BaseApplication.
                    PostBarTopicEntity topic = new PostBarTopicEntity();
                    topic.setPhotos(mFloor.getPhotos());
                    topic.setContent(mFloor.getContent());
                    topic.setPostId(mFloor.getPostId());
                    topic.setCreateTime(System.currentTimeMillis());
                    topic.setUpdateTime(System.currentTimeMillis());
                    topic.setNickname(mFloor.getNickname());
                    topic.setBarFlag(mFloor.getBarFlag());
                    topic.setParentId(mFloor.getParentId());
                    topic.setAvatar(mFloor.getAvatar());
                    topic.setAvatarId(mFloor.getAvatarId());
                    topic.setLongitude(BaseApplication.getInstance().getLongitude());
                    topic.setLatitude(BaseApplication.getInstance().getLatitude());
                    topic.setUserId(mFloor.getCuid());
                    BaseApplication.getInstance().publishPostBarTopic(topic);
                    showCustomToast("正在发送");
                    finish();
                } else {
                    showCustomToast("别猴急，不要重复发送哦");
                }
            }
            break;
        }
    }

    @Override
    public void onLeftClick() {
        onBackPressed();
    }

    @Override
    public void onRightClick() {
    }

}

package com.evlenix.papertape.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import com.evlenix.papertape.android.BaseApplication;
import com.evlenix.papertape.android.BasePhotoHandlingActivity;
import com.evlenix.papertape.android.R;
import com.evlenix.papertape.android.adapter.EmojiAdapter;
import com.evlenix.papertape.android.adapter.WriteDynamicPhotosAdapter;
import com.evlenix.papertape.android.entity.DynamicPrepareRequest;
import com.evlenix.papertape.android.entity.DynamicPrepareResponse;
import com.evlenix.papertape.android.entity.DynamicResponse;
import com.evlenix.papertape.android.entity.EmojiEntity;
import com.evlenix.papertape.android.service.ServiceClient;
import com.evlenix.papertape.android.sqlite.dao.FriendCircle;
import com.evlenix.papertape.android.util.EmojiUtils;
import com.evlenix.papertape.android.util.KeyboardUtils;
import com.evlenix.papertape.android.util.PhotoUtils;
import com.evlenix.papertape.android.util.TextUtils;
import com.evlenix.papertape.android.view.CustomEmojiLayout;
import com.evlenix.papertape.android.view.EmoticonsEditText;
import com.evlenix.papertape.android.view.MainHeaderLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 写图片动态
 */
public class FriendCircleWriteDynamicActivity extends BasePhotoHandlingActivity implements MainHeaderLayout.OnHeaderClickListener,
        View.OnClickListener, CustomEmojiLayout.OnEmojiClickListener, View.OnTouchListener,
        WriteDynamicPhotosAdapter.OnRemovePictureListener, AdapterView.OnItemClickListener {

    private MainHeaderLayout mHeader;

    private long mDynamicId = 0L;// 动态id可以用于标识一个动态，有了动态id就可以修改等操作

    private EmoticonsEditText mEetContent;// 写的内容
    private CustomEmojiLayout mEmojiLayout;// 表情容器

    private GridView mGridView;
    private WriteDynamicPhotosAdapter mPhotoAdapter;

    private ArrayList<String> mCameraPaths = new ArrayList<String>();

    /**
     * Filled in two stages: id, times, nickname and uid when the server id arrives, then text and
     * photo paths in onRightClick.
     */
    private DynamicResponse.DynamicContent mDynamicContent = new DynamicResponse.DynamicContent();
    private View mRootView;
    /**
     * Set from onKeyboardChanged; onTouch reads it to decide whether a touch on the text box
     * closes the keyboard.
     */
    private boolean mKeyboardIsUp;

    private View mEmojiView;

    private ImageView mIvEmote;
    private ImageView mIvKeyboard;

    /**
     * Becomes true once any photo has been added; after that, a cancelled picker result no longer
     * finishes the activity.
     */
    private boolean mHavePhotos = false;
    private List<String> mSelectedPhotos = new ArrayList<String>();

    /**
     * Caps both the picker selection and the size of mSelectedPhotos, so the list holds either the
     * add cell plus up to 8 photos or 9 photos with no add cell.
     */
    private final int DYNAMIC_MAX_PHOTO_COUNT = 9;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The picker starts before the layout exists; its result comes back through
        // onActivityResult, where a cancel with no photos yet finishes this screen.
        PhotoUtils.selectPhoto(this, false, DYNAMIC_MAX_PHOTO_COUNT);
        setContentView(R.layout.activity_friend_circle_write_dynamic);
        initViews();
        initEvents();
        initValues();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void initViews() {
        mRootView = findViewById(R.id.friend_circle_write_dynamic_root);
        mHeader = (MainHeaderLayout) findViewById(R.id.friend_circle_write_dynamic_mhl_header);
        mEetContent = (EmoticonsEditText) findViewById(R.id.friend_circle_write_dynamic_eev_content);
        mEmojiLayout = (CustomEmojiLayout) findViewById(R.id.custom_emotion_layout_emoji);

        mIvEmote = (ImageView) findViewById(R.id.friend_circle_write_dynamic_emote);
        mIvKeyboard = (ImageView) findViewById(R.id.friend_circle_write_dynamic_keyboard);

        // The emoji layout is also the panel whose visibility the keyboard/emoji toggles and
        // onBackPressed check.
        mEmojiView = mEmojiLayout;
        mGridView = (GridView) findViewById(R.id.friend_circle_write_dynamic_gv_photos);
    }

    @Override
    protected void initEvents() {
        // Registering the root view is what lets onKeyboardChanged keep mKeyboardIsUp current.
        registerKeyboardChangedEvent(mRootView);
        mHeader.setOnHeaderClickListener(this);
        mEmojiLayout.setOnEmojiSelectedListener(this);

        mIvEmote.setOnClickListener(this);
        mIvKeyboard.setOnClickListener(this);
        mEetContent.setOnTouchListener(this);

        mGridView.setOnItemClickListener(this);
    }

    private void initValues() {
        mHeader.setTitle("投稿", R.drawable.ic_back, "返回", 0, "发送");
        mEetContent.setSingleLine(false);

        mEnableCrop = false;//关闭裁切功能
        mEnableFilter = false;

        // Runs asynchronously; until its success callback sets mDynamicId above 0, onRightClick
        // refuses to send.
        prepareDynamicId();
        
        // 第一项为空串，作为添加图片的占位
        mSelectedPhotos.add("");
        
        // The adapter is given mSelectedPhotos itself; the other methods edit this list directly
        // and then call notifyDataSetChanged to redraw the grid.
        mPhotoAdapter = new WriteDynamicPhotosAdapter(this, mSelectedPhotos, mGridView);
        mPhotoAdapter.setOnRemovePictureListener(this);
        mGridView.setAdapter(mPhotoAdapter);
    }

    @Override
    public void onEmojiDeleted() {
        EmojiUtils.getInstace().deleteText(mEetContent);
    }

    @Override
    public void onEmojiSelected(EmojiEntity emoji, EmojiAdapter.AdapterType type) {
        // Emoji without a text holder are ignored; others become a span built from id and holder
        // and are appended to the end of the text, not at the cursor.
        if (!TextUtils.isEmpty(emoji.getTextHolder())) {
            SpannableString emojiString = EmojiUtils.getInstace().getEmojiString(this, emoji.getId(),
                    emoji.getTextHolder());
            mEetContent.append(emojiString);
        }
    }

    /**
     * Asks the server for a new post id. On success it stamps mDynamicContent with that id, the
     * current time as both create and update time, and the nickname and user id from
     * ServiceClient; on failure nothing is set, so mDynamicId stays 0.
     */
    private void prepareDynamicId() {
        DynamicPrepareRequest prepareRequest = new DynamicPrepareRequest();
        ServiceClient.requestServer(this, null, prepareRequest, DynamicPrepareResponse.class,
                new ServiceClient.OnSimpleActionListener<DynamicPrepareResponse>() {

                    @Override
                    public boolean onFailure(String reason) {
                        return false;
                    }

                    @Override
                    public void onSuccess(DynamicPrepareResponse responseDto) {
                        mDynamicId = responseDto.getDynamicId();
                        mDynamicContent.setId(mDynamicId);
                        mDynamicContent.setCreateTime(System.currentTimeMillis());
                        mDynamicContent.setUpdateTime(System.currentTimeMillis());
                        mDynamicContent.setNickname(ServiceClient.getUserNickName());
                        mDynamicContent.setUid(ServiceClient.getUserId());
                    }
                });
    }

    @Override
    protected void setCameraImagePath(String cameraImagePath) {
    	mHavePhotos = true;

    	addProcessingPhoto(cameraImagePath);

    	mPhotoAdapter.notifyDataSetChanged();
    }

	@Override
    protected void setCameraImagePathList(ArrayList<String> cameraImagePathList) {
        mHavePhotos = true;

        for (String cameraImagePath : cameraImagePathList) {
            // Stops with a toast once the list holds 9 real photos. Example: from ["", a], seven
            // more photos fill it to ["", a..h] (size 9, add cell first, so no stop); the eighth
            // drops the add cell inside addProcessingPhoto, giving 9 photos, and the next one hits
            // this check.
            if (mSelectedPhotos.size() == DYNAMIC_MAX_PHOTO_COUNT && mSelectedPhotos.get(0) != "") {
                showCustomToast(R.string.prompt_dynamic_photo_overloading);
                break;
            }
            addProcessingPhoto(cameraImagePath);
        }
        mPhotoAdapter.notifyDataSetChanged();
    }
    
    private void addProcessingPhoto(String selectedPhoto) {
    	if (mSelectedPhotos.size() < 1) {
    		mSelectedPhotos.add(0, "");
    		mSelectedPhotos.add(selectedPhoto);
    	} else if (mSelectedPhotos.size() >= DYNAMIC_MAX_PHOTO_COUNT) {
    		mSelectedPhotos.remove(0);
    		mSelectedPhotos.add(selectedPhoto);
    	} else {
    		mSelectedPhotos.add(selectedPhoto);
    	}
		mCameraPaths.add(String.format("file://%s", selectedPhoto));
    }

    /**
     * Hides the emoji panel, asks for the soft keyboard on the text box and swaps the icons so the
     * visible button offers the other input mode.
     */
    private void showKeyboard() {
        if (mEmojiView.getVisibility() == View.VISIBLE) {
            mEmojiView.setVisibility(View.GONE);
        }
        KeyboardUtils.showSoftInputDelay(mEetContent);

        mIvEmote.setVisibility(View.VISIBLE);
        mIvKeyboard.setVisibility(View.GONE);
    }

    private void showEmotion() {
        KeyboardUtils.hideSoftInput(this);
        // The panel is shown 100 ms after the keyboard is told to hide, not in the same step, so
        // the two are not on screen together while the keyboard closes.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                if (mEmojiView.getVisibility() == View.GONE) {
                    mEmojiView.setVisibility(View.VISIBLE);
                }
                mIvEmote.setVisibility(View.GONE);
                mIvKeyboard.setVisibility(View.VISIBLE);
            }
        }, 100L);
    }

    @Override
    public void onLeftClick() {
        finish();
    }

    // 动态发送逻辑
    @Override
    public void onRightClick() {
        // mDynamicId is still 0 if the id request has not succeeded, and then only the failure
        // toast is shown.
        if (mDynamicId > 0) {
            // 如果成功获取动态id才能够执行发送请求
            mDynamicContent.setContent(TextUtils.getText(mEetContent));
            List<String> photoPaths = new ArrayList<String>();

            if (mSelectedPhotos.size() > 0) {
            	if (mSelectedPhotos.get(0).equals("")) {
            		mSelectedPhotos.remove(0);
            	
            	}
            	photoPaths.addAll(mSelectedPhotos);
            }
            mDynamicContent.setPhotos(photoPaths);

            // 判断非空
            if ((photoPaths != null && photoPaths.size() != 0) || !TextUtils.isEmpty(mDynamicContent.getContent())) {
            	// 如果图片列表为空，就弹出提示，并且添加默认图片
            	if (mSelectedPhotos.size() == 0) {
            		// Text alone is not enough: with text "hi" and no photos, the list is empty
            		// once the add cell is removed, the outer test passes on the text, and this
            		// branch shows the no-photo toast and restores the add cell.
            		showCustomToast(R.string.prompt_dynamic_publish_no_photo);
            		mSelectedPhotos.add("");
            	} else {
                    if (TextUtils.isEmpty(mDynamicContent.getContent())) {
                        // A post with photos but no text gets this default caption.
                        mDynamicContent.setContent("分享照片");
                    }
                    FriendCircle friend = new FriendCircle();
                    // The post is saved locally through FriendCircle and passed to the application
                    // before the result carrying "dynamicId" is set and the screen closes.
                    friend.createOrUpdateDynamic(mDynamicContent, true);
                    BaseApplication.getInstance().publishDynamicContent(mDynamicContent);
                    Intent intent = new Intent();
                    intent.putExtra("dynamicId", mDynamicId);

                    setResult(RESULT_OK, intent);
                
                    finish();
            	}
            } else {
                showCustomToast(R.string.prompt_dynamic_publish_no_content);
                // Neither text nor photos: the add cell is restored so the grid still offers
                // adding photos.
                mSelectedPhotos.add("");
            }
        } else {
            showCustomToast(R.string.prompt_dynamic_publish_fail);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.friend_circle_write_dynamic_emote:
                showEmotion();
                break;
            case R.id.friend_circle_write_dynamic_keyboard:
                showKeyboard();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (v.getId()) {
            case R.id.friend_circle_write_dynamic_eev_content:
                // 键盘弹出时抬起手指收起键盘，表情面板显示时切换到键盘
                if (mKeyboardIsUp) {
                    // Action 1 is MotionEvent.ACTION_UP; returning true for every action while the
                    // keyboard is up keeps the text box from handling the touch itself.
                    if (event.getAction() == 1) {
                        KeyboardUtils.hideFocusedSoftInput(this);
                    }
                    return true;
                } else if (mEmojiView.getVisibility() == View.VISIBLE) {
                    showKeyboard();
                    return true;
                }
                break;
        }
        // Touches while neither keyboard nor panel is up return false, so the text box handles
        // them normally.
        return false;
    }

    /**
     * 将图片移除
     */
    @Override
    public void onRemovePicture(int position) {
    	// position is a grid position. With the add cell first, grid position p maps to
    	// mCameraPaths index p-1, and position 0 removes only the add cell; without it the indices
    	// match. Example: ["", a, b] removing position 2 drops mCameraPaths[1] (b), then entry 2.
    	if (mSelectedPhotos.size() > 0) {
            if (mSelectedPhotos.get(0).equals("")) {
                if (position != 0) {
                    mCameraPaths.remove(position - 1);
                }
            } else {
                mCameraPaths.remove(position);
            }
            mSelectedPhotos.remove(position);
            
            // Going from 9 photos to 8 frees a slot, so the add cell returns at entry 0: removing
            // c from [a..i] gives ["", a, b, d..i].
            if (mSelectedPhotos.size() == 8 && mSelectedPhotos.get(0) != "") {
            	mSelectedPhotos.add(0, "");
            }

            mPhotoAdapter.notifyDataSetChanged();
    	}
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A RESULT_OK result, or any result once a photo has been added, goes to the base class's
        // handling; cancelling the first picker from onCreate with nothing selected closes the
        // screen.
        if (resultCode == RESULT_OK || mHavePhotos) {
            super.onActivityResult(requestCode, resultCode, data);
        } else {
            finish();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
    	// The add cell at grid position 0 reopens the picker with the same limit of 9; other cells
    	// open the album browser.
    	if (mSelectedPhotos.get(position).equals("") && position == 0) {
    		PhotoUtils.selectPhoto(this, false, DYNAMIC_MAX_PHOTO_COUNT);
    	} else {
    		int displayPosition = position;

    		// Converts the grid position to an index into mCameraPaths by skipping the add cell,
    		// e.g. grid position 3 with the add cell shows photo index 2.
    		if (mSelectedPhotos.get(0).equals("")) {
    			displayPosition = position - 1;
    		}

    		Intent intent = new Intent(this, ImageBrowserActivity.class);
    		intent.putExtra(ImageBrowserActivity.IMAGE_TYPE, ImageBrowserActivity.TYPE_ALBUM);
    		intent.putExtra("position", displayPosition);
    		intent.putExtra("photoNumber", mCameraPaths.size());
    		intent.putExtra("photoNames", mCameraPaths);
    		startActivity(intent);
    	}
    }

    @Override
    public void onBackPressed() {
        // Back closes the emoji panel first; only when it is hidden does back leave the screen.
        if (mEmojiView.getVisibility() == View.VISIBLE) {
            mEmojiView.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onKeyboardChanged(boolean isShown, int keyboardHeight) {
        mKeyboardIsUp = isShown;
    }
}

package com.evlenix.papertape.android.activity.postbar;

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
import com.evlenix.papertape.android.BasePostBarActivity;
import com.evlenix.papertape.android.R;
import com.evlenix.papertape.android.activity.ImageBrowserActivity;
import com.evlenix.papertape.android.adapter.EmojiAdapter;
import com.evlenix.papertape.android.adapter.WriteDynamicPhotosAdapter;
import com.evlenix.papertape.android.entity.EmojiEntity;
import com.evlenix.papertape.android.entity.PostBarPrepareRequest;
import com.evlenix.papertape.android.entity.PostBarPrepareResponse;
import com.evlenix.papertape.android.entity.PostBarTopicEntity;
import com.evlenix.papertape.android.service.ServiceClient;
import com.evlenix.papertape.android.sqlite.dao.PostBarTopic;
import com.evlenix.papertape.android.util.BarFlagUtils;
import com.evlenix.papertape.android.util.EmojiUtils;
import com.evlenix.papertape.android.util.KeyboardUtils;
import com.evlenix.papertape.android.util.PhotoUtils;
import com.evlenix.papertape.android.util.TextUtils;
import com.evlenix.papertape.android.view.CustomEmojiLayout;
import com.evlenix.papertape.android.view.EmoticonsEditText;
import com.evlenix.papertape.android.view.MainHeaderLayout;

import java.util.ArrayList;
import java.util.List;

public class PostBarWriteTopicActivity extends BasePostBarActivity implements
		MainHeaderLayout.OnHeaderClickListener, View.OnClickListener,
		CustomEmojiLayout.OnEmojiClickListener, View.OnTouchListener,
		WriteDynamicPhotosAdapter.OnRemovePictureListener,
		AdapterView.OnItemClickListener {

	private MainHeaderLayout mHeader;
	private View mRootView;
	private EmoticonsEditText mEetContent;
	private CustomEmojiLayout mEmojiLayout;
	private View mEmojiView;
	private ImageView mIvEmote;
	private ImageView mIvKeyboard;
	private GridView mGridView;
	/**
	 * Written only by onKeyboardChanged and read by onTouch.
	 */
	private boolean mKeyboardIsUp;
	private ArrayList<String> mCameraPaths = new ArrayList<String>();
	/**
	 * The adapter's own list, so changes need notifyDataSetChanged; index 0 is "" while the add
	 * tile is shown.
	 */
	private List<String> mSelectedPhotos = new ArrayList<String>();
	final private int TOPIC_MAX_PHOTO_COUNT = 9;
	private WriteDynamicPhotosAdapter mPhotoAdapter;
	/**
	 * Stays 0 until preparePostBarId replaces it, so the mPostId > 0 check in onRightClick sends
	 * nothing before the id has arrived.
	 */
	private long mPostId = 0;

	private PostBarTopicEntity mPostBarTopicEntity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BarFlagUtils.setTheme(this);
		setContentView(R.layout.activity_postbar_write_topic);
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
		mRootView = findViewById(R.id.postbar_write_topic_root);
		mHeader = (MainHeaderLayout) findViewById(R.id.postbar_write_topic_mhl_header);
		mEetContent = (EmoticonsEditText) findViewById(R.id.postbar_write_topic_eev_content);
		mEmojiLayout = (CustomEmojiLayout) findViewById(R.id.custom_emotion_layout_emoji);
		mIvEmote = (ImageView) findViewById(R.id.postbar_write_topic_emote);
		mIvKeyboard = (ImageView) findViewById(R.id.postbar_write_topic_keyboard);
		mEmojiView = mEmojiLayout;
		mGridView = (GridView) findViewById(R.id.postbar_write_topic_gv_photos);

	}

	@Override
	protected void initEvents() {
		registerKeyboardChangedEvent(mRootView);
		mHeader.setOnHeaderClickListener(this);
		mEmojiLayout.setOnEmojiSelectedListener(this);
		mIvEmote.setOnClickListener(this);
		mIvKeyboard.setOnClickListener(this);
		mEetContent.setOnTouchListener(this);
		mGridView.setOnItemClickListener(this);

	}

	private void initValues() {
		mHeader.setTitle("编辑帖子", R.drawable.ic_back, "返回", 0, "发送");
		mEetContent.setSingleLine(false);
		mEnableCrop = false;
		mEnableFilter = false;
		// Starts the grid with only the add tile, which onItemClick treats as the photo-picker
		// button.
		mSelectedPhotos.add("");
		mPhotoAdapter = new WriteDynamicPhotosAdapter(this, mSelectedPhotos,
				mGridView);
		mPhotoAdapter.setOnRemovePictureListener(this);
		mGridView.setAdapter(mPhotoAdapter);

		mPostBarTopicEntity = new PostBarTopicEntity();
		// Runs after the entity exists because the success callback writes the post id into it.
		preparePostBarId();
	}

	@Override
	public void onEmojiDeleted() {
		EmojiUtils.getInstace().deleteText(mEetContent);
	}

	@Override
	public void onEmojiSelected(EmojiEntity emoji, EmojiAdapter.AdapterType adapterType) {
		// Emoji without a text holder are ignored, so nothing is appended for them.
		if (!TextUtils.isEmpty(emoji.getTextHolder())) {
			SpannableString spannableString = EmojiUtils
					.getInstace()
					.getEmojiString(this, emoji.getId(), emoji.getTextHolder());
			mEetContent.append(spannableString);
		}
	}

	@Override
	protected void setCameraImagePath(String imagePath) {
		addProcessingPhoto(imagePath);
		mPhotoAdapter.notifyDataSetChanged();
	}

	@Override
	protected void setCameraImagePathList(ArrayList<String> imagePaths) {
		for (String path : imagePaths) {
			// Stops once the grid holds nine real photos. Example: with the add tile plus eight
			// photos, the first path replaces the tile, and the second finds nine entries with no
			// tile, so it shows the toast and breaks.
			if (mSelectedPhotos.size() == TOPIC_MAX_PHOTO_COUNT
					&& mSelectedPhotos.get(0) != "") {
				showCustomToast(R.string.prompt_dynamic_photo_overloading);
				break;
			}
			addProcessingPhoto(path);
		}
		mPhotoAdapter.notifyDataSetChanged();
	}

	private void addProcessingPhoto(String imagePath) {
		// Three cases: an empty list gets the tile back plus the photo; at nine entries, index 0
		// (the tile) is dropped so the ninth photo takes its place; otherwise the photo is
		// appended.
		if (mSelectedPhotos.size() < 1) {
			mSelectedPhotos.add(0, "");
			mSelectedPhotos.add(imagePath);
		} else if (mSelectedPhotos.size() >= TOPIC_MAX_PHOTO_COUNT) {
			mSelectedPhotos.remove(0);
			mSelectedPhotos.add(imagePath);
		} else {
			mSelectedPhotos.add(imagePath);
		}

		// Added in every case so that mCameraPaths stays one entry per real photo.
		mCameraPaths.add(String.format("file://%s", imagePath));
	}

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
		// The panel and icons switch 100 ms after the soft-input hide call instead of at once.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				if (mEmojiView.getVisibility() == View.GONE) {
					mEmojiView.setVisibility(View.VISIBLE);
				}
				mIvEmote.setVisibility(View.GONE);
				mIvKeyboard.setVisibility(View.VISIBLE);
			}
		}, 100);
	}

	private void preparePostBarId() {
		PostBarPrepareRequest request = new PostBarPrepareRequest();
		ServiceClient.requestServer(this, null, request,
				PostBarPrepareResponse.class,
				new ServiceClient.OnSimpleActionListener<PostBarPrepareResponse>() {

					@Override
					public void onSuccess(PostBarPrepareResponse responseDto) {
						// The id goes into both the field, which gates send and is returned as a
						// result extra, and the entity.
						mPostId = responseDto.getPostId();
						mPostBarTopicEntity.setPostId(mPostId);
					}

					@Override
					public boolean onFailure(String error) {
						return false;
					}
				});
	}

	@Override
	public void onLeftClick() {
		finish();
	}

	@Override
	public void onRightClick() {
		// Without a nickname the user is sent to the setting screen, nothing is posted, and send
		// must be pressed again afterwards.
		if (!BarFlagUtils.isInitialized()) {
			showCustomToast("别着急，先给自己披一个马甲～");
			startActivity(PostBarUserSettingActivity.class);
		} else if (mPostId > 0) {
			String content = TextUtils.getText(mEetContent);
			List<String> photos = new ArrayList<String>();

			if (mSelectedPhotos != null && mSelectedPhotos.size() > 0) {
				// Drops the add tile, so ["", a, b] becomes [a, b]; a full grid of nine photos has
				// no tile and is copied whole.
				if (mSelectedPhotos.get(0).equals("")) {
					photos.addAll(mSelectedPhotos.subList(1,
							mSelectedPhotos.size()));
				} else {
					photos.addAll(mSelectedPhotos);
				}
			}

			// A post needs text or a photo; a photo-only post gets fixed text as its content.
			if (TextUtils.isEmpty(content) && photos.size() <= 0) {
				showCustomToast(R.string.prompt_dynamic_publish_no_content);
			} else {
				if (!TextUtils.isEmpty(content)) {
					mPostBarTopicEntity.setContent(content);
				} else {
					mPostBarTopicEntity.setContent("分享图片");
				}
				mPostBarTopicEntity.setPhotos(photos);
				mPostBarTopicEntity.setCreateTime(System.currentTimeMillis());
				mPostBarTopicEntity.setUpdateTime(System.currentTimeMillis());
				mPostBarTopicEntity.setNickname(BarFlagUtils.getNickname());
				mPostBarTopicEntity.setBarFlag(BarFlagUtils.getBarFlag());
				mPostBarTopicEntity.setParentId(0L);
				mPostBarTopicEntity.setAvatar(BarFlagUtils.getAvatar());
				mPostBarTopicEntity.setAvatarId(BarFlagUtils.getAvatarId());
				mPostBarTopicEntity.setLongitude(BaseApplication.getInstance()
						.getLongitude());
				mPostBarTopicEntity.setLatitude(BaseApplication.getInstance()
						.getLatitude());
				mPostBarTopicEntity.setUserId(ServiceClient.getUserId());
				// The topic is stored through PostBarTopic before it is handed to BaseApplication
				// for publishing.
				new PostBarTopic().createOrUpdateTopic(mPostBarTopicEntity,
						true, null);

				BaseApplication.getInstance().publishPostBarTopic(
						mPostBarTopicEntity);

				Intent data = new Intent();
				data.putExtra("postId", mPostId);
				setResult(RESULT_OK, data);
				showCustomToast("成功");
				finish();
			}
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.postbar_write_topic_emote:
			showEmotion();
			break;
		case R.id.postbar_write_topic_keyboard:
			showKeyboard();
			break;

		default:
			break;
		}
	}

	@Override
	public boolean onTouch(View view, MotionEvent ev) {
		// While the keyboard is up, touches on the text box are consumed and a release hides the
		// keyboard. While the emoji panel shows, a touch switches to the keyboard. Otherwise false
		// lets the text box handle the touch.
		if (view.getId() == R.id.postbar_write_topic_eev_content) {
			if (mKeyboardIsUp) {
				if (ev.getAction() == MotionEvent.ACTION_UP) {
					KeyboardUtils.hideFocusedSoftInput(this);
				}
				return true;
			} else {
				if (mEmojiView.getVisibility() == View.VISIBLE) {
					showKeyboard();
					return true;
				}
			}
		}
		return false;
	}

	@Override
	public void onRemovePicture(int position) {
		if (mSelectedPhotos.size() > 0) {
			// Grid positions map to mCameraPaths one lower when the tile is present: in ["", a,
			// b], removing position 2 removes URI 1. Position 0 is the tile and has no URI.
			if (mSelectedPhotos.get(0).equals("")) {
				if (position != 0) {
					mCameraPaths.remove(position - 1);
				}
			} else {
				mCameraPaths.remove(position);
			}
			mSelectedPhotos.remove(position);

			// Removing from a full grid of nine photos leaves eight, so the add tile is put back
			// at index 0.
			if (mSelectedPhotos.size() == TOPIC_MAX_PHOTO_COUNT - 1
					&& mSelectedPhotos.get(0) != "") {
				mSelectedPhotos.add(0, "");
			}
			mPhotoAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position,
			long id) {
		if (mSelectedPhotos.get(position).equals("") && position == 0) {
			// The picker is always given the full limit of nine, not the number of free slots.
			PhotoUtils.selectPhoto(this, false, TOPIC_MAX_PHOTO_COUNT);
		} else {
			int matchPosition;
			// Converts the grid position to the URI index by skipping the tile, e.g. position 1
			// opens URI 0.
			if (mSelectedPhotos.get(0).equals("")) {
				matchPosition = position - 1;
			} else {
				matchPosition = position;
			}
			Intent intent = new Intent(this, ImageBrowserActivity.class);
			intent.putExtra("image_type", "image_album");
			intent.putExtra("position", matchPosition);
			intent.putExtra("photoNumber", mCameraPaths.size());
			intent.putExtra("photoNames", mCameraPaths);
			startActivity(intent);
		}
	}

	@Override
	public void onBackPressed() {
		// Back first closes the emoji panel and leaves the screen only when the panel is already
		// hidden.
		if (mEmojiView.getVisibility() == View.VISIBLE) {
			mEmojiView.setVisibility(View.GONE);
		} else {
			super.onBackPressed();
		}
	}

	@Override
	protected void onKeyboardChanged(boolean isUp, int bottom) {
		mKeyboardIsUp = isUp;
	}
}

/*
 * Shows and edits the signed-in user's profile screen: avatar, nickname, birthday-derived age and
 * constellation, free-text fields and four school rows. Values are loaded from the server through
 * ServiceClient when the screen opens and again after any editor returns RESULT_OK. Each row tap
 * opens a dedicated editor activity, and all editors share one request code. Partial updates also
 * arrive as UserInformationUpdateEvent on the EventBus, including the event this screen posts
 * itself after an avatar upload. On leaving, the screen reports RESULT_OK to its caller if
 * anything was saved.
 */
package com.evlenix.papertape.android.activity.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evlenix.papertape.android.BasePhotoHandlingActivity;
import com.evlenix.papertape.android.R;
import com.evlenix.papertape.android.activity.ImageGalleryActivity;
import com.evlenix.papertape.android.entity.UserSettingDetailRequest;
import com.evlenix.papertape.android.entity.UserSettingDetailResponse;
import com.evlenix.papertape.android.entity.UserSettingUpdateAvatarRequest;
import com.evlenix.papertape.android.entity.UserSettingUpdateAvatarResponse;
import com.evlenix.papertape.android.event.UserInformationUpdateEvent;
import com.evlenix.papertape.android.popupwindow.UserSettingSetPhotoPopupWindow;
import com.evlenix.papertape.android.service.ServiceClient;
import com.evlenix.papertape.android.util.DateUtils;
import com.evlenix.papertape.android.util.NetworkImageLoader;
import com.evlenix.papertape.android.util.PhotoUtils;
import com.evlenix.papertape.android.util.TextUtils;
import com.evlenix.papertape.android.view.HandyTextView;
import com.evlenix.papertape.android.view.MainHeaderLayout;

import de.greenrobot.event.EventBus;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserSettingDetailActivity extends BasePhotoHandlingActivity implements View.OnClickListener,
		MainHeaderLayout.OnHeaderClickListener {

	/**
	 * Holds one inflated school row per school type, in the order addSchoolView was called.
	 */
	private LinearLayout mSchoolContainer;
	private MainHeaderLayout mHeader;
	private ImageView mIvAvatar;
	private HandyTextView mHtvNickName, mHtvAge, mHtvSignature, mHtvIntrest, mHtvHometown, mHtvConstellation, mHtvPlace,
			mHtvDescription;
	/**
	 * Birthday from the last server load; it is kept here so the age/constellation editor can be
	 * given the raw Date rather than the displayed text.
	 */
	private Date mBirthday;
	/**
	 * Id of the last clicked view, set at the start of every onClick; setCameraImagePath reads it
	 * to decide whether the returned photo is an avatar.
	 */
	private int mLastClickId;
	private View mLayoutRoot;
	private UserSettingSetPhotoPopupWindow mChangeImagePopupWindow;
	/**
	 * Becomes true after any successful edit or avatar upload and is never reset; onBackPressed
	 * uses it to choose the result code.
	 */
	private boolean mIsChanged = false;

	/**
	 * One request code shared by every editor launched for a result, so onActivityResult cannot
	 * tell which editor finished and reloads everything.
	 */
	private final int REQUEST_CODE = 0x100;
	private LayoutInflater mInflater;

	/**
	 * Maps the school label string ("大学", "高中", "中学", "中专/技校") to its row's views; the same string
	 * is the lookup key in the update methods and the row's plain tag.
	 */
	private Map<String, ViewHolder> mSchoolMap = new HashMap<String, ViewHolder>();

	/**
	 * Cached child views of one school row, so updates do not repeat findViewById; htvDepartment
	 * is written only for the "大学" row.
	 */
	private static class ViewHolder {
		public HandyTextView htvHint;
		public View layout;
		public HandyTextView htvDepartment;
		public HandyTextView htvSchoolName;
		public HandyTextView htvEnrollYear;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// mInflater must be assigned before initViews, because initViews inflates the school rows
		// through it.
		setContentView(R.layout.activity_user_setting_detail);
		mInflater = LayoutInflater.from(this);
		// Registers before the first load, so that onEventMainThread events, including ones this
		// screen posts, reach it; onDestroy unregisters to match.
		EventBus.getDefault().register(this);
		initViews();

		initEvents();

		initValues();

	}

	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	@Override
	protected void initViews() {
		mLayoutRoot = findViewById(R.id.user_setting_detail_layout_root);
		mHeader = (MainHeaderLayout) findViewById(R.id.fuser_setting_detail_mhl_header);
		mSchoolContainer = (LinearLayout) findViewById(R.id.usersetting_accountinfo_school_container_layout);
		mIvAvatar = (ImageView) findViewById(R.id.usersetting_accountinfo_riv_avatar);
		mHtvNickName = (HandyTextView) findViewById(R.id.usersetting_accountinfo_htv_nickname);
		mHtvAge = (HandyTextView) findViewById(R.id.usersetting_accountinfo_htv_age);
		mHtvConstellation = (HandyTextView) findViewById(R.id.usersetting_accountinfo_htv_constellation);
		mHtvHometown = (HandyTextView) findViewById(R.id.usersetting_accountinfo_htv_hometown);
		mHtvIntrest = (HandyTextView) findViewById(R.id.usersetting_accountinfo_htv_interest);
		mHtvPlace = (HandyTextView) findViewById(R.id.usersetting_accountinfo_htv_place);
		mHtvDescription = (HandyTextView) findViewById(R.id.usersetting_accountinfo_htv_description);
		mHtvSignature = (HandyTextView) findViewById(R.id.usersetting_accountinfo_htv_signature);
		// The four rows are added in this order and appear in the container in that order; each
		// label becomes its map key.
		addSchoolView("大学");
		addSchoolView("高中");
		addSchoolView("中学");
		addSchoolView("中专/技校");
	}

	@Override
	protected void initEvents() {
		// All profile rows route to this activity's onClick; school rows get their listener
		// separately in addSchoolView.
		setOnClickListener(this, R.id.usersetting_accountinfo_avatar_layout,
				R.id.usersetting_accountinfo_signature_layout, R.id.usersetting_accountinfo_nickname_layout,
				R.id.usersetting_accountinfo_gallery_layout, R.id.usersetting_accountinfo_age_layout,
				R.id.usersetting_accountinfo_constellation_layout, R.id.usersetting_accountinfo_hometown_layout,
				R.id.usersetting_accountinfo_interest_layout, R.id.usersetting_accountinfo_place_layout,
				R.id.usersetting_accountinfo_description_layout);

		mHeader.setOnHeaderClickListener(this);
	}

	private void initValues() {
		// Only the left header button is set up; onRightClick is therefore left empty.
		mHeader.setTitle("编辑资料", R.drawable.ic_back, "返回", 0, null);

		updateUI();
	}

	/**
	 * Posts an event carrying only the new avatar URL; this activity's own onEventMainThread
	 * receives it too and refreshes the avatar image.
	 */
	private void postInfoChangedMessage(String avartar) {
		UserInformationUpdateEvent event = new UserInformationUpdateEvent();
		event.setAvatar(avartar);
		EventBus.getDefault().post(event);
	}

	private void updateUI() {
		// 从服务器取UI数据
		UserSettingDetailRequest request = new UserSettingDetailRequest();
		// Asynchronous; views keep their previous text until onSuccess fills them. Called on start
		// and after every successful edit.
		ServiceClient.requestServer(UserSettingDetailActivity.this, null, request, UserSettingDetailResponse.class,
				new ServiceClient.OnSimpleActionListener<UserSettingDetailResponse>() {

					@Override
					public void onSuccess(UserSettingDetailResponse responseDto) {
						// The avatar is requested at size index 1, the same variant that
						// onEventMainThread evicts and redisplays after an upload.
						NetworkImageLoader.displayMemoryCache(getSizedImage(responseDto.getUavatar(), 1), mIvAvatar);
						mBirthday = responseDto.getBirthday();
						mHtvNickName.setText(responseDto.getNickname());
						mHtvAge.setText(DateUtils.getDisplayAge(mBirthday));
						mHtvConstellation.setText(DateUtils.getConstellation(mBirthday));
						mHtvSignature.setText(responseDto.getSignature());
						mHtvHometown.setText(responseDto.getHometown());
						mHtvIntrest.setText(responseDto.getHobbies());
						mHtvPlace.setText(responseDto.getActivePlace());
						mHtvDescription.setText(responseDto.getDescript());
						// The four school lists are applied to the rows created in initViews by
						// matching label strings; a mismatch would silently skip the update.
						updateCollege(responseDto.getCollege(), "大学");
						updateCommonSchool(responseDto.getHighSchool(), "高中");
						updateCommonSchool(responseDto.getTechSchool(), "中专/技校");
						updateCommonSchool(responseDto.getMiddleSchool(), "中学");
					}

					@Override
					public boolean onFailure(String errorMessage) {
						return false;
					}
				});
	}

	private void updateCollege(List<UserSettingDetailResponse.CollegeInfo> colleges, String schoolType) {
		// There is a single "大学" row, so each entry overwrites the previous one and the last
		// college in the list is what stays shown. A null or empty list clears the row and shows
		// its hint.
		if (colleges != null && colleges.size() > 0) {
			for (UserSettingDetailResponse.CollegeInfo college : colleges) {
				updateCollegeView(college);
			}
		} else
			updateCollegeView(null);
	}

	private void updateCommonSchool(List<UserSettingDetailResponse.CommonSchoolInfo> commonSchools, String schoolType) {
		// Same rule as updateCollege: with two high schools, for example, only the second remains
		// visible; null or empty clears the row.
		if (commonSchools != null && commonSchools.size() > 0) {
			for (UserSettingDetailResponse.CommonSchoolInfo school : commonSchools) {
				updateCommonSchoolView(school, schoolType);
			}
		}
		else
			updateCommonSchoolView(null, schoolType);
	}

	private void addSchoolView(String schoolType) {
		// Inflated with attachToRoot false and then added by hand, so the returned view is the row
		// root itself and can carry the tags set below.
		View viewSchool = mInflater.inflate(R.layout.include_user_setting_detail_school_info, mSchoolContainer, false);
		mSchoolContainer.addView(viewSchool);

		TextView tvSchoolType = (TextView) viewSchool.findViewById(R.id.usersetting_accountinfo_school_tv_tag);
		tvSchoolType.setText(schoolType);

		ViewHolder holder = new ViewHolder();
		holder.layout = viewSchool;
		holder.htvSchoolName = (HandyTextView) viewSchool
				.findViewById(R.id.usersetting_accountinfo_school_htv_name);
		holder.htvEnrollYear = (HandyTextView) viewSchool
				.findViewById(R.id.usersetting_accountinfo_school_htv_enrollYear);
		holder.htvDepartment = (HandyTextView) viewSchool
				.findViewById(R.id.usersetting_accountinfo_school_htv_major);
		holder.htvHint = (HandyTextView) viewSchool
				.findViewById(R.id.usersetting_accountinfo_school_htv_hint);
		// The plain tag holds the school type; the keyed tag (key
		// R.layout.include_user_setting_detail_school_info) is filled by the update methods with
		// the record identifier, and onClick reads both.
		viewSchool.setTag(schoolType);
		// onClick handles these rows in its usersetting_accountinfo_school_root_layout case, which
		// matches on the inflated row root's id.
		viewSchool.setOnClickListener(this);
		mSchoolMap.put(schoolType, holder);
	}

	private void updateCommonSchoolView(UserSettingDetailResponse.CommonSchoolInfo commonSchoolInfo, String schoolType) {
		// Unknown school types are ignored rather than failing.
		if(mSchoolMap.containsKey(schoolType)) {
			ViewHolder holder = mSchoolMap.get(schoolType);
			if (commonSchoolInfo != null) {
				holder.htvSchoolName.setText(commonSchoolInfo.getSchool());
				holder.htvEnrollYear.setText(commonSchoolInfo.getEntranceYear());
				holder.htvHint.setVisibility(View.GONE);
				// Storing the id marks the row as an existing record; onClick sends existedSchool
				// true when this tag is non-empty.
				holder.layout.setTag(R.layout.include_user_setting_detail_school_info, commonSchoolInfo.getSchoolId());
			} else {
				holder.htvSchoolName.setText("");
				holder.htvEnrollYear.setText("");
				holder.htvHint.setVisibility(View.VISIBLE);
				// An empty keyed tag makes onClick send existedSchool false, so the editor treats
				// the row as a new entry.
				holder.layout.setTag(R.layout.include_user_setting_detail_school_info, "");
			}
		}
	}

	private void updateCollegeView(UserSettingDetailResponse.CollegeInfo collegeInfo) {
		if(mSchoolMap.containsKey("大学")) {
			ViewHolder holder = mSchoolMap.get("大学");
			if(collegeInfo == null) {
				holder.htvSchoolName.setText("");
				holder.htvEnrollYear.setText("");
				holder.htvDepartment.setText("");
				holder.htvHint.setVisibility(View.VISIBLE);
				holder.layout.setTag(R.layout.include_user_setting_detail_school_info, "");
			} else {
				holder.htvSchoolName.setText(collegeInfo.getCollege());
				holder.htvEnrollYear.setText(collegeInfo.getEntranceYear());
				holder.htvDepartment.setText(collegeInfo.getDept());
				holder.htvHint.setVisibility(View.GONE);
				// For the college row, the keyed tag is filled with the college name rather than a
				// separate id, and onClick passes it on as schoolId.
				holder.layout.setTag(R.layout.include_user_setting_detail_school_info, collegeInfo.getCollege());
			}
		}

	}

	private String getViewText(int textId) {
		TextView textView = (TextView) findViewById(textId);
		return TextUtils.getText(textView);
	}

	/**
	 * Opens the generic one-field editor; fieldName is the server field key, and fieldValue
	 * pre-fills it with the currently displayed text.
	 */
	private void editSingleItem(String fieldName, String fieldValue, String title, String hint, boolean singleLine) {
		Intent intent = new Intent(this, UserSettingDetailEditItemActivity.class);
		intent.putExtra("fieldName", fieldName);
		intent.putExtra("fieldValue", fieldValue);
		intent.putExtra("title", title);
		intent.putExtra("hint", hint);
		intent.putExtra("singleLine", singleLine);
		startActivityForResult(intent, REQUEST_CODE);
	}

	@SuppressWarnings("unused")
	public void onEventMainThread(UserInformationUpdateEvent event) {
		if (event.getNickname() != null)
			mHtvNickName.setText(event.getNickname());
		if (event.getAge() != null)
			mHtvAge.setText(event.getAge());
		if (event.getConstellation() != null)
			mHtvConstellation.setText(event.getConstellation());
		if (event.getSignature() != null)
			mHtvSignature.setText(event.getSignature());
		if (event.getHometown() != null)
			mHtvHometown.setText(event.getHometown());
		if (event.getHobby() != null)
			mHtvIntrest.setText(event.getHobby());
		if (event.getPlace() != null)
			mHtvPlace.setText(event.getPlace());
		if (event.getIntroduction() != null)
			mHtvDescription.setText(event.getIntroduction());
		UserInformationUpdateEvent.School school = event.getHighSchool();
		if (school != null) {
			UserSettingDetailResponse.CommonSchoolInfo schoolInfo = new UserSettingDetailResponse.CommonSchoolInfo();
			// A school with both year and name empty clears its row and shows the hint, just as a
			// missing server record would; any other value, even a partial one, is shown.
			if("".equals(school.getYear()) && "".equals(school.getName()))
				schoolInfo = null;
			else {
				schoolInfo.setEntranceYear(school.getYear());
				schoolInfo.setSchool(school.getName());
				schoolInfo.setSchoolId(school.getId());
			}
			updateCommonSchoolView(schoolInfo, "高中");
		}
		school = event.getMiddleSchool();
		if (school != null) {
			UserSettingDetailResponse.CommonSchoolInfo schoolInfo = new UserSettingDetailResponse.CommonSchoolInfo();
			if("".equals(school.getYear()) && "".equals(school.getName()))
				schoolInfo = null;
			else {
				schoolInfo.setEntranceYear(school.getYear());
				schoolInfo.setSchool(school.getName());
				schoolInfo.setSchoolId(school.getId());
			}
			updateCommonSchoolView(schoolInfo, "中学");
		}
		school = event.getTechnicalSchool();
		if (school != null) {
			UserSettingDetailResponse.CommonSchoolInfo schoolInfo = new UserSettingDetailResponse.CommonSchoolInfo();
			if("".equals(school.getYear()) && "".equals(school.getName()))
				schoolInfo = null;
			else {
				schoolInfo.setEntranceYear(school.getYear());
				schoolInfo.setSchool(school.getName());
				schoolInfo.setSchoolId(school.getId());
			}
			updateCommonSchoolView(schoolInfo, "中专/技校");
		}

		// Only the avatar field triggers image work; an empty or null URL leaves the current
		// picture.
		String url = event.getAvatar();
		if (!TextUtils.isEmpty(url)) {
			// The size-1 variant is evicted and then redisplayed. Each later variant is derived
			// from the current value of url, and its cache entry is removed so other screens do
			// not show the old picture.
			url = getSizedImage(url, 1);
			NetworkImageLoader.removeCache(url);
			NetworkImageLoader.displayMemoryCache(url, mIvAvatar);

			url = getSizedImage(url, 0);
			NetworkImageLoader.removeCache(url);
			url = getSizedImage(url, 2);
			NetworkImageLoader.removeCache(url);
		}
	}

	@Override
	public void onClick(View view) {
		// Recorded before the switch, so a later setCameraImagePath callback knows this was the
		// avatar row.
		mLastClickId = view.getId();
		switch (mLastClickId) {
			case R.id.usersetting_accountinfo_school_root_layout:
				Intent intent = new Intent(this, UserSettingDetailEditSchoolActivity.class);
				String schoolType = (String) view.getTag();
				// This is the identifier written by the update methods; for the college row it is
				// the college name.
				String schoolId = (String) view.getTag(R.layout.include_user_setting_detail_school_info);
				HandyTextView htvSchoolName = (HandyTextView) view.findViewById(R.id.usersetting_accountinfo_school_htv_name);
				HandyTextView htvEnrollYear = (HandyTextView) view.findViewById(R.id.usersetting_accountinfo_school_htv_enrollYear);
				HandyTextView htvMajor = (HandyTextView) view.findViewById(R.id.usersetting_accountinfo_school_htv_major);
				intent.putExtra("schoolType", schoolType);
				intent.putExtra("schoolId", schoolId);
				// Derived from the keyed tag only, not from the displayed text, so a row showing
				// text with an empty tag is still sent as new.
				intent.putExtra("existedSchool", !TextUtils.isEmpty(schoolId) ? true : false);
				intent.putExtra("schoolName", TextUtils.getText(htvSchoolName));
				intent.putExtra("enrollYear", TextUtils.getText(htvEnrollYear));
				intent.putExtra("major", TextUtils.getText(htvMajor));
				startActivityForResult(intent, REQUEST_CODE);

				break;
			case R.id.usersetting_accountinfo_avatar_layout:
				// The photo popup is created on the first avatar tap and reused afterwards.
				if (mChangeImagePopupWindow == null)
					mChangeImagePopupWindow = new UserSettingSetPhotoPopupWindow(this);
				mChangeImagePopupWindow.showViewCenter(mLayoutRoot);
				break;
			case R.id.usersetting_accountinfo_signature_layout:
				editSingleItem("signature", getViewText(R.id.usersetting_accountinfo_htv_signature), "冒泡宣言",
						"请填写你的冒泡宣言", false);
				break;
			case R.id.usersetting_accountinfo_gallery_layout:
				// The gallery opens with startActivity, not for a result, so returning from it
				// never sets mIsChanged or reloads the page.
				intent = new Intent(this, ImageGalleryActivity.class);
				intent.putExtra("photoNames", PhotoUtils.getPhotoList(false));
				intent.putExtra("fromActivity", "返回");
				intent.putExtra("nickname", ServiceClient.getUserNickName());
				intent.putExtra("uid", ServiceClient.getUserId());
				startActivity(intent);
				overridePendingTransition(R.anim.zoom_enter, 0);
				break;
			case R.id.usersetting_accountinfo_nickname_layout:
				editSingleItem("nickname", getViewText(R.id.usersetting_accountinfo_htv_nickname), "昵称", "请输入你的昵称",
						true);
				break;
			case R.id.usersetting_accountinfo_age_layout:
			// Age and constellation both come from the birthday, so both rows open the same editor
			// with the stored Date and the two displayed strings.
			case R.id.usersetting_accountinfo_constellation_layout:
				intent = new Intent(this, UserSettingDetailEditAgeActivity.class);
				intent.putExtra("birthday", mBirthday);
				intent.putExtra("constellationStr", mHtvConstellation.getText().toString().trim());
				intent.putExtra("ageStr", mHtvAge.getText().toString().trim());
				startActivityForResult(intent, REQUEST_CODE);
				break;
			case R.id.usersetting_accountinfo_hometown_layout:
				// Uses the base class's class-based startActivityForResult overload with the
				// shared request code; no current value is passed.
				startActivityForResult(UserSettingDetailEditHometownActivity.class, REQUEST_CODE);
				break;
			case R.id.usersetting_accountinfo_interest_layout:
				editSingleItem("hobbies", getViewText(R.id.usersetting_accountinfo_htv_interest), "兴趣爱好",
						"请填写你的兴趣爱好", false);
				break;
			case R.id.usersetting_accountinfo_place_layout:
				editSingleItem("active_place", getViewText(R.id.usersetting_accountinfo_htv_place), "常去地方",
						"请填写你常去的地方", false);
				break;
			case R.id.usersetting_accountinfo_description_layout:
				editSingleItem("descript", getViewText(R.id.usersetting_accountinfo_htv_description), "个人说明",
						"请填写你的个人说明", false);
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only successful results from this screen's editors count. Cancelled edits leave the flag
		// unchanged. A saved edit reloads the page, so the birthday and the college, which no event
		// carries, show as saved.
		if (requestCode == REQUEST_CODE && resultCode == RESULT_OK) {
			mIsChanged = true;
			updateUI();
		}
	}

	@Override
	public void onBackPressed() {
		// Both branches finish; only the result code differs, so the caller can decide whether to
		// refresh its own copy of the profile.
		if (mIsChanged) {
			setResult(RESULT_OK);
			finish();
		} else
			finish();
	}

	@Override
	public void onLeftClick() {
		// The header's back button behaves exactly like the system back key, including reporting
		// changes.
		onBackPressed();
	}

	@Override
	public void onRightClick() {
	}

	@Override
	protected void setCameraImagePath(String cameraImagePath) {
		UserSettingUpdateAvatarRequest request;
		switch (mLastClickId) {
			case R.id.usersetting_accountinfo_avatar_layout:
				request = new UserSettingUpdateAvatarRequest();

				// The bytes are read from the inherited mCameraImagePath field and sent as the new
				// avatar in one request.
				request.setUavatar(PhotoUtils.getBitmapBytes(mCameraImagePath));

				showCustomToast(R.string.prompt_photo_change_uploading);
				ServiceClient.requestServer(UserSettingDetailActivity.this, null, request,
						UserSettingUpdateAvatarResponse.class,
						new ServiceClient.OnSimpleActionListener<UserSettingUpdateAvatarResponse>() {

							@Override
							public void onSuccess(UserSettingUpdateAvatarResponse responseDto) {
								// The flag is set only when the upload succeeds, so a failed
								// upload does not change the result returned by onBackPressed.
								mIsChanged = true;
								showCustomToast(R.string.prompt_photo_change_succeed);

								// 发出修改用户信息的消息
								postInfoChangedMessage(responseDto.getHead());
							}

							@Override
							public boolean onFailure(String errorMessage) {
								return false;
							}
						});
				break;
		}

		// Dismissed right after the request is started, without waiting for the upload to finish.
		mChangeImagePopupWindow.dismiss();
	}
}

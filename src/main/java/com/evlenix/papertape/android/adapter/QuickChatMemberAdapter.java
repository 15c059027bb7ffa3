/*
 * Shows a group chat's members, one row per QuickChatMemberEntity, with avatar, gender and major
 * icons, an owner badge, nickname, college, enrollment year and signature. The constructor
 * attaches an image-loader scroll listener to the list, and onDestroy removes it, so the two calls
 * pair over the list's lifetime. getView recycles rows through a ViewHolder tag and rebinds every
 * field on each call.
 */
package com.evlenix.papertape.android.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.evlenix.papertape.android.BaseActivity;
import com.evlenix.papertape.android.BaseApplication;
import com.evlenix.papertape.android.BaseObjectListAdapter;
import com.evlenix.papertape.android.R;
import com.evlenix.papertape.android.entity.BaseEntity;
import com.evlenix.papertape.android.entity.QuickChatMemberEntity;
import com.evlenix.papertape.android.util.GenderUtils;
import com.evlenix.papertape.android.util.MajorUtils;
import com.evlenix.papertape.android.util.NetworkImageLoader;
import com.evlenix.papertape.android.view.HandyTextView;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.util.List;

public class QuickChatMemberAdapter extends BaseObjectListAdapter {

	private BaseActivity mBaseActivity;

	private ListView mListView;

	/**
	 * Every element of datas must be a QuickChatMemberEntity, because getView casts each item to
	 * that type.
	 */
	public QuickChatMemberAdapter(BaseApplication application,
			BaseActivity baseActivity, List<? extends BaseEntity> datas,
			ListView listView) {
		super(application, baseActivity, datas);
		mBaseActivity = baseActivity;
		// listView must be non-null, since the scroll listener is installed on it right away. The
		// two true arguments pause loading both while scrolling and while flinging.
		mListView = listView;

		// 当滑动时不加载图片,只加载已缓存的图片;停止滚动后才加载本来不存在的图片
		mListView.setOnScrollListener(new PauseOnScrollListener(
				NetworkImageLoader.SteadyImageLoader, true, true));
	}

	@Override
	public void onDestroy() {
		// Clears the scroll listener so the list no longer holds this adapter's image-loader hook.
		// Call it when the screen that shows the list is torn down.
		mListView.setOnScrollListener(null);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater
					.inflate(R.layout.listitem_quickchat_member, null);
			holder = new ViewHolder();
			holder.mIvAvatar = (ImageView) convertView
					.findViewById(R.id.quickchat_member_avatar);
			holder.mIvGender = (ImageView) convertView
					.findViewById(R.id.quickchat_member_gender);
			holder.mIvMajor = (ImageView) convertView
					.findViewById(R.id.quickchat_member_major);
			holder.mIvOwner = (ImageView) convertView
					.findViewById(R.id.quickchat_member_iv_owner);
			holder.mHtvNickname = (HandyTextView) convertView
					.findViewById(R.id.quickchat_member_nickname);
			holder.mHtvDistance = (HandyTextView) convertView
					.findViewById(R.id.quickchat_member_distance);
			holder.mHtvRefreshTime = (HandyTextView) convertView
					.findViewById(R.id.quickchat_member_refresh_time);
			holder.mHtvSchool = (HandyTextView) convertView
					.findViewById(R.id.quickchat_member_school);
			holder.mHtvEnrollYear = (HandyTextView) convertView
					.findViewById(R.id.quickchat_member_enroll_year);
			holder.mHtvSignature = (HandyTextView) convertView
					.findViewById(R.id.quickchat_member_signature);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Throws ClassCastException if the list holds any other entity type.
		QuickChatMemberEntity quickChatMemberEntity = (QuickChatMemberEntity) getItem(position);

		// 头像
		String avatarUrl = mBaseActivity.getSizedImage(
				quickChatMemberEntity.getAvatar(), 1);
		// The avatar URL was first passed through getSizedImage with argument 1, and the result is
		// shown through the memory-cache display path.
		NetworkImageLoader.displayMemoryCache(avatarUrl, holder.mIvAvatar);

		GenderUtils.setImageGender(holder.mIvGender,
				quickChatMemberEntity.getGender());
		MajorUtils.setMajor(holder.mIvMajor,
				quickChatMemberEntity.getDept(), mContext);
		// INVISIBLE, unlike GONE, keeps the space the badge takes, so the rest of the row does not
		// shift between owners and other members.
		if(quickChatMemberEntity.getIsOwner()){
			holder.mIvOwner.setVisibility(View.VISIBLE);
		}else{
			holder.mIvOwner.setVisibility(View.INVISIBLE);
		}
		holder.mHtvNickname.setText(quickChatMemberEntity.getNickname());
		// Distance and refresh time are cleared on each bind, so a recycled row cannot keep stale
		// text in these two fields.
		holder.mHtvDistance.setText("");
		holder.mHtvRefreshTime.setText("");
		holder.mHtvSchool.setText(quickChatMemberEntity.getCollege());
		// The year is joined to a grade suffix, so 2015 becomes "2015级".
		holder.mHtvEnrollYear.setText(quickChatMemberEntity.getEntranceYear()+"级");
		holder.mHtvSignature.setText(quickChatMemberEntity.getSignature());
		return convertView;
	}

	class ViewHolder {
		ImageView mIvAvatar;// 头像
		ImageView mIvGender;// 性别
		ImageView mIvMajor;// 专业
		ImageView mIvOwner;// 群主
		HandyTextView mHtvNickname;// 昵称
		HandyTextView mHtvDistance;// 距离
		HandyTextView mHtvRefreshTime;// 刷新时间
		HandyTextView mHtvSchool;// 学院
		HandyTextView mHtvEnrollYear;// 入学时间
		HandyTextView mHtvSignature;// 签名
	}

}

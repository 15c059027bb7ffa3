/*
 * Builds the rows of the nearby list from NearBySchoolMates entries and lets the user play a song
 * from a music row. getView picks each row's avatar, nickname, photo, icons and text by the
 * entry's action id, and getItemViewType keeps the two fixed-identity actions in their own
 * recycling pool. A tap on a music photo goes through onClick to startMusic, which asks XiamiUtils
 * to look up the song; onFindSongResult then starts the shared MusicPlayer only if the answer
 * still matches the latest request. stopMusic, called on a new tap, on a failed lookup and on
 * playback completion, clears the playing row's icon and the playing state.
 */
package com.evlenix.papertape.android.adapter;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.evlenix.papertape.android.BaseApplication;
import com.evlenix.papertape.android.BaseObjectListAdapter;
import com.evlenix.papertape.android.R;
import com.evlenix.papertape.android.activity.maintabs.NearByFragment;
import com.evlenix.papertape.android.entity.BaseEntity;
import com.evlenix.papertape.android.entity.NearBySchoolMates;
import com.evlenix.papertape.android.entity.ShowUpContentEntity;
import com.evlenix.papertape.android.util.ActionUtils;
import com.evlenix.papertape.android.util.DateUtils;
import com.evlenix.papertape.android.util.DensityUtils;
import com.evlenix.papertape.android.util.DistanceUtils;
import com.evlenix.papertape.android.util.GenderUtils;
import com.evlenix.papertape.android.util.NetworkImageLoader;
import com.evlenix.papertape.android.util.TextUtils;
import com.evlenix.papertape.android.util.XiamiUtils;
import com.evlenix.papertape.android.view.HandyTextView;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.selvanix.sdk.MusicPlayer;
import com.selvanix.sdk.entities.OnlineSong;

import java.util.List;

public class MainTabNearByAdapter extends BaseObjectListAdapter implements
		AbsListView.OnScrollListener, View.OnClickListener,
		XiamiUtils.OnFindSongByIdListener, MusicPlayer.OnCompletionListener {
	
	/**
	 * Row of the item now playing, or -1 when nothing plays; getView reads it to restore the
	 * selected music icon on recycled rows, and stopMusic uses it to find the on-screen row.
	 */
	private int mPlayingPosition = -1;
	
	/**
	 * Song id of the latest request, compared with the song returned to onFindSongResult so that a
	 * different song is never played.
	 */
	private long mPlayingSongId = -1;
	
	/**
	 * Request counter: each startMusic increments it and passes it along with the lookup, so
	 * onFindSongResult can drop answers to earlier taps.
	 */
	private int mPlayingAction = 21;

	private XiamiUtils mXiamiUtils;
	private ListView mActualListView;
	private PullToRefreshListView mListView;
	private NearByFragment mFragment;
	
	/**
	 * Holds the looked-up views of a row; mSongId and mPosition are set only on music rows and
	 * tell onClick which song and list position a tapped photo belongs to.
	 */
	class ViewHolder {
		ImageView mIvAvatar, mIvRemark, mIvPhoto,mIvPhotoLong,mIvContent,mIvMusicAction;
		HandyTextView mHtvNickName, mHtvDistance,
				mHtvSchool,mEtvContent, mHtvRemark;
		long mSongId;
		int mPosition;
	}
	
	/**
	 * Registers the adapter as the song-lookup and playback-completion listener, and wraps itself
	 * in the image loader's PauseOnScrollListener, so image loading pauses while the list scrolls
	 * or flings and scroll events still reach onScroll.
	 */
	public MainTabNearByAdapter(NearByFragment fragment, List<? extends BaseEntity> datas,PullToRefreshListView listView
			) {
		super(BaseApplication.getInstance(), fragment.getActivity(), datas);
		mListView = listView;
		mFragment = fragment;
		mActualListView = listView.getRefreshableView();
		getXiamiUtils().setOnFindSongByIdListener(this);
		getXiamiUtils().getMusicPlayer().setOnCompletionListener(this);
		listView.setOnScrollListener(new PauseOnScrollListener(NetworkImageLoader.SteadyImageLoader, true, true, this));
	}
	/**
	 * Detaches the scroll listener so the list no longer calls into this adapter or its fragment.
	 */
	public void onDestroy(){
		mListView.setOnScrollListener(null);
	}

	@Override
	public NearBySchoolMates getItem(int position) {
		// The cast assumes every entry in the data list is a NearBySchoolMates.
		return (NearBySchoolMates) super.getItem(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (null == convertView) {
			convertView = mInflater.inflate(R.layout.listitem_maintab_nearby,
					null);
			holder = new ViewHolder();
			holder.mIvAvatar = (ImageView) convertView.findViewById(R.id.nearby_schoolmates_portrait);
			holder.mIvRemark = (ImageView) convertView.findViewById(R.id.nearby_schoolmates_iv_remark);
			holder.mIvPhoto = (ImageView) convertView.findViewById(R.id.nearby_schoolmates_photo);
			holder.mIvPhotoLong = (ImageView) convertView.findViewById(R.id.nearby_schoolmates_photo_long);
			holder.mIvMusicAction = (ImageView) convertView.findViewById(R.id.nearby_schoolmates_music_action);
			holder.mHtvDistance = (HandyTextView) convertView.findViewById(R.id.nearby_schoolmates_distance);
			holder.mEtvContent = (HandyTextView) convertView.findViewById(R.id.nearby_schoolmates_content);
			
			holder.mIvContent = (ImageView) convertView.findViewById(R.id.nearby_schoolmates_iv_content);
			
			holder.mHtvNickName = (HandyTextView) convertView.findViewById(R.id.nearby_schoolmates_nickname);
			holder.mHtvRemark = (HandyTextView) convertView.findViewById(R.id.nearby_schoolmates_htv_remark);
			holder.mHtvSchool = (HandyTextView) convertView.findViewById(R.id.nearby_schoolmates_school);
			holder.mHtvNickName.setMaxWidth(DensityUtils.ScreenWidth-(int)(DensityUtils.Density*260));
			holder.mHtvSchool.setMaxWidth(DensityUtils.ScreenWidth-(int)(DensityUtils.Density*200));
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		NearBySchoolMates schoolmate = getItem(position);
		String avatar = schoolmate.getAvatar();
		// Action ids 9 and 13 show a fixed icon and label instead of the user's avatar and
		// nickname; getItemViewType gives these rows their own view type.
		if (schoolmate.getActionId() == 9) {//贱吧
			holder.mIvAvatar.setImageResource(R.drawable.ic_nearby_postbar_night);
			holder.mHtvNickName.setText("贱吧");
			holder.mIvRemark.setImageResource(R.drawable.ic_quickchat_anonymity_sm);
		} else if (schoolmate.getActionId() == 13) {//闪聊
			holder.mIvAvatar.setImageResource(R.drawable.ic_quickchat_anonymity);
			holder.mHtvNickName.setText("闪聊");
			holder.mIvRemark.setImageResource(R.drawable.ic_quickchat_anonymity_sm);
		} else {
			// If the avatar is empty, the avatar image is cleared.
			GenderUtils.setImageGender(holder.mIvRemark, schoolmate.getGender());
			holder.mHtvNickName.setText(schoolmate.getNickName());
			if (!TextUtils.isEmpty(avatar)) {
				String avatarUrl = mFragment.getSizedImage(schoolmate.getAvatar(), 1);
				NetworkImageLoader.displayMemoryCache(avatarUrl, holder.mIvAvatar, null, null);
				Log.i("loadImage", avatarUrl);
			} else {
				holder.mIvAvatar.setImageDrawable(null);
			}
		}
		String photo = schoolmate.getPhoto();
		if (!TextUtils.isEmpty(photo)) {
			String photoUrl ;
			// The sized URL depends on the action: 7, 8 and 9 use post-image sizing, 6 uses
			// dynamic-image sizing, 12 uses size 0 and all others size 2. Only the final else
			// branch below loads this URL; the other branches load the raw photo or a resource.
			if (schoolmate.getActionId() == 8 || schoolmate.getActionId() == 7 || schoolmate.getActionId() == 9) {
				photoUrl = mFragment.getSizedPostBarImage(schoolmate.getPhoto(), 3);
			} else {
				if (schoolmate.getActionId() == 6) {
					photoUrl = mFragment.getSizedDynamicImage(schoolmate.getPhoto(), 3);
				}else{
					if(schoolmate.getActionId() == 12)
						photoUrl = mFragment.getSizedImage(schoolmate.getPhoto(), 0);
					else photoUrl = mFragment.getSizedImage(schoolmate.getPhoto(), 2);
				}
			}
			// Cleared first so a recycled row that last showed music does not keep the play
			// handler; only the music branch sets it again.
			holder.mIvPhoto.setOnClickListener(null);
			if (schoolmate.getActionId() == 16 || schoolmate.getActionId() == 17) {// 书籍或电影
				holder.mIvPhotoLong.setVisibility(View.VISIBLE);
				holder.mIvPhoto.setVisibility(View.INVISIBLE);
				holder.mIvMusicAction.setVisibility(View.INVISIBLE);
				NetworkImageLoader.displayDuplexCacheByGetMethod(schoolmate.getPhoto(), holder.mIvPhotoLong, null, null);
			} else if (schoolmate.getActionId() == 15) { // 地图
				holder.mIvPhoto.setVisibility(View.VISIBLE);
				holder.mIvPhotoLong.setVisibility(View.INVISIBLE);
				holder.mIvMusicAction.setVisibility(View.INVISIBLE);
				holder.mIvPhoto.setImageResource(R.drawable.ic_showup_location_map);
			}else if (schoolmate.getActionId() == 19) { // 音乐
				holder.mIvPhoto.setVisibility(View.VISIBLE);
				holder.mIvPhotoLong.setVisibility(View.INVISIBLE);
				NetworkImageLoader.displayDuplexCacheByGetMethod(schoolmate.getPhoto(), holder.mIvPhoto, null, null);
				ShowUpContentEntity content = ActionUtils.getShowUpContent(schoolmate.getContent());
				// Play is offered only when the parsed content's info equals the fixed source
				// label. The position stored with the song id lets onClick compare the tap with
				// mPlayingPosition.
				if(content != null && "虾米音乐".equals(content.getInfo())){
					holder.mIvMusicAction.setVisibility(View.VISIBLE);
					holder.mSongId = Long.valueOf(content.getId());
					holder.mPosition = position;
					if(position == mPlayingPosition)
						holder.mIvMusicAction.setSelected(true);
					else holder.mIvMusicAction.setSelected(false);
					// The photo view's tag is the holder itself, which onClick reads back to get
					// the song and position.
					holder.mIvPhoto.setTag(holder);
					holder.mIvPhoto.setOnClickListener(this);
				}else holder.mIvMusicAction.setVisibility(View.GONE);
			}
			else if (schoolmate.getActionId() == 20) { // 表情
				holder.mIvPhoto.setVisibility(View.VISIBLE);
				holder.mIvPhotoLong.setVisibility(View.INVISIBLE);
				holder.mIvMusicAction.setVisibility(View.INVISIBLE);
				ShowUpContentEntity content = ActionUtils.getShowUpContent(schoolmate.getContent());
				// The parsed content id is used as an index into the emoji resource array.
				if (content.getId() != null)
					holder.mIvPhoto.setImageResource(ActionUtils.SHOWUP_EMOTION_EMOJI_ARRAY[Integer.valueOf(content.getId())]);
				else holder.mIvPhoto.setImageDrawable(null);
			}
			else {
				holder.mIvPhoto.setVisibility(View.VISIBLE);
				holder.mIvPhotoLong.setVisibility(View.INVISIBLE);
				holder.mIvMusicAction.setVisibility(View.INVISIBLE);
				NetworkImageLoader.displayMemoryCache(photoUrl, holder.mIvPhoto, null, null);
			}
		} else {
			// Rows without a photo hide all three image slots, so a recycled row shows no stale
			// picture.
			holder.mIvPhoto.setVisibility(View.INVISIBLE);
			holder.mIvPhotoLong.setVisibility(View.INVISIBLE);
			holder.mIvMusicAction.setVisibility(View.INVISIBLE);
		}
		// Distance is hidden for the same two fixed-identity actions as above.
		if (schoolmate.getActionId() == 13 || schoolmate.getActionId() == 9) {//闪聊或贱吧
			holder.mHtvDistance.setVisibility(View.GONE);
		} else {
			holder.mHtvDistance.setVisibility(View.VISIBLE);
			holder.mHtvDistance.setText(DistanceUtils.getStringDistance(schoolmate.getDistance()));
		}
		String content = schoolmate.getContent();
		if(content == null)
			content = "";
		// For action 20, the action label, content and time all go into the remark line and the
		// main text is emptied. Every other action puts the content in the main text and the label
		// plus time in the remark line.
		if(schoolmate.getActionId() == 20)
		{
			content = String.format("%s%s %s", ActionUtils.getActionContent(schoolmate.getActionId()),ActionUtils.getWholeContent(schoolmate.getActionId(), content),
					DateUtils.getStringTime(schoolmate.getUpdateTime()));
			holder.mEtvContent.setText("");
			holder.mHtvRemark.setText(content);
		}else{
			holder.mEtvContent.setText(ActionUtils.getWholeContent(schoolmate.getActionId(), content));
			holder.mHtvRemark.setText(String.format("%s %s", ActionUtils.getActionContent(schoolmate.getActionId()),
					DateUtils.getStringTime(schoolmate.getUpdateTime())));
		}
		
		// Set visible first because a recycled row may have been GONE; only actions 15 to 19 get a
		// type icon.
		holder.mIvContent.setVisibility(View.VISIBLE);
		if(schoolmate.getActionId() == 16)//书籍
			holder.mIvContent.setImageResource(R.drawable.ic_showup_book_nearby);
		else if(schoolmate.getActionId() == 17)//电影
			holder.mIvContent.setImageResource(R.drawable.ic_showup_movie_nearby);
		else if(schoolmate.getActionId() == 19)//音乐
			holder.mIvContent.setImageResource(R.drawable.ic_showup_music_nearby);
		else if(schoolmate.getActionId() == 18)//游戏
			holder.mIvContent.setImageResource(R.drawable.ic_showup_game_nearby);
		else if(schoolmate.getActionId() == 15)//地图
			holder.mIvContent.setImageResource(R.drawable.ic_showup_location_nearby);
		else holder.mIvContent.setVisibility(View.GONE);
			
		
		
		if (!TextUtils.isEmpty(schoolmate.getCollege())) {
			holder.mHtvSchool.setText(schoolmate.getCollege());

		} else {
			// Shown as the school when the entry has no college.
			holder.mHtvSchool.setText("火星");
		}
		return convertView;
	}
	@Override
	public int getItemViewType(int position) {
		NearBySchoolMates schoolmate =  getItem(position);
		// Returns 1 for actions 9 and 13 and 0 otherwise; any value must stay below
		// getViewTypeCount's 2.
		return (schoolmate.getActionId() == 9 || schoolmate.getActionId() == 13) ? 1 : 0;
	}
	@Override
	public int getViewTypeCount() {
		return 2;
	}
	
	private XiamiUtils getXiamiUtils(){
		// Created lazily, but the constructor calls this, so the fragment must already have its
		// activity when the adapter is built.
		if(mXiamiUtils == null)
			mXiamiUtils = new XiamiUtils(mFragment.getActivity());
		return mXiamiUtils;
	}
	
	/**
	 * Records the row and song before the lookup; playback itself begins only in onFindSongResult
	 * when the action and song id both match.
	 */
	public void startMusic(int position,long songId){
		mPlayingPosition = position;
		mPlayingSongId = songId;
		mPlayingAction++;
		getXiamiUtils().findSongById(songId,mPlayingAction);
	}
	public boolean stopMusic(){
		// Returns true only when a playing position was recorded and is still within the data;
		// onFindSongResult relies on this to show its toast once.
		if (mPlayingPosition != -1 && mPlayingPosition < getCount()) {
			int visiblePosition = mActualListView.getFirstVisiblePosition();
			View view = null;
			try{
				// The child index counts from the first visible row and adds header rows: playing
				// position 10, first visible 8 and one header give child 3. Exceptions are
				// swallowed and a row out of sight leaves view null; the state is reset either
				// way.
				view = mActualListView.getChildAt(mPlayingPosition - visiblePosition + mActualListView.getHeaderViewsCount());
			}catch(Exception e){}
			if (view != null) {
				ViewHolder holder = (ViewHolder) view.getTag();
				if(holder != null){
					holder.mIvMusicAction.setSelected(false);
				}
			}
			mPlayingPosition = -1;
			mPlayingSongId = -1;
			getXiamiUtils().stopMusicPlayer();
			return true;
		}
		return false;
	}
	/**
	 * 更新View<br>
	 * 
	 * */
	public void updateView(int position) {
		// Refreshes nickname, content and avatar of one row in place without notifying the whole
		// list; rows off screen are skipped, since getView rebinds them when they return.
		if (position < getCount() && position >= 0) {
			int visiblePosition = mActualListView.getFirstVisiblePosition();
			View view = mActualListView.getChildAt(position - visiblePosition + mActualListView.getHeaderViewsCount());
			// the row may be scrolled out of sight
			ViewHolder holder = view != null ? (ViewHolder) view.getTag() : null;
			NearBySchoolMates schoolmate = getItem(position);
			if (holder != null) {
				holder.mHtvNickName.setText(schoolmate.getNickName());
				holder.mEtvContent.setText(schoolmate.getContent());
				String avatar = schoolmate.getAvatar();
				if (!TextUtils.isEmpty(avatar)) {
					String avatarUrl = mFragment.getSizedImage(schoolmate.getAvatar(), 1);
					NetworkImageLoader.displayMemoryCache(avatarUrl, holder.mIvAvatar ,null,null);
				}
			}
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// The fragment is told when the first visible item is exactly index 3, header rows
		// included; onScroll fires often, so this can run several times while that index stays
		// first.
		if(firstVisibleItem == 3){
		    mFragment.updateNearbyStatus();
		}
	}
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.nearby_schoolmates_photo:
			ViewHolder holder = (ViewHolder) view.getTag();
			// A song id of 0 means the row had no playable song, so the tap only shows the failure
			// toast.
			if(holder != null && holder.mSongId != 0)
			{
			// Tapping the row already playing stops it. Tapping another row first stops the
			// current one, clearing its icon, then marks this row and requests its song.
			if(mPlayingPosition == holder.mPosition){
				stopMusic();
			}else{
				stopMusic();
				holder.mIvMusicAction.setSelected(true);
				startMusic(holder.mPosition,holder.mSongId);
			}
			}else mFragment.showCustomToast("歌曲下载失败，请重试");
			break;
		}
	}
	@Override
	public void onFindSongResult(OnlineSong song, int action) {
		// Answers whose action number is older than mPlayingAction belong to an earlier tap and
		// are ignored; for example, a tap sending 22 followed by one sending 23 drops the late
		// answer to 22.
		if(action == mPlayingAction){
			if(song != null){
				if(song.getSongId() == mPlayingSongId){
					getXiamiUtils().getMusicPlayer().setSong(song);
					getXiamiUtils().getMusicPlayer().play();
				}
			}else{
				// A null song means the lookup failed; the toast shows only if stopMusic actually
				// reset a playing row.
				if(stopMusic())
					showCustomToast("歌曲下载失败，请重试");
			}
		}
		
	}
	@Override
	public void onCompletion(int position) {
		// When playback ends, the row recorded in mPlayingPosition is reset, whatever position the
		// player reports.
		stopMusic();
	}
}

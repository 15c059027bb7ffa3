/*
 * Fills a grid of emoji cells from EmojiEntity items, with a type fixed at construction that
 * decides the cell layout and whether an item is drawn as an animated GIF, an image or text. Each
 * cell falls into one of three cases, checked in order: the delete key, an empty filler slot with
 * no text holder, or a real emoji. The send-directly flag is only stored and reported here, for
 * code that handles taps on the grid.
 */
package com.evlenix.papertape.android.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.evlenix.papertape.android.R;
import com.evlenix.papertape.android.entity.EmojiEntity;
import com.evlenix.papertape.android.util.DensityUtils;
import com.evlenix.papertape.android.view.CustomEmojiLayout;
import com.evlenix.papertape.android.view.GifView;
import com.evlenix.papertape.android.view.HandyTextView;

import java.util.List;

public class EmojiAdapter extends BaseAdapter {
	private List<EmojiEntity> mEmojiList;
	private Context mContext;
	/**
	 * Item count captured once in the constructor; items added to or removed from the list later
	 * do not change getCount.
	 */
	private int mSize = 0;
	private boolean mSendDirectly = false;
	private AdapterType mType;
	private LayoutInflater mInflater;
	private CustomEmojiLayout mLayout;
	private final int BIG_EMOJI_PADDING = 10;  // 10 px
	/**
	 * Scaled by DensityUtils.Density and truncated, so a factor of 1.5 gives 18 px; the big emoji
	 * padding, by contrast, is used as raw pixels.
	 */
	private final int SMALL_GIF_PADDING = (int) (12 * DensityUtils.Density);  // 12 dp

	public enum AdapterType{
		GIF,
		SMALL_GIF,
		BIG_EMOJI,
		DEFAULT_EMOJI,
		EMOTION_ICON
	}

	public EmojiAdapter(CustomEmojiLayout layout,
			List<EmojiEntity> list, AdapterType type) {
		mLayout = layout;
		mContext = mLayout.getContext();
		mInflater = LayoutInflater.from(mContext);
		mEmojiList = list;
		mSize = mEmojiList.size();
		mType = type;
	}

	@Override
	public int getCount() {
		return mSize;
	}

	public void setDirectly(boolean sendDirectly){
		mSendDirectly = sendDirectly;
	}

	public boolean isSendDirectly(){
		return mSendDirectly;
	}

	public AdapterType getAdapterType(){
		return mType;
	}

	@Override
	public Object getItem(int position) {
		return mEmojiList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Only the view matching the adapter's type is looked up, so the other two fields stay null.
	 */
	class ViewHolder {
		public GifView mGvEmoji;
		public ImageView mIvEmoji;
		public HandyTextView mHtvEmoji;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		EmojiEntity emojiEntity = mEmojiList.get(position);
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			// The type never changes after construction, so a recycled cell always has the layout
			// and holder that this adapter's branch expects.
			if(mType == AdapterType.GIF || mType == AdapterType.SMALL_GIF){
				convertView = mInflater.inflate(R.layout.listitem_gridview_emoji_gifview, null);
				if(mType == AdapterType.SMALL_GIF){
					convertView.setPadding(SMALL_GIF_PADDING, SMALL_GIF_PADDING, SMALL_GIF_PADDING, SMALL_GIF_PADDING);
				}
				viewHolder.mGvEmoji = (GifView) convertView
						.findViewById(R.id.listitem_gridview_emoji_gv_image);
			}
			else if(mType == AdapterType.DEFAULT_EMOJI || mType == AdapterType.BIG_EMOJI){
				convertView = mInflater.inflate(R.layout.listitem_gridview_emoji, null);
				viewHolder.mIvEmoji = (ImageView) convertView
						.findViewById(R.id.listitem_gridview_emoji_iv_image);
			}
			else if(mType == AdapterType.EMOTION_ICON) {
				convertView = mInflater.inflate(R.layout.listitem_gridview_emoji_emotion_icon, null);
				viewHolder.mHtvEmoji = (HandyTextView) convertView
						.findViewById(R.id.listitem_gridview_emoji_htv_emotion_icon);
			}
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		if (emojiEntity.getId() == R.drawable.ic_emoji_del) { //删除按钮
			convertView.setBackgroundDrawable(null);
			viewHolder.mIvEmoji.setImageResource(emojiEntity.getId());
		} else if (TextUtils.isEmpty(emojiEntity.getTextHolder())) { //填充位置
			convertView.setBackgroundDrawable(null);
			if(mType == AdapterType.GIF || mType == AdapterType.SMALL_GIF){
				viewHolder.mGvEmoji.setMovieResource(R.drawable.zemoji_empty);
			} else if(mType == AdapterType.DEFAULT_EMOJI || mType == AdapterType.BIG_EMOJI) {
				viewHolder.mIvEmoji.setImageResource(R.drawable.zemoji_empty);
			} else if(mType == AdapterType.EMOTION_ICON) {
				viewHolder.mHtvEmoji.setText("");
			}
		} else {
			if(mType == AdapterType.GIF || mType == AdapterType.SMALL_GIF){
				int movieTime = 0;
				// getIdentifier returns 0 when no string named after the face with the
				// _currenttime suffix exists, which leaves movieTime at 0.
				int cResId = mContext.getResources().getIdentifier(emojiEntity.getFaceName()+ "_currenttime", "string", mContext.getPackageName());
				viewHolder.mGvEmoji.setMovieResource(emojiEntity.getId());
				viewHolder.mGvEmoji.setPaused(true);
				if(cResId != 0){
					int mResId = mContext.getResources().getIdentifier(emojiEntity.getFaceName()+ "_movietime", "string", mContext.getPackageName());
					// The frame time is the movie duration scaled by the ratio of the two string
					// resources; for a duration of 2000 with strings 1 and 4, 2000 × 0.25 gives
					// 500.
					movieTime = (int) (viewHolder.mGvEmoji.getMovie().duration() * (Float.parseFloat(mContext.getResources().getString(cResId))/Float.parseFloat(mContext.getResources().getString(mResId))));
				}
				viewHolder.mGvEmoji.setMovieTime(movieTime);
			}
			else if(mType == AdapterType.DEFAULT_EMOJI || mType == AdapterType.BIG_EMOJI){
				if(mType == AdapterType.DEFAULT_EMOJI){
					viewHolder.mIvEmoji.setPadding(0, 0, 0, 0);
				}else{
					viewHolder.mIvEmoji.setPadding(BIG_EMOJI_PADDING, BIG_EMOJI_PADDING, BIG_EMOJI_PADDING, BIG_EMOJI_PADDING);
				}
				// The entity is stored as the image view's tag so code holding only the view can
				// tell which emoji it shows.
				viewHolder.mIvEmoji.setTag(emojiEntity);
				viewHolder.mIvEmoji.setImageResource(emojiEntity.getId());
			}
			else if(mType == AdapterType.EMOTION_ICON) {
				// For this type the entity id is read as a string resource, not a drawable.
				viewHolder.mHtvEmoji.setText(mLayout.getContext().getResources().getString(emojiEntity.getId()));
			}
		}
		return convertView;
	}

}

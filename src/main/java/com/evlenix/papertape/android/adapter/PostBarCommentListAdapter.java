/*
 * Adapts a list of post-bar floor comments for a pull-to-refresh list, rendering each comment as
 * one styled line. Each line holds the replier's clickable name, an owner badge when flagged, an
 * optional reply target with its own name and badge, then the content. The constructor hooks a
 * PauseOnScrollListener into the list and onDestroy removes it again. Row taps go to an optional
 * OnCommentListener with the position and comment, and name taps may open a user profile.
 */
package com.evlenix.papertape.android.adapter;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.evlenix.papertape.android.BaseApplication;
import com.evlenix.papertape.android.BaseObjectListAdapter;
import com.evlenix.papertape.android.R;
import com.evlenix.papertape.android.activity.UserProfileActivity;
import com.evlenix.papertape.android.activity.postbar.PostBarFloorActivity;
import com.evlenix.papertape.android.entity.BaseEntity;
import com.evlenix.papertape.android.entity.PostBarFloorEntity;
import com.evlenix.papertape.android.util.BarFlagUtils;
import com.evlenix.papertape.android.util.DensityUtils;
import com.evlenix.papertape.android.util.NetworkImageLoader;
import com.evlenix.papertape.android.util.TextUtils;
import com.evlenix.papertape.android.view.EmoticonsTextView;
import com.evlenix.papertape.android.view.HandyClickableSpan;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.util.List;

public class PostBarCommentListAdapter extends BaseObjectListAdapter implements
		OnScrollListener, OnClickListener {

	/**
	 * Cached on each inflated row through its tag, so findViewById runs only once per recycled
	 * view.
	 */
	class ViewHolder {
		EmoticonsTextView mEtvComment;
	}

	/**
	 * Receives the adapter position and the comment bound at that row when the whole comment line
	 * is tapped.
	 */
	public interface OnCommentListener {
		public void onComment(int position, PostBarFloorEntity.Comment comment);
	}

	private OnCommentListener mOnCommentListener;
	private PostBarFloorActivity mActivity;
	private PullToRefreshListView mListView;

	public PostBarCommentListAdapter(PostBarFloorActivity activity,
			List<? extends BaseEntity> datas, PullToRefreshListView listView) {
		super(BaseApplication.getInstance(), activity, datas);
		mListView = listView;
		mActivity = activity;
		// The two true flags pause the image loader during both touch scrolling and flings; scroll
		// events are still forwarded to this adapter, whose scroll handlers are empty.
		listView.setOnScrollListener(new PauseOnScrollListener(
				NetworkImageLoader.SteadyImageLoader, true, true, this));
	}

	@Override
	public void onDestroy() {
		// Clears the listener installed in the constructor, so the list stops calling into this
		// adapter once the screen is torn down.
		mListView.setOnScrollListener(null);
	}

	@Override
	public PostBarFloorEntity.Comment getItem(int arg0) {
		// Casts the stored entity, so the data list must hold only Comment objects or this throws
		// ClassCastException.
		return (PostBarFloorEntity.Comment) super.getItem(arg0);
	}

	public void setOnCommentListener(OnCommentListener listener) {
		mOnCommentListener = listener;
	}

	@Override
	public View getView(int position, View contentView, ViewGroup parent) {
		ViewHolder holder;
		// A null view means a fresh row is inflated and given a holder; otherwise the recycled
		// row's holder is read back from its tag.
		if (contentView == null) {
			contentView = mInflater
					.inflate(R.layout.listitem_postbar_comment, null);
			holder = new ViewHolder();
			holder.mEtvComment = (EmoticonsTextView) contentView
					.findViewById(R.id.listitem_postbar_comment_etv_comment);
			contentView.setTag(holder);
		} else {
			holder = (ViewHolder) contentView.getTag();
		}

		PostBarFloorEntity.Comment comment = getItem(position);

		setComment(holder.mEtvComment, comment);
		// Set again on every bind because a recycled row's earlier listener captured a different
		// position and comment.
		holder.mEtvComment.setOnClickListener(getCommentClickListener(position,
				comment));

		return contentView;
	}

	/*
	 * 群主标记
	 */
	private ImageSpan getOwnerSpan() {
		// A new drawable and span are built per call; the bounds fix the badge at 25 by 12 scaled
		// by DensityUtils.Density, e.g. 50 by 24 pixels when Density is 2.
		Drawable drawOwner = mActivity.getResources().getDrawable(
				R.drawable.ic_postbar_owner);
		drawOwner.setBounds(0, 0,
				(int) (25f * DensityUtils.Density),
				(int) (12f * DensityUtils.Density));
		ImageSpan is = new ImageSpan(drawOwner, ImageSpan.ALIGN_BASELINE);
		return is;
	}

	/*
	 * 显示评论详细信息
	 */
	private void setComment(EmoticonsTextView etvComment,
			final PostBarFloorEntity.Comment comment) {
		// Cleared first because every following step appends; on a recycled view the previous
		// comment's text would otherwise remain in front.
		etvComment.setText("");

		HandyClickableSpan span = getNicknameSpan(comment.getReplier());
		etvComment.appendClickable(comment.getReplierName(), span);

		etvComment.append(" ");

		if (comment.getReplierIsPostOwner()) {
			appendImageSpan(etvComment, getOwnerSpan());
			etvComment.append(" ");
		}

		// A zero target id skips the whole reply-to segment, so the line reads "name ：content"
		// instead of naming a second user with the reply word.
		if (comment.getTo() != 0) {
			etvComment.append("回复 ");

			span = getNicknameSpan(comment.getTo());
			etvComment.appendClickable(comment.getToName(), span);
			etvComment.append(" ");

			if (comment.getToIsPostOwner()) {
				appendImageSpan(etvComment, getOwnerSpan());
				etvComment.append(" ");
			}
		}

		etvComment.append("：");
		// The colon is always appended, so a comment with empty content still shows the names
		// followed by the colon.
		if (!TextUtils.isEmpty(comment.getContent())) {
			etvComment.append(comment.getContent());
		}
	}

	private HandyClickableSpan getNicknameSpan(final long targetId) {
		Resources resources = mContext.getResources();

		int normalColor = resources.getColor(R.color.font_blue);
		int pressedColor = resources.getColor(R.color.dark_blue);
		int pressedBgColor = resources.getColor(R.color.light_gray);

		HandyClickableSpan span = new HandyClickableSpan(normalColor,
				pressedColor, pressedBgColor) {
			@Override
			public void onClick() {
				// The profile opens only for a nonzero id while the bar flag equals 1; otherwise
				// the tap does nothing, and the other two handlers are empty.
				if (targetId != 0 && BarFlagUtils.getBarFlag() == 1) {
					Intent intent = new Intent(mContext,
							UserProfileActivity.class);
					intent.putExtra("uid", targetId);
					mActivity.startActivity(intent);
				}
			}

			@Override
			public void onLongClick() {

			}

			@Override
			public void onClick(View widget) {

			}
		};

		return span;
	}

	private void appendImageSpan(EmoticonsTextView etvComment, ImageSpan is) {
		// The span covers the two placeholder characters, range 0 to 2, so the badge is drawn in
		// their place; exclusive flags keep later appended text outside the span.
		SpannableStringBuilder ssb = new SpannableStringBuilder("群主");
		ssb.setSpan(is, 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		etvComment.append(ssb);
	}

	private OnClickListener getCommentClickListener(final int position,
			final PostBarFloorEntity.Comment comment) {
		return new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The listener is optional; with none set, taps on the row are ignored.
				if (mOnCommentListener != null) {
					mOnCommentListener.onComment(position, comment);
				}
			}
		};
	}

	@Override
	public void onScrollStateChanged(AbsListView arg0, int arg1) {

	}

	@Override
	public void onScroll(AbsListView arg0, int arg1, int arg2, int arg3) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		default:
			break;
		}
	}
}

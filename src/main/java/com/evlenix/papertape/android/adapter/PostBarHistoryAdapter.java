/*
 * Fills the rows of a pull-to-refresh list with a user's post history, and the mode passed in
 * decides how each row is drawn. BarFlagUtils.getBarFlag() chooses between real-name display (flag
 * 1: custom avatar, clickable avatar and nickname) and anonymous display (an avatar picked by id).
 * Each row also shows either a photo or a text summary, a photo count remark and a relative time.
 * In FloorHistory mode, the content line names the parent post's author as a clickable span.
 * Tapping the avatar or nickname opens UserProfileActivity with the row's user id.
 */
package com.evlenix.papertape.android.adapter;

import android.content.Intent;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.evlenix.papertape.android.BaseApplication;
import com.evlenix.papertape.android.BaseObjectListAdapter;
import com.evlenix.papertape.android.BasePostBarActivity;
import com.evlenix.papertape.android.R;
import com.evlenix.papertape.android.activity.UserProfileActivity;
import com.evlenix.papertape.android.entity.BaseEntity;
import com.evlenix.papertape.android.entity.PostBarHistoryEntity;
import com.evlenix.papertape.android.util.BarFlagUtils;
import com.evlenix.papertape.android.util.DateUtils;
import com.evlenix.papertape.android.util.EmojiUtils;
import com.evlenix.papertape.android.util.GenderUtils;
import com.evlenix.papertape.android.util.NetworkImageLoader;
import com.evlenix.papertape.android.util.TextUtils;
import com.evlenix.papertape.android.view.HandyClickableSpan;
import com.evlenix.papertape.android.view.HandyTextView;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.util.List;

public class PostBarHistoryAdapter extends BaseObjectListAdapter implements AbsListView.OnScrollListener,
        View.OnClickListener {
    private PullToRefreshListView mListView;
    private BasePostBarActivity mActivity;
    private HistoryType mHistoryType;

    /**
     * The scroll listener wraps this adapter so that image loading pauses while the list scrolls
     * or flings. The adapter's own scroll callbacks are still called, but they are empty.
     */
    public PostBarHistoryAdapter(BasePostBarActivity activity, List<? extends BaseEntity> datas,
            PullToRefreshListView listView, HistoryType type) {
        super(BaseApplication.getInstance(), activity, datas);
        mListView = listView;
        mActivity = activity;
        mHistoryType = type;
        //用户滚动时，停止加载图片
        listView.setOnScrollListener(new PauseOnScrollListener(NetworkImageLoader.SteadyImageLoader, true, true, this));
    }

    @Override
    public void onDestroy() {
        // Removes the scroll listener set in the constructor, so the list no longer refers to this
        // adapter after destruction.
        mListView.setOnScrollListener(null);
    }

    @Override
    public PostBarHistoryEntity getItem(int position) {
        return (PostBarHistoryEntity) super.getItem(position);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // New rows inflate the layout once and store their views in a ViewHolder tag. Recycled
        // rows reuse those views, so every field below must be set again for each position.
        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.listitem_postbar_history, null);
            holder = new ViewHolder();
            holder.mIvAvatar = (ImageView) convertView.findViewById(R.id.listitem_postbar_history_iv_avatar);
            holder.mIvGender = (ImageView) convertView.findViewById(R.id.listitem_postbar_history_iv_gender);
            holder.mIvPhoto = (ImageView) convertView.findViewById(R.id.listitem_postbar_history_iv_photo);
            holder.mHtvUpdateTime =
                    (HandyTextView) convertView.findViewById(R.id.listitem_postbar_history_htv_updateTime);
            holder.mHtvNickName = (HandyTextView) convertView.findViewById(R.id.listitem_postbar_history_htv_nickname);
            holder.mHtvContent = (HandyTextView) convertView.findViewById(R.id.listitem_postbar_history_htv_content);
            holder.mHtvRemark = (HandyTextView) convertView.findViewById(R.id.listitem_postbar_history_htv_remark);
            holder.mHtvSummary = (HandyTextView) convertView.findViewById(R.id.listitem_postbar_history_htv_summary);

            convertView.setTag(holder);
        }
        else {
            holder = (ViewHolder) convertView.getTag();
        }

        PostBarHistoryEntity history = getItem(position);
        //实名，用户头像和匿名代替头像，性别

        if (BarFlagUtils.getBarFlag() == 1) {
            //非匿名帖
            String avatar = history.getAvatar();
            // An empty avatar clears the image view, so a recycled row never keeps the previous
            // row's avatar.
            if (!TextUtils.isEmpty(avatar)) {
                //自定义头像
                String avatarUrl = mActivity.getSizedImage(history.getAvatar(), 1);
                NetworkImageLoader.displayMemoryCache(avatarUrl, holder.mIvAvatar);
            }
            else {
                holder.mIvAvatar.setImageDrawable(null);
            }

        }
        else {
            //匿名帖
            int avatarId = history.getAvatarId();
            // Only anonymous avatar ids 1 to 150 are shown. The id is shifted to a zero-based
            // index, e.g. id 1 gives index 0 and id 150 gives 149. Outside that range the image
            // view is cleared.
            if (avatarId > 0 && avatarId < 151) {
                String avatarUrl = EmojiUtils.getInstace().getAnonymousAvatar(avatarId - 1);
                NetworkImageLoader.displayMemoryCache(avatarUrl, holder.mIvAvatar);
            }
            else {
                holder.mIvAvatar.setImageDrawable(null);
            }

        }

        // Gender is set in both modes; the list adapter for topics hides it in anonymous mode.
        GenderUtils.setImageGender(holder.mIvGender, history.getGender());

        holder.mHtvNickName.setText(history.getNickname());
        // TopicHistory shows fixed text and FloorHistory builds the clickable sentence in
        // setContent. ReplyHistory matches neither branch, so the content view is not set here.
        if (mHistoryType == HistoryType.TopicHistory) {
            holder.mHtvContent.setText("我发表了一个贴");
        }
        else if (mHistoryType == HistoryType.FloorHistory) {
            setContent(holder.mHtvContent, history);
        }
        // For example, a photo count of 3 shows the remark "[附3张图片]". A count of 0 removes the
        // remark from the layout.
        if (history.getPhotoCount() > 0) {
            holder.mHtvRemark.setVisibility(View.VISIBLE);
            holder.mHtvRemark.setText("[附" + history.getPhotoCount() + "张图片]");
        }
        else {
            holder.mHtvRemark.setVisibility(View.GONE);
        }
        // Photo and summary swap with INVISIBLE rather than GONE, so the row keeps the same space
        // whichever is shown. The photo is loaded with displayDuplexCache, while avatars use
        // displayMemoryCache.
        if (TextUtils.isEmpty(history.getPhoto())) {
            //没有图片使用文字
            holder.mIvPhoto.setVisibility(View.INVISIBLE);
            holder.mHtvSummary.setVisibility(View.VISIBLE);
            holder.mHtvSummary.setText(history.getContentSummary());
        }
        else {
            holder.mHtvSummary.setVisibility(View.INVISIBLE);
            holder.mIvPhoto.setVisibility(View.VISIBLE);
            String avatarUrl = mActivity.getSizedPostBarImage(history.getPhoto(), 3);
            NetworkImageLoader.displayDuplexCache(avatarUrl, holder.mIvPhoto);
        }
        holder.mHtvUpdateTime.setText(DateUtils.getStringDynamicTime(history.getCreateTime()));
        // Click handling is wired only in real-name mode. The entity is stored in each view's tag
        // because onClick reads the user id from there.
        if (BarFlagUtils.getBarFlag() == 1) {
            holder.mHtvNickName.setTag(history);
            holder.mIvAvatar.setTag(history);
            holder.mHtvNickName.setOnClickListener(this);
            holder.mIvAvatar.setOnClickListener(this);
        }
        return convertView;
    }

    private void setContent(HandyTextView textView, PostBarHistoryEntity history) {
        // Produces "我评论了 <parent nickname> 的贴". Only the nickname is clickable, and it opens the
        // parent post author's profile.
        textView.setText("我评论了 ");
        HandyClickableSpan span = getNicknameSpan(history.getParentPostCuid());
        textView.appendClickable(history.getParentPostNickname(), span);
        textView.append(" 的贴");
    }

    /**
     * 昵称点击，打开用户资料页
     */
    private HandyClickableSpan getNicknameSpan(final long targetId) {
        // The span takes its colours from resources: normal, pressed, and the pressed cover. The
        // View-taking onClick and onLongClick do nothing; only the no-argument onClick acts.
        Resources res = mContext.getResources();
        final int normalColor = res.getColor(R.color.font_blue);
        final int pressedColor = res.getColor(R.color.dark_blue);
        final int pressedCoverColor = res.getColor(R.color.light_gray);
        HandyClickableSpan span = new HandyClickableSpan(normalColor, pressedColor, pressedCoverColor) {
            public void onClick(View v) {
            }

            @Override
            public void onLongClick() {
            }

            @Override
            public void onClick() {
                // An id of 0 means there is no user to open, so the click is ignored.
                if (targetId != 0) {
                    Intent intent = new Intent(PostBarHistoryAdapter.this.mContext, UserProfileActivity.class);
                    intent.putExtra("uid", targetId);
                    PostBarHistoryAdapter.this.mActivity.startActivity(intent);
                }
            }
        };
        return span;
    }

    /**
     * Holds the views of one row so getView does not call findViewById again for recycled rows.
     */
    class ViewHolder {
        HandyTextView mHtvUpdateTime;
        /** 用户昵称 */
        public HandyTextView mHtvNickName;
        /** 性别 */
        public ImageView mIvGender;
        /** 主帖摘要 */
        public HandyTextView mHtvSummary;
        /** 主帖备注 */
        public HandyTextView mHtvRemark;
        /** 用户头像 */
        ImageView mIvAvatar;
        /** 主帖内容 */
        public HandyTextView mHtvContent;
        /** 主帖图片 */
        public ImageView mIvPhoto;

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    @Override
    public void onClick(View v) {
        // Avatar and nickname share one handler. Both carry the row's PostBarHistoryEntity in
        // their tag, set in getView only in real-name mode.
        switch (v.getId()) {
            case R.id.listitem_postbar_history_htv_nickname:
            case R.id.listitem_postbar_history_iv_avatar: {
                //头像和昵称被点击
                PostBarHistoryEntity postBarTopicEntity = (PostBarHistoryEntity) v.getTag();
                long userId = postBarTopicEntity.getUserId();
                if (userId != 0) {
                    Intent intent = new Intent(mActivity, UserProfileActivity.class);
                    intent.putExtra("uid", userId);
                    mActivity.startActivity(intent);
                }
            }
                break;
            default:
                break;
        }
    }

    /**
     * Only TopicHistory and FloorHistory change how getView fills the content line.
     */
    public enum HistoryType {
        /** 主贴列表 */
        TopicHistory,
        /** 楼贴列表 */
        FloorHistory,
        /** 回复列表 */
        ReplyHistory,;
    }
}

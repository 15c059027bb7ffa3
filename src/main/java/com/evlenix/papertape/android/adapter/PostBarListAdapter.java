package com.evlenix.papertape.android.adapter;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.evlenix.papertape.android.BaseActivity;
import com.evlenix.papertape.android.BaseApplication;
import com.evlenix.papertape.android.BaseObjectListAdapter;
import com.evlenix.papertape.android.BasePostBarActivity;
import com.evlenix.papertape.android.R;
import com.evlenix.papertape.android.activity.UserProfileActivity;
import com.evlenix.papertape.android.activity.postbar.PostBarListFragment;
import com.evlenix.papertape.android.entity.BaseEntity;
import com.evlenix.papertape.android.entity.PostBarPraiseRequest;
import com.evlenix.papertape.android.entity.PostBarPraiseResponse;
import com.evlenix.papertape.android.entity.PostBarTopicEntity;
import com.evlenix.papertape.android.service.ServiceClient;
import com.evlenix.papertape.android.util.BarFlagUtils;
import com.evlenix.papertape.android.util.DateUtils;
import com.evlenix.papertape.android.util.DistanceUtils;
import com.evlenix.papertape.android.util.EmojiUtils;
import com.evlenix.papertape.android.util.GenderUtils;
import com.evlenix.papertape.android.util.NetworkImageLoader;
import com.evlenix.papertape.android.util.TextUtils;
import com.evlenix.papertape.android.view.EmoticonsTextView;
import com.evlenix.papertape.android.view.HandyTextView;
import com.evlenix.papertape.android.view.PostBarPhotoView;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * PostBar列表的适配器
 * </p>
 */
public class PostBarListAdapter extends BaseObjectListAdapter implements AbsListView.OnScrollListener,
        View.OnClickListener {

    private PullToRefreshListView mListView;

    private OnPostBarCommentListener mOnPostBarCommentListener;

    private PostBarListFragment mFragment;

    /**
     * The fragment must already be attached, because its activity is passed to the superclass. The
     * scroll listener pauses image loading while scrolling or flinging, and forwards to this
     * adapter's empty scroll callbacks.
     */
    public PostBarListAdapter(PostBarListFragment fragment, List<? extends BaseEntity> datas,
            PullToRefreshListView listView) {
        super(BaseApplication.getInstance(), fragment.getActivity(), datas);
        this.mListView = listView;
        this.mFragment = fragment;
        try {
            mOnPostBarCommentListener = fragment;
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
        //用户滚动时，停止加载图片
        listView.setOnScrollListener(new PauseOnScrollListener(NetworkImageLoader.SteadyImageLoader, true, true, this));
    }

    @Override
    public void onDestroy() {
        mListView.setOnScrollListener(null);
    }

    @Override
    public PostBarTopicEntity getItem(int position) {
        return (PostBarTopicEntity) super.getItem(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A view holder is kept in the row's tag, so recycled rows skip inflation and lookups, but
        // every view is bound again below.
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.listitem_postbar_topiclist, null);
            holder.mIvAvatar = (ImageView) convertView.findViewById(R.id.listitem_postbar_topiclist_iv_avatar);
            holder.mIvGender = (ImageView) convertView.findViewById(R.id.listitem_postbar_topiclist_iv_gender);
            holder.mHtvDistanceInfo = (HandyTextView) convertView.findViewById(R.id.listitem_postbar_topiclist_htv_data);
            holder.mHtvNickName = (HandyTextView) convertView.findViewById(R.id.listitem_postbar_topiclist_htv_nickname);
            holder.mCtvContent = (EmoticonsTextView) convertView.findViewById(R.id.listitem_postbar_topiclist_htv_content);
            holder.mHtvComment = (HandyTextView) convertView.findViewById(R.id.listitem_postbar_topiclist_htv_comment);
            holder.mHtvPraise = (HandyTextView) convertView.findViewById(R.id.listitem_postbar_topiclist_htv_praise);
            holder.mListPhoto = (PostBarPhotoView) convertView.findViewById(R.id.listitem_postbar_topiclist_ll_photos);

            convertView.setTag(holder);
        }
        else {
            holder = (ViewHolder) convertView.getTag();
        }

        PostBarTopicEntity topic = getItem(position);

        //实名，用户头像和匿名代替头像，性别
        if (BarFlagUtils.getBarFlag() == 1) {
            String avatar = topic.getAvatar();
            if (!TextUtils.isEmpty(avatar)) {
                //自定义头像
                String avatarUrl = mFragment.getSizedImage(topic.getAvatar(), 1);
                NetworkImageLoader.displayMemoryCache(avatarUrl, holder.mIvAvatar, null, null);
            }
            else {
                holder.mIvAvatar.setImageDrawable(null);
            }

        }
        else {
            //匿名头像
            if (topic.getAvatarId() != 0) {
                // Any non-zero anonymous id is used, shifted to a zero-based index: id 1 gives
                // index 0 and id 12 gives 11. An id of 0 clears the image view.
                String avatarUrl = EmojiUtils.getInstace().getAnonymousAvatar(topic.getAvatarId() - 1);
                NetworkImageLoader.displayMemoryCache(avatarUrl, holder.mIvAvatar);
            }
            else {
                holder.mIvAvatar.setImageDrawable(null);
            }

        }

        // In anonymous mode the gender icon is hidden.
        if (BarFlagUtils.getBarFlag() == 1) {
            GenderUtils.setImageGender(holder.mIvGender, topic.getGender());
        }
        else {
            holder.mIvGender.setVisibility(View.GONE);
        }

        holder.mHtvNickName.setText(topic.getNickname());
        holder.mCtvContent.setText(topic.getContent());

        setCommentInfo(holder, topic, position);

        setDistanceInfo(holder, topic);

        if (topic.isLocal) {
            setLocalPhoto(topic);
        }
        holder.mListPhoto.setPhotos(topic.getPhotos(), (BaseActivity) mFragment.getActivity(), true);
        if (BarFlagUtils.getBarFlag() == 1) {
            holder.mIvAvatar.setTag(topic);
            holder.mHtvNickName.setTag(topic);
            holder.mHtvNickName.setOnClickListener(this);
            holder.mIvAvatar.setOnClickListener(this);
        }
        return convertView;
    }

    private void setLocalPhoto(PostBarTopicEntity topic) {
        List<String> topicPhotos = topic.getPhotos();

        if (topicPhotos != null && topicPhotos.size() > 0) {
            List<String> uriList = new ArrayList<String>();
            for (String photo : topicPhotos) {
                // The loop stops at the first path that already contains the prefix. When the
                // first path has it, as on a second bind of the same topic, uriList stays empty
                // and the photos are not changed.
                if (photo.contains("file://")) {
                    break;
                }
                String sdcardPhotoPath = "file://" + photo;
                uriList.add(sdcardPhotoPath);
            }
            if (uriList.size() > 0) {
                topic.setPhotos(uriList);
            }
        }
    }

    /**
     * Real-name rows show "distance · time"; anonymous rows show only the time since the update.
     */
    private void setDistanceInfo(ViewHolder holder, PostBarTopicEntity topic) {
        if (BarFlagUtils.getBarFlag() == 1) {
            String distanceInfo =
                    new StringBuilder(String.valueOf(DistanceUtils.getStringDistance(topic.getDistance())))
                            .append(" · ").append(DateUtils.getStringDynamicTime(topic.getUpdateTime())).toString();
            holder.mHtvDistanceInfo.setText(distanceInfo);
        }
        else {
            String distanceInfo = DateUtils.getStringDynamicTime(topic.getUpdateTime());
            holder.mHtvDistanceInfo.setText(distanceInfo);
        }
    }

    private void setCommentInfo(ViewHolder holder, PostBarTopicEntity topic, int position) {
        // A count of 0 shows empty text instead of "0", e.g. 0 praises show "" and 5 show "5".
        if (topic.getPraiserCount() == 0) {
            holder.mHtvPraise.setText("");
        }
        else {
            holder.mHtvPraise.setText(new StringBuilder(String.valueOf(topic.getPraiserCount())).toString());
        }
        if (topic.getFloorCount() == 0) {
            holder.mHtvComment.setText("");
        }
        else {
            holder.mHtvComment.setText(new StringBuilder(String.valueOf(topic.getFloorCount())).toString());
        }
        // The selected state marks a topic the current user has already praised.
        if (topic.getIsPraised()) {
            holder.mHtvPraise.setSelected(true);
        }
        else {
            holder.mHtvPraise.setSelected(false);
        }
        // The tags hold the row position, which onClick uses to find the topic and praise uses to
        // build its request.
        holder.mHtvPraise.setTag(position);
        holder.mHtvComment.setTag(position);
        holder.mHtvComment.setOnClickListener(this);
        // Once a topic is praised, its praise button loses its click listener, so this row cannot
        // send a second praise.
        if (topic.getIsPraised()) {
            holder.mHtvPraise.setOnClickListener(null);
        }
        else {
            holder.mHtvPraise.setOnClickListener(this);
        }
    }

    @SuppressWarnings("unchecked")
    private List<PostBarTopicEntity> getTopicList() {
        // A null data list is replaced with an empty one on the shared mDatas field, and the
        // result is cast to the topic type.
        if (mDatas == null) {
            mDatas = new ArrayList<PostBarTopicEntity>();
        }
        return (List<PostBarTopicEntity>) mDatas;
    }

    class ViewHolder {
        /** 距离和时间 */
        HandyTextView mHtvDistanceInfo;
        /** 用户头像 */
        ImageView mIvAvatar;
        /** 用户昵称 */
        public HandyTextView mHtvNickName;
        /** 性别 */
        public ImageView mIvGender;
        /** 主帖内容 */
        public EmoticonsTextView mCtvContent;
        /** 评论数 */
        public HandyTextView mHtvComment;
        /** 点赞数 */
        public HandyTextView mHtvPraise;
        /** 主帖图片容器 */
        public PostBarPhotoView mListPhoto;

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.listitem_postbar_topiclist_htv_nickname:
            case R.id.listitem_postbar_topiclist_iv_avatar: {
                //头像和昵称被点击
                PostBarTopicEntity postBarTopicEntity = (PostBarTopicEntity) v.getTag();
                long userId = postBarTopicEntity.getUserId();
                if (userId != 0) {
                    Intent intent = new Intent(mFragment.getActivity(), UserProfileActivity.class);
                    intent.putExtra("uid", userId);
                    mFragment.startActivity(intent);
                }
            }
                break;
            case R.id.listitem_postbar_topiclist_htv_praise: {
                // The tag holds the row position that setCommentInfo stored.
                int position = (Integer) v.getTag();
                praise(position, (HandyTextView) v);
            }
                break;
            case R.id.listitem_postbar_topiclist_htv_comment: {
                int position = (Integer) v.getTag();
                // The fragment that receives the comment gets both the position and the topic at
                // that position.
                PostBarTopicEntity topic = getTopicList().get(position);
                if (mOnPostBarCommentListener != null) {
                    mOnPostBarCommentListener.onComment(position, topic);
                }
            }
                break;
            default:
                break;
        }
    }

    private void praise(final int position, HandyTextView praiseBtn) {
        // The position is checked against the current list size before its post id is read;
        // out-of-range positions send nothing.
        if (getTopicList().size() > position) {
            long postId = getTopicList().get(position).getPostId();
            PostBarPraiseRequest request = new PostBarPraiseRequest();
            request.setBarFlag(BarFlagUtils.getBarFlag());
            request.setPostId(postId);
            // The first argument is the praise view's id plus the row position, e.g. row 3 passes
            // the id plus 3, so each row's request uses a different value.
            BasePostBarActivity.requestServer(praiseBtn.getId() + position, mFragment, null, request,
                    PostBarPraiseResponse.class, new ServiceClient.OnSimpleActionListener<PostBarPraiseResponse>() {

                    @Override
                    public void onSuccess(PostBarPraiseResponse responseDto) {
                        // The list can change while the request is in flight, so the size is
                        // checked again. On success the count goes up by one and the topic is
                        // marked praised. The redraw then selects the button and removes its
                        // listener.
                        if (getTopicList().size() > position) {
                            int count = getTopicList().get(position).getPraiserCount();
                            count = count + 1;
                            getTopicList().get(position).setPraiserCount(count);
                            getTopicList().get(position).setIsPraised(true);
                            PostBarListAdapter.this.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public boolean onFailure(String errorMessage) {
                        return false;
                    }
                });
        }
    }

    /**
     * 针对评论按钮的事件处理接口
     */
    public interface OnPostBarCommentListener {
        /**
         * 对某个主贴进行回复
         * @param position 主贴列表中的位置
         */
        void onComment(int position, PostBarTopicEntity topic);
    }
}

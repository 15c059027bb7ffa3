/*
 * Serves as the base class for one chat row. getInstance picks a subclass by content type, sets
 * its background flag and calls init, which inflates the send or receive template by direction,
 * finds the shared views, wires their listeners and then lets the subclass add its own content
 * views. fillContent then fills the timestamp, message body, avatar, duration and send state, and
 * the state step may start sending an outgoing message through MessageHelper. A shared callback
 * updates the status icon on the UI thread. Each item listens on the EventBus for retry and
 * release events and posts click events back to it.
 */
package com.evlenix.papertape.android.activity.chat;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evlenix.papertape.android.R;
import com.evlenix.papertape.android.activity.UserProfileActivity;
import com.evlenix.papertape.android.event.ChatItemReleaseEvent;
import com.evlenix.papertape.android.event.ChatItemRetryEvent;
import com.evlenix.papertape.android.event.MessageItemLayoutEvent;
import com.evlenix.papertape.android.event.MessageItemLayoutLongClickEvent;
import com.evlenix.papertape.android.pbservice.SocketClient;
import com.evlenix.papertape.android.service.ServiceClient;
import com.evlenix.papertape.android.sqlite.MessageHelper;
import com.evlenix.papertape.android.sqlite.dao.SocketMessage;
import com.evlenix.papertape.android.util.DateUtils;
import com.evlenix.papertape.android.util.EmojiUtils;
import com.evlenix.papertape.android.util.ImageViewType;
import com.evlenix.papertape.android.util.NetworkImageLoader;
import com.evlenix.papertape.android.util.TextUtils;
import com.evlenix.papertape.android.view.HandyTextView;

import de.greenrobot.event.EventBus;

public abstract class MessageItem implements View.OnClickListener,
        View.OnLongClickListener {
    /**
     * These are the content type codes returned by getMessageType. getInstance builds a dedicated
     * item only for TEXT, EMOJI, IMAGE, MAP, VOICE, GIF and PROMPT; any other code, such as FILE,
     * gets a PromptMessageItem.
     */
    public static final int TEXT = 1;
    public static final int PROMPT = 8; //提示
    public static final int EMOJI = 2;
    public static final int IMAGE = 3;
    public static final int MAP = 4;
    public static final int VOICE = 5;
    public static final int VEDIO = 6;
    public static final int GIF = 7;
    public static final int LOCATION = 9;
    public static final int FILE = 10;

    protected Context mContext;          //Activity引用
    protected LayoutInflater mInflater;  //模板解释器对象
    protected View.OnClickListener mOnItemClickListener; //消息项内部图片点击响应事件

    protected SocketMessage mMsg;
    protected int mViewType;

    protected View mRootView;
    protected LinearLayout mLayoutMessageContainer;    //消息项容器
    private RelativeLayout mLayoutTimeStampContainer;  //时间戳容器

    protected ImageView mIvPhotoView;        //用户头像显示容器
    protected ImageView mIvPhotoViewCover;    //用户头像遮罩, 响应头像点击

    protected ImageView mIvState;           //消息状态显示容器
    protected TextView mTvDuration; //语音时长显示容器
    private HandyTextView mHtvTimeStampTime;//时间戳描述容器

    protected int mBackground;        //消息背景底板
    /**
     * This flag is read only once, in initViews, so it must be set before init runs.
     */
    protected boolean mNoBackground = false;    //消息容器是否有背景图片标识

    /**
     * fillContent reads this flag, so setTimeStampVisible must be called before fillContent to
     * have any effect.
     */
    protected boolean mTimeStampVisible = true;  //是否可见时间戳
    /**
     * fillContent stores this flag, and the avatar click reads it to block opening a profile for
     * anonymous messages.
     */
    private boolean mIsAnonymous = false;
    /**
     * This class never assigns the length, so it stays 0 and the duration label stays hidden
     * unless a subclass sets it.
     */
    protected int mMediaLength; //媒体文件(语音)播放长度
    public boolean mIsPlaying = false; //正在播放

    public void onEvent(ChatItemReleaseEvent event) {
        // Contexts are compared by identity, so only the items that belong to the released screen
        // unregister.
        if (event.mContext == mContext) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Only the item of the event's message (equal by uuid) retries it.
     */
    public void onEvent(ChatItemRetryEvent event) {
        //状态3: 发送失败
        if (event.mMsg.equals(mMsg) && event.mMsg.getStatus() == 3) {
            retryMessage();
        }
    }

    /**
     * Resetting the retry counter to 0 restores the full automatic resend budget that fillState
     * uses. Incoming messages are only redrawn.
     */
    public void retryMessage() {
        //方向0: 发送
        if (mMsg.getDirection() == 0) {
            mMsg.setIntAttribute("MESSAGE_ATTR_RETRIES", 0);
            MessageHelper.sendMessage(mMsg, mMessageSentCallback);
        }
        fillMessage();
        fillState();
    }


    public MessageItem(SocketMessage msg, Context context, int messageType) {
        this.mMsg = msg;
        this.mViewType = messageType;
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
        // Each item stays registered on the EventBus until its screen's ChatItemReleaseEvent
        // arrives, and it receives every retry event until then.
        EventBus.getDefault().register(this);
    }

    public String getMsgId() {
        // Returns null when the item holds no message.
        return mMsg == null ? null : mMsg.getUuid();
    }

    /**
     * Only the reference is swapped; the views keep the old content until fillContent or
     * retryMessage runs.
     */
    public void updateMessage(SocketMessage msg) {
        this.mMsg = msg;
    }


    protected abstract void onInitViews();

    protected void onFillMessage(){};

    public void setOnItemClickListener(View.OnClickListener l) {
        mOnItemClickListener = l;
    }

    /**
     * mNoBackground is set before init because initViews reads it. init is called here rather than
     * from the constructor, so subclass field initializers have already run when onInitViews is
     * called.
     */
    public static MessageItem getInstance(SocketMessage msg, int messageType, Context context) {
        MessageItem item;
        switch (messageType) {
            case TEXT:
                item = new TextMessageItem(msg, context, messageType);
                item.mNoBackground = false;
                break;
            case EMOJI:
                item = new EmojiMessageItem(msg, context, messageType);
                item.mNoBackground = true;
                break;
            case IMAGE:
                item = new ImageMessageItem(msg, context, messageType);
                item.mNoBackground = false;
                break;
            case MAP:
                item = new MapMessageItem(msg, context, messageType);
                item.mNoBackground = true;
                break;
            case VOICE:
                item = new VoiceMessageItem(msg, context, messageType);
                item.mNoBackground = false;
                break;
            case GIF:
                item = new GifMessageItem(msg, context, messageType);
                item.mNoBackground = true;
                break;
            case PROMPT:
                item = new PromptMessageItem(msg, context, messageType);
                item.mNoBackground = true;
                break;
            // Unknown types use the prompt item but, unlike PROMPT, they keep the message
            // background.
            default:
                item = new PromptMessageItem(msg, context, messageType);
                item.mNoBackground = false;
                break;
        }
        // Direction 1 selects the receive template; any other value selects the send template.
        item.init(msg.getDirection());
        return item;
    }

    public static int getMessageType(SocketMessage msg) {
        return msg.getContent_type();
    }

    private void init(int direction) {
        //方向1: 接收
        if (direction == 1) {
            mRootView = mInflater.inflate(
                    R.layout.message_group_receive_template, null);
            mTvDuration = (TextView) mRootView
                    .findViewById(R.id.message_receive_tv_duration);
            mBackground = R.drawable.bg_message_box_receive;
            // mIvState and mTvDuration are found here, before initViews, because initViews
            // attaches a click listener to mIvState.
            mIvState = (ImageView) mRootView.findViewById(R.id.message_receive_iv_status);
        } else {
            mRootView = mInflater.inflate(
                    R.layout.message_group_send_template, null);
            mTvDuration = (TextView) mRootView
                    .findViewById(R.id.message_send_tv_duration);
            mBackground = R.drawable.bg_message_box_send;
            mIvState = (ImageView) mRootView
                    .findViewById(R.id.message_send_iv_status);
        }

        if (mRootView != null) {
            initViews(mRootView, direction);
        }
    }

    protected void initViews(View rootView, int direction) {
        mLayoutTimeStampContainer = (RelativeLayout) rootView
                .findViewById(R.id.message_layout_timecontainer);
        mHtvTimeStampTime = (HandyTextView) rootView
                .findViewById(R.id.message_timestamp_htv_time);

        // Only the container id depends on direction; the avatar ids are the same in both
        // templates.
        if (direction == 0) {
            mLayoutMessageContainer = (LinearLayout) rootView
                    .findViewById(R.id.message_send_layout_messagecontainer);
            mIvPhotoView = (ImageView) rootView
                    .findViewById(R.id.userphoto_avatar_rect_item_iv_avatar);
            mIvPhotoViewCover = (ImageView) rootView
                    .findViewById(R.id.userphoto_avatar_rect_item_iv_cover);

        } else {
            mLayoutMessageContainer = (LinearLayout) rootView
                    .findViewById(R.id.message_receive_layout_messagecontainer);
            mIvPhotoView = (ImageView) rootView
                    .findViewById(R.id.userphoto_avatar_rect_item_iv_avatar);
            mIvPhotoViewCover = (ImageView) rootView
                    .findViewById(R.id.userphoto_avatar_rect_item_iv_cover);
        }
        mIvPhotoViewCover.setOnClickListener(this);
        mLayoutMessageContainer.setOnClickListener(this);
        mLayoutMessageContainer.setOnLongClickListener(this);
        mIvState.setOnClickListener(this);

        // The background drawable was chosen by direction in init.
        if (!mNoBackground) {
            mLayoutMessageContainer.setBackgroundResource(mBackground);
        }
        // The subclass hook runs last because subclasses add their views into
        // mLayoutMessageContainer, which must already be found.
        onInitViews();
    }

    /**
     * The anonymous flag is stored before any fill step, and the later avatar click relies on it.
     */
    public void fillContent(boolean isAnonymous) {
        mIsAnonymous = isAnonymous;
        fillTimeStamp(mTimeStampVisible);
        fillMessage();
        fillAvatar(isAnonymous);
        fillDuration();
        fillState();
    }

    protected void fillMessage() {
        onFillMessage();
    }

    protected void fillTimeStamp(boolean visible) {
        mLayoutTimeStampContainer.setVisibility(visible ? View.VISIBLE : View.GONE);
        if (visible)
            mHtvTimeStampTime.setText(DateUtils.getStringChatTime(mMsg.getTime()));

    }

    protected void fillAvatar(boolean isAnonymous) {

        // Prompt items hide the avatar and disable its cover, so no profile can be opened from
        // them.
        if (this instanceof PromptMessageItem) {
            mIvPhotoView.setVisibility(View.GONE);
            mIvPhotoViewCover.setEnabled(false);
        } else {
            mIvPhotoViewCover.setEnabled(true);
            //匿名状态
            if (isAnonymous) {
                mIvPhotoView.setVisibility(View.VISIBLE);
                // In anonymous mode the avatar comes from the message's random id instead of the
                // sender's picture.
                NetworkImageLoader.displayMemoryCache(EmojiUtils.getInstace().getAnonymousAvatar(mMsg.getRandom_id()), mIvPhotoView);
            } else {

                //非匿名状态
                String avatar = mMsg.getAvatar();
                if (TextUtils.isEmpty(avatar)) {
                    mIvPhotoView.setVisibility(View.GONE);
                } else {
                    mIvPhotoView.setVisibility(View.VISIBLE);
                    String sizeUrl = ImageViewType.getSizedImage(avatar, 2, 1);
                    NetworkImageLoader.displayMemoryCache(sizeUrl, mIvPhotoView);
                }

                //User_id为10000时禁用头像点击
                if ("10000".compareTo(String.valueOf(mMsg.getUser_id())) == 0) {
                    mIvPhotoViewCover.setEnabled(false);
                }

            }
        }
    }

    protected void fillDuration() {
        if (mMediaLength > 0) {
            mTvDuration.setVisibility(View.VISIBLE);
            // For example, a length of 12 is shown as "12″".
            mTvDuration.setText(String.valueOf(mMediaLength) + "″");
        } else {
            mTvDuration.setVisibility(View.GONE);
        }
    }

    protected void fillState() {
        int status = mMsg.getStatus();
        //状态: 0等待, 1传输中, 2完成, 3失败
        if (status == 2) {
            mIvState.setImageDrawable(null);

        } else if (status == 1) {
            mIvState.setImageResource(R.drawable.ic_chat_status_waiting);
            if (!TextUtils.isEmpty(mMsg.getUri())) {
                registerDownloadCallback();
            }
            if (mMsg.getDirection() == 0) {
                // The outgoing message is still in flight, so the shared callback is attached
                // again so that its success or error can update this item's icon.
                MessageHelper.updateCallback(mMsg, mMessageSentCallback);
            }
        } else if (status == 3) {
            if (mMsg.getDirection() == 0) {
                int retry = mMsg.getIntAttribute("MESSAGE_ATTR_RETRIES", 0);
                // Each fill of a failed outgoing message counts as one resend. The counter goes 0
                // to 1, 1 to 2 and 2 to 3, each time with a resend, and once it reaches 3 the
                // error icon stays.
                if (retry < 3) {
                    mIvState.setImageResource(R.drawable.ic_chat_status_waiting);
                    mMsg.setIntAttribute("MESSAGE_ATTR_RETRIES", ++retry);
                    MessageHelper.sendMessage(mMsg, mMessageSentCallback);
                } else
                    mIvState.setImageResource(R.drawable.ic_chat_status_error);
            } else {
                mIvState.setImageResource(R.drawable.ic_chat_status_error);
            }

        } else if (status == 0) {
            mIvState.setImageResource(R.drawable.ic_chat_status_waiting);
            if (mMsg.getDirection() == 0) {
                MessageHelper.sendMessage(mMsg, mMessageSentCallback);
            }
        }
    }

    /**
     * This one callback serves every send started by this item and changes only the status icon.
     */
    protected SocketClient.ISendCallBack mMessageSentCallback = new SocketClient.ISendCallBack() {

        @Override
        public void onSuccess() {
            // View.post queues the change on the view's UI thread, so it applies no matter which
            // thread calls the callback.
            mIvState.post(new Runnable() {
                @Override
                public void run() {
                    mIvState.setImageDrawable(null);
                }
            });
        }

        @Override
        public void onProgress(int value, String message) {

        }

        @Override
        public void onError(int errorCode, String message) {

            mIvState.post(new Runnable() {
                @Override
                public void run() {
                    mIvState.setImageResource(R.drawable.ic_chat_status_error);
                }
            });
        }
    };

    protected void registerDownloadCallback() {
        if (mMsg.getDirection() == 0) {
            TextUtils.isEmpty(mMsg.getUri());
        }
    }

    public View getRootView() {
        return mRootView;
    }

    public boolean isTimeStampVisible() {
        return mTimeStampVisible;
    }

    public void setTimeStampVisible(boolean timeStampVisible) {
        mTimeStampVisible = timeStampVisible;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // A tap on the message container posts a layout event first and then runs the subclass
            // hook.
            case R.id.message_send_layout_messagecontainer:
            case R.id.message_receive_layout_messagecontainer:
                EventBus.getDefault().post(new MessageItemLayoutEvent());
                onLayoutClick();
                break;
            case R.id.userphoto_avatar_rect_item_iv_cover:
                long uid = mMsg.getUser_id();

                // The profile opens only for a positive user id and a non-anonymous message. For
                // outgoing messages, the current user's id from ServiceClient replaces the
                // message's id.
                if (uid > 0 && !mIsAnonymous) {
                    Intent intent = new Intent(mContext, UserProfileActivity.class);
                    if (mMsg.getDirection() == 0) {
                        uid = ServiceClient.getUserId();
                    }
                    intent.putExtra("uid", uid);
                    mContext.startActivity(intent);
                }

                break;

            case R.id.message_receive_iv_status:
            case R.id.message_send_iv_status:
                // Tapping the status icon of a failed message posts the same event as a long
                // press, carrying this message and view type.
                if (mMsg.getStatus() == 3) {
                    sendClickEvent();
                }
                break;
            // Taps on these content views only post the layout event, without calling
            // onLayoutClick.
            case R.id.message_iv_msgemoji:
            case R.id.message_etv_msgtext:
            case R.id.message_gv_msggif:
            case R.id.message_gv_msggif_small:
                EventBus.getDefault().post(new MessageItemLayoutEvent());
                break;

            default:
                break;
        }
    }

    @Override
    public boolean onLongClick(View v) {
        // Prompt items post no event, but their onLayoutLongClick hook still runs.
        if (!(this instanceof PromptMessageItem)) {
            sendClickEvent();
        }
        onLayoutLongClick();

        // Returning true consumes the long press, so Android does not also deliver a click.
        return true;
    }

    private void sendClickEvent() {
        MessageItemLayoutLongClickEvent revent = new MessageItemLayoutLongClickEvent();
        revent.setMessage(mMsg);
        revent.setViewType(mViewType);
        EventBus.getDefault().post(revent);
    }

    protected void onLayoutClick() {
    }

    protected abstract void onLayoutLongClick();

    /**
     * Both path helpers return their argument unchanged.
     */
    public static String getImagePath(String path) {
        return path;
    }

    public static String getThumbnailImagePath(String thumbPath) {
        return thumbPath;
    }
}

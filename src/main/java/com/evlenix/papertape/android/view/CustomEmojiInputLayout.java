/*
 * Builds a chat-style input bar with a text box, an emoji panel, a media panel and a hold-to-talk
 * voice button, and turns typed text or a finished recording into an outgoing Message for a
 * registered listener. Constructors inflate the layout and read the layout mode, then onCreate
 * looks up the views, attaches this object as listener for clicks, touches, text changes, emoji
 * picks and recording completion, and creates the recorder and wake lock; initViews must run first
 * because the later steps dereference the views it finds. Clicks switch between keyboard and audio
 * input and toggle the shared emoji/media container using mInputMode and mLastClickId. Touches on
 * the speak button start and stop recording, and the recorder callback builds the voice message.
 */
package com.evlenix.papertape.android.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.PowerManager;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.evlenix.papertape.android.BaseActivity;
import com.evlenix.papertape.android.R;
import com.evlenix.papertape.android.activity.chat.voice.AudioRecorder;
import com.evlenix.papertape.android.adapter.EmojiAdapter;
import com.evlenix.papertape.android.entity.EmojiEntity;
import com.evlenix.papertape.android.entity.Message;
import com.evlenix.papertape.android.service.ServiceClient;
import com.evlenix.papertape.android.util.EmojiUtils;
import com.evlenix.papertape.android.util.KeyboardUtils;
import com.evlenix.papertape.android.util.TextUtils;

/**
 * 插入表情布局
 */
@SuppressLint("InlinedApi")
public class CustomEmojiInputLayout extends RelativeLayout implements View.OnClickListener,
        CustomEmojiLayout.OnEmojiClickListener, TextWatcher, View.OnTouchListener, AudioRecorder.OnRecordCompleteListener {

    /**
     * CHAT_MODE and POSTBAR_MODE are compared with the first attribute of the CustomEmojiLayout
     * styleable in initAttrs; any other value, COMMENT_MODE's included, and a missing attribute
     * all give CommentMode.
     */
    private final static String COMMENT_MODE = "commentMode";

    private final static String POSTBAR_MODE = "postBarMode";

    private final static String CHAT_MODE = "chatMode";

    /**
     * 表情布局
     */
    private View mEmojiMediaLayout;

    /**
     * 聊天模式布局
     */
    private View mInputModeRootView;

    /**
     * 自定义表情布局
     */
    private CustomEmojiLayout mEmojiLayout;

    /**
     * 多媒体布局
     */
    private View mMediaLayout;

    /**
     * 底部布局输入框
     */
    private EditText mEtContentInput;

    /**
     * 发送按钮
     */
    private Button mBtnSend;

    /**
     * 语音输入模式
     */
    private CircleImageView mCivAudioMode;

    /**
     * 键盘模式
     */
    private CircleImageView mIbKeyboardMode;

    /**
     * 语音模式下的发言按钮
     */
    private Button mBtnAudioSpeak;

    /**
     * 打开表情框的表情按钮
     */
    private CircleImageView mCivEmote;

    /**
     * 打开表情框的加号按钮
     */
    private CircleImageView mCivPlus;

    /**
     * These four entries are looked up inside mMediaLayout rather than the whole bar; all four get
     * this object as click listener, and setLayoutMode shows or hides card and location by mode.
     */
    private View mViewPicture;
    private View mViewCamera;
    private View mViewCard;
    private View mViewLocation;

    /**
     * Passed as the second constructor argument of every Message this bar builds, for both text
     * and voice.
     */
    private int mRandomId;

    /**
     * 上一次点击事件Id
     */
    private int mLastClickId;

    /**
     * 传回消息事件
     */
    private INotifyMessageChanged mINotifyMessageChanged = null;

    /**
     * 通知键盘模式改变事件
     */
    private INotifyInputModeChanged mINotifyInputModeChanged = null;

    /**
     * 音频录制器
     */
    private AudioRecorder mAudioRecorder;

    /**
     * Screen-dim wake lock tagged "audio", acquired when the speak button is pressed and released
     * in releaseAudioSpeak or release().
     */
    private PowerManager.WakeLock mWakeLock;

    /**
     * 布局模式
     */
    public enum LayoutMode {

        /**
         * 聊天模式，会显示所有按钮
         */
        ChatMode,

        /**
         * 评论模式，只会显示表情输入模式
         */
        CommentMode,

        /**
         * 进吧模式，只会显示加号和表情输入模式
         */
        PostBarMode
    }

    /**
     * 布局显示模式
     */
    private LayoutMode mLayoutMode = LayoutMode.CommentMode;

    /**
     * 键盘输入模式
     */
    private InputMode mInputMode = InputMode.KeyboardMode;

    /**
     * Kept for the recorder, the power service, emoji lookups and string resources.
     */
    private Context mContext;

    @SuppressLint("InlinedApi")
    @Override
    public void onClick(final View view) {
        // Clicks are dispatched by view id.
        switch (view.getId())
        {
            // 点击语音模式按钮
            case R.id.chat_civ_audiomode:
                // Switching to audio also hides the soft keyboard and the whole emoji/media panel
                // so only the speak button is left.
                toggleInputMode();
                hideKeyBoard();
                hideEmojiLayout();
                break;

            // 点击键盘按钮
            case R.id.chat_civ_keyboardmode:
                // Going back to keyboard mode makes the text box visible and requests focus for
                // it.
                toggleInputMode();
                break;

            // 点击打开表情菜单按钮
            case R.id.chat_civ_emote:
            {
                // Opening the emoji panel always returns to keyboard input first, so the text box
                // is visible to receive emoji.
                if (mInputMode != InputMode.KeyboardMode)
                {
                    toggleInputMode();
                }
                hideKeyBoard();

                // 根据上一次点击的按钮切换面板显示
                final int lastId = mLastClickId;
                // The toggle is posted to the view's message queue with no delay, so it runs after
                // this click handler, and the keyboard-hide request above, have returned.
                mEmojiMediaLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Example: emote pressed with last id 0 shows the emoji panel; emote
                        // pressed again while the panel is visible hides it; plus pressed next
                        // sees the emote id and shows the media panel whatever the visibility.
                        if (lastId == R.id.chat_civ_emote)
                        {
                            if (mEmojiMediaLayout.getVisibility() == View.VISIBLE)
                            {
                                hideEmojiLayout();
                            }
                            else
                            {
                                showEmojiLayout(true);
                            }
                        }

                        else
                        {
                            showEmojiLayout(true);
                        }
                    }
                }, 0);
                mLastClickId = view.getId();
                break;
            }

            // 点击打开多媒体菜单按钮
            case R.id.chat_civ_plus:
            {
                // Same flow as the emote case, but showEmojiLayout(false) brings up the media half
                // of the shared container.
                if (mInputMode != InputMode.KeyboardMode)
                {
                    toggleInputMode();
                }
                hideKeyBoard();

                // 根据上一次点击的按钮切换面板显示
                final int lastId = mLastClickId;
                mEmojiMediaLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (lastId == R.id.chat_civ_plus)
                        {
                            if (mEmojiMediaLayout.getVisibility() == View.VISIBLE)
                            {
                                hideEmojiLayout();
                            }
                            else
                            {
                                showEmojiLayout(false);
                            }
                        }

                        else
                        {
                            showEmojiLayout(false);
                        }
                    }
                }, 0);

                mLastClickId = view.getId();
                break;
            }

            // 点击发送按钮
            case R.id.custom_emotion_input_btn_send:
                // Content is read through the project's TextUtils, and nothing is sent when that
                // reports it empty.
                String content = TextUtils.getText(mEtContentInput);
                if (!TextUtils.isEmpty(content))
                {
                    // Clearing the box before notifying fires onTextChanged with length 0, which
                    // hides the send button again.
                    mEtContentInput.setText("");
                    if (mINotifyMessageChanged != null) {
                        Message message = null;
                        // A positive id from getSingleResourceId gives message type 2; any other
                        // result gives type 1.
                        int id = EmojiUtils.getInstace().getSingleResourceId(content, mContext);
                        if (id > 0) {
                            message = new Message(ServiceClient.getUserId(), mRandomId, ServiceClient.getUserNickName(),
                                    ServiceClient.getUserAvatar(), System.currentTimeMillis(), content,
                                    2, Message.MESSAGE_IO_TYPE.SEND);
                        } else {
                            message = new Message(ServiceClient.getUserId(), mRandomId, ServiceClient.getUserNickName(),
                                    ServiceClient.getUserAvatar(), System.currentTimeMillis(), content,
                                    1, Message.MESSAGE_IO_TYPE.SEND);
                        }
                        // The message goes only to the listener set by setINotifyChanged; without
                        // one the text is cleared and dropped.
                        mINotifyMessageChanged.NotifyMessageChanged(message);
                    }
                }
                break;
        }
    }

    /**
     * 隐藏表情布局
     */
    private void hideEmojiLayout() {
        // The outer container and both inner panels are hidden together, so the next
        // showEmojiLayout starts from a known state.
        mEmojiMediaLayout.setVisibility(View.GONE);
        mEmojiLayout.setVisibility(View.GONE);
        mMediaLayout.setVisibility(View.GONE);
    }

    /**
     * 显示表情布局
     */
    private void showEmojiLayout(boolean isEmoji) {
        // The outer container always becomes visible, and exactly one of the two inner panels is
        // shown, chosen by isEmoji.
        mEmojiMediaLayout.setVisibility(View.VISIBLE);

        // 如果点击的是表情按钮，则显示表情框，如果点击的是加号按钮则显示更多的框
        if (isEmoji)
        {
            mEmojiLayout.setVisibility(View.VISIBLE);
            mMediaLayout.setVisibility(View.GONE);
        }

        else
        {
            mEmojiLayout.setVisibility(View.GONE);
            mMediaLayout.setVisibility(View.VISIBLE);
        }
        if (mINotifyInputModeChanged != null)
        {
            // Every show passes 2 to the input-mode listener; the text box touch and the end of a
            // recording pass 3.
            mINotifyInputModeChanged.NotifyInputModeChanged(2);
        }
    }

    /**
     * 切换语音和键盘模式
     */
    private void toggleInputMode() {
        // Flips between the two modes: audio hides the text box and audio icon and shows the
        // keyboard icon and speak button, and keyboard reverses all four.
        if (mInputMode == InputMode.KeyboardMode) {
            mInputMode = InputMode.AudioMode;
            mIbKeyboardMode.setVisibility(View.VISIBLE);
            mCivAudioMode.setVisibility(View.GONE);
            mEtContentInput.setVisibility(View.GONE);
            mBtnAudioSpeak.setVisibility(View.VISIBLE);
        } else {
            mInputMode = InputMode.KeyboardMode;
            mCivAudioMode.setVisibility(View.VISIBLE);
            mIbKeyboardMode.setVisibility(View.GONE);
            mBtnAudioSpeak.setVisibility(View.GONE);
            mEtContentInput.setVisibility(View.VISIBLE);
            mEtContentInput.requestFocus();
        }
    }

    /**
     * 隐藏表情多媒体面板
     * @return true为原先正在显示
     */
    public boolean hideEmojiMediaView() {
        // Only the outer container is hidden; the inner panels keep their own visibility until
        // showEmojiLayout or hideEmojiLayout sets them.
        boolean isVisibilityChanged = false;
        if (mEmojiMediaLayout.getVisibility() == View.VISIBLE) {
            mEmojiMediaLayout.setVisibility(View.GONE);
            isVisibilityChanged = true;
        }
        return isVisibilityChanged;
    }

    /**
     * 初始化视图
     */
    private void initViews() {
        // Ids are resolved against the layout inflated in the constructor, so this must run after
        // inflation and before initEvents and initValues.
        mEmojiMediaLayout = findViewById(R.id.custom_emotion_layout_emoji_media);
        mEmojiLayout = (CustomEmojiLayout) findViewById(R.id.custom_emotion_layout_emoji);
        mMediaLayout = findViewById(R.id.custom_emotion_layout_multi_media);
        mEtContentInput = (EditText) findViewById(R.id.custom_emotion_input_et_message_input);
        mBtnSend = (Button) findViewById(R.id.custom_emotion_input_btn_send);
        mInputModeRootView = findViewById(R.id.chat_mode_root);

        mCivAudioMode = (CircleImageView) findViewById(R.id.chat_civ_audiomode);
        mIbKeyboardMode = (CircleImageView) findViewById(R.id.chat_civ_keyboardmode);
        mCivEmote = (CircleImageView) findViewById(R.id.chat_civ_emote);
        mBtnAudioSpeak = (Button) findViewById(R.id.chat_btn_speak);
        mCivPlus = (CircleImageView) findViewById(R.id.chat_civ_plus);

        mViewPicture = mMediaLayout.findViewById(R.id.message_plus_layout_picture);
        mViewCamera = mMediaLayout.findViewById(R.id.message_plus_layout_camera);
        mViewCard = mMediaLayout.findViewById(R.id.message_plus_layout_card);
        mViewLocation = mMediaLayout.findViewById(R.id.message_plus_layout_location);

        // Applies the mode chosen by initAttrs, or CommentMode by default, now that the views
        // exist.
        setLayoutMode(mLayoutMode);
    }

    /**
     * 初始化监听事件
     */
    private void initEvents() {
        // This object handles emoji picks and deletions coming from the emoji panel.
        mEmojiLayout.setOnEmojiSelectedListener(this);

        mCivEmote.setOnClickListener(this);
        mBtnSend.setOnClickListener(this);
        mCivAudioMode.setOnClickListener(this);
        mIbKeyboardMode.setOnClickListener(this);
        mBtnAudioSpeak.setOnClickListener(this);
        mCivEmote.setOnClickListener(this);
        mCivPlus.setOnClickListener(this);
        mBtnSend.setOnClickListener(this);
        mEtContentInput.setOnClickListener(this);
        // Text changes drive the send button through onTextChanged.
        mEtContentInput.addTextChangedListener(this);
        // The speak button and the text box both send raw touches to onTouch; it returns false, so
        // their normal click and focus handling still runs.
        mBtnAudioSpeak.setOnTouchListener(this);
        mEtContentInput.setOnTouchListener(this);

        mViewPicture.setOnClickListener(this);
        mViewCamera.setOnClickListener(this);
        mViewCard.setOnClickListener(this);
        mViewLocation.setOnClickListener(this);
    }

    private void initValues() {
        // The recorder reports finished clips back through onRecordCompleted.
        mAudioRecorder = new AudioRecorder(mContext);
        mAudioRecorder.setOnRecordCompleteListener(this);
        PowerManager pm = (PowerManager) mContext.getSystemService(Context.POWER_SERVICE);
        // PowerManager.newWakeLock locks are reference-counted by default, which is why every
        // release checks isHeld first.
        mWakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "audio");
    }

    public CustomEmojiInputLayout(Context context) {
        super(context);

        mContext = context;
        // Inflates the bar's layout directly into this RelativeLayout.
        LayoutInflater.from(context).inflate(R.layout.custom_emotion_input_layout, this, true);
        initAttrs(context, null);
        // This constructor calls onCreate itself; the two XML constructors leave that step to
        // onFinishInflate.
        onCreate();
    }

    public CustomEmojiInputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        mContext = context;
        LayoutInflater.from(context).inflate(R.layout.custom_emotion_input_layout, this, true);
        // View setup is deferred to onFinishInflate for views inflated from XML.
        initAttrs(context, attrs);
    }

    public CustomEmojiInputLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        mContext = context;
        LayoutInflater.from(context).inflate(R.layout.custom_emotion_input_layout, this, true);
        initAttrs(context, attrs);
    }

    private void initAttrs(Context context, AttributeSet attrs) {
        if (attrs != null)
        {
            // Only index 0 of the styleable is read, as a string; example: "postBarMode" gives
            // PostBarMode and "foo" gives CommentMode.
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CustomEmojiLayout);
            String temp = a.getString(0);
            if (CHAT_MODE.equals(temp)) {
                mLayoutMode = LayoutMode.ChatMode;
            }
            else if (POSTBAR_MODE.equals(temp)) {
                mLayoutMode = LayoutMode.PostBarMode;
            }
            else {
                mLayoutMode = LayoutMode.CommentMode;
            }

            // The TypedArray is recycled once the mode string has been read.
            a.recycle();
        }

        else
        {
            mLayoutMode = LayoutMode.CommentMode;
        }
    }

    /**
     * Stops any recording and playback and lets the wake lock go; the isHeld check avoids
     * releasing a lock that is not held.
     */
    public void release() {
        if (mAudioRecorder != null) {
            mAudioRecorder.stopRecord(false);
            AudioRecorder.stopPlay();
        }
        if (mWakeLock != null && mWakeLock.isHeld()) mWakeLock.release();
    }

    /**
     * xml创建控件完毕后调用onCreate方法
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Views, listeners and recorder are wired once the inflated children exist.
        onCreate();
    }

    /**
     * 初始化控件
     */
    private void onCreate() {
        initViews();
        initEvents();
        initValues();
    }

    /**
     * 传递一个随机的id进来
     */
    public void setRandomId(int randomId) {
        mRandomId = randomId;
    }

    /**
     * 设置传回数据的事件
     */
    public void setINotifyChanged(INotifyMessageChanged iNotifyChanged) {
        mINotifyMessageChanged = iNotifyChanged;
    }

    /**
     * 设置通知布局改变的事件
     */
    public void setINotifyInputModeChanged(INotifyInputModeChanged iNotifyInputModeChanged) {
        mINotifyInputModeChanged = iNotifyInputModeChanged;
    }

    /**
     * 设置布局模式
     */
    public void setLayoutMode(LayoutMode layoutMode) {
        mLayoutMode = layoutMode;
        // ChatMode shows the audio/keyboard controls, the plus button and every media entry, and
        // also turns off the default-only emoji restriction.
        if (mLayoutMode == LayoutMode.ChatMode) {
            if (mInputModeRootView != null) mInputModeRootView.setVisibility(View.VISIBLE);
            if (mCivPlus != null) mCivPlus.setVisibility(View.VISIBLE);
            if (mViewCard != null) mViewCard.setVisibility(View.VISIBLE);
            if (mViewLocation != null) mViewLocation.setVisibility(View.VISIBLE);

            mEmojiLayout.setOnlyDefaultEmotion(false);
        } else if (mLayoutMode == LayoutMode.PostBarMode) {
            if (mInputModeRootView != null) mInputModeRootView.setVisibility(View.GONE);
            if (mCivPlus != null) mCivPlus.setVisibility(View.VISIBLE);
            // INVISIBLE rather than GONE keeps the card and location entries' space in the media
            // panel while hiding them.
            if (mViewCard != null) mViewCard.setVisibility(View.INVISIBLE);
            if (mViewLocation != null) mViewLocation.setVisibility(View.INVISIBLE);
        } else {
            if (mInputModeRootView != null) mInputModeRootView.setVisibility(View.GONE);
            // CommentMode hides the audio controls and the plus button; the media entries keep
            // their current visibility.
            if (mCivPlus != null) mCivPlus.setVisibility(View.GONE);
        }
    }

    /**
     * 隐藏键盘
     */
    protected void hideKeyBoard() {
        // The cast requires the hosting context to be a BaseActivity.
        BaseActivity activity = (BaseActivity) this.getContext();
        if (activity != null)
        {
            KeyboardUtils.hideSoftInput(activity);
        }
    }

    public void showHint(String hint) {
        mEtContentInput.setHint(hint);
    }

    public void hideInputView() {
        hideKeyBoard();
        // isShown is true only when the container and every ancestor are visible, so a panel
        // inside a hidden parent is left as it is.
        if (mEmojiMediaLayout.isShown()) {
            mEmojiMediaLayout.setVisibility(GONE);
        }
    }

    public boolean isEmojiInputShown() {
        // Reports true only when the container and every ancestor are visible, not merely when the
        // container's own flag is VISIBLE.
        return mEmojiMediaLayout.isShown();
    }

    public void showInputView() {
        KeyboardUtils.showSoftInput(mEtContentInput);
    }

    @Override
    public void afterTextChanged(Editable edit) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before,
                              int count) {
        // Example: typing one character gives length 1 and shows send; deleting it gives length 0
        // and brings back the plus button.
        showSendButton(s.length() > 0);
    }

    /**
     * 展示发送按钮
     */
    private void showSendButton(Boolean isVisibile) {
        // Send and plus occupy the same slot; in CommentMode the plus button stays hidden in both
        // branches.
        if (isVisibile) {
            if (mLayoutMode == LayoutMode.ChatMode || mLayoutMode == LayoutMode.PostBarMode) {
                mCivPlus.setVisibility(GONE);
            }
            mBtnSend.setVisibility(VISIBLE);
        } else {
            mBtnSend.setVisibility(GONE);
            if (mLayoutMode == LayoutMode.ChatMode || mLayoutMode == LayoutMode.PostBarMode) {
                mCivPlus.setVisibility(VISIBLE);
            }
        }
    }

    @Override
    public void onEmojiSelected(EmojiEntity entity, EmojiAdapter.AdapterType type) {
        // Entries with an empty text holder are ignored.
        if(!TextUtils.isEmpty(entity.getTextHolder())){
            if(EmojiAdapter.AdapterType.DEFAULT_EMOJI == type){
                // Default emoji are inserted as a span built from the entry's id and text holder,
                // at the cursor's selection start.
                SpannableString span = EmojiUtils.getInstace().getEmojiString(getContext(), entity.getId(), entity.getTextHolder());
                int index = mEtContentInput.getSelectionStart();
                Editable editable = mEtContentInput.getText();
                editable.insert(index, span);

            }else if(EmojiAdapter.AdapterType.EMOTION_ICON == type){
                // Here the entry id is used as a string resource id, and the plain resolved string
                // is inserted at the cursor.
                String emojiStr = mContext.getResources().getString(entity.getId());
                int index = mEtContentInput.getSelectionStart();
                Editable editable = mEtContentInput.getText();
                editable.insert(index, emojiStr);
            }
        }
    }

    @Override
    public void onEmojiDeleted() {
        // Deletion is handed to EmojiUtils, which works on the text box directly.
        EmojiUtils.getInstace().deleteText(mEtContentInput);
    }

    @Override
    public boolean onTouch(View view, MotionEvent ev) {
        switch (view.getId()){
            case R.id.custom_emotion_input_et_message_input:
                switch (ev.getAction()){
                    case MotionEvent.ACTION_DOWN:
                        // Touching the text box while the panel is open swaps the panel for the
                        // soft keyboard.
                        if (mEmojiMediaLayout.getVisibility() == View.VISIBLE)
                        {
                            mEmojiMediaLayout.setVisibility(View.GONE);
                            showInputView();
                        }

                        // 通知输入模式改变
                        if (mINotifyInputModeChanged != null)
                        {
                            mINotifyInputModeChanged.NotifyInputModeChanged(3);
                        }
                        break;

                    default:
                        break;
                }
                break;

            // 按下语音录制按钮时
            case R.id.chat_btn_speak:
                switch (ev.getAction())
                {
                    case MotionEvent.ACTION_DOWN:
                        try
                        {
                            // The wake lock is acquired before recording starts; a false return
                            // from startRecord or any exception runs the same release path as
                            // lifting the finger.
                            mWakeLock.acquire();
                            view.setPressed(true);
                            mBtnAudioSpeak.setBackgroundResource(R.drawable.btn_chat_speak_press);
                            // The button label switches to its pressed-state text;
                            // releaseAudioSpeak sets it back.
                            mBtnAudioSpeak.setText("\u677e\u5f00\u53d1\u9001");
                            if (!mAudioRecorder.startRecord(mContext)) {
                                releaseAudioSpeak(view, ev);
                            }
                        }
                        catch (Exception e)
                        {
                            releaseAudioSpeak(view, ev);
                        }
                        break;

                    case MotionEvent.ACTION_UP:
                        releaseAudioSpeak(view, ev);
                        break;

                    case MotionEvent.ACTION_CANCEL:
                        // An aborted gesture discards the clip, as a release above the button does.
                        MotionEvent cancel = MotionEvent.obtain(ev);
                        // A y of -1 makes releaseAudioSpeak pass false to stopRecord, the same as
                        // a finger lifted above the button.
                        cancel.setLocation(ev.getX(), -1);
                        releaseAudioSpeak(view, cancel);
                        cancel.recycle();
                        break;

                    case MotionEvent.ACTION_MOVE:
                        if (mAudioRecorder != null){
                            // Negative y means the finger has slid above the button's top edge;
                            // the prompt is updated on each move so it follows the finger back and
                            // forth.
                            if(ev.getY()<0){
                                // 上滑取消录音
                                mAudioRecorder.updatePrompt(true);
                            }else{
                                mAudioRecorder.updatePrompt(false);
                            }
                        }
                        break;
                }
                break;
        }
        return false;
    }

    /**
     * 释放声音台按钮
     */
    private void releaseAudioSpeak(View view, MotionEvent ev) {
        // Resets the button whatever the outcome; the touch's y decides what stopRecord receives.
        view.setPressed(false);

        if (mWakeLock != null && mWakeLock.isHeld()) mWakeLock.release();
        if (mBtnAudioSpeak != null) {
            mBtnAudioSpeak.setBackgroundResource(R.drawable.btn_chat_speak_normal);
            mBtnAudioSpeak.setText("\u6309\u4f4f\u8bf4\u8bdd");
            // Example: a release at y 12 passes true; a release at y -30, or the synthetic cancel
            // at -1, passes false.
            mAudioRecorder.stopRecord(ev.getY() >= 0);
        }

        if (mINotifyInputModeChanged != null) {
            // Every release, including failed starts, passes 3 to the input-mode listener.
            mINotifyInputModeChanged.NotifyInputModeChanged(3);
        }
    }

    /**
     * 录音结束后通知的事件
     */
    @Override
    public void onRecordCompleted(float recordTime, String path) {
        if (mINotifyMessageChanged != null)
        {
            Message message = new Message(
                    ServiceClient.getUserId(),
                    mRandomId,
                    ServiceClient.getUserNickName(),
                    ServiceClient.getUserAvatar(),
                    System.currentTimeMillis(),
                    ("file://" + path), 5, Message.MESSAGE_IO_TYPE.SEND);
            // The duration reported by the recorder is copied onto the message before it is handed
            // to the listener.
            message.setDuration(recordTime);
            message.getAndsetDelayPost(true);
            mINotifyMessageChanged.NotifyMessageChanged(message);
        }
    }

    /**
     * 输入的状态
     */
    private enum InputMode {
        /**
         * 键盘输入模式
         */
        KeyboardMode,

        /**
         * 语音输入模式
         */
        AudioMode
    }
}

/*
 * Shows a voice message as a looping frame-animated icon and plays its audio when tapped. The
 * audio is looked up in ACache under a URL derived from the message uri, and it is fetched into
 * the cache when absent: on fill it is only downloaded, on play it is played once ready. A static
 * uuid shared by all voice items records the message last started. Starting also posts a
 * ChatStopVoiceAnimationEvent, which makes receiving items stop their own playback. AudioRecorder
 * plays the file, and its completion and error callbacks both call stopPlaying to reset the
 * animation and the playing flag.
 */
package com.evlenix.papertape.android.activity.chat;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.evlenix.papertape.android.BaseApplication;
import com.evlenix.papertape.android.R;
import com.evlenix.papertape.android.activity.chat.voice.AudioRecorder;
import com.evlenix.papertape.android.event.ChatStopVoiceAnimationEvent;
import com.evlenix.papertape.android.service.ServiceClient;
import com.evlenix.papertape.android.sqlite.dao.SocketMessage;
import com.evlenix.papertape.android.util.ACache;
import com.evlenix.papertape.android.util.ImageViewType;
import com.loopj.android.http.AsyncHttpResponseHandler;

import de.greenrobot.event.EventBus;

import java.io.File;

import org.apache.http.Header;

public class VoiceMessageItem extends MessageItem {

    /**************************************静态变量*********************************/
    /**************************************静态变量*********************************/
    private static String mMsgId = null;

    /**************************************成员变量*********************************/
    /**************************************成员变量*********************************/
    private ImageView mIvVoice;

    /**
     * Built lazily the first time preparePlaying runs, and then reused for every later fill of
     * this item.
     */
    private AnimationDrawable mAnimation;

    /**************************************构造函数*********************************/
    /**************************************构造函数*********************************/
    public VoiceMessageItem(SocketMessage msg, Context context, int messageType) {
        super(msg, context, messageType);
        // The length is taken from the message here and refreshed in updateMessage.
        mMediaLength = msg.getLength();
    }

    /**************************************实现父类方法*********************************/
    /**************************************实现父类方法*********************************/
    @Override
    protected void onInitViews() {
        RelativeLayout view = (RelativeLayout) mInflater.inflate(R.layout.message_voice, null);
        mIvVoice = (ImageView) view.findViewById(R.id.message_iv_voice);
        // Direction 0 aligns the voice bubble to the right, and any other direction aligns it to
        // the left.
        if (mMsg.getDirection() == 0) {
            view.setGravity(Gravity.RIGHT); //right
        } else {
            view.setGravity(Gravity.LEFT);
        }
        mLayoutMessageContainer.addView(view);
    }

    @Override
    protected void onFillMessage() {
        // Fill sets up the animation, then downloads the file if needed without a callback, so
        // nothing plays yet.
        preparePlaying();
        downloadIfNotReady(null);

    }

    @Override
    public void updateMessage(SocketMessage msg) {
        super.updateMessage(msg);
        mMediaLength = msg.getLength();
    }

    @Override
    protected void onLayoutClick() {
        super.onLayoutClick();

        /**停止已经播放的**/
        if (mIsPlaying) {
            // A tap while mIsPlaying is true stops playback only if the last started uuid is this
            // message. Any other case starts this message.
            if (mMsgId != null && mMsgId.equals(mMsg.getUuid())) { //再次点击正在播放的，停止播放
                stopPlaying();
            } else { //点击的是其他语音，开始播放
                startPlaying();
            }
        } else { //当前未播放，开始新播放
            startPlaying();
        }

    }

    @Override
    protected void onLayoutLongClick() {
    }

    /******************************************** 事件监听 ********************************************/
    /******************************************** 事件监听 ********************************************/
    /**
     * 其他语音开始播放时，停止当前播放
     */
    public void onEventMainThread(ChatStopVoiceAnimationEvent event) {
        // Ignores the event this item posted itself. An event from any other item stops this one.
        if (event.mMessageItem != this) {
            stopPlaying();
        }
    }

    /**************************************语音处理*********************************/
    /**************************************语音处理*********************************/
    private void preparePlaying() { //仅一次
        // Four frames of 300 ms loop repeatedly. Stopping right after attaching leaves the icon
        // idle until playback starts.
        if (mAnimation == null) {
            mAnimation = new AnimationDrawable();
            if (mMsg.getDirection() == 0) {
                mAnimation.addFrame(getDrawable(R.drawable.ic_voice_from_01), 300);
                mAnimation.addFrame(getDrawable(R.drawable.ic_voice_from_02), 300);
                mAnimation.addFrame(getDrawable(R.drawable.ic_voice_from_03), 300);
                mAnimation.addFrame(getDrawable(R.drawable.ic_voice_from_04), 300);
            } else {
                mAnimation.addFrame(getDrawable(R.drawable.ic_voice_to_01), 300);
                mAnimation.addFrame(getDrawable(R.drawable.ic_voice_to_02), 300);
                mAnimation.addFrame(getDrawable(R.drawable.ic_voice_to_03), 300);
                mAnimation.addFrame(getDrawable(R.drawable.ic_voice_to_04), 300);
            }
            mAnimation.setOneShot(false);

            mIvVoice.setImageDrawable(mAnimation);
            mAnimation.stop();
        }
        // If the item is still marked as playing when it is filled again, the animation is
        // restarted from a stopped state.
        if (mIsPlaying) {
            if (mAnimation != null) {
                if (mAnimation.isRunning()) {
                    mAnimation.stop();
                }
                mAnimation.start();
            }
        }

    }

    private Drawable getDrawable(int id) {
        // Each call decodes the resource into a new bitmap.
        return new BitmapDrawable(BitmapFactory.decodeResource(mContext.getResources(), id));
    }

    /**
     * 根据status选择开始播放动画、send 和receive
     */
    private void startPlaying() {
        // The uuid and the flag are set before the direction and status checks, so a received
        // message in status 1 is also marked as playing while only a toast is shown.
        mMsgId = mMsg.getUuid();
        mIsPlaying = true;
        if (mMsg.getDirection() == 0) {
            startVoiceAnimation();
            playLocalVoice();
        } else {
            // For received messages, status 2 plays, status 1 shows a loading toast, status 3
            // calls registerDownloadCallback, and any other status does nothing.
            int status = mMsg.getStatus();
            if (status == 2) {
                startVoiceAnimation();
                playLocalVoice();

            } else if (status == 1) { //显示正在加载
                Toast.makeText(mContext, mContext.getResources().getString(R.string.prompt_loading_voice), Toast.LENGTH_SHORT).show();
            } else if (status == 3) {
                registerDownloadCallback();
            }
        }
    }

    private void startVoiceAnimation() {
        if (mAnimation != null) {
            if (mAnimation.isRunning()) {
                mAnimation.stop();
            }
            mAnimation.start();
        }

        // Posted after this item's animation starts. Receivers compare the item in the event by
        // identity to decide whether to stop.
        ChatStopVoiceAnimationEvent animationEvent = new ChatStopVoiceAnimationEvent();
        animationEvent.mMessageItem = this;
        EventBus.getDefault().post(animationEvent);
    }


    private void stopPlaying() {

        // Audio stops first. Animation calls must run on the main thread, so from any other
        // thread, such as an audio or HTTP callback, they are posted to the image view.
        // selectDrawable(0) returns the icon to its first frame.
        AudioRecorder.stopPlay();
        if (mAnimation != null) {
            if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
                mAnimation.stop();
                mAnimation.selectDrawable(0);
            } else {
                mIvVoice.post(new Runnable() {
                    @Override
                    public void run() {
                        mAnimation.stop();
                        mAnimation.selectDrawable(0);
                    }
                });
            }
        }
        mIsPlaying = false;
    }


    /**** @param callBack 如果不为null，则在文件就绪后回调；如果为null，则只下载 **/
    private void downloadIfNotReady(final IReadyCallback callBack) {
        // The file URL comes from the message uri with type 5, and that URL also serves as the
        // ACache key.
        final String voiceUri = ImageViewType.getFileUrl(mMsg.getUri(), 5);
        File voiceFile = ACache.get(BaseApplication.getInstance()).getAsFile(voiceUri);
        if (voiceFile != null) { //已经下载
            if (callBack != null) //unready完毕，进行
                callBack.onReady(voiceUri);
        } else {
            // The request id is the URL's hash code. On success, the response bytes are stored
            // under the URL key before the callback runs.
            ServiceClient.post(voiceUri.hashCode(), voiceUri, new AsyncHttpResponseHandler() {

                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    ACache.get(BaseApplication.getInstance()).put(voiceUri, responseBody);

                    if (callBack != null) //unready完毕，进行
                        callBack.onReady(voiceUri);
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    // A failed download stops playback only when a caller was waiting to play and
                    // the item is still marked as playing.
                    if (callBack != null && mIsPlaying)
                        stopPlaying();
                }

            });
        }
    }

    private void playLocalVoice() {
        downloadIfNotReady(new IReadyCallback() {
            @Override
            public void onReady(String voiceUri) {
                executePlay(voiceUri);
            }
        });
    }

    private void executePlay(String voiceUri) {
        // Completion and error both lead to stopPlaying, so the animation and flag reset either
        // way.
        AudioRecorder.startPlay(voiceUri, new AudioRecorder.OnAudioPlayingListener() {
            @Override
            public void onAudioError() {
                stopPlaying();
            }

            @Override
            public void onAudioCompleted() {
                stopPlaying();
            }
        });
    }


    /**
     * onReady receives the URL, which is the same value used as the cache key.
     */
    public interface IReadyCallback {
        void onReady(String voiceUri);
    }
}

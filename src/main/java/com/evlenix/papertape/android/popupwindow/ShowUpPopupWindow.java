/*
 * Shows a full-screen popup that previews one "show up" post, fills a reusable request from the
 * action type, and sends that request when the send button is tapped. Callers open it through the
 * six-argument showViewCenter. That method resets the panels and lets updateWithType set the
 * labels, images and request fields before the window is shown. onClick posts the shared mRequest
 * and, on either result, replaces the content panel with a hint panel. On success the dismiss
 * listener is told 200 ms later.
 */
package com.evlenix.papertape.android.popupwindow;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.evlenix.papertape.android.BaseActivity;
import com.evlenix.papertape.android.BasePopupWindow;
import com.evlenix.papertape.android.R;
import com.evlenix.papertape.android.entity.ShowUpWithContentRequest;
import com.evlenix.papertape.android.entity.ShowUpWithContentResponse;
import com.evlenix.papertape.android.service.ServiceClient;
import com.evlenix.papertape.android.util.ActionUtils;
import com.evlenix.papertape.android.util.NetworkImageLoader;
import com.evlenix.papertape.android.view.HandyTextView;

public class ShowUpPopupWindow extends BasePopupWindow implements View.OnClickListener {
    private BaseActivity mActivity;

    private HandyTextView mHtvTitle, mHtvContentTitle, mHtvContentInfo,
            mHtvHintEmoticon, mHtvHintTitle;

    private ImageView mIvContentPhoto, mIvContentPhotoLong;

    private View mViewRoot, mViewContentRoot, mViewHintRoot;

    /**
     * One request instance is reused for every show. updateWithType overwrites its action id,
     * content and photo each time, so a send carries the values of the most recent show.
     */
    private ShowUpWithContentRequest mRequest = new ShowUpWithContentRequest();

    /**
     * Only the success path reads this. It may be null, in which case the delayed notification
     * does nothing.
     */
    private ShowUpDismissListener mShowUpDismissListener;

    public ShowUpPopupWindow(Context context, BaseActivity activity) {
        super(LayoutInflater.from(context).inflate(R.layout.dialog_nearby_showup, null),
                android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                android.view.ViewGroup.LayoutParams.MATCH_PARENT);
        super.setAnimation(R.anim.pull_in);
        mActivity = activity;
    }

    /**
     * Looks up every view the other methods touch. initEvents reads mViewContentRoot and
     * mViewHintRoot, so it depends on this having run first.
     */
    @Override
    public void initViews() {
        mViewRoot = findViewById(R.id.dialog_showup_rl_root);
        mViewContentRoot = findViewById(R.id.dialog_showup_ll_content_root);
        mViewHintRoot = findViewById(R.id.dialog_showup_ll_hint_root);

        mHtvTitle = (HandyTextView) findViewById(R.id.dialog_showup_htv_title);
        mHtvContentTitle = (HandyTextView) findViewById(R.id.dialog_showup_htv_content_title);
        mHtvContentInfo = (HandyTextView) findViewById(R.id.dialog_showup_htv_content_info);

        mIvContentPhotoLong = (ImageView) findViewById(R.id.dialog_showup_iv_photo_long);
        mIvContentPhoto = (ImageView) findViewById(R.id.dialog_showup_iv_photo);

        mHtvHintEmoticon = (HandyTextView) findViewById(R.id.dialog_showup_hint_htv_emoticon);
        mHtvHintTitle = (HandyTextView) findViewById(R.id.dialog_showup_hint_htv_title);
    }

    /**
     * Routes cancel, send and taps on both panels to onClick. The two panels match no case there,
     * so tapping them triggers no action.
     */
    @Override
    public void initEvents() {
        View viewCancel = findViewById(R.id.dialog_showup_iv_cancel);
        viewCancel.setOnClickListener(this);

        View viewSendThis = findViewById(R.id.dialog_showup_htv_btn);
        viewSendThis.setOnClickListener(this);

        mViewContentRoot.setOnClickListener(this);
        mViewHintRoot.setOnClickListener(this);
    }

    @Override
    public void init() {

    }

    public void setShowUpDismissListener(ShowUpDismissListener l) {
        mShowUpDismissListener = l;
    }

    /**
     * Sets the heading, text, images and request for one action type, and packs title, info and id
     * into a content string joined by "##". For example, type 16 with title "T", info "I" and id
     * "42" gives "T##I##42" and loads photoUrl into the long image. A type outside 15 to 20
     * matches no case: the views keep whatever the last show left, and the request gets the type
     * with an empty content.
     */
    private void updateWithType(int type, String photoUrl, String id,
                                String title, String info) {
        String daily_content = "";
        switch (type) {
            // Type 15 shows a bundled map drawable instead of loading photoUrl, though photoUrl
            // still goes into the request.
            case 15:
                mHtvTitle.setText("我在...");
                mHtvContentInfo.setVisibility(View.VISIBLE);
                mHtvContentTitle.setText(title);
                mHtvContentInfo.setText(info);
                mIvContentPhoto.setVisibility(View.VISIBLE);
                mIvContentPhotoLong.setVisibility(View.GONE);
                mIvContentPhoto.setImageResource(R.drawable.ic_showup_location_map);
                daily_content = String
                        .format("%s##%s##%s", title, info, id);
                break;
            case 16:
                mHtvTitle.setText("我在读...");
                mHtvContentInfo.setVisibility(View.VISIBLE);
                mHtvContentTitle.setText(title);
                mHtvContentInfo.setText(info);
                // INVISIBLE keeps the square photo's layout space while the long photo is shown.
                // The other cases use GONE for the unused image, which frees its space.
                mIvContentPhoto.setVisibility(View.INVISIBLE);
                mIvContentPhotoLong.setVisibility(View.VISIBLE);
                NetworkImageLoader.displayDuplexCacheByGetMethod(
                        photoUrl, mIvContentPhotoLong, null, null);
                daily_content = String
                        .format("%s##%s##%s", title, info, id);
                break;
            case 17:
                mHtvTitle.setText("我在看...");
                mHtvContentInfo.setVisibility(View.VISIBLE);
                mHtvContentTitle.setText(title);
                mHtvContentInfo.setText(info);
                mIvContentPhoto.setVisibility(View.INVISIBLE);
                mIvContentPhotoLong.setVisibility(View.VISIBLE);
                NetworkImageLoader.displayDuplexCacheByGetMethod(
                        photoUrl, mIvContentPhotoLong, null, null);
                daily_content = String
                        .format("%s##%s##%s", title, info, id);
                break;
            case 18:
                mHtvTitle.setText("我在玩...");
                mHtvContentInfo.setVisibility(View.VISIBLE);
                mHtvContentTitle.setText(title);
                mHtvContentInfo.setText(info);
                mIvContentPhoto.setVisibility(View.VISIBLE);
                mIvContentPhotoLong.setVisibility(View.GONE);
                NetworkImageLoader.displayDuplexCacheByGetMethod(
                        photoUrl, mIvContentPhoto, null, null);
                daily_content = String
                        .format("%s##%s##%s", title, info, id);
                break;
            case 19:
                mHtvTitle.setText("我在听...");
                mHtvContentInfo.setVisibility(View.VISIBLE);
                mHtvContentTitle.setText(title);
                mHtvContentInfo.setText(info);
                mIvContentPhoto.setVisibility(View.VISIBLE);
                mIvContentPhotoLong.setVisibility(View.GONE);
                NetworkImageLoader.displayDuplexCacheByGetMethod(
                        photoUrl, mIvContentPhoto, null, null);
                // Here the middle field is a fixed label rather than info, so info is shown on
                // screen but not sent. With title "T" and id "7", the content becomes T, the label
                // and 7 joined by "##".
                daily_content = String.format("%s##%s##%s", title, "虾米音乐", id);
                Log.i("showup", "content:" + daily_content);
                break;
            case 20:
                mHtvTitle.setText("我觉得...");
                mHtvContentTitle.setText(title);
                // Type 20 hides the info line but still packs info into the content.
                mHtvContentInfo.setVisibility(View.GONE);
                mIvContentPhoto.setVisibility(View.VISIBLE);
                mIvContentPhotoLong.setVisibility(View.GONE);
                // id must be a decimal index within the emoji array, so "3" picks element 3. A
                // non-numeric id throws NumberFormatException, and an out-of-range one throws
                // ArrayIndexOutOfBoundsException.
                mIvContentPhoto.setImageResource(ActionUtils.SHOWUP_EMOTION_EMOJI_ARRAY[Integer.valueOf(
                        id).intValue()]);
                daily_content = String
                        .format("%s##%s##%s", title, info, id);
                break;
        }
        mRequest.setActionId(type);
        mRequest.setContent(daily_content);
        mRequest.setPhoto(photoUrl);
    }

    /**
     * Restores the content panel and hides the hint before filling it, because both result
     * callbacks of a send leave the hint showing. Without this, a second show would open on the
     * old hint.
     */
    public void showViewCenter(View parent, int type, String photoUrl, String id,
                               String title, String info) {
        mViewHintRoot.setVisibility(View.GONE);
        mViewContentRoot.setVisibility(View.VISIBLE);
        updateWithType(type, photoUrl, id, title, info);
        super.showViewCenter(parent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_showup_iv_cancel:
                dismiss();
                break;
            case R.id.dialog_showup_htv_btn:
                // Sends the request as filled by the last showViewCenter. Nothing here checks that
                // a show happened first, so before one the request holds only its default values.
                ServiceClient.requestServer(mViewRoot.getId(), false,
                        mActivity, "", mRequest, ShowUpWithContentResponse.class,
                        new ServiceClient.OnSimpleActionListener<ShowUpWithContentResponse>() {

                            @Override
                            public void onSuccess(ShowUpWithContentResponse t) {
                                // Both callbacks swap panels the same way. clearAnimation stops
                                // any animation still running on the content panel, so setting it
                                // GONE takes effect at once.
                                mViewHintRoot.setVisibility(View.VISIBLE);
                                mViewContentRoot.clearAnimation();
                                mViewContentRoot.setVisibility(View.GONE);
                                mHtvHintEmoticon.setText("(*￣∇￣*)");
                                mHtvHintTitle.setText("冒泡了");
                                // The listener is told 200 ms later through the root view's
                                // message queue, so the hint is visible before the caller reacts.
                                // The window itself is not dismissed here.
                                mViewRoot.postDelayed(new Runnable() {

                                    @Override
                                    public void run() {
                                        if (mShowUpDismissListener != null) {
                                            mShowUpDismissListener.onShowUpDismiss();
                                        }
                                    }
                                }, 200);
                            }

                            @Override
                            public boolean onFailure(String error) {
                                mViewHintRoot.setVisibility(View.VISIBLE);
                                mViewContentRoot.clearAnimation();
                                mViewContentRoot.setVisibility(View.GONE);
                                mHtvHintEmoticon.setText("(>_<)");
                                mHtvHintTitle.setText("网络好像断了..");
                                return false;
                            }
                        });
                break;
        }
    }

    /**
     * Callback for a completed send. It fires only from the success path, never on failure or
     * cancel.
     */
    public interface ShowUpDismissListener {
        void onShowUpDismiss();
    }
}

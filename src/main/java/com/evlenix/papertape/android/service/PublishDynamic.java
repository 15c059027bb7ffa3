/*
 * Publishes a friend-circle dynamic: it uploads each photo that is not yet marked as sent, then
 * sends the text, and reports the result through EventBus. A static map keyed by dynamic id holds
 * one int bit mask per dynamic, in which a set bit marks a photo still to upload. publishDynamic
 * seeds the mask from the stored record. uploadPhoto then clears or sets one photo's bit through
 * setPhotoUploadStatus and saves the new mask back to the record. The text goes out from whichever
 * upload success leaves the mask at zero, so the order in which uploads finish does not matter,
 * and failures post a failed DynamicSendStatusEvent.
 */
package com.evlenix.papertape.android.service;

import android.util.Log;

import com.evlenix.papertape.android.entity.DynamicResponse;
import com.evlenix.papertape.android.entity.DynamicSendPhotoRequest;
import com.evlenix.papertape.android.entity.DynamicSendPhotoResponse;
import com.evlenix.papertape.android.entity.DynamicSendTextRequest;
import com.evlenix.papertape.android.entity.DynamicSendTextResponse;
import com.evlenix.papertape.android.event.DynamicSendStatusEvent;
import com.evlenix.papertape.android.event.UserInformationUpdateEvent;
import com.evlenix.papertape.android.sqlite.dao.FriendCircle;
import com.evlenix.papertape.android.util.PhotoUtils;

import de.greenrobot.event.EventBus;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class PublishDynamic {
    /**
     * The static methods and the network callbacks all read this map. An id needs an entry, put
     * here by publishDynamic, before either bit helper will read or change its mask.
     */
    private static ConcurrentHashMap<Long, Integer> mapDynamicPhotoStatus = new ConcurrentHashMap<Long, Integer>(); //客户端上传图片状态

    public static void publishDynamic(final DynamicResponse.DynamicContent dynamicContent) {
        FriendCircle friendCircle = new FriendCircle();

        final long dynamicId = dynamicContent.getId();
        List<String> photoList = dynamicContent.getPhotos();
        int photoSize = (photoList == null ? 0 : photoList.size());

        // The callbacks update this returned record, and the map is seeded from it before the loop
        // so that isPhotoUploadSuccessful sees the stored mask.
        final FriendCircle finalFriendCircle = friendCircle.createOrUpdateDynamic(dynamicContent, true);
        mapDynamicPhotoStatus.put(dynamicId, finalFriendCircle.getPhoto_bit_status());

        // Photos all uploaded already (the text failed before) leave only the text to send.
        if (photoSize > 0 && finalFriendCircle.getPhoto_bit_status() != 0) {
            for (int i = 0; i < photoSize; i++) {
                // Only photos whose bit is set are sent again. With mask 0b101 and three photos,
                // indices 0 and 2 are uploaded and index 1 is skipped.
                if (!isPhotoUploadSuccessful(dynamicId, i)) {
                    // 未成功上传的图片
                    final String photoPath = photoList.get(i);
                    DynamicSendPhotoRequest request = new DynamicSendPhotoRequest();
                    request.setDynamicId(dynamicId);
                    request.setDynamicPhoto(PhotoUtils.getBitmapBytes(photoPath, true));
                    request.setIdx(i);

                    uploadPhoto(finalFriendCircle, request, new UploadStatusListener() {
                        @Override
                        public void onSuccessful() {
                            // This runs after uploadPhoto has cleared this photo's bit, so it sees
                            // the updated mask. Only the callback that finds 0 sends the text;
                            // while another bit is still set, that photo's own success will do it.
                            int photo_bit_status = mapDynamicPhotoStatus.get(dynamicId);
                            if (photo_bit_status == 0) {
                                // 发表相应的text
                                sendDynamicText(finalFriendCircle, dynamicContent.getContent());
                            }

                            Log.i("FriendCircle", "photo upload successful:" + photoPath);
                        }

                        @Override
                        public void onFailure() {
                            // Each failing photo posts its own failure event, so two failed photos
                            // post two events for the same dynamic.
                            notifyDynamicStatusEvent(finalFriendCircle.getDynamic_id(), false);

                            Log.i("FriendCircle", "**** photo upload fail:" + photoPath);
                        }
                    });
                }
            }
        }
        else {
            sendDynamicText(finalFriendCircle, dynamicContent.getContent());
        }
    }

    /**
     * Success marks the record 1, posts a UserInformationUpdateEvent with the dynamic-changed flag
     * and then a successful status event. Failure marks the record -1 and posts a failed status
     * event.
     */
    public static void sendDynamicText(final FriendCircle friendCircle, String content) {
        DynamicSendTextRequest request = new DynamicSendTextRequest();
        request.setDynamicId(friendCircle.getDynamic_id());
        request.setContent(content);

        ServiceClient.requestServer(null, null, request, DynamicSendTextResponse.class, new ServiceClient.OnSimpleActionListener<DynamicSendTextResponse>() {
            @Override
            public void onSuccess(DynamicSendTextResponse responseDto) {
                friendCircle.updateSuccessful(1);

                UserInformationUpdateEvent event = new UserInformationUpdateEvent();
                event.setDynamicIsChanged(true);
                EventBus.getDefault().post(event);

                notifyDynamicStatusEvent(friendCircle.getDynamic_id(), true);

                Log.i("FriendCircle", "dynamic sent ok:");
            }

            @Override
            public boolean onFailure(String errorMessage) {
                friendCircle.updateSuccessful(-1);

                notifyDynamicStatusEvent(friendCircle.getDynamic_id(), false);

                Log.i("FriendCircle", "dynamic sent fail:" + errorMessage);

                return false;
            }
        });
    }

    private static void notifyDynamicStatusEvent(long dynamic_id, boolean isSuccessful) {
        DynamicSendStatusEvent event = new DynamicSendStatusEvent();
        event.mDynamicId = dynamic_id;
        event.mIsSuccessful = isSuccessful;
        EventBus.getDefault().post(event);
    }

    public interface UploadStatusListener {
        public void onSuccessful();
        public void onFailure();
    }

    /**
     * On either outcome the bit for request.getIdx() is changed in the shared map first and the
     * resulting mask is written to the record, and only then does the listener run, so the
     * listener reads the new mask.
     */
    public static void uploadPhoto(final FriendCircle dao,
                                   final DynamicSendPhotoRequest request,
                                   final UploadStatusListener statusListener) {
        ServiceClient.requestServer(null, null, request, DynamicSendPhotoResponse.class, new ServiceClient.OnSimpleActionListener<DynamicSendPhotoResponse>() {
            @Override
            public void onSuccess(@SuppressWarnings("unused") DynamicSendPhotoResponse responseDto) {
                int photo_bit_status = setPhotoUploadStatus(request.getDynamicId(), request.getIdx(), true);
                dao.updatePhotoBitStatus(photo_bit_status);

                statusListener.onSuccessful();
            }

            @Override
            public boolean onFailure(String errorMessage) {
                int photo_bit_status = setPhotoUploadStatus(request.getDynamicId(), request.getIdx(), false);
                // A failed photo also marks the whole record -1, in addition to setting its bit.
                dao.updateSuccessful(-1);
                dao.updatePhotoBitStatus(photo_bit_status);

                statusListener.onFailure();

                return false;
            }
        });
    }

    /**
     * 各图片的上传状态表示，什么时候发表动态文本并不依赖上传图片完毕的顺序，根本的判断条件为：是否所有图片都已经上传成功。
     * 所用的32位整数最多能表示32张图片的上传状态，其中每张图片状态表示如下：
     * 第31位 第30位 第29位 ... 第8位 第7位 第6位 ... 第0位
     * ===================================================
     * 如上图表中，每一个格表示一张图片的上传状态:0-上传成功, 1-未上传或上传失败
     */
    public static boolean isPhotoUploadSuccessful(long dynamic_id, int idx) {
        // Only indices 0 through 8 are checked. Any other index, or an id with no map entry,
        // counts as uploaded, so publishDynamic will not upload it.
        if (idx <= 8 && idx >= 0) {
            if (mapDynamicPhotoStatus.containsKey(dynamic_id)) {
                int photo_bit_status = mapDynamicPhotoStatus.get(dynamic_id);
                // For idx 2 and mask 0b100, 4 & 4 = 4 > 0, so the photo is reported not uploaded;
                // mask 0b011 gives 0 and reports it uploaded.
                int bits = 0x1 << idx;
                return ((bits & photo_bit_status) <= 0); // 上传成功 –状态为0
            }
        }

        return true;
    }

    /**
     * Clears the idx bit on success or sets it on failure, stores the new mask and returns it. For
     * example, mask 0b110 with idx 1 and success gives 0b100. When idx is outside 0..8 or the id
     * has no entry, the map is left unchanged and 0 is returned, and uploadPhoto writes that 0 to
     * the record.
     */
    public static int setPhotoUploadStatus(long dynamic_id, int idx, boolean isSuccessful) {
        int photo_bit_status = 0;
        if (idx <= 8 && idx >= 0) {
            if (mapDynamicPhotoStatus.containsKey(dynamic_id)) {
                photo_bit_status = mapDynamicPhotoStatus.get(dynamic_id);

                if (isSuccessful) {
                    photo_bit_status = photo_bit_status & ~(0x1 << idx);
                }
                else {
                    photo_bit_status = photo_bit_status | (0x1 << idx);
                }
                mapDynamicPhotoStatus.put(dynamic_id, photo_bit_status);
            }
        }

        return photo_bit_status;
    }
}

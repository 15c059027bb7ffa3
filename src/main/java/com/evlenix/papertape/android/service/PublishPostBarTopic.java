/*
 * Publishes a post-bar topic or a reply floor: it uploads the photos whose bit is still set in a
 * per-post mask, then sends the text, picking a topic or floor request from the parent id. A
 * static map keyed by post id is seeded in publishPostBarTopic from the stored record. uploadPhoto
 * updates one bit through setPhotoUploadStatus and saves the mask, and the upload whose success
 * leaves the mask at zero sends the text. Each text send marks the record 1 or -1 and posts a
 * PostBarPublishTopicEvent or PostBarAddFloorEvent. Failures also go through sendErrorMessage,
 * which creates a push message and raises the matching unread count in PostBarInfo.
 */
package com.evlenix.papertape.android.service;

import android.util.Log;

import com.evlenix.papertape.android.entity.PostBarFloorEntity;
import com.evlenix.papertape.android.entity.PostBarSendFloorTextRequest;
import com.evlenix.papertape.android.entity.PostBarSendFloorTextResponse;
import com.evlenix.papertape.android.entity.PostBarSendPhotoRequest;
import com.evlenix.papertape.android.entity.PostBarSendPhotoResponse;
import com.evlenix.papertape.android.entity.PostBarSendTextRequest;
import com.evlenix.papertape.android.entity.PostBarSendTextResponse;
import com.evlenix.papertape.android.entity.PostBarTopicEntity;
import com.evlenix.papertape.android.event.postbarevent.PostBarAddFloorEvent;
import com.evlenix.papertape.android.event.postbarevent.PostBarMessageEvent;
import com.evlenix.papertape.android.event.postbarevent.PostBarPublishTopicEvent;
import com.evlenix.papertape.android.sqlite.dao.PostBarInfo;
import com.evlenix.papertape.android.sqlite.dao.PostBarPush;
import com.evlenix.papertape.android.sqlite.dao.PostBarTopic;
import com.evlenix.papertape.android.util.PhotoUtils;

import de.greenrobot.event.EventBus;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class PublishPostBarTopic {
    /**
     * The static methods and the upload callbacks all share this map. The bit helpers act only on
     * post ids that publishPostBarTopic has put here.
     */
    private static ConcurrentHashMap<Long, Integer> mapTopicPhotoStatus = new ConcurrentHashMap<Long, Integer>(); //客户端上传图片状态

    public static void publishPostBarTopic(final PostBarTopicEntity postBarTopic) {
        PostBarTopic topicDao = new PostBarTopic();

        final long topicId = postBarTopic.getPostId();
        List<String> photoList = postBarTopic.getPhotos();
        int photoSize = (photoList == null ? 0 : photoList.size());

        // The callbacks update this returned record, not the postBarTopic entity, and the map is
        // seeded from its mask before the loop reads it.
        final PostBarTopic topic = topicDao.createOrUpdateTopic(postBarTopic, true, null);
        mapTopicPhotoStatus.put(topicId, topic.getPhoto_bit_status());

        // Photos all uploaded already (the text failed before) leave only the text to send.
        if (photoSize > 0 && topic.getPhoto_bit_status() != 0) {
            for (int i = 0; i < photoSize; i++) {
                // Indices beyond 8 always count as uploaded here and are skipped, as is any photo
                // whose bit is already clear.
                if (!isPhotoUploadSuccessful(topicId, i)) {
                    // 未成功上传的图片
                    final String photoPath = photoList.get(i);
                    PostBarSendPhotoRequest request = new PostBarSendPhotoRequest();
                    request.setPostId(topicId);
                    request.setPhoto(PhotoUtils.getBitmapBytes(photoPath, true));
                    request.setIdx(i);

                    uploadPhoto(topic, request, new UploadStatusListener() {
                        @Override
                        public void onSuccessful() {
                            // By the time this runs, uploadPhoto has already cleared this photo's
                            // bit. Only the callback that finds the whole mask at 0 submits the
                            // text, so with two photos the second success sends it, whichever one
                            // that is.
                            int photo_bit_status = mapTopicPhotoStatus.get(topicId);
                            if (photo_bit_status == 0) {
                                // 发表相应的text
                                submitText(postBarTopic, topic, postBarTopic.getContent());
                            }

                            Log.i("PostBarTopic", "photo upload successful:" + photoPath);
                        }

                        @Override
                        public void onFailure() {
                            // The stored parent id picks the event. -1 or 0 is treated as a topic
                            // and posts a publish-topic failure; any other value posts an
                            // add-floor failure. The message types match the text-send failures: 9
                            // on the topic path, 8 on the floor path.
                            if (topic.getParent_id() == 0 || topic.getParent_id() == -1) {
                                topic.updateSuccessful(-1);

                                PostBarPublishTopicEvent event = new PostBarPublishTopicEvent();
                                event.setPostId(topic.getPost_id());
                                event.is_successful = -1;
                                EventBus.getDefault().post(event);

                                sendErrorMessage(topic, 9);
                            } else {
                                topic.updateSuccessful(-1);

                                PostBarAddFloorEvent event = new PostBarAddFloorEvent();
                                event.setPostId(topic.getPost_id());
                                event.is_successful = -1;
                                EventBus.getDefault().post(event);

                                sendErrorMessage(topic, 8);
                            }

                            Log.i("PostBarTopic", "**** photo upload fail:" + photoPath);
                        }
                    });
                }
            }
        }
        else {
            submitText(postBarTopic, topic, postBarTopic.getContent());
        }
    }

    /**
     * A parentId of -1 or 0 sends a topic and any positive value sends a floor. Any other negative
     * value sends nothing and posts no event. The choice reads the entity's parentId, while the
     * photo-failure branch reads the record's parent_id.
     */
    public static void submitText(PostBarTopicEntity postBarTopic, PostBarTopic topic, String content) {
        if (postBarTopic.getParentId() == -1L || postBarTopic.getParentId() == 0L) {
            // 把这个topic发送给服务器
            sendPostBarTopicText(topic, content);
        }
        else if (postBarTopic.getParentId() > 0L){
            // 无论parentId是属于哪一层的floorId，都可以做评论提交操作
            sendPostBarCommentText(topic, content);
        }
    }

    /**
     * The request carries the record's post id, location and bar flag. Success marks the record 1
     * and posts a successful publish event. Failure marks it -1, posts a failed one and raises a
     * type 9 error message.
     */
    public static void sendPostBarTopicText(final PostBarTopic topic, String content) {
        PostBarSendTextRequest request = new PostBarSendTextRequest();
        request.setPostId(topic.getPost_id());
        request.setLongitude(topic.getLongitude());
        request.setLatitude(topic.getLatitude());
        request.setBarFlag(topic.getBar_flag());
        request.setContent(content);

        ServiceClient.requestServer(null, null, request, PostBarSendTextResponse.class, new ServiceClient.OnSimpleActionListener<PostBarSendTextResponse>() {
            @Override
            public void onSuccess(PostBarSendTextResponse responseDto) {
                topic.updateSuccessful(1);

                PostBarPublishTopicEvent event = new PostBarPublishTopicEvent();
                event.setPostId(topic.getPost_id());
                event.is_successful = 1;
                EventBus.getDefault().post(event);

                Log.i("PostBarTopic", "topic sent ok:");
            }

            @Override
            public boolean onFailure(String errorMessage) {
                topic.updateSuccessful(-1);

                PostBarPublishTopicEvent event = new PostBarPublishTopicEvent();
                event.setPostId(topic.getPost_id());
                event.is_successful = -1;
                EventBus.getDefault().post(event);

                sendErrorMessage(topic, 9);

                Log.i("PostBarTopic", "topic sent fail:" + errorMessage);

                return false;
            }
        });
    }

    /**
     * Works like the topic send but also carries the record's parent id. It posts
     * PostBarAddFloorEvent instead and raises a type 8 error message on failure.
     */
    public static void sendPostBarCommentText(final PostBarTopic topic, String content) {
        PostBarSendFloorTextRequest request = new PostBarSendFloorTextRequest();
        request.setParentId(topic.getParent_id());
        request.setPostId(topic.getPost_id());
        request.setLongitude(topic.getLongitude());
        request.setLatitude(topic.getLatitude());
        request.setBarFlag(topic.getBar_flag());
        request.setContent(content);

        ServiceClient.requestServer(null, null, request, PostBarSendFloorTextResponse.class, new ServiceClient.OnSimpleActionListener<PostBarSendFloorTextResponse>() {
            @Override
            public void onSuccess(PostBarSendFloorTextResponse responseDto) {
                topic.updateSuccessful(1);

                PostBarAddFloorEvent event = new PostBarAddFloorEvent();
                event.setPostId(topic.getPost_id());
                event.is_successful = 1;
                EventBus.getDefault().post(event);

                Log.i("PostBarTopic", "floor sent ok:");
            }

            @Override
            public boolean onFailure(String errorMessage) {
                topic.updateSuccessful(-1);

                PostBarAddFloorEvent event = new PostBarAddFloorEvent();
                event.setPostId(topic.getPost_id());
                event.is_successful = -1;
                EventBus.getDefault().post(event);

                sendErrorMessage(topic, 8);

                Log.i("PostBarTopic", "floor sent fail:" + errorMessage);

                return false;
            }
        });
    }

    // 推送类型 9 读取主题实体，8 读取楼层实体
    public static void sendErrorMessage(PostBarTopic topicDao, int postType) {
        // Any postType other than 9 or 8 does nothing.
        if (postType == 9) {
            PostBarTopicEntity topic = topicDao.getPostBarTopic();
            // PostBarInfo is changed only when createPushMessage returns true and getInstance
            // returns a record; otherwise no message event is posted either.
            if (PostBarPush.createPushMessage(topic, 9)) {
                PostBarInfo postBarInfo = PostBarInfo.getInstance();
                if (postBarInfo != null) {
                    // Bar flag 1 updates the day fields and stores the string avatar. Any other
                    // flag updates the *_night fields and stores the numeric avatar id. Either way
                    // one unread count goes up by one, for example from 3 to 4.
                    if (topic.getBarFlag() == 1) {
                        String avatar = topic.getAvatar();

                        int unreadCount = postBarInfo.getUnread_count();
                        ++unreadCount;
                        postBarInfo.setUnread_count(unreadCount);

                        postBarInfo.setPost_id(topic.getPostId());
                        postBarInfo.setCreate_time(topic.getCreateTime());
                        postBarInfo.setAvatar(avatar);
                        // The processed flag goes to 0 in both branches, so the message tab
                        // reloads and shows the failure.
                        postBarInfo.setIs_processed(0);
                        // The unread count, post id, time, avatar and flag are all set before this
                        // single update call.
                        postBarInfo.update();
                    }
                    else {
                        int avatar_id = topic.getAvatarId();

                        int unreadCount = postBarInfo.getUnread_count_night();
                        ++unreadCount;
                        postBarInfo.setUnread_count_night(unreadCount);

                        postBarInfo.setPost_id_night(topic.getPostId());
                        postBarInfo.setCreate_time_night(topic.getCreateTime());
                        postBarInfo.setAvatar_id(avatar_id);
                        postBarInfo.setIs_processed_night(0);
                        postBarInfo.update();
                    }

                    // The message event, operation 1 with the entity's bar flag, is posted after
                    // the record is saved, and it carries the same bar flag that picked the day or
                    // night fields.
                    PostBarMessageEvent postBarMessageEvent = new PostBarMessageEvent();
                    postBarMessageEvent.setOperation(1);
                    postBarMessageEvent.setBarFlag(topic.getBarFlag());
                    EventBus.getDefault().post(postBarMessageEvent);
                }
            }
        }
        else if (postType == 8) {
            PostBarFloorEntity floor = topicDao.getPostBarFloor();
            if (PostBarPush.createPushMessage(floor, 8)) {
                PostBarInfo postBarInfo = PostBarInfo.getInstance();
                if (postBarInfo != null) {
                    // Same day/night split as type 9: bar flag 1 updates the plain fields, and any
                    // other flag updates the *_night ones. Each call adds exactly one to the
                    // matching unread count.
                    if (floor.getBarFlag() == 1) {
                        String avatar = floor.getAvatar();

                        int unreadCount = postBarInfo.getUnread_count();
                        ++unreadCount;
                        postBarInfo.setUnread_count(unreadCount);

                        postBarInfo.setPost_id(floor.getPostId());
                        postBarInfo.setCreate_time(floor.getCreateTime());
                        postBarInfo.setAvatar(avatar);
                        postBarInfo.setIs_processed(0);
                        postBarInfo.update();
                    }
                    else {
                        int avatar_id = floor.getAvatarId();

                        int unreadCount = postBarInfo.getUnread_count_night();
                        ++unreadCount;
                        postBarInfo.setUnread_count_night(unreadCount);

                        postBarInfo.setPost_id_night(floor.getPostId());
                        postBarInfo.setCreate_time_night(floor.getCreateTime());
                        postBarInfo.setAvatar_id(avatar_id);
                        postBarInfo.setIs_processed_night(0);
                        postBarInfo.update();
                    }

                    PostBarMessageEvent postBarMessageEvent = new PostBarMessageEvent();
                    postBarMessageEvent.setOperation(1);
                    postBarMessageEvent.setBarFlag(floor.getBarFlag());
                    EventBus.getDefault().post(postBarMessageEvent);
                }
            }
        }
    }

    /**
     * uploadPhoto calls this after the shared mask and the record are both updated, and each
     * caller decides what a photo success or failure means for the whole post.
     */
    public interface UploadStatusListener {
        public void onSuccessful();
        public void onFailure();
    }

    /**
     * On either outcome the idx bit is changed in the shared map first, the resulting mask is
     * saved to the record, and only then does the listener run. This lets the success listener
     * test the mask for zero.
     */
    public static void uploadPhoto(final PostBarTopic dao,
                                   final PostBarSendPhotoRequest request,
                                   final UploadStatusListener statusListener) {
        ServiceClient.requestServer(null, null, request, PostBarSendPhotoResponse.class, new ServiceClient.OnSimpleActionListener<PostBarSendPhotoResponse>() {
            @Override
            public void onSuccess(@SuppressWarnings("unused") PostBarSendPhotoResponse responseDto) {
                int photo_bit_status = setPhotoUploadStatus(request.getPostId(), request.getIdx(), true);
                dao.updatePhotoBitStatus(photo_bit_status);

                statusListener.onSuccessful();
            }

            @Override
            public boolean onFailure(String errorMessage) {
                int photo_bit_status = setPhotoUploadStatus(request.getPostId(), request.getIdx(), false);
                // A failed photo marks the whole record -1 as well as setting its own bit.
                dao.updateSuccessful(-1);
                dao.updatePhotoBitStatus(photo_bit_status);

                statusListener.onFailure();

                return false;
            }
        });
    }

    /**
     * 各图片的上传状态表示，什么时候发表主题文本并不依赖上传图片完毕的顺序，根本的判断条件为：是否所有图片都已经上传成功。
     * 所用的32位整数最多能表示32张图片的上传状态，其中每张图片状态表示如下：
     * 第31位 第30位 第29位 ... 第8位 第7位 第6位 ... 第0位
     * =================================================
     * 如上图表中，每一个格表示一张图片的上传状态:0-上传成功, 1-未上传或上传失败
     */
    public static boolean isPhotoUploadSuccessful(long topic_id, int idx) {
        // Only indices 0 through 8 are checked. Any other index, or a post id with no map entry,
        // counts as uploaded.
        if (idx <= 8 && idx >= 0) {
            if (mapTopicPhotoStatus.containsKey(topic_id)) {
                int photo_bit_status = mapTopicPhotoStatus.get(topic_id);
                // For idx 3 and mask 0b1000, 8 & 8 = 8 > 0, so the photo is reported not uploaded;
                // mask 0b0111 gives 0 and reports it uploaded.
                int bits = 0x1 << idx;
                return ((bits & photo_bit_status) <= 0); // 上传成功 –状态为0
            }
        }

        return true;
    }

    /**
     * Clears the idx bit on success or sets it on failure, stores and returns the new mask. For
     * example, mask 0 with idx 0 and failure gives 1. It returns 0 without changing the map when
     * idx is outside 0..8 or the post id has no entry.
     */
    public static int setPhotoUploadStatus(long topic_id, int idx, boolean isSuccessful) {
        int photo_bit_status = 0;
        if (idx <= 8 && idx >= 0) {
            if (mapTopicPhotoStatus.containsKey(topic_id)) {
                photo_bit_status = mapTopicPhotoStatus.get(topic_id);

                if (isSuccessful) {
                    photo_bit_status = photo_bit_status & ~(0x1 << idx);
                }
                else {
                    photo_bit_status = photo_bit_status | (0x1 << idx);
                }
                mapTopicPhotoStatus.put(topic_id, photo_bit_status);
            }
        }

        return photo_bit_status;
    }
}

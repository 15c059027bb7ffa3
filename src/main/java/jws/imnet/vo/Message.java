/*
 * Abstract base for chat message value objects, made of plain getters and setters over an id, type
 * codes, a title and content, a timestamp, a command code and a media attachment. Ordering,
 * equality and hashing are all keyed on id alone. Subclasses such as the broadcast message add
 * their own fields, but they share this identity rule.
 */
package jws.imnet.vo;

/**
 * 消息模型
 */
public abstract class Message implements Comparable<Message>  {

    //消息类型

    /**系统消息*/
    public static final int SYSTEM_MSG = 1;

    /**普通人消息*/
    public static final int NORMAL_MSG = 2;

    /**纸条消息*/
    public static final int PAPER_MSG = 3;

    /**频道消息*/
    public static final int CHANNEL_MSG = 4;

    /**广播消息*/
    public static final int BROADCAST_MSG = 5;

    /**申请卓上对话*/
    public static final int APPLY_MSG = 6;

    /**同意申请*/
    public static final int APPLY_OK_MSG = 7;

    /**卓上对话中通知系统*/
    public static final int NOTIFY_MSG = 8;

    /**离线消息*/
    public static final int OFFLINE_MSG = 9;


    //媒介类型

    /**文字*/
    public static final int TEXT_TYPE = 1;

    /**表情*/
    public static final int EMOJI_TYPE = 2;

    /**图片*/
    public static final int IMAGE_TYPE = 3;

    /**地图*/
    public static final int MAP_TYPE = 4;

    /**语音*/
    public static final int VOICE_TYPE = 5;

    /**视频*/
    public static final int VEDIO_TYPE = 6;

    /**GIF*/
    public static final int GIF_TYPE = 7;

    /**提示语*/
    public static final int PROMPT_TYPE = 8;

    //指令定义

    /**进入卓上对话*/
    public static final int CMD_ENTER = 30;

    /**离开卓上对话*/
    public static final int CMD_EXIT = 31;

    /**暂停卓上对话*/
    public static final int CMD_PAUSE = 32;

    /**审核卓上对话发言*/
    public static final int CMD_AUDIT = 33;

    /**通过卓上对话发言*/
    public static final int CMD_PASS = 34;

    /**
     * This is the sole key for compareTo, equals and hashCode, so changing it while the message
     * sits in a hash set or sorted collection leaves the message misplaced there.
     */
    private int id;

    private int type;

    private int total;

    private String title;

    private String content;

    private int cntType;

    private long createTime;

    /**
     * Volatile, like media, so a write from one thread is seen by readers in other threads without
     * locking; the other plain fields carry no such guarantee.
     */
    private volatile int cmd;

    private String pictureUrl;

    private volatile Media media;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getCntType() {
        return cntType;
    }

    public void setCntType(int cntType) {
        this.cntType = cntType;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public int getCmd() {
        return cmd;
    }

    public void setCmd(int cmd) {
        this.cmd = cmd;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }

    public void setPictureUrl(String pictureUrl) {
        this.pictureUrl = pictureUrl;
    }

    public Media getMedia() {
        return media;
    }

    public void setMedia(Media media) {
        this.media = media;
    }

    @Override
    public int compareTo(Message o) {
        // Starts at -1, which stays the result both for a null argument and for an argument whose
        // id is larger.
        int ret = -1;
        if (null != o) {
            if (o.id == this.id) {
                ret = 0;
            } else if (o.id <= this.id) {
                ret = 1;
            }
        }
        return ret;
    }

    @Override
    public boolean equals(Object obj) {
        boolean f = false;
        // The instanceof test accepts any Message subclass, so a SystemMessage and a
        // BroadcastMessage with the same id are equal.
        if (null != obj && obj instanceof Message) {
            Message o = (Message) obj;
            f = (this.id == o.id);
        }
        return f;
    }

    @Override
    public int hashCode() {
        // Returns the id directly, so messages that are equal always share a hash code, which
        // keeps hashCode consistent with equals.
        return this.id;
    }
}

/*
 * Defines the string keys used for message extension attributes and postbar payloads, and the
 * integer codes that mark dynamic and postbar message kinds. Several keys differ from their
 * constant names or are shared: O_USER_ID is stored as USER_ID, and O_NAME and POSTBAR_NICKNAME
 * are both NICKNAME, so they address the same entry in any map they key.
 */
package com.evlenix.papertape.android.service;

public class ExtensionConst {
    public static final String MESSAGE_ATTR_IS_ANONYMOUSE = "IS_ANONYMOUSE";
    public static final String MESSAGE_ATTR_CIRCLE_TYPE = "CIRCLE_TYPE";
    public static final String MESSAGE_ATTR_CONTENT_TYPE = "CONTENT_TYPE";
    public static final String MESSAGE_ATTR_LATITUDE = "LATITUDE";
    public static final String MESSAGE_ATTR_LONGITUDE = "LONGITUDE";
    public static final String MESSAGE_ATTR_INVITATION = "INVITATION";
    public static final String MESSAGE_ATTR_INVITATION_OPERATION = "INVITATION_OPERATION";
    /**
     * Unlike the other MESSAGE_ATTR keys, this value keeps the MESSAGE_ATTR_ prefix.
     */
    public static final String MESSAGE_ATTR_RETRIES = "MESSAGE_ATTR_RETRIES";

    public static final String O_MSG = "O_MSG";
    public static final String O_DYNAMIC_ID = "O_DYNAMIC_ID";
    /** 评论类型动态 */
    public static final String O_COMMENT = "O_COMMENT";
    public static final String O_PHOTO_URL = "O_PHOTO_URL";
    /** 通用字段（消息用户id：别人的uid） */
    public static final String O_USER_ID = "USER_ID";
    /** 通用字段 (消息的所有者，自己的uid) */
    public static final String O_OWNER_ID = "OWNER_ID";
    /** 通用字段 (昵称） */
    public static final String O_NAME = "NICKNAME";
    /** 通用字段 (头像) */
    public static final String O_AVATAR = "AVATAR_URL";
    /** 通用字段 （内容摘要） */
    public static final String O_CONTENT_SUMMARY = "O_CONTENT_SUMMARY";
    /** 通用字段（时间） */
    public static final String O_TIME = "O_TIME";

    /** 条纹发出的消息 uid */
    public static final String PAPER_USER_ID = "9999";
    /**
     * User ids are strings here, so compare them against PAPER_USER_ID and SYSTEM_USER_ID with
     * equals, not ==.
     */
    public static final String SYSTEM_USER_ID = "10000";
    /** 通讯录群组属性 */
    public static final String MESSAGE_ATTR_GROUP_ID = "GROUP_ID";
    public static final String MESSAGE_ATTR_GROUP_NAME = "GROUP_NAME";

    /**
     * These four codes overlap POSTBAR_NEW_PRAISE through POSTBAR_NEW_REPLY in the values 1 to 3,
     * so a code has meaning only alongside the field or message kind it came with.
     */
    public static final int NEW_DYNAMIC = 1;
    public static final int NEW_COMMENT = 2;
    public static final int NEW_PRAISE = 3;
    public static final int REMOVE_DYNAMIC = 4;

    /**
     * Key under which one of the MSG_TYPE codes listed at the end of this class is stored.
     */
    public static final String POSTBAR_MSG_TYPE = "MSG_TYPE";
    public static final String POSTBAR_BAR_FLAG = "BAR_FLAG";
    public static final String POSTBAR_IS_POST_OWNER = "IS_POST_OWNER";
    public static final String POSTBAR_PARENT_ID = "PARENT_ID";
    public static final String POSTBAR_POST_ID = "POST_ID";

    public static final String POSTBAR_CONTENT = "CONTENT";
    public static final String POSTBAR_CONTENT_SUMMARY = "CONTENT_SUMMARY";
    public static final String POSTBAR_PHOTO = "PHOTO";
    public static final String POSTBAR_PHOTO_ADDITIONAL_COUNT = "PHOTO_ADDITIONAL_COUNT";

    /****************
     * for extension
     *****************/
    public static final String POSTBAR_AVATAR = "AVATAR";
    public static final String POSTBAR_NICKNAME = "NICKNAME";
    public static final String POSTBAR_GENDER = "GENDER";

    /**
     * for target to show direction info
     */
    public static final String POSTBAR_TARGET_UID = "TARGET_UID";
    public static final String POSTBAR_TARGET_NICKNAME = "TARGET_NICKNAME";
    public static final String POSTBAR_OWNER_NICKNAME = "OWNER_NICKNAME";
    /**
     * Its key string is TIME, while O_TIME's is O_TIME, so the two name different entries.
     */
    public static final String POSTBAR_TIME = "TIME";

    /**
     * MSG_TYPE
     */
    public static final int POSTBAR_NEW_PRAISE = 0x01;
    public static final int POSTBAR_NEW_FLOOR = 0x02;
    public static final int POSTBAR_NEW_REPLY = 0x03;
    /**
     * Values jump from 0x03 to 0x07, and no constant here takes 4, 5 or 6, so a new kind must not
     * reuse any value already listed.
     */
    public static final int POSTBAR_PRAISE_GROUP = 0x07;
    public static final int POSTBAR_FAILED_ADD_FLOOR = 0x08;
    public static final int POSTBAR_FAILED_ADD_TOPIC = 0x09;


}

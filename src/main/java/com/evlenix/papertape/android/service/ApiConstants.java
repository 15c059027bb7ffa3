package com.evlenix.papertape.android.service;

import android.util.SparseArray;

/**
 * Groups the numeric return codes the server sends back, with one nested type per module, plus a
 * code-to-message table for login errors. Members of the nested interfaces are implicitly public
 * static final, while LoginApiConst is a class that spells those modifiers out and also holds
 * static state. In the values given, success codes start with 2 and error codes with 5, and the
 * next digits tend to mark the module: user success is 20030000, a user session timeout is
 * 50030006, and login success is 20010000. The grouping is loose, because UserApiConst also holds
 * 5004xxxx codes and LBSApiConst holds 5006xxxx and 5007xxxx codes.
 */
public interface ApiConstants {
    /**
     * These values equal the first four in MessageApiConst, so a code alone cannot tell which of
     * the two a response belongs to. Within UserApiConst several names also share one value:
     * RET_SET_COLLEGE_FAIL and RET_EDIT_COLLEGE_FAIL are both 50030427, and the middle and tech
     * school lookups share 50030421, 50030422, 50030424 and 50030425. A switch cannot list two
     * such names as separate cases, because the compiler rejects duplicate case labels, and a
     * handler for one of them also catches the other.
     */
    interface CommonApiConst {
        /**
         * 操作成功
         */
        int RET_OK = 20050000;
        /**
         * 服务器繁忙
         */
        int RET_SERVER_BUSY = 50050001;
        /**
         * 访问函数没有找到
         */
        int RET_FUNC_NOT_FOUND = 50050002;
        /**
         * 请求参数错误
         */
        int RET_BAD_PARAMETER = 50050003;
        /**
         * 该版本禁止访问服务器
         */
        int RET_VERSION_DISABLED = 50050004;
    }

    /**
     * 用户模块返回码
     */
    interface UserApiConst {
        /** 操作成功 */
        int RET_OK = 20030000;
        /** 服务器繁忙 */
        int RET_SERVER_BUSY = 50030001;
        /** 访问函数没有找到 */
        int RET_FUNC_NOT_FOUND = 50030002;
        /** 请求参数错误 */
        int RET_BAD_PARAMETER = 50030003;
        /** 请求参数解析错误 */
        int PARAMETER_PARSE_FAIL = 50030004;
        /** 请求函数未实现 */
        int RET_FUNC_NOT_SUPPORT = 50030005;
        /** 会话过期 */
        int RET_SESSION_TIMEOUT = 50030006;
        /** 服务器内部错误 */
        int RET_INTERNAL_ERROR = 50030007;
        /** 上传头像失败 */
        int RET_SET_USER_AVATAR_FAIL = 50030444;

        /** ret error code: user nick name is use */
        int RET_USER_NAME_EXIST = 50030100;
        /** ret error code: prepare nick name is exist */
        int RET_PREPARE_NICKNAME_EXIST = 50030101;
        /** ret error code: prepare nick name is not exist or time out */
        int RET_PREPARE_NICKNAME_NOT_EXIST = 50030103;
        /** 生成用户唯一ID失败 */
        int RET_GEN_UID_FAIL = 50030102;
        /** prepare nick name time out value */
        int PREPARE_NICKNANME_TIME_OUT = 43200;

        /** 用户基本信息插入失败 */
        int RET_INS_USER_BASIC_INFO_FAIL = 50030104;
        /** 用户位置信息写入失败 */
        int RET_INS_USER_USER_lOCATION_FAIL = 50030105;
        /** 更新用户头像照片失败 */
        int RET_USER_UPLOAD_APPR_PIC_FAIL = 50030108;
        /** 查询用户头像信息失败 */
        int RET_USER_APPR_PIC_ELEM_FAIL = 50030107;
        /** 查找头像信息失败 */
        int RET_FIND_USER_APPR_PIC_FAIL = 50030106;
        /** 更新用户心情失败 */
        int RET_UPDATE_USER_MOOD_FAIL = 50030111;
        /** 删除用户基本信息失败 */
        int RET_DEL_USER_BASIC_INFO_FAIL = 50030109;
        /** 查找用户信息失败 */
        int RET_FIND_USER_BASIC_INFO_FAIL = 50030110;
        /** 获取用户基本信息失败 */
        int RET_GET_USER_BASIC_INFO_FAIL = 50030112;
        /** 获取用户详细信息失败 */
        int RET_GET_USER_EXPAND_INFO_FAIL = 50030113;
        /** 合并返回用户详细信息失败 */
        int RET_GET_USER_DETAIL_INFO_FAIL = 50030114;
        /** 修改用户是否被搜索到状态失败 */
        int RET_SET_MOBILE_SEARCHABLE_FAIL = 50030200;
        /** 修改是否已通过ID被搜索状态失败 */
        int RET_SET_ID_SEARCHABLE_FAIL = 50030201;
        /** 修改一句话爆料状态失败 */
        int RET_SET_REJECT_PAPER_FAIL = 50030202;
        /** 修改查看我功能的状态失败 */
        int RET_SET_CHECK_ME_ALL_FAIL = 50030204;
        /** 修改是否推荐陌生人状态失败 */
        int RET_SET_RECOMMEND_FRIENDS_FAIL = 50030203;

        /** 修改声音提醒状态失败 */
        int RET_SET_VOICE_OPEN_FAIL = 50030300;
        /** 修改摇一个打开状态失败 */
        int RET_SET_SHAKE_OPEN_FAIL = 50030301;
        /** 修改临时消息开启状态失败 */
        int RET_SET_TEMP_MSG_FAIL = 50030302;

        /** 提交问题反馈失败 */
        int RET_FEEDBACK_SUBMIT_FAIL = 50030400;
        /** 修改昵称失败 */
        int RET_SET_NICKNAME_FAIL = 50030401;
        /** 修改个性签名失败 */
        int RET_SET_SIGNATURE_FAIL = 50030402;
        /** 修改生日失败 */
        int RET_SET_BIRTHDAY_FAIL = 50030403;
        /** 修改兴趣爱好失败 */
        int RET_SET_HOBBIES_FAIL = 50030404;
        /** 修改活跃地区失败 */
        int RET_SET_ACTIVE_PLACE_FAIL = 50030405;
        /** 添加用户好友申请失败 */
        int RET_ADD_FRIEND_FAIL = 50030504;
        /** 修改(名人和官方)用户公开信息失败 */
        int RET_SET_DESCRIPT_FAIL = 50030410;
        /** 设置家乡失败 */
        int RET_SET_HOMETOWN_FAIL = 50030412;
        /** 获取省份失败 */
        int RET_GET_PROVINCE_FOR_COLLEGE_FAIL = 50030415;
        /** 获取大学失败 */
        int RET_GET_COLLEGES_BY_PROVINCE_FAIL = 50030413;
        /** 获取院系失败 */
        int RET_GET_DEPT_BY_COLLEGE_FAIL = 50030414;
        /** 修改大学失败 */
        int RET_SET_COLLEGE_FAIL = 50030427;
        /** 编辑大学信息失败 */
        int RET_EDIT_COLLEGE_FAIL = 50030427;
        /** 删除用户好友失败 */
        int RET_DELETE_FRIEND_FAIL = 50030502;
        /** 删除用户黑名单失败 */
        int RET_DELETE_MARK_USER_FAIL = 50030501;
        /** 添加用户黑名单失败 */
        int RET_ADD_MARK_USER_FAIL = 50030500;
        /** 提交意见反馈失败 */
        int RET_ADD_REPORT_FAIL = 50030601;

        /** 取消用户动态失败 */
        int RET_DELETE_DYNAMIC_FAIL = 50030503;
        /** 删除动态图片失败 */
        int RET_DELETE_DYNAMIC_PHOTO_FAIL = 50040107;
        /** 提交动态失败 */
        int RET_SUBMIT_DYNAMIC_FAIL = 50040103;
        /** 提交评论失败 */
        int RET_SUBMIT_COMMENT_FAIL = 50040104;
        /** 提交动态评论回复失败 */
        int RET_SUBMIT_DYNAMIC_COMMENT_REPLY_FAIL = 50040105;
        /** 提交点赞回复失败 */
        int RET_SUBMIT_PRAISER_REPLY_FAIL = 50040106;
        /** 获取省份失败 */
        int RET_GET_PROVINCE_FOR_HIGH_SCHOOL_FAIL = 50030416;
        /** 获取城市失败 */
        int RET_GET_CITY_FOR_HIGH_SCHOOL_FAIL = 50030417;
        /** 获取区县失败 */
        int RET_GET_AREA_FOR_HIGH_SCHOOL_FAIL = 50030418;
        /** 获取高中失败 */
        int RET_GET_HIGH_SCHOOL_FAIL = 50030420;
        /** 修改高中失败 */
        int RET_SET_HIGH_SCHOOL_FAIL = 50030429;
        /** 编辑高中内容失败 */
        int RET_EDIT_HIGH_SCHOOL_FAIL = 50030429;
        /** 获取省份失败 */
        int RET_GET_PROVINCE_FOR_MIDDLE_SCHOOL_FAIL = 50030425;
        /** 获取城市失败 */
        int RET_GET_CITY_FOR_MIDDLE_SCHOOL_FAIL = 50030421;
        /** 获取区县失败 */
        int RET_GET_AREA_FOR_MIDDLE_SCHOOL_FAIL = 50030422;
        /** 获取初中失败 */
        int RET_GET_MIDDLE_SCHOOL_FAIL = 50030424;
        /** 修改初中失败 */
        int RET_SET_MIDDLE_SCHOOL_FAIL = 50030431;
        /** 编辑初中内容失败 */
        int RET_EDIT_MIDDLE_SCHOOL_FAIL = 50030431;
        /** 获取省份失败 */
        int RET_GET_PROVINCE_FOR_TECH_SCHOOL_FAIL = 50030425;
        /** 获取城市失败 */
        int RET_GET_CITY_FOR_TECH_SCHOOL_FAIL = 50030421;
        /** 获取区县失败 */
        int RET_GET_AREA_FOR_TECH_SCHOOL_FAIL = 50030422;
        /** 获取中专失败 */
        int RET_GET_TECH_SCHOOL_FAIL = 50030424;
        /** 修改中专失败 */
        int RET_SET_TECH_SCHOOL_FAIL = 50030433;
        /** 编辑中专内容失败 */
        int RET_EDIT_TECH_SCHOOL_FAIL = 50030433;

        /** 修改动态图片失败 */
        int RET_SET_USER_DYNAMIC_PHOTO_FAIL = 50030445;

        /** 移除大学失败 */
        int RET_REMOVE_COLLEGE_FAIL = 50030435;
        /** 移除高中失败 */
        int RET_REMOVE_HIGH_SCHOOL_FAIL = 50030437;
        /** 移除初中失败 */
        int RET_REMOVE_MIDDLE_SCHOOL_FAIL = 50030439;
        /** 移除中专 失败*/
        int RET_REMOVE_TECH_SCHOOL_FAIL = 50030441;
        
        /** 修改背景图片失败*/
        int RET_SET_USER_BACKGROUND_FAIL = 50030446;
    }

    /**
     * 消息模块返回码
     */
    interface MessageApiConst {
        /** 操作成功 */
        int RET_OK = 20050000;
        /** 服务器繁忙 */
        int RET_SERVER_BUSY = 50050001;
        /** 访问函数没有找到 */
        int RET_FUNC_NOT_FOUND = 50050002;
        /** 请求参数错误 */
        int RET_BAD_PARAMETER = 50050003;
        /** 请求参数解析错误 */
        int PARAMETER_PARSE_FAIL = 50050004;

        /** 添加纸条失败 */
        int RET_CANNOT_CREATE = 50050010;
        /** 上传纸条图片失败 */
        int RET_UPLOAD_PICTURE_FAIL = 50050011;
        /** 上传纸条多媒体文件失败 */
        int RET_UPLOAD_MEDIA_FAIL = 50050012;
    }

    /**
     * LBS模块返回码
     */
    interface LBSApiConst {
        /** 操作成功 */
        int RET_OK = 20040000;
        /** 服务器繁忙 */
        int RET_SERVER_BUSY = 50040001;
        /** 访问函数没有找到 */
        int RET_FUNC_NOT_FOUND = 50040002;
        /** 请求参数错误 */
        int RET_BAD_PARAMETER = 50040003;
        /** 请求参数解析错误 */
        int PARAMETER_PARSE_FAIL = 50040010;
        /** 调用第三方接口失败 */
        int RET_THIRD_PART_FAIL = 50060001;
        /** 经纬度范围查询错误 */
        int RET_GET_WANDER_XY_FAIL = 50070001;

    }

    /**
     * 登录模块返回码
     */
    class LoginApiConst {
        /** 操作成功 */
        public static final int RET_OK = 20010000;
        /** 服务器繁忙 */
        public static final int RET_SERVER_BUSY = 50010001;
        /** 访问函数没有找到 */
        public static final int RET_FUNC_NOT_FOUND = 50010002;
        /** 请求参数错误 */
        public static final int RET_BAD_PARAMETER = 50010003;
        /** 请求参数解析错误 */
        public static final int PARAMETER_PARSE_FAIL = 50010004;
        /** 请求函数未实现 */
        public static final int RET_FUNC_NOT_SUPPORT = 50010005;
        /** 会话已失效 */
        public static final int RET_SESSION_TIMEOUT = 50010006;
        /** 内部错误 */
        public static final int RET_INTERNAL_ERROR = 50010007;

        /** 生成验证码失败 */
        public static final int RET_GEN_CAPTCHA_FAIL = 50010100;
        /** 生成密码失败 */
        public static final int RET_ENC_PWD_FAIL = 50010101;
        /** 插入登录帐号绑定关系失败 */
        public static final int RET_INS_LOGIN_BOND_FAIL = 50010102;
        /** 插入登录本地帐号失败 */
        public static final int RET_INS_LOGIN_LOCAL_ACCT_FAIL = 50010103;
        /** 插入用户位置信息失败 */
        public static final int RET_INS_USER_LOCATION_FAIL = 50010104;
        /** 手机号码未注册 */
        public static final int RET_LOGIN_BOND_NOT_FOUND = 50010105;
        /** 登陆账号已存在 */
        public static final int RET_LOGIN_BOND_IS_EXISTS = 50010106;
        /** 登录账号不存在 */
        public static final int RET_LOGIN_LOCAL_ACCT_NOT_FOUND = 50010107;
        /** 密码不匹配 */
        public static final int RET_LOGIN_LOCAL_ACCT_PWD_NOT_MATCH = 50010108;
        /** 修改登录密码失败 */
        public static final int RET_LOGIN_LOCAL_ACCT_UPDATE_PWD_FAIL = 50010109;

        /** 操作成功 */
        public static final int SESSION_RET_OK = 20020000;

        /**
         * Maps login error codes to the Chinese messages shown to users. The static block below
         * fills it when LoginApiConst is first initialized, and reading MapErrors itself triggers
         * that, so readers always see it filled. Reading only the int constants does not
         * initialize the class, because they are compile-time constants. Only five codes have
         * entries, and SparseArray.get returns null for any other code, such as RET_SERVER_BUSY,
         * so callers need the overload with a default or a null check. The field is public and not
         * final, so any code can replace or change this shared table for every reader.
         */
        public static SparseArray<String> MapErrors = new SparseArray<String>();
        static {
            // The text says the account does not exist, which is broader than the constant's own
            // note about an unregistered phone number.
            MapErrors.put(RET_LOGIN_BOND_NOT_FOUND, "账号不存在");
            // This text keeps the same wording as the constant's comment: the login account is
            // already taken.
            MapErrors.put(RET_LOGIN_BOND_IS_EXISTS, "登陆账号已存在");
            // Its text is close to the RET_LOGIN_BOND_NOT_FOUND entry but names the login account,
            // so the two codes still show different messages.
            MapErrors.put(RET_LOGIN_LOCAL_ACCT_NOT_FOUND, "登录账号不存在");
            // Putting a key that is already present would overwrite its message; the five keys
            // here are all distinct, so each code keeps exactly one entry.
            MapErrors.put(RET_LOGIN_LOCAL_ACCT_PWD_NOT_MATCH, "账号密码不匹配");
            // This last entry covers a failed password change; codes 50010001 to 50010007 and
            // 50010100 to 50010104 get no message from this table.
            MapErrors.put(RET_LOGIN_LOCAL_ACCT_UPDATE_PWD_FAIL, "修改登陆密码失败");
        }
    }
}

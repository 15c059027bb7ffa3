/*
 * Bundles the profile items a screen changed into one event object, so subscribers can refresh
 * only those. Text items are Strings, the three schools are School holders and third-party
 * bindings are a BindingStatus, each left null when unchanged. Three primitive flags mark dynamic,
 * hometown and school changes separately, and they default to false. Nothing here validates or
 * links the fields, so the sender decides what is set.
 */
package com.evlenix.papertape.android.event;

/**
 * 用户资料有改动。只有改动了的项不为 null（或对应的 IsChanged 为 true），订阅者据此只刷新这些项。
 */
public class UserInformationUpdateEvent extends BaseEvent {
    private String mNickname;
    private String mAvatar;
    /**
     * Age is a String like the other text items, so no parsing or range check is done here.
     */
    private String mAge;
    private String mConstellation;
    private String mSignature;
    private String mHometown;
    private String mHobby;
    private String mPlace;
    private String mIntroduction;
    /**
     * The profile background and the dynamic background are two separate strings, set and read
     * independently.
     */
    private String mUserBackground;
    private String mDynamicBackground;
    /**
     * Three independent School slots; setting one leaves the others null, so a subscriber checks
     * each of them.
     */
    private School mHighSchool;
    private School mMiddleSchool;
    private School mTechnicalSchool;
    /**
     * Null means the bindings are unchanged; when present, a platform that was never set reads as
     * false.
     */
    private BindingStatus mBindingStatus;
    /**
     * Primitive, so it reads false unless a sender calls the setter with true.
     */
    private boolean mDynamicIsChanged;
    /**
     * Set apart from mHometown; because a null mHometown reads as unchanged, only this flag can
     * report a hometown that changed to null.
     */
    private boolean mHometownIsChanged;
    /**
     * One flag covers all three School fields and does not say which of them changed.
     */
    private boolean mSchoolIsChanged;

    public String getNickname() {
        return mNickname;
    }

    public void setNickname(String nickname) {
        mNickname = nickname;
    }

    public String getAvatar() {
        return mAvatar;
    }

    public void setAvatar(String avatar) {
        mAvatar = avatar;
    }

    public String getAge() {
        return mAge;
    }

    public void setAge(String age) {
        mAge = age;
    }

    public String getConstellation() {
        return mConstellation;
    }

    public void setConstellation(String constellation) {
        mConstellation = constellation;
    }

    public String getSignature() {
        return mSignature;
    }

    public void setSignature(String signature) {
        mSignature = signature;
    }

    public String getHometown() {
        return mHometown;
    }

    public void setHometown(String hometown) {
        mHometown = hometown;
    }

    public String getHobby() {
        return mHobby;
    }

    public void setHobby(String hobby) {
        mHobby = hobby;
    }

    public String getPlace() {
        return mPlace;
    }

    public void setPlace(String place) {
        mPlace = place;
    }

    public String getIntroduction() {
        return mIntroduction;
    }

    public void setIntroduction(String introduction) {
        mIntroduction = introduction;
    }

    public String getUserBackground() {
        return mUserBackground;
    }

    public void setUserBackground(String userBackground) {
        mUserBackground = userBackground;
    }

    public String getDynamicBackground() {
        return mDynamicBackground;
    }

    public void setDynamicBackground(String dynamicBackground) {
        mDynamicBackground = dynamicBackground;
    }

    public School getHighSchool() {
        return mHighSchool;
    }

    public void setHighSchool(School highSchool) {
        mHighSchool = highSchool;
    }

    public School getMiddleSchool() {
        return mMiddleSchool;
    }

    public void setMiddleSchool(School middleSchool) {
        mMiddleSchool = middleSchool;
    }

    public School getTechnicalSchool() {
        return mTechnicalSchool;
    }

    public void setTechnicalSchool(School technicalSchool) {
        mTechnicalSchool = technicalSchool;
    }

    public BindingStatus getBindingStatus() {
        return mBindingStatus;
    }

    public void setBindingStatus(BindingStatus bindingStatus) {
        mBindingStatus = bindingStatus;
    }

    public boolean isDynamicIsChanged() {
        return mDynamicIsChanged;
    }

    public void setDynamicIsChanged(boolean changed) {
        mDynamicIsChanged = changed;
    }

    public boolean isHometownIsChanged() {
        return mHometownIsChanged;
    }

    public void setHometownIsChanged(boolean changed) {
        mHometownIsChanged = changed;
    }

    public boolean isSchoolIsChanged() {
        return mSchoolIsChanged;
    }

    public void setSchoolIsChanged(boolean changed) {
        mSchoolIsChanged = changed;
    }

    /**
     * 学校的 id、名称和入学年份；名称和年份都为 "" 表示该学校已删除
     */
    public static class School {
        /**
         * Id string of the school entry; the name and year are also strings, so the year is not
         * parsed.
         */
        private String mId;
        private String mName;
        private String mYear;

        public String getId() {
            return mId;
        }

        public void setId(String id) {
            mId = id;
        }

        public String getName() {
            return mName;
        }

        public void setName(String name) {
            mName = name;
        }

        public String getYear() {
            return mYear;
        }

        public void setYear(String year) {
            mYear = year;
        }
    }

    /**
     * 各第三方平台的绑定状态
     */
    public static class BindingStatus {
        /**
         * Four primitive flags, one per platform, each false until its setter passes true.
         */
        private boolean mDouban;
        private boolean mRenren;
        private boolean mSinaWeibo;
        private boolean mTencentWeibo;

        public boolean isDouban() {
            return mDouban;
        }

        public void setDouban(boolean bound) {
            mDouban = bound;
        }

        public boolean isRenren() {
            return mRenren;
        }

        public void setRenren(boolean bound) {
            mRenren = bound;
        }

        public boolean isSinaWeibo() {
            return mSinaWeibo;
        }

        public void setSinaWeibo(boolean bound) {
            mSinaWeibo = bound;
        }

        public boolean isTencentWeibo() {
            return mTencentWeibo;
        }

        public void setTencentWeibo(boolean bound) {
            mTencentWeibo = bound;
        }
    }
}

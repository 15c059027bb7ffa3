/*
 * Request entity that saves one profile item at a time on the USER host. Each of the seven item
 * values has its own field. Every setter stores its value and then calls updateEditItemUrl, which
 * rewrites the inherited ServerUrl to that item's endpoint. The URL therefore follows whichever
 * setter ran last: setting nickname and then birthday sends to the birthday path, while the
 * nickname field stays filled. updateFieldValue lets callers choose the item by its key string
 * instead of calling a setter directly.
 */
package com.evlenix.papertape.android.entity;

import com.evlenix.papertape.android.service.ServiceClient;
import com.evlenix.papertape.android.util.TextUtils;

// The real URL is chosen by the setters via updateEditItemUrl.
@RouteAttr(hostType = ServiceClient.HOST_TYPE.USER, url = "/user/xxxxxx")
public class UserSettingSetSingleItemRequest extends BaseEntity {
    /**
     * Only the field whose setter ran most recently decides the endpoint, and values set earlier
     * are not cleared.
     */
    private String nickname;
    private String birthday;
    private String hobbies;
    private String activePlace;
    private String descript;
    private String hometown;
    private String signature;

    /**
     * Each key string is paired with a path, and the keys are also the names updateFieldValue
     * accepts. The active_place key uses an underscore, while its field is named activePlace.
     */
    public final static String SET_NICKNAME = "nickname";
    public final static String SET_NICKNAME_URL = "/user/set_user_nickname";

    public final static String SET_SIGNATURE = "signature";
    public final static String SET_SIGNATURE_URL = "/user/set_user_signature";

    public final static String SET_BIRTHDAY = "birthday";
    public final static String SET_BIRTHDAY_URL = "/user/set_user_birthday";

    public final static String SET_ACTIVE_PLACE = "active_place";
    public final static String SET_ACTIVE_PLACE_URL = "/user/set_user_active_place";

    public final static String SET_HOBBIES = "hobbies";
    public final static String SET_HOBBIES_URL = "/user/set_user_hobbies";

    public final static String SET_HOMETOWN = "hometown";
    public final static String SET_HOMETOWN_URL = "/user/set_user_hometown";

    public final static String SET_DESCRIPT = "descript";
    public final static String SET_DESCRIPT_URL = "/user/set_user_descript";

    /**
     * Private because only the setters call it. The seven keys are distinct, so the order of the
     * checks does not change the result. A key that matches none leaves ServerUrl unchanged.
     */
    private void updateEditItemUrl(String itemType) {
        if (TextUtils.equals(SET_NICKNAME, itemType)) {
            this.ServerUrl = SET_NICKNAME_URL;
        } else if (TextUtils.equals(SET_BIRTHDAY, itemType)) {
            this.ServerUrl = SET_BIRTHDAY_URL;
        } else if (TextUtils.equals(SET_HOBBIES, itemType)) {
            this.ServerUrl = SET_HOBBIES_URL;
        } else if (TextUtils.equals(SET_ACTIVE_PLACE, itemType)) {
            this.ServerUrl = SET_ACTIVE_PLACE_URL;
        } else if (TextUtils.equals(SET_DESCRIPT, itemType)) {
            this.ServerUrl = SET_DESCRIPT_URL;
        } else if (TextUtils.equals(SET_HOMETOWN, itemType)) {
            this.ServerUrl = SET_HOMETOWN_URL;
        } else if (TextUtils.equals(SET_SIGNATURE, itemType)) {
            this.ServerUrl = SET_SIGNATURE_URL;
        }
    }

    /**
     * Routes by key to the matching setter, which in turn updates ServerUrl. For example,
     * updateFieldValue("hobbies", v) calls setHobbies(v), which stores v and sets ServerUrl to
     * /user/set_user_hobbies. An unknown fieldName changes neither a field nor the URL.
     */
    public void updateFieldValue(String fieldName, String fieldValue) {
        if (TextUtils.equals(SET_NICKNAME, fieldName)) {
            setNickname(fieldValue);
        } else if (TextUtils.equals(SET_BIRTHDAY, fieldName)) {
            setBirthday(fieldValue);
        } else if (TextUtils.equals(SET_HOBBIES, fieldName)) {
            setHobbies(fieldValue);
        } else if (TextUtils.equals(SET_ACTIVE_PLACE, fieldName)) {
            setActivePlace(fieldValue);
        } else if (TextUtils.equals(SET_DESCRIPT, fieldName)) {
            setDescript(fieldValue);
        } else if (TextUtils.equals(SET_HOMETOWN, fieldName)) {
            setHometown(fieldValue);
        } else if (TextUtils.equals(SET_SIGNATURE, fieldName)) {
            setSignature(fieldValue);
        }
    }

    public String getNickname() {
        return nickname;
    }

    /**
     * Stores the value and then switches the URL. The two steps always run together, so no field
     * can be filled without also retargeting the request.
     */
    public void setNickname(String nickname) {
        this.nickname = nickname;
        updateEditItemUrl(SET_NICKNAME);
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
        updateEditItemUrl(SET_BIRTHDAY);
    }

    public String getHobbies() {
        return hobbies;
    }

    public void setHobbies(String hobbies) {
        this.hobbies = hobbies;
        updateEditItemUrl(SET_HOBBIES);
    }

    public String getActivePlace() {
        return activePlace;
    }

    public void setActivePlace(String activePlace) {
        this.activePlace = activePlace;
        updateEditItemUrl(SET_ACTIVE_PLACE);
    }

    public String getDescript() {
        return descript;
    }

    public void setDescript(String descript) {
        this.descript = descript;
        updateEditItemUrl(SET_DESCRIPT);
    }

    public String getHometown() {
        return hometown;
    }

    public void setHometown(String hometown) {
        this.hometown = hometown;
        updateEditItemUrl(SET_HOMETOWN);
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
        updateEditItemUrl(SET_SIGNATURE);
    }

}

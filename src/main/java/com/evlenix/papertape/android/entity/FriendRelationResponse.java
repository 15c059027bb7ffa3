/*
 * Response with one boolean, isFriend, which is false until setIsFriend is called.
 */
package com.evlenix.papertape.android.entity;

public class FriendRelationResponse extends BaseEntity
{

    private boolean isFriend;

    public boolean getIsFriend()
    {
        return isFriend;
    }

    public void setIsFriend(boolean param)
    {
        isFriend = param;
    }
}

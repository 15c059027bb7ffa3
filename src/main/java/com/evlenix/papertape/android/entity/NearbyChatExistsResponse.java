/*
 * Response with one boolean, isExists, which is false until setIsExists is called.
 */
package com.evlenix.papertape.android.entity;

public class NearbyChatExistsResponse extends BaseEntity
{
    private boolean isExists;

    public boolean getIsExists()
    {
        return isExists;
    }

    public void setIsExists(boolean param)
    {
        isExists = param;
    }
}

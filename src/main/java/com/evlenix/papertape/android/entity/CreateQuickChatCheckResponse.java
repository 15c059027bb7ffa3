/*
 * Response with one boolean, creatable, which is false until setCreatable is called.
 */
package com.evlenix.papertape.android.entity;

public class CreateQuickChatCheckResponse extends BaseEntity
{
    private boolean creatable;

    public boolean getCreatable()
    {
        return creatable;
    }

    public void setCreatable(boolean param)
    {
        creatable = param;
    }
}

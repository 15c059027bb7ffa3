/*
 * Plain holder for an emoji's int id, text placeholder and resource name. getFaceName and
 * setFaceName read and write resourceName, and setTextHolder stores its character argument into
 * textHolder.
 */
package com.evlenix.papertape.android.entity;

public class EmojiEntity
{
    private int id;
    private String textHolder;
    private String resourceName;
    
    public int getId()
    {
        return id;
    }
    public void setId(int id)
    {
        this.id = id;
    }
    public String getTextHolder()
    {
        return textHolder;
    }
    public void setTextHolder(String character)
    {
        this.textHolder = character;
    }
    public String getFaceName()
    {
        return resourceName;
    }
    public void setFaceName(String faceName)
    {
        this.resourceName = faceName;
    }
}

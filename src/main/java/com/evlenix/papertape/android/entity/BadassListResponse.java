/*
 * Response holding a BadassEntity list; setList stores the reference as given, so getList returns
 * null until it is called.
 */
package com.evlenix.papertape.android.entity;

import java.util.List;

public class BadassListResponse extends BaseEntity
{
    private List<BadassEntity> list;

    public List<BadassEntity> getList()
    {
        return list;
    }

    public void setList(List<BadassEntity> param)
    {
        list = param;
    }
}

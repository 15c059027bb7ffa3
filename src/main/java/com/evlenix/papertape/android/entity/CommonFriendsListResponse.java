/*
 * Carries a BadassEntity list, like BadassListResponse; the list is stored and returned as given
 * and is null until set.
 */
package com.evlenix.papertape.android.entity;

import java.util.List;

/**
 * 可能认识的人 返回
 */
public class CommonFriendsListResponse extends BaseEntity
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

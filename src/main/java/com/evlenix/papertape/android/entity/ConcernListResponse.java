/*
 * Holds a ConcernEntity list; setList stores the reference as given, and getList returns null
 * until setList has been called.
 */
package com.evlenix.papertape.android.entity;

import java.util.List;

/**
 * 获取特别关心列表 返回
 */
public class ConcernListResponse extends BaseEntity
{

    /**
     * 偏爱的人列表
     */
    private List<ConcernEntity> list;

    public List<ConcernEntity> getList()
    {
        return list;
    }

    public void setList(List<ConcernEntity> param)
    {
        list = param;
    }
}

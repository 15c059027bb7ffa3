/*
 * Response holding a TimeLineItemEntity list; it is stored as given and null until setList is
 * called.
 */
package com.evlenix.papertape.android.entity;

import java.util.List;

public class GetTimelineResponse extends BaseEntity
{
	private List<TimeLineItemEntity> list;

	public List<TimeLineItemEntity> getList()
	{
		return list;
	}

	public void setList(List<TimeLineItemEntity> param)
	{
		list = param;
	}
}

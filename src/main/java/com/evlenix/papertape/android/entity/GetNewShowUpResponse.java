/*
 * Response wrapping a single TimeLineItemEntity named action, which is null until setAction stores
 * it.
 */
package com.evlenix.papertape.android.entity;

public class GetNewShowUpResponse extends BaseEntity
{
	private TimeLineItemEntity action;

	public TimeLineItemEntity getAction()
	{
		return action;
	}

	public void setAction(TimeLineItemEntity param)
	{
		action = param;
	}	
	
}

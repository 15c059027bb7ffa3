/*
 * Response carrying one boolean flag, heIsBad, with plain accessors.
 */
package com.evlenix.papertape.android.entity;

public class AskBadAssResponse extends BaseEntity
{

	private boolean heIsBad;

	public boolean getHeIsBad()
	{
		return heIsBad;
	}

	public void setHeIsBad(boolean param)
	{
		heIsBad = param;
	}
}

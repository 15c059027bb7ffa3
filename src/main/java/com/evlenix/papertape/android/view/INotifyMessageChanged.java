/*
 * Callback that receives the new Message when a message changes.
 */
package com.evlenix.papertape.android.view;

import com.evlenix.papertape.android.entity.Message;

public interface INotifyMessageChanged
{
	void NotifyMessageChanged(Message newmsg);
}

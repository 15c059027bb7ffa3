/*
 * Bundles a SocketMessage to send with the SocketClient.ISendCallBack that goes with it, and both
 * come from the constructor.
 */
package com.evlenix.papertape.android.event;

import com.evlenix.papertape.android.pbservice.SocketClient;
import com.evlenix.papertape.android.sqlite.dao.SocketMessage;

/**
 * Silences raw-type warnings for the callback type, which is declared here without type arguments.
 */
@SuppressWarnings("rawtypes")
public class NewMessageSendEvent extends BaseEvent {
    public SocketMessage mSocketMessage;
    public SocketClient.ISendCallBack mSendCallBack;

    public NewMessageSendEvent(SocketMessage socketMessage,
                               SocketClient.ISendCallBack sendCallBack) {
        mSocketMessage = socketMessage;
        mSendCallBack = sendCallBack;
    }
}

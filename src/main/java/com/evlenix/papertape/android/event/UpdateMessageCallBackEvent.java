/*
 * Bundles a SocketMessage with the SocketClient.ISendCallBack to attach to it, both stored by the
 * constructor as given.
 */
package com.evlenix.papertape.android.event;

import com.evlenix.papertape.android.pbservice.SocketClient;
import com.evlenix.papertape.android.sqlite.dao.SocketMessage;

/**
 * Silences raw-type warnings because the callback field is declared without type arguments; adding
 * type arguments there would let the annotation go.
 */
@SuppressWarnings("rawtypes")
public class UpdateMessageCallBackEvent extends BaseEvent {
    public SocketMessage mSocketMessage;
    public SocketClient.ISendCallBack mSendCallBack;

    public UpdateMessageCallBackEvent(SocketMessage socketMessage,
                                      SocketClient.ISendCallBack sendCallBack) {
        mSocketMessage = socketMessage;
        mSendCallBack = sendCallBack;
    }
}

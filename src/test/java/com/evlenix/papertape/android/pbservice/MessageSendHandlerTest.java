package com.evlenix.papertape.android.pbservice;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.evlenix.papertape.android.event.NewMessageSendEvent;
import com.evlenix.papertape.android.sqlite.MessageHelper;
import com.evlenix.papertape.android.sqlite.dao.SocketMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The send handler keeps a frame until the server acks it, and resends it while it does not.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageSendHandlerTest {

	/** Takes the frames the handler writes; nothing is acked unless the test acks it. */
	static class RecordingClient extends SocketClient {
		final List<byte[]> mFrames = new ArrayList<byte[]>();

		@Override
		public boolean sendFrame(byte[] frame) {
			mFrames.add(frame);
			return true;
		}

		@Override
		public boolean sendFrame(byte[] frame, ISendCallBack callBack) {
			return sendFrame(frame);
		}

		@Override
		public void tryReconnect() {
		}
	}

	private static SocketMessage outgoing(String text) {
		SocketMessage message = MessageHelper.createSendMessage(1, false, 1, 42L, text);
		message.setStatus(1);
		message.create();
		return message;
	}

	private static SocketMessage stored(SocketMessage message) {
		return new SocketMessage().getByUUID(message.getUuid());
	}

	@Test
	public void ackedMessageIsDoneAndUnackedOneIsResent() {
		RecordingClient client = new RecordingClient();
		// built on the main looper, which the test drives
		MessageSendHandler handler = new MessageSendHandler(client);
		SocketMessage acked = outgoing("acked");
		SocketMessage unacked = outgoing("unacked");

		handler.sendSocketMessage(new NewMessageSendEvent(acked, null));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, client.mFrames.size());

		handler.onAcked(Collections.singletonList(acked.getUuid()));
		handler.sendSocketMessage(new NewMessageSendEvent(unacked, null));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, client.mFrames.size());
		assertEquals(1, stored(acked).getAcked());
		assertEquals(2, stored(acked).getStatus());

		// the confirm round 5 s later sends the unacked frame again, and only that one
		shadowOf(Looper.getMainLooper()).idleFor(5, TimeUnit.SECONDS);
		assertEquals(3, client.mFrames.size());
		assertArrayEquals(client.mFrames.get(1), client.mFrames.get(2));
		assertEquals(0, stored(unacked).getAcked());
		assertEquals(1, stored(unacked).getStatus());
	}
}

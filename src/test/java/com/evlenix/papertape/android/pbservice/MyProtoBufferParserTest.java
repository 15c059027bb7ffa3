/*
 * Round-trips frames through MyProtoBufferParser with no socket in between. LoopbackClient records
 * every frame the parser passes to sendFrame, and every message or ack id another parser decodes.
 * read joins recorded frames into one byte stream and runs a fresh parser over it until the stream
 * ends. The first test writes a single message and a two-item batch, checks the decoded fields,
 * then parses the reader's own outgoing frames to see which ids it acknowledged. The second test
 * checks that an oversized payload is cut into several frames and joined again on read.
 */
package com.evlenix.papertape.android.pbservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.evlenix.papertape.android.event.NewMessageSendEvent;
import com.evlenix.papertape.android.service.ServiceClient;
import com.evlenix.papertape.android.sqlite.MessageHelper;
import com.evlenix.papertape.android.sqlite.dao.SocketMessage;

import im.pb.MessageFactory;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The frame format the client and an IM server share: what one parser writes, another reads back.
 */
@RunWith(RobolectricTestRunner.class)
public class MyProtoBufferParserTest {

	/** Keeps the frames a parser writes and what a parser reads, instead of using a socket. */
	static class LoopbackClient extends SocketClient {
		/**
		 * Every frame handed to sendFrame, in call order; the tests either parse these bytes again
		 * or inspect their header bytes.
		 */
		final List<byte[]> mFrames = new ArrayList<byte[]>();
		/**
		 * Decoded messages in arrival order; the first test indexes them 0 to 2 in the order they
		 * were written.
		 */
		final List<SocketMessage> mArrived = new ArrayList<SocketMessage>();
		final List<String> mAcked = new ArrayList<String>();

		@Override
		public boolean sendFrame(byte[] frame) {
			mFrames.add(frame);
			// Reports the frame as sent; the method only records it.
			return true;
		}

		@Override
		public void onMessageArrived(SocketMessage message) {
			mArrived.add(message);
		}

		@Override
		public void onAcked(List<String> ids) {
			// Ids from every ack callback go into one flat list, so their order across calls is
			// kept and can be asserted as a whole.
			mAcked.addAll(ids);
		}
	}

	/** Feeds the frames to a fresh parser, which reads until the stream ends. */
	private static void read(LoopbackClient reader, List<byte[]> frames) {
		// All frames go into one buffer back to back, as they would arrive on a stream, so the
		// parser has to find frame boundaries itself.
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		for (byte[] frame : frames) {
			stream.write(frame, 0, frame.length);
		}
		try {
			new MyProtoBufferParser(reader).start(
					new MyProtoBufferParser.FrameInputStream(new ByteArrayInputStream(stream.toByteArray())));
			// The test expects start to end with an IOException once the buffer runs out; a normal
			// return fails here, and the exception is caught and ignored below.
			fail("the parser reads until the stream ends");
		} catch (IOException end) {
		}
	}

	@Test
	public void messagesReadBackTheSameAndAreAcked() {
		SocketMessage single = MessageHelper.createSendMessage(1, false, 1, 42L, "你好");
		// An integer attribute set on the written message is checked after decoding, so attributes
		// travel with the body.
		single.setIntAttribute("INVITATION_OPERATION", 3);
		SocketMessage inGroup = MessageHelper.createSendMessage(3, true, 2, 77L, "emoji_001");
		SocketMessage inBatch = MessageHelper.createSendMessage(1, false, 1, 42L, "second");

		LoopbackClient writer = new LoopbackClient();
		// The writer's own parser, so the frames it builds come back through writer.sendFrame into
		// writer.mFrames.
		MyProtoBufferParser parser = writer.getBufferParser();
		// The batch frame carries its own id apart from its items' ids; the final ack check
		// expects it after the single message's id and before the items' ids.
		String batchId = UUID.randomUUID().toString();
		// One frame with one event and one frame with two events under the batch id, so the reader
		// should yield three messages.
		List<byte[]> frames = Arrays.asList(
				parser.getFrame(single.getUuid(), events(single)),
				parser.getFrame(batchId, events(inGroup, inBatch)));

		LoopbackClient reader = new LoopbackClient();
		read(reader, frames);

		assertEquals(3, reader.mArrived.size());
		SocketMessage got = reader.mArrived.get(0);
		assertEquals(single.getUuid(), got.getUuid());
		assertEquals("你好", got.getText());
		assertEquals(1, got.getType());
		assertEquals(1, got.getContent_type());
		assertEquals(0, got.getIs_group());
		// The decoded user id is compared with ServiceClient.getUserId(), not with a value set on
		// the written message.
		assertEquals(ServiceClient.getUserId(), got.getUser_id());
		assertEquals(3, got.getIntAttribute("INVITATION_OPERATION", 0));
		assertEquals(1, got.getDirection());

		got = reader.mArrived.get(1);
		assertEquals(inGroup.getUuid(), got.getUuid());
		assertEquals(1, got.getIs_group());
		assertEquals(77L, got.getGroup_id());
		assertEquals(3, got.getType());
		assertEquals("emoji_001", got.getText());
		assertEquals(inBatch.getUuid(), reader.mArrived.get(2).getUuid());
		assertEquals(0, reader.mArrived.get(2).getIs_group());

		// the reader acks the single message's id, then the batch id with every item id
		LoopbackClient server = new LoopbackClient();
		// While reading, the reader's parser sent ack frames through reader.sendFrame; a third
		// client now parses those frames and records only the acked ids.
		read(server, reader.mFrames);
		assertEquals(Arrays.asList(single.getUuid(), batchId, inGroup.getUuid(), inBatch.getUuid()), server.mAcked);
	}

	@Test
	public void longPayloadIsSplitAndJoined() {
		StringBuilder text = new StringBuilder();
		// Ten ASCII digits are added each pass, so the loop stops at exactly 130000 characters,
		// one byte each in UTF-8; the serialized message is therefore a little over 130000 bytes,
		// more than two 60000-byte pieces.
		while (text.length() < 130000) {
			text.append("0123456789");
		}
		byte[] data = MessageFactory.IMMessage.newBuilder().setFrom(7L).setTarget(42L).setType(1)
				.setBody(MessageFactory.IMBody.newBuilder().setText(text.toString()).setContentType(1)).build()
				.toByteArray();
		UUID id = UUID.randomUUID();

		LoopbackClient writer = new LoopbackClient();
		// opcode 0x00: one IMMessage
		writer.getBufferParser().writeFrame(true, true, false, 0x00, id, data);

		// 60000 + 60000 + the rest, FIN (0x80) only on the last
		assertEquals(3, writer.mFrames.size());
		// Byte 2 of each frame holds the FIN bit. It is clear on the first two pieces, so the
		// reader has to join all three before it can decode the message.
		assertEquals(0, writer.mFrames.get(0)[2] & 0x80);
		assertEquals(0, writer.mFrames.get(1)[2] & 0x80);
		assertEquals(0x80, writer.mFrames.get(2)[2] & 0x80);

		LoopbackClient reader = new LoopbackClient();
		read(reader, writer.mFrames);
		// One message, not three: the pieces are reassembled under the single id given to
		// writeFrame.
		assertEquals(1, reader.mArrived.size());
		assertEquals(id.toString(), reader.mArrived.get(0).getUuid());
		// Here the decoded user id is the from field written into the message, 7.
		assertEquals(7L, reader.mArrived.get(0).getUser_id());
		assertEquals(text.toString(), reader.mArrived.get(0).getText());
	}

	private static ArrayList<NewMessageSendEvent> events(SocketMessage... messages) {
		// Wraps each message in a NewMessageSendEvent with null as the second argument, the list
		// form getFrame takes; the first test expects the argument order to be the order messages
		// are read back.
		ArrayList<NewMessageSendEvent> events = new ArrayList<NewMessageSendEvent>();
		for (SocketMessage message : messages) {
			events.add(new NewMessageSendEvent(message, null));
		}
		return events;
	}
}

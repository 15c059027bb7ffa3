package com.evlenix.papertape.android.activity.quickchat;

import static org.junit.Assert.assertTrue;

import com.evlenix.papertape.android.entity.BaseEntity;
import com.evlenix.papertape.android.entity.RouteAttr;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import im.pb.MessageFactory;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import server.Backend;
import server.ImServer;
import server.User;

/**
 * Another user's phone beside the one under test: its requests are the app's request entities,
 * posted with its own session as the app posts them (every declared field, at the path and port
 * of the class's RouteAttr); what its IM client would send goes through the IM stand-in's API.
 */
public class OtherPhone {
	public final User user;
	private final ImServer mIm;
	private final String mSession;

	public OtherPhone(Backend backend, ImServer im, User user) {
		this.user = user;
		mIm = im;
		mSession = backend.openSession(user);
	}

	/** Posts the request; returns the answer's data (an empty object when there is none). */
	public JsonObject request(BaseEntity request) throws IOException {
		RouteAttr route = request.getClass().getAnnotation(RouteAttr.class);
		int port;
		switch (route.hostType()) {
		case LOGIN:
			port = Backend.LOGIN_PORT;
			break;
		case LBS:
			port = Backend.LBS_PORT;
			break;
		case MESSAGE:
			port = Backend.MESSAGE_PORT;
			break;
		default:
			port = Backend.USER_PORT;
			break;
		}
		StringBuilder form = new StringBuilder("session_id=" + mSession);
		for (Field field : request.getClass().getDeclaredFields()) {
			if (Modifier.isStatic(field.getModifiers())) {
				continue;
			}
			field.setAccessible(true);
			try {
				Object value = field.get(request);
				if (value != null) {
					form.append('&').append(field.getName()).append('=')
							.append(URLEncoder.encode(value.toString(), StandardCharsets.UTF_8));
				}
			} catch (IllegalAccessException e) {
				throw new IllegalStateException(e);
			}
		}
		URL url = new URL(System.getProperty("papertape.host", "http://127.0.0.1") + ":" + port + route.url());
		HttpURLConnection c = (HttpURLConnection) url.openConnection();
		c.setRequestMethod("POST");
		c.setDoOutput(true);
		c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		OutputStream out = c.getOutputStream();
		out.write(form.toString().getBytes(StandardCharsets.UTF_8));
		out.close();
		InputStream in = c.getInputStream();
		JsonObject answer = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
		in.close();
		assertTrue(route.url() + " answered " + answer, answer.get("ret_code").getAsString().startsWith("2"));
		return answer.has("data") && answer.get("data").isJsonObject() ? answer.getAsJsonObject("data") : new JsonObject();
	}

	/**
	 * What the phone's chat screen sends into a room it is in (type 2 nearby, 3 quick chat): the IM
	 * server hands it to every other member.
	 */
	public void say(long roomId, int type, String text) {
		MessageFactory.IMMessage message = MessageFactory.IMMessage.newBuilder().setTarget(roomId).setFrom(user.uid)
				.setType(type).setTime(mIm.clock.getAsLong())
				.setSender(MessageFactory.UserExtra.newBuilder().setName(user.nickname).setAvatar(user.avatar)
						.setRandomId(Math.max(0, mIm.randomId(roomId, user.uid))))
				.setBody(MessageFactory.IMBody.newBuilder().setText(text).setContentType(1)).build();
		for (long member : mIm.members(roomId)) {
			if (member != user.uid) {
				mIm.push(member, true, message);
			}
		}
	}

	/** The texts of the room's messages the IM server holds for uid (sent, not yet acked). */
	public static List<String> heard(ImServer im, long uid, long roomId) {
		List<String> texts = new ArrayList<String>();
		for (MessageFactory.IMMessage m : im.pending(uid)) {
			if (m.getTarget() == roomId) {
				texts.add(m.getBody().getText());
			}
		}
		return texts;
	}
}

/*
 * Part of the stand-in backend (see Backend): what the chat screens ask over HTTP. Chat pictures
 * and voice clips are stored as media and served back by URL (to GET and POST); the friend
 * relation, accepting a friend request (the request itself and its answer go over IM) and the
 * black-list question read and change the shared social graph (Graph).
 */
package server;

import java.util.LinkedHashMap;
import java.util.Map;

public class ChatApi {
	/** IMBody.content_type of a voice clip, the only media the app uploads as media. */
	static final int VOICE = 5;

	static void register(final Backend b) {
		final Graph g = b.graph;
		b.route("/message/upload_picture", call -> {
			call.user();
			byte[] picture = call.files.get("picture");
			if (picture == null || picture.length == 0) {
				throw new Backend.Failure(Backend.BAD_PARAMETER);
			}
			// the app shows the picture itself as its thumbnail
			String url = call.putMedia(picture, "jpg");
			Map<String, Object> data = new LinkedHashMap<String, Object>();
			data.put("pictureUrl", url);
			data.put("pictureThumbUrl", url);
			return data;
		});
		b.route("/message/upload_media", call -> {
			call.user();
			byte[] media = call.files.get("media");
			if (media == null || media.length == 0 || call.getInt("mediaType", VOICE) != VOICE) {
				throw new Backend.Failure(Backend.BAD_PARAMETER);
			}
			Map<String, Object> data = new LinkedHashMap<String, Object>();
			data.put("mediaUrl", call.putMedia(media, "amr"));
			return data;
		});
		b.route("/user/get_friend_relation", call -> {
			User me = call.user();
			Map<String, Object> data = new LinkedHashMap<String, Object>();
			data.put("isFriend", g.areFriends(me.uid, call.other(me, "targetId").uid));
			return data;
		});
		b.route("/user/add_friend", call -> {
			User me = call.user();
			g.addFriends(me.uid, call.other(me, "targetId").uid, b.now());
			return null;
		});
		b.route("/user/is_black", call -> {
			User me = call.user();
			Map<String, Object> data = new LinkedHashMap<String, Object>();
			data.put("heIsBad", g.isBlocked(me.uid, call.other(me, "uid").uid));
			return data;
		});
	}
}

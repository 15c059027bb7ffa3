/*
 * Part of the stand-in backend (see Backend): what a friend-circle dynamic (DynamicApi) and a
 * post-bar topic or floor (PostBarApi) have in common. Each is written under an id reserved
 * beforehand: its photos come one request each by index (0..8), then its text publishes it.
 */
package server;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Draft {
	static final int MAX_PHOTOS = 9;

	/** An area's putPhoto: stores photo idx of u's draft of this id. */
	interface PhotoStore {
		void putPhoto(User u, long id, int idx, String url) throws Backend.Failure;
	}

	public long id;
	public long uid;
	public String content = "";
	/** Uploaded photos by index; null where none came. */
	public final String[] photos = new String[MAX_PHOTOS];
	public long createTime;
	public long updateTime;
	public boolean published;

	/** The uploaded photos in index order. */
	public List<String> photoList() {
		List<String> list = new ArrayList<String>();
		for (String p : photos) {
			if (p != null) {
				list.add(p);
			}
		}
		return list;
	}

	/** Reserves a new id for u's draft d and keeps it among the area's drafts. */
	static <T extends Draft> T reserve(Backend b, Map<Long, T> drafts, User u, T d) {
		d.id = b.nextId();
		d.uid = u.uid;
		drafts.put(d.id, d);
		return d;
	}

	/** Stores photo idx of u's draft d (null when there is none), which is not published yet. */
	static void putPhoto(Draft d, User u, int idx, String url) throws Backend.Failure {
		if (d == null || d.uid != u.uid || d.published || idx < 0 || idx >= MAX_PHOTOS) {
			throw new Backend.Failure(Backend.BAD_PARAMETER);
		}
		d.photos[idx] = url;
	}

	/** Uploads the photos of u's draft id as u's phone does, one by one by index. */
	static void upload(Backend b, PhotoStore store, User u, long id, byte[]... photos) throws Backend.Failure {
		for (int i = 0; i < photos.length; i++) {
			store.putPhoto(u, id, i, b.putMedia(photos[i], "jpg"));
		}
	}

	/** The endpoint at path that takes a photo of a draft: the file in field, the draft's id in idField, its index in idx. */
	static void routePhotoUpload(Backend b, String path, String field, String idField, PhotoStore store) {
		b.route(path, call -> {
			User me = call.user();
			byte[] photo = call.files.get(field);
			if (photo == null || photo.length == 0) {
				throw new Backend.Failure(Backend.BAD_PARAMETER);
			}
			store.putPhoto(me, call.getLong(idField, 0), call.getInt("idx", -1), call.putMedia(photo, "jpg"));
			return null;
		});
	}
}

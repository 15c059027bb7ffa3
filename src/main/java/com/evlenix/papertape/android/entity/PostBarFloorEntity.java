/*
 * Models one floor of a thread: author fields, text, a photo list, a floor number, timestamps and
 * a nested list of Comment replies. Two transient client-status fields sit beside them.
 * getReplyList creates and keeps an empty list when none is set, while getPhotos returns null in
 * that case.
 */
package com.evlenix.papertape.android.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 楼层。PostBarTopic用Gson把它存入数据库。
 */
public class PostBarFloorEntity extends BaseEntity {

	private long postId;

	/**
	 * 所属帖子的id
	 */
	private long parentId;

	/**
	 * 楼主的uid
	 */
	private long cuid;

	private String nickname;

	private String avatar;

	/**
	 * avatarId and gender are int primitives that read 0 when never set, so 0 cannot be told apart
	 * from an absent value.
	 */
	private int avatarId;

	private int gender;

	private String content;

	private List<String> photos;

	private int floor;

	private boolean isPostOwner;

	private long createTime;

	private long updateTime;

	/**
	 * barFlag is stored as given, with no range check; the remove-floor and remove-reply requests
	 * carry an int field of the same name.
	 */
	private int barFlag;

	/**
	 * A null list becomes a stored empty list, so a new reply can be added to it.
	 */
	private List<Comment> replyList;

	/**
	 * replyCount is separate from replyList, and nothing keeps the two equal. Adding through
	 * getReplyList() leaves the count unchanged until setReplyCount is called.
	 */
	private int replyCount;

	public long getPostId() {
		return postId;
	}

	public void setPostId(long postId) {
		this.postId = postId;
	}

	public long getParentId() {
		return parentId;
	}

	public void setParentId(long parentId) {
		this.parentId = parentId;
	}

	public long getCuid() {
		return cuid;
	}

	public void setCuid(long cuid) {
		this.cuid = cuid;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public int getAvatarId() {
		return avatarId;
	}

	public void setAvatarId(int avatarId) {
		this.avatarId = avatarId;
	}

	public int getGender() {
		return gender;
	}

	public void setGender(int gender) {
		this.gender = gender;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public List<String> getPhotos() {
		return photos;
	}

	public void setPhotos(List<String> photos) {
		this.photos = photos;
	}

	public int getFloor() {
		return floor;
	}

	public void setFloor(int floor) {
		this.floor = floor;
	}

	public boolean getIsPostOwner() {
		return isPostOwner;
	}

	public void setIsPostOwner(boolean isPostOwner) {
		this.isPostOwner = isPostOwner;
	}

	public long getCreateTime() {
		return createTime;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public long getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(long updateTime) {
		this.updateTime = updateTime;
	}

	public int getBarFlag() {
		return barFlag;
	}

	public void setBarFlag(int barFlag) {
		this.barFlag = barFlag;
	}

	/**
	 * Returns the same instance on every call once it exists, so an add through it changes this
	 * entity. After setReplyList(null), the next call builds a fresh empty list. For example,
	 * getReplyList().add(c) on a new floor leaves one comment stored, while getPhotos() on that
	 * floor still returns null.
	 */
	public List<Comment> getReplyList() {
		if (replyList == null) {
			replyList = new ArrayList<Comment>();
		}
		return replyList;
	}

	public void setReplyList(List<Comment> replyList) {
		this.replyList = replyList;
	}

	public int getReplyCount() {
		return replyCount;
	}

	public void setReplyCount(int replyCount) {
		this.replyCount = replyCount;
	}

	/**
	 * Client-only state, kept out of JSON and the stored Gson copy (PostBarTopic sets both from its
	 * columns): 1 sent, 0 sending, -1 failed; isLocal marks a post written on this phone. What the
	 * server lists has been sent.
	 */
	public transient int is_successful = 1;
	/**
	 * Transient fields are skipped when the object is serialized, so a copy rebuilt from JSON
	 * starts at is_successful 1 and isLocal false, from these initializers.
	 */
	public transient boolean isLocal;

	/**
	 * 楼中的一条回复
	 */
	public static class Comment extends BaseEntity {

		/**
		 * 回复id
		 */
		private long id;

		/**
		 * replier pairs with replierName and replierIsPostOwner, and to pairs with toName and
		 * toIsPostOwner. Each field is set on its own, so a name can disagree with its id.
		 */
		private long replier;

		private String replierName;

		private boolean replierIsPostOwner;

		/**
		 * 0 表示回复楼层本身
		 */
		private long to;

		private String toName;

		private boolean toIsPostOwner;

		private String content;

		public long getId() {
			return id;
		}

		public void setId(long id) {
			this.id = id;
		}

		public long getReplier() {
			return replier;
		}

		public void setReplier(long replier) {
			this.replier = replier;
		}

		public String getReplierName() {
			return replierName;
		}

		public void setReplierName(String replierName) {
			this.replierName = replierName;
		}

		public boolean getReplierIsPostOwner() {
			return replierIsPostOwner;
		}

		public void setReplierIsPostOwner(boolean replierIsPostOwner) {
			this.replierIsPostOwner = replierIsPostOwner;
		}

		public long getTo() {
			return to;
		}

		public void setTo(long to) {
			this.to = to;
		}

		public String getToName() {
			return toName;
		}

		public void setToName(String toName) {
			this.toName = toName;
		}

		public boolean getToIsPostOwner() {
			return toIsPostOwner;
		}

		public void setToIsPostOwner(boolean toIsPostOwner) {
			this.toIsPostOwner = toIsPostOwner;
		}

		public String getContent() {
			return content;
		}

		public void setContent(String content) {
			this.content = content;
		}

	}
}

/*
 * Describes one item in a user's post or reply history. It holds the item's id and author, a
 * content summary, one photo string with a separate photo count, a creation time, and the parent
 * post's author id and nickname. Plain accessors store and return each value as given.
 */
package com.evlenix.papertape.android.entity;

/**
 * 我的帖子或回帖中的一项
 */
public class PostBarHistoryEntity extends BaseEntity {

	private long postId;

	private long userId;

	private String nickname;

	private String avatar;

	private int avatarId;

	private int gender;

	private String contentSummary;

	/**
	 * Only one photo string is kept next to photoCount, so a count of 3 still comes with a single
	 * photo value. The two are set separately and never compared.
	 */
	private String photo;

	private int photoCount;

	private long createTime;

	/**
	 * Primitive longs read 0 and Strings read null when never set, so an item with no parent shows
	 * parentPostCuid 0 and a null parentPostNickname.
	 */
	private long parentPostCuid;

	private String parentPostNickname;

	public long getPostId() {
		return postId;
	}

	public void setPostId(long postId) {
		this.postId = postId;
	}

	public long getUserId() {
		return userId;
	}

	public void setUserId(long userId) {
		this.userId = userId;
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

	public String getContentSummary() {
		return contentSummary;
	}

	public void setContentSummary(String contentSummary) {
		this.contentSummary = contentSummary;
	}

	public String getPhoto() {
		return photo;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

	public int getPhotoCount() {
		return photoCount;
	}

	public void setPhotoCount(int photoCount) {
		this.photoCount = photoCount;
	}

	public long getCreateTime() {
		return createTime;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public long getParentPostCuid() {
		return parentPostCuid;
	}

	public void setParentPostCuid(long parentPostCuid) {
		this.parentPostCuid = parentPostCuid;
	}

	public String getParentPostNickname() {
		return parentPostNickname;
	}

	public void setParentPostNickname(String parentPostNickname) {
		this.parentPostNickname = parentPostNickname;
	}
}

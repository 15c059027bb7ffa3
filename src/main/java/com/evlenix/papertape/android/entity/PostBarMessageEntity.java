/*
 * Flattens one notification into a bean. It holds a row id, a post type, post and parent ids, the
 * acting user's profile fields, content with a photo and summary, processed and owner flags, the
 * addressed user, and a praise count with one praiser name. No accessor derives or checks
 * anything. Related fields, such as photo with photoCount or toUserId with toNickname, agree only
 * if whoever fills the entity keeps them so.
 */
package com.evlenix.papertape.android.entity;

/**
 * 贴吧消息，由PostBarPush从推送记录生成
 */
public class PostBarMessageEntity extends BaseEntity {

	/**
	 * post_bar_push中的行id
	 */
	private long id;

	/**
	 * postType is a bare int with no constants or check here, so any value is stored as given.
	 */
	private int postType;

	private long postId;

	private long parentId;

	private long userId;

	private String nickname;

	private String avatar;

	private int avatarId;

	private int gender;

	private long updateTime;

	private String content;

	private String photo;

	private String summary;

	private int photoCount;

	/**
	 * Boolean fields start false, so a newly built message reports getIsProcessed() false until
	 * setIsProcessed(true) is called.
	 */
	private boolean isProcessed;

	private boolean isOwner;

	private String ownerNickname;

	private String toNickname;

	private long toUserId;

	/**
	 * praiseCount sits beside a single praiseName string, so a count of 5 still carries just one
	 * name. An unset count also reads 0.
	 */
	private int praiseCount;

	private String praiseName;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public int getPostType() {
		return postType;
	}

	public void setPostType(int postType) {
		this.postType = postType;
	}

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

	public long getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(long updateTime) {
		this.updateTime = updateTime;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getPhoto() {
		return photo;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public int getPhotoCount() {
		return photoCount;
	}

	public void setPhotoCount(int photoCount) {
		this.photoCount = photoCount;
	}

	public boolean getIsProcessed() {
		return isProcessed;
	}

	public void setIsProcessed(boolean isProcessed) {
		this.isProcessed = isProcessed;
	}

	public boolean getIsOwner() {
		return isOwner;
	}

	public void setIsOwner(boolean isOwner) {
		this.isOwner = isOwner;
	}

	public String getOwnerNickname() {
		return ownerNickname;
	}

	public void setOwnerNickname(String ownerNickname) {
		this.ownerNickname = ownerNickname;
	}

	public String getToNickname() {
		return toNickname;
	}

	public void setToNickname(String toNickname) {
		this.toNickname = toNickname;
	}

	public long getToUserId() {
		return toUserId;
	}

	public void setToUserId(long toUserId) {
		this.toUserId = toUserId;
	}

	public int getPraiseCount() {
		return praiseCount;
	}

	public void setPraiseCount(int praiseCount) {
		this.praiseCount = praiseCount;
	}

	public String getPraiseName() {
		return praiseName;
	}

	public void setPraiseName(String praiseName) {
		this.praiseName = praiseName;
	}
}

package com.evlenix.papertape.android.entity;

/**
 * 输入框（文字、表情、图片、语音）产生的一条待发送消息，经INotifyMessageChanged交给聊天界面，
 * ChatView再据此生成SocketMessage。
 */
public class Message {

	public enum MESSAGE_IO_TYPE {
		SEND
	}

	private long uid;

	private int randomId;

	private String nickname;

	private String avatar;

	private long time;

	/**
	 * Text, or a "file://" uri for pictures and voice.
	 */
	private String content;

	/**
	 * 1 text, 2 emoji, 3 picture, 5 voice, 7 gif.
	 */
	private int contentType;

	private MESSAGE_IO_TYPE ioType;

	/**
	 * Voice length in seconds.
	 */
	private float duration;

	private boolean delayPost;

	public Message(long uid, int randomId, String nickname, String avatar, long time, String content,
			int contentType, MESSAGE_IO_TYPE ioType) {
		this.uid = uid;
		this.randomId = randomId;
		this.nickname = nickname;
		this.avatar = avatar;
		this.time = time;
		this.content = content;
		this.contentType = contentType;
		this.ioType = ioType;
	}

	public String getContent() {
		return content;
	}

	public int getContentType() {
		return contentType;
	}

	public float getDuration() {
		return duration;
	}

	public void setDuration(float duration) {
		this.duration = duration;
	}

	/**
	 * Sets the delayed-post flag and returns its previous value.
	 */
	public boolean getAndsetDelayPost(boolean delayPost) {
		boolean old = this.delayPost;
		this.delayPost = delayPost;
		return old;
	}
}

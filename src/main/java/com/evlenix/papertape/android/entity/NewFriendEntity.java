/*
 * Plain holder for an entry's avatar URL, nickname, message, source, processed flag, message id
 * and user id. Only the processed flag is more than a stored value: getIsProcessed turns the boxed
 * field into a primitive result.
 */
package com.evlenix.papertape.android.entity;

public class NewFriendEntity extends BaseEntity {
	
	private String mAvatarUrl;
	private String mNickName;
	private String mMessage;
	private String mSource;
	/**
	 * Starts as null; setIsProcessed autoboxes its primitive argument, so once it has been set the
	 * field is never null again.
	 */
	private Boolean mIsProcessed;
	private long mMessageId;
	private long mUserId;
	
	public String getAvatarUrl() {
		return mAvatarUrl;
	}
	
	public void setAvatarUrl(String param){
		mAvatarUrl = param;
	}
	
	public String getNickName() {
		return mNickName;
	}
	
	public void setNickName(String param){
		mNickName = param;
	}
	
	public String getMessage() {
		return mMessage;
	}

	public void setMessage(String param) {
		mMessage = param;
	}

	public String getSource() {
		return mSource;
	}
	
	public void setSource(String param){
		mSource = param;
	}

	public boolean getIsProcessed() {
		// unset counts as not processed
		return mIsProcessed != null && mIsProcessed;
	}

	public void setIsProcessed(boolean param) {
		mIsProcessed = param;
	}

	public long getMessageId() {
		return mMessageId;
	}

	public void setMessageId(long param) {
		mMessageId = param;
	}

	public long getUserId() {
		return mUserId;
	}

	public void setUserId(long param) {
		mUserId = param;
	}
}

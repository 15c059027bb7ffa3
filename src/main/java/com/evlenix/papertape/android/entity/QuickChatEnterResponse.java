/*
 * Reply to a quick chat join request: cuid, an anonymous avatar id, an approval integer, and a
 * noJoin flag with its text reason. The accessors only store and return values, so noJoinReason is
 * null and noJoin false when they are not set.
 */
package com.evlenix.papertape.android.entity;

public class QuickChatEnterResponse extends BaseEntity  {
	private long cuid;

	private int anonymousAvatarId;
	private int approval;
	private boolean noJoin;
	private String noJoinReason;
	public boolean getNoJoin() {
		return noJoin;
	}
	public void setNoJoin(boolean noJoin) {
		this.noJoin = noJoin;
	}
	public int getAnonymousAvatarId() {
		return anonymousAvatarId;
	}
	public void setAnonymousAvatarId(int anonymousAvatarId) {
		this.anonymousAvatarId = anonymousAvatarId;
	}
	public int getApproval() {
		return approval;
	}
	public void setApproval(int approval) {
		this.approval = approval;
	}
	public long getCuid() {
		return cuid;
	}
	public void setCuid(long cuid) {
		this.cuid = cuid;
	}
	public String getNoJoinReason() {
		return noJoinReason;
	}
	public void setNoJoinReason(String noJoinReason) {
		this.noJoinReason = noJoinReason;
	}

}

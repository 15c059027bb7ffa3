/*
 * One page of the nearby-user search: the users on it plus an optional quick-chat channel
 * recommended nearby. Either field can be null, so callers check both before use.
 */
package com.evlenix.papertape.android.entity;

import java.util.List;

/**
 * 附近的同学
 */
public class NearBySchoolMatesResponse extends BaseEntity {

	/**
	 * Absent when there are no more pages.
	 */
	private List<NearBySchoolMates> users;

	/**
	 * 附近推荐的闪聊，可能为空
	 */
	private NearbyQuickChatChannel channel;

	public List<NearBySchoolMates> getUsers() {
		return users;
	}

	public void setUsers(List<NearBySchoolMates> users) {
		this.users = users;
	}

	public NearbyQuickChatChannel getChannel() {
		return channel;
	}

	public void setChannel(NearbyQuickChatChannel channel) {
		this.channel = channel;
	}

	/**
	 * 附近的闪聊
	 */
	public static class NearbyQuickChatChannel {

		/**
		 * chid identifies the channel and chname is its display name.
		 */
		private long chid;

		private String chname;

		public long getChid() {
			return chid;
		}

		public void setChid(long chid) {
			this.chid = chid;
		}

		public String getChname() {
			return chname;
		}

		public void setChname(String chname) {
			this.chname = chname;
		}

	}
}

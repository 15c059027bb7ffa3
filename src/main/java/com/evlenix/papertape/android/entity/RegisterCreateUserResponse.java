/*
 * Result of creating a user. Its setters also push the uid and session id into ServiceClient's
 * static state, so setting them acts beyond this object.
 */
package com.evlenix.papertape.android.entity;

import android.text.TextUtils;

import com.evlenix.papertape.android.service.ServiceClient;

public class RegisterCreateUserResponse extends BaseEntity {
	private long uid;
	private String session_id;

	public long getUid() {
		return uid;
	}

	public void setUid(long uid) {
		this.uid = uid;
		ServiceClient.setUserId(uid);
	}

	public String getSession_id() {
		return session_id;
	}

	public void setSession_id(String session_id) {
		this.session_id = session_id;

		// A null or empty session id is still stored here but is not passed to ServiceClient,
		// which keeps its previous session.
		if (!TextUtils.isEmpty(session_id)) {
			ServiceClient.setSessionID(session_id);
		}
	}

}

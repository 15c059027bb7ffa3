/*
 * Plain data holder with no logic: values are stored and returned as set, and the codes described
 * below are never checked, so any int is accepted. Field names use underscores, and the accessor
 * names follow them, as in getGroup_type.
 */
package com.evlenix.papertape.android.sqlite.dao;

/**
 * A group command sent to the IM server (GroupCommand) or its answer (GroupResult). It is not
 * stored. action: 1 create timing group, 2 join timing group, 3 leave, 4 join nearby group;
 * group_type: 2 nearby, 3 timing. result 0 means done, above 0 the group is gone.
 */
public class SocketGroupCommand {
	/**
	 * A String with no format check here.
	 */
	private String uuid;
	/**
	 * Defaults to 0, which matches none of the action codes 1 to 4, so an unset command has no
	 * defined action.
	 */
	private int action;
	/**
	 * Defaults to 0, which is neither nearby (2) nor timing (3).
	 */
	private int group_type;
	private long id;
	private long user_id;
	private String user_name;
	/**
	 * Coordinates are doubles that default to 0.0; nothing here checks their ranges.
	 */
	private double longitude;
	private double latitude;
	private String group_name;
	/**
	 * start_time is a long and lease_time an int; this class does not fix their units.
	 */
	private long start_time;
	private int lease_time;
	/**
	 * capacity, anonymity and audity are plain ints with no range checks.
	 */
	private int capacity;
	private int anonymity;
	private int audity;
	/**
	 * Defaults to 0, so an object that never had a result set reads as done.
	 */
	private int result;
	private long owner_id;
	private int random_id;
	private String avatar;

	public String getUuid() {
		return uuid;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public int getAction() {
		return action;
	}

	public void setAction(int action) {
		this.action = action;
	}

	public int getGroup_type() {
		return group_type;
	}

	public void setGroup_type(int group_type) {
		this.group_type = group_type;
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public long getUser_id() {
		return user_id;
	}

	public void setUser_id(long user_id) {
		this.user_id = user_id;
	}

	public String getUser_name() {
		return user_name;
	}

	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public String getGroup_name() {
		return group_name;
	}

	public void setGroup_name(String group_name) {
		this.group_name = group_name;
	}

	public long getStart_time() {
		return start_time;
	}

	public void setStart_time(long start_time) {
		this.start_time = start_time;
	}

	public int getLease_time() {
		return lease_time;
	}

	public void setLease_time(int lease_time) {
		this.lease_time = lease_time;
	}

	public int getCapacity() {
		return capacity;
	}

	public void setCapacity(int capacity) {
		this.capacity = capacity;
	}

	public int getAnonymity() {
		return anonymity;
	}

	public void setAnonymity(int anonymity) {
		this.anonymity = anonymity;
	}

	public int getAudity() {
		return audity;
	}

	public void setAudity(int audity) {
		this.audity = audity;
	}

	public int getResult() {
		return result;
	}

	public void setResult(int result) {
		this.result = result;
	}

	public void setOwner_id(long owner_id) {
		this.owner_id = owner_id;
	}

	public int getRandom_id() {
		return random_id;
	}

	public void setRandom_id(int random_id) {
		this.random_id = random_id;
	}

	public String getAvatar() {
		return avatar;
	}
}

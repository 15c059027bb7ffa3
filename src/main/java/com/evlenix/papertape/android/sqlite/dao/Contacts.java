/*
 * Stores contact rows in the contacts table and turns them into ContactEntity objects. Each row
 * holds a user id, contact type, avatar, signature, nickname and last update time. The
 * getObjectList methods read every row, or the rows of one type, through BaseDAO. The matching
 * getContactList methods pass those rows through the private converter, which builds an entity
 * only for the friend type. fillCursor and getInsertValues map fields to columns in both
 * directions, and simulate inserts a fixed set of sample friends.
 */
package com.evlenix.papertape.android.sqlite.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.evlenix.papertape.android.entity.ContactEntity;

import java.util.ArrayList;
import java.util.List;

public class Contacts extends BaseDAO {
	public long get_id() {
		return _id;
	}

	public void set_id(long _id) {
		this._id = _id;
	}

	public long getUser_id() {
		return user_id;
	}

	public void setUser_id(long user_id) {
		this.user_id = user_id;
	}

	public int getContact_type() {
		return contact_type;
	}

	public void setContact_type(int contact_type) {
		this.contact_type = contact_type;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getSignature() {
		return signature;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public long getLast_update_time() {
		return last_update_time;
	}

	public void setLast_update_time(long last_update_time) {
		this.last_update_time = last_update_time;
	}

	/**
	 * Reads every row with no filter and no ordering clause, so the order is whatever the database
	 * returns.
	 */
	public ArrayList<Contacts> getObjectList() {
		ArrayList<Contacts> contactList = read("select * from " + TABLE_NAME, new String[] {});
		return contactList;
	}
	
	/**
	 * Each row becomes one list slot. Rows whose type is not CONTACT_FRIEND become null slots, so
	 * callers must allow null elements.
	 */
	public List<ContactEntity> getContactList() {
		ArrayList<Contacts> contactDtoList = getObjectList();
		return getContactList(contactDtoList);
	}
	
	/**
	 * The type is bound as a string argument; for example, 2 becomes "2" and matches rows whose
	 * contact_type is CONTACT_CONCERN.
	 */
	public ArrayList<Contacts> getObjectList(int type) {
		ArrayList<Contacts> contactList = read("select * from " + TABLE_NAME
				+ " where contact_type=? ",
				new String[] { String.valueOf(type) });
		return contactList;
	}
	
	public List<ContactEntity> getContactList(int type) {
		ArrayList<Contacts> contactDtoList = getObjectList(type);
		return getContactList(contactDtoList);
	}
	
	@Override
	protected ContentValues getInsertValues() {
		ContentValues values = new ContentValues();
		values.put("user_id", user_id);
		values.put("contact_type", contact_type);
		values.put("avatar", avatar);
		values.put("signature", signature);
		values.put("nickname", nickname);
		values.put("last_update_time", last_update_time);
		return values;
	}

	private static final String TABLE_NAME = "contacts";
	
	/**
	 * Values stored in contact_type; only CONTACT_FRIEND produces an entity in getContact.
	 */
	public static final int CONTACT_FRIEND = 1;

	public static final int CONTACT_CONCERN = 2;

	public static final int CONTACT_BADASS = 3;
	
	private long _id;
	private long user_id;
	private int contact_type;
	private String avatar;
	private String signature;
	private String nickname;
	private long last_update_time;

	public Contacts() {
		super(TABLE_NAME);
	}

	/**
	 * Builds an entity only for CONTACT_FRIEND rows and returns null for the other types. A zero
	 * user id and empty or null strings are not copied, leaving the entity's own defaults in
	 * place. The update time is always copied, even when it is 0.
	 */
	private ContactEntity getContact(Contacts contactDto) {
		ContactEntity entity = null;
		int type = contactDto.getContact_type();
		if (type == CONTACT_FRIEND) {
			entity = new ContactEntity();
			long uid = contactDto.getUser_id();
			if (uid != 0) {
				entity.setUid(uid);
			}
			long updateTime = contactDto.getLast_update_time();
			entity.setUpdateTime(updateTime);
			String avtarUrl = contactDto.getAvatar();
			if(!TextUtils.isEmpty(avtarUrl)) {
				entity.setAvatar(avtarUrl);
			}
			String signature = contactDto.getSignature();
			if(!TextUtils.isEmpty(signature)) {
				entity.setSignature(signature);
			}
			String nickname = contactDto.getNickname();
			if(!TextUtils.isEmpty(nickname)) {
				entity.setNickName(nickname);
			}
		}
		return entity;
	}
	
	/**
	 * A null or empty input yields a new empty list. Otherwise the output has one element per
	 * input row, in the same order, including any null elements from getContact.
	 */
	private List<ContactEntity> getContactList(ArrayList<Contacts> contactDtoList) {
		List<ContactEntity> contactList = new ArrayList<ContactEntity>();
		if(null == contactDtoList || contactDtoList.size() <= 0) {
			return contactList;
		}
		for (Contacts contactDto : contactDtoList) {
			ContactEntity contact = getContact(contactDto); 
			contactList.add(contact);
		}
		return contactList;
	}

	/**
	 * Updates reuse the insert column set, so an update rewrites every column except _id.
	 */
	@Override
	protected ContentValues getUpdateValues() {
		return getInsertValues();
	}

	@Override
	protected long getId() {
		return _id;
	}

	@Override
	protected void setId(long id) {
		_id = id;
	}

	/**
	 * Fills the instance passed in rather than this object. The column names here must match the
	 * ones written by getInsertValues.
	 */
	@Override
	protected void fillCursor(Cursor cursor, BaseDAO instance) {
		Contacts contact = (Contacts) instance;
		contact._id = getColumnLong(cursor, "_id");
		contact.user_id = getColumnLong(cursor, "user_id");
		contact.contact_type = getColumnInt(cursor, "contact_type");
		contact.avatar = getColumnString(cursor, "avatar");
		contact.signature = getColumnString(cursor, "signature");
		contact.nickname = getColumnString(cursor, "nickname");
		contact.last_update_time = getColumnLong(cursor, "last_update_time");
	}

	/**
	 * Delegates to BaseDAO with this class so the result comes back typed as Contacts.
	 */
	@Override
	public Contacts readById(long id) {
		return super.readById(Contacts.class, id);
	}

	@Override
	public ArrayList<Contacts> read(String selectSql, String[] selectionArgs) {
		ArrayList<Contacts> list = super.read(Contacts.class, selectSql, selectionArgs);
		return list;
	}
	
	/**
	 * Inserts seven rows of type 1 (CONTACT_FRIEND), each with a fixed user id, the same signature
	 * and the current time as last_update_time. Nothing here checks for an existing row with the
	 * same user_id, so each call runs create() seven more times.
	 */
	public static void simulate(Context context) {
		Contacts contacts = new Contacts();
		contacts.setAvatar(String.format("assets://photo/thumbnail/nearby_people_1_1"));
		contacts.setContact_type(1);
		contacts.setNickname("f房祖名");
		contacts.setSignature("今天天气真好啊");
		contacts.setUser_id(241202146191667200L);
		contacts.setLast_update_time(System.currentTimeMillis());
		contacts.create();
		
		Contacts contacts1 = new Contacts();
		contacts1.setAvatar(String.format("assets://photo/thumbnail/nearby_people_1_2"));
		contacts1.setContact_type(1);
		contacts1.setNickname("K柯震东");
		contacts1.setSignature("今天天气真好啊");
		contacts1.setUser_id(241199473769902080L);
		contacts1.setLast_update_time(System.currentTimeMillis());
		contacts1.create();
		
		Contacts contacts2 = new Contacts();
		contacts2.setAvatar(String.format("assets://photo/thumbnail/nearby_people_1_2"));
		contacts2.setContact_type(1);
		contacts2.setNickname("a啊呵呵");
		contacts2.setSignature("今天天气真好啊");
		contacts2.setUser_id(241199473769902081L);
		contacts2.setLast_update_time(System.currentTimeMillis());
		contacts2.create();
		
		Contacts contacts3 = new Contacts();
		contacts3.setAvatar(String.format("assets://photo/thumbnail/nearby_people_1_2"));
		contacts3.setContact_type(1);
		contacts3.setNickname("B帮啊啊");
		contacts3.setSignature("今天天气真好啊");
		contacts3.setUser_id(241199473769902082L);
		contacts3.setLast_update_time(System.currentTimeMillis());
		contacts3.create();
		
		Contacts contacts4 = new Contacts();
		contacts4.setAvatar(String.format("assets://photo/thumbnail/nearby_people_1_2"));
		contacts4.setContact_type(1);
		contacts4.setNickname("c擦擦擦");
		contacts4.setSignature("今天天气真好啊");
		contacts4.setUser_id(241199473769902083L);
		contacts4.setLast_update_time(System.currentTimeMillis());
		contacts4.create();
		
		Contacts contacts5 = new Contacts();
		contacts5.setAvatar(String.format("assets://photo/thumbnail/nearby_people_1_2"));
		contacts5.setContact_type(1);
		contacts5.setNickname("D大打打");
		contacts5.setSignature("今天天气真好啊");
		contacts5.setUser_id(241199473769902084L);
		contacts5.setLast_update_time(System.currentTimeMillis());
		contacts5.create();
		
		Contacts contacts6 = new Contacts();
		contacts6.setAvatar(String.format("assets://photo/thumbnail/nearby_people_1_2"));
		contacts6.setContact_type(1);
		contacts6.setNickname("e额呵呵");
		
		contacts6.setSignature("今天天气真好啊");
		contacts6.setUser_id(241199473769902085L);
		contacts6.setLast_update_time(System.currentTimeMillis());
		contacts6.create();
	}
}

/*
 * Stores forum push notifications as rows of the post_bar_push SQLite table and turns them back
 * into the message and praise entities the screens show. Rows come in through three
 * createPushMessage overloads: one builds a row from a topic, one from a floor, and one from a
 * socket message's attributes. Each overload first queries for a row with the same post id, time
 * and type (plus user id for the socket form) so a repeated push is stored once. A praise push
 * (type 1) also updates a per-post type-7 summary row. Reads filter by bar_flag, sort newest first
 * and map rows through fillCursor.
 */
package com.evlenix.papertape.android.sqlite.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.util.Log;

import com.evlenix.papertape.android.entity.PostBarFloorEntity;
import com.evlenix.papertape.android.entity.PostBarMessageEntity;
import com.evlenix.papertape.android.entity.PostBarPraiseEntity;
import com.evlenix.papertape.android.entity.PostBarTopicEntity;
import com.evlenix.papertape.android.util.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Each instance is one table row; the static helpers build a throwaway instance just to reach the
 * BaseDAO read, execSQL, create and update calls.
 */
public class PostBarPush extends BaseDAO {
	private static final String TABLE_NAME = "post_bar_push";

	/**
	 * Row key, filled from the cursor and by setId; getInsertValues never writes it, so
	 * setIsProcessedById's update relies on the value loaded by readById.
	 */
	private long _id;
	private long post_id; // 帖子id
	private String post_summary; // 帖子内容摘要
	private String post_photo_url; // 帖子照片地址
	/**
	 * The code also reads and writes types 2, 3, 8 and 9; getMessageList shows all of them but 1,
	 * and the topic and floor overloads accept only 8 and 9.
	 */
	private int post_type; // 帖子类型，1为赞楼，7为赞帖汇总
	private long user_id; // 用户id
	private String user_name; // 用户昵称
	private String avatar; // 用户头像文件名
	private String comment; // 用户评论
	private long update_time; // 最近更新时间
	/**
	 * Stored as 0 or 1; getMessageList maps exactly 1 to true, so any other stored value reads as
	 * unprocessed.
	 */
	private int is_processed; // 是否已读0未处理，1已处理
	private int photo_count; // 照片数量
	private int gender; // 性别
	private int avatar_id; // 头像服务器id
	/**
	 * The topic and floor overloads always store 1 here; the socket overload stores 1 only when
	 * IS_POST_OWNER is 1, else 0.
	 */
	private int is_owner; // 是否贴主
	private String to_name; // 目标用户昵称
	private long to_id; // 目标uid
	private int bar_flag; // 论坛标识
	/**
	 * Set only on type-7 summary rows, where it counts the praises received for the post.
	 */
	private int praise_count; // 赞数量
	/**
	 * Names of the first three praisers joined by 、; later praises raise praise_count but leave
	 * this text unchanged.
	 */
	private String praise_name; // 赞用户名列表
	private long parent_id; // 父楼层id

	public PostBarPush() {
		super(TABLE_NAME);
	}

	/**
	 * Turns one page of rows into PostBarMessageEntity objects, copying a different set of fields
	 * per type. The query in getPushListExceptPraise returns only types 2, 3, 7, 8 and 9, which
	 * are exactly the branches below, so each row becomes one entity and the newest-first order is
	 * kept.
	 */
	public static List<PostBarMessageEntity> getMessageList(int barFlag, int page) {
		PostBarMessageEntity messageEntity;
		List<PostBarMessageEntity> messageList = new ArrayList<PostBarMessageEntity>();
		List<PostBarPush> list = getPushListExceptPraise(barFlag, page);
		for (PostBarPush dao : list) {
			// Type 2 is the only branch that copies photo count and parent id; types 2 and 3 are
			// the only ones that copy the comment text.
			if (dao.getPost_type() == 2) {
				messageEntity = new PostBarMessageEntity();
				messageEntity.setUserId(dao.getUser_id());
				messageEntity.setPostType(2);
				messageEntity.setPostId(dao.getPost_id());
				messageEntity.setAvatar(dao.getAvatar());
				messageEntity.setAvatarId(dao.getAvatar_id());
				messageEntity.setNickname(dao.getUser_name());
				messageEntity.setGender(dao.getGender());
				messageEntity.setUpdateTime(dao.getUpdate_time());
				messageEntity.setContent(dao.getComment());
				messageEntity.setPhoto(dao.getPost_photo_url());
				messageEntity.setSummary(dao.getPost_summary());
				messageEntity.setPhotoCount(dao.getPhoto_count());
				messageEntity.setIsProcessed(dao.getIs_processed() == 1);
				messageEntity.setToNickname(dao.getTo_name());
				messageEntity.setToUserId(dao.getTo_id());
				messageEntity.setId(dao.getId());
				messageEntity.setParentId(dao.getParent_id());
				messageList.add(messageEntity);

			} else if (dao.getPost_type() == 3) {
				// 贴子有新的楼层时
				messageEntity = new PostBarMessageEntity();
				messageEntity.setUserId(dao.getUser_id());
				messageEntity.setPostType(3);
				messageEntity.setPostId(dao.getPost_id());
				messageEntity.setContent(dao.getComment());
				messageEntity.setAvatar(dao.getAvatar());
				messageEntity.setAvatarId(dao.getAvatar_id());
				messageEntity.setNickname(dao.getUser_name());
				messageEntity.setGender(dao.getGender());
				messageEntity.setUpdateTime(dao.getUpdate_time());
				messageEntity.setPhoto(dao.getPost_photo_url());
				messageEntity.setSummary(dao.getPost_summary());
				// to_name fills both the owner nickname and the target nickname for this type.
				messageEntity.setIsOwner(dao.getIs_owner() == 1);
				messageEntity.setOwnerNickname(dao.getTo_name());
				messageEntity.setIsProcessed(dao.getIs_processed() == 1);
				messageEntity.setToNickname(dao.getTo_name());
				messageEntity.setToUserId(dao.getTo_id());
				messageEntity.setId(dao.getId());
				messageList.add(messageEntity);
			} else if (dao.getPost_type() == 7) {
				// 赞帖
				messageEntity = new PostBarMessageEntity();
				// No user id is set for type 7; the summary row carries the latest praiser's name
				// and avatar plus the count and name list that the socket createPushMessage
				// builds.
				messageEntity.setPostType(7);
				messageEntity.setPostId(dao.getPost_id());
				messageEntity.setAvatar(dao.getAvatar());
				messageEntity.setAvatarId(dao.getAvatar_id());
				messageEntity.setNickname(dao.getUser_name());
				messageEntity.setGender(dao.getGender());
				messageEntity.setUpdateTime(dao.getUpdate_time());
				messageEntity.setPhoto(dao.getPost_photo_url());
				messageEntity.setSummary(dao.getPost_summary());
				messageEntity.setIsOwner(dao.getIs_owner() == 1);
				messageEntity.setOwnerNickname(dao.getTo_name());
				messageEntity.setIsProcessed(dao.getIs_processed() == 1);
				messageEntity.setPraiseCount(dao.getPraise_count());
				messageEntity.setPraiseName(dao.getPraise_name());
				messageEntity.setId(dao.getId());
				messageList.add(messageEntity);
			}else if (dao.getPost_type() == 8) {
				// 贴子有新的盖楼消息
				messageEntity = new PostBarMessageEntity();
				messageEntity.setUserId(dao.getUser_id());
				messageEntity.setPostType(8);
				messageEntity.setPostId(dao.getPost_id());
				messageEntity.setAvatar(dao.getAvatar());
				messageEntity.setAvatarId(dao.getAvatar_id());
				messageEntity.setNickname(dao.getUser_name());
				messageEntity.setGender(dao.getGender());
				messageEntity.setUpdateTime(dao.getUpdate_time());
				messageEntity.setPhoto(dao.getPost_photo_url());
				messageEntity.setSummary(dao.getPost_summary());
				messageEntity.setIsOwner(dao.getIs_owner() == 1);
				messageEntity.setOwnerNickname(dao.getTo_name());
				messageEntity.setIsProcessed(dao.getIs_processed() == 1);
				// For rows built from a floor, to_id holds the floor's parent id, set in the floor
				// overload of createPushMessage.
				messageEntity.setToUserId(dao.getTo_id());
				messageEntity.setId(dao.getId());
				messageList.add(messageEntity);
			}else if (dao.getPost_type() == 9) {
				// 贴子有新的回复楼层消息
				messageEntity = new PostBarMessageEntity();
				// Type 9 copies neither target id nor target nickname.
				messageEntity.setUserId(dao.getUser_id());
				messageEntity.setPostType(9);
				messageEntity.setPostId(dao.getPost_id());
				messageEntity.setAvatar(dao.getAvatar());
				messageEntity.setAvatarId(dao.getAvatar_id());
				messageEntity.setNickname(dao.getUser_name());
				messageEntity.setGender(dao.getGender());
				messageEntity.setUpdateTime(dao.getUpdate_time());
				messageEntity.setPhoto(dao.getPost_photo_url());
				messageEntity.setSummary(dao.getPost_summary());
				messageEntity.setIsOwner(dao.getIs_owner() == 1);
				messageEntity.setOwnerNickname(dao.getTo_name());
				messageEntity.setIsProcessed(dao.getIs_processed() == 1);
				messageEntity.setId(dao.getId());
				messageList.add(messageEntity);
			}
		}

		return messageList;
	}

	/**
	 * Returns every unread row of the bar, of any type, newest first; a null read becomes an empty
	 * list so callers can call size directly.
	 */
	public static List<PostBarPush> getUnprocessedList(int barFlag) {
		PostBarPush postBarPushDao = new PostBarPush();
		List<PostBarPush> list = postBarPushDao.read("select * from post_bar_push where is_processed=0 and bar_flag=? order by update_time desc",
				new String[] { String.valueOf(barFlag) });
		if (list == null) {
			list = new ArrayList<PostBarPush>();
		}
		Log.i("postbar getUnprocessedList", new StringBuilder(String.valueOf(list.size())).append(" 条记录").toString());
		return list;
	}

	public static List<PostBarPush> getPushListExceptPraise(int barFlag, int page) {
		// Pages are 1-based and ten rows long: page 1 gives offset 0, page 3 gives offset 20.
		int pageSize = 10;
		int offset = (page - 1) * pageSize;

		PostBarPush postBarPushDao = new PostBarPush();

		// The five type values are bound in the order 2, 3, 8, 9, 7; adding a type needs both a
		// new placeholder and a new argument, and limit and offset must stay the last two
		// arguments.
		List<PostBarPush> list = postBarPushDao.read(
				"select * from post_bar_push where bar_flag=? and (post_type=? or post_type=? or post_type=? or post_type=? or post_type=?) " + "order by update_time desc limit ? offset ?",
				new String[] { String.valueOf(barFlag), String.valueOf(2), String.valueOf(3),String.valueOf(8),
						String.valueOf(9),String.valueOf(7),String.valueOf(pageSize), String.valueOf(offset)});
		if (list == null) {
			list = new ArrayList<PostBarPush>();
		}
		Log.i("postbar getPushListExceptPraise", new StringBuilder(String.valueOf(list.size())).append(" 条记录").toString());
		return list;
	}

	/**
	 * Returns all single praise rows (type 1) of the bar, unpaged; summary rows of type 7 are not
	 * included.
	 */
	public static List<PostBarPush> getPushPraiseList(int barFlag) {
		PostBarPush postBarPushDao = new PostBarPush();
		List<PostBarPush> list = postBarPushDao.read("select * from post_bar_push where bar_flag=? and post_type=? order by update_time desc",
				new String[] { String.valueOf(barFlag), String.valueOf(1) });
		if (list == null) {
			list = new ArrayList<PostBarPush>();
		}
		Log.i("postbar getPushPraiseList", new StringBuilder(String.valueOf(list.size())).append(" 条记录").toString());
		return list;
	}

	/**
	 * Lists who praised one post: the type-1 rows for that bar and post, newest first, each mapped
	 * to a PostBarPraiseEntity with user, avatar, gender and time.
	 */
	public static List<PostBarPraiseEntity> getPushPraiseMessageList(int barFlag, long postId) {
		PostBarPraiseEntity praiseEntity;
		List<PostBarPraiseEntity> praiseList = new ArrayList<PostBarPraiseEntity>();
		PostBarPush postBarPushDao = new PostBarPush();
		List<PostBarPush> list = postBarPushDao.read("select * from post_bar_push where bar_flag=? and post_type=? and post_id=? order by update_time desc",
				new String[] { String.valueOf(barFlag), String.valueOf(1), String.valueOf(postId) });
		if (list == null) {
			list = new ArrayList<PostBarPush>();
		}
		Log.i("postbar getPushPraiseMessageList", new StringBuilder(String.valueOf(list.size())).append(" 条记录").toString());
		for (PostBarPush dao : list) {
			praiseEntity = new PostBarPraiseEntity();
			praiseEntity.setAvatar(dao.getAvatar());
			praiseEntity.setAvatarId(dao.getAvatar_id());
			praiseEntity.setGender(dao.getGender());
			praiseEntity.setNickname(dao.getUser_name());
			praiseEntity.setPostId(dao.getPost_id());
			praiseEntity.setUpdateTime(dao.getUpdate_time());
			praiseEntity.setUserId(dao.getUser_id());
			praiseList.add(praiseEntity);
		}

		return praiseList;
	}

	/**
	 * Marks every unread row read across all bars and types in one statement; marking a single row
	 * goes through setIsProcessedById.
	 */
	public static void clearUnpressedFlag() {
		PostBarPush postBarPushDao = new PostBarPush();
		postBarPushDao.execSQL("update " + TABLE_NAME + " set is_processed=1 where is_processed=0", new Object[] {});
	}

	/**
	 * Loads the row, sets the flag and writes the whole row back through update, whose values come
	 * from getInsertValues; an unknown id changes nothing.
	 */
	public static void setIsProcessedById(long id) {
		PostBarPush postBarPush = new PostBarPush();
		postBarPush = postBarPush.readById(id);

		if (postBarPush != null) {
			postBarPush.setIs_processed(1);
			postBarPush.update();
		}
	}

	/**
	 * Removes every row of the post in any bar, including its type-1 praises and type-7 summary.
	 */
	public static void deleteByPostId(long postId) {
		PostBarPush postBarPushDao = new PostBarPush();
		postBarPushDao.execSQL("delete from post_bar_push where post_id=?", new Object[] { postId });
	}

	/**
	 * Any type other than 8 or 9 returns false before the table is touched.
	 */
	public static boolean createPushMessage(PostBarTopicEntity topic, int postType) {
		boolean result = false;
		if (postType == 8 ||postType == 9) {
			
		}else{
			return result;
		}
		
		PostBarPush postBarPushDao = new PostBarPush();
		// A row with the same post id, creation time and type counts as already stored, so the
		// same topic pushed twice yields one row and returns false the second time.
		List<PostBarPush> results = postBarPushDao.read("select * from post_bar_push where post_id=? and update_time=? and post_type=?",
				new String[] { String.valueOf(topic.getPostId()), String.valueOf(topic.getCreateTime()), String.valueOf(postType) });
		if (results.size() == 0) {
			postBarPushDao.setPost_type(postType);
			postBarPushDao.setPost_id(topic.getPostId());
			postBarPushDao.setAvatar(topic.getAvatar());
			postBarPushDao.setAvatar_id(topic.getAvatarId());
			postBarPushDao.setUser_name(topic.getNickname());
			postBarPushDao.setUser_id(topic.getUserId());
			// The creation time becomes update_time, which both the duplicate check and the
			// newest-first sorting rely on.
			postBarPushDao.setUpdate_time(topic.getCreateTime());
			postBarPushDao.setBar_flag(topic.getBarFlag());
			postBarPushDao.setGender(topic.getGender());
			postBarPushDao.setIs_processed(0);
			postBarPushDao.setIs_owner(1); // 楼主
			String content = topic.getContent();
			// The summary keeps the first 30 chars of longer content, and shorter content whole.
			if (content != null && content.length() > 30) {
				// A 45-character content stores its first 30 characters; content of 30 characters
				// or fewer, or null, is stored unchanged.
				postBarPushDao.setPost_summary(content.substring(0, 30));
			} else {
				postBarPushDao.setPost_summary(content);
			}

			List<String> photos = topic.getPhotos();
			if (photos != null && photos.size() > 0) {
				// Only the first photo is kept, and photo_count stays 0 for rows built here.
				postBarPushDao.setPost_photo_url(photos.get(0));
			}

			postBarPushDao.create();
			result = true;
		}
		return result;
	}

	/**
	 * Follows the same steps as the topic overload, except that the user id comes from getCuid and
	 * to_id takes the floor's parent id.
	 */
	public static boolean createPushMessage(PostBarFloorEntity floor, int postType) {
		boolean result = false;
		if (postType == 8 ||postType == 9) {
			
		}else{
			return result;
		}
		PostBarPush postBarPushDao = new PostBarPush();
		List<PostBarPush> results = postBarPushDao.read(
				"select * from post_bar_push where post_id=? and update_time=? and post_type=?",
				new String[] { String.valueOf(floor.getPostId()), String.valueOf(floor.getCreateTime()), String.valueOf(postType) });

		if (results.size() == 0) {
			postBarPushDao.setPost_type(postType);
			postBarPushDao.setPost_id(floor.getPostId());
			postBarPushDao.setAvatar(floor.getAvatar());
			postBarPushDao.setAvatar_id(floor.getAvatarId());
			postBarPushDao.setUser_name(floor.getNickname());
			postBarPushDao.setUser_id(floor.getCuid());
			postBarPushDao.setUpdate_time(floor.getCreateTime());
			postBarPushDao.setBar_flag(floor.getBarFlag());
			postBarPushDao.setGender(floor.getGender());
			postBarPushDao.setTo_id(floor.getParentId());
			postBarPushDao.setIs_processed(0);
			postBarPushDao.setIs_owner(1); // 楼主
			String content = floor.getContent();
			// Same 30-character cut as the topic overload: longer content is truncated, shorter or
			// null content is kept.
			if (content != null && content.length() > 30) {
				postBarPushDao.setPost_summary(content.substring(0, 30));
			} else {
				postBarPushDao.setPost_summary(content);
			}

			List<String> photos = floor.getPhotos();
			if (photos != null && photos.size() > 0) {
				postBarPushDao.setPost_photo_url(photos.get(0));
			}

			postBarPushDao.create();
			result = true;
		}
		return result;
	}

	/**
	 * 
	 * @param barFlag
	 *            论坛tag
	 * @param userId
	 *            表示自身id
	 * @param emMessage
	 *            环信消息
	 * @return true：保存成功，false：没有保存
	 */
	public static boolean createPushMessage(int barFlag, long userId, SocketMessage emMessage) {
		boolean result = false;

		String avatar = "";
		int avatarId = 0;
		// Bar 1 keeps the avatar as a string from the AVATAR key, other bars as an int from that
		// same key; the unused one stays an empty string or 0.
		if (barFlag == 1) {
			avatar = emMessage.getStringAttribute("AVATAR", null);
		} else {
			avatarId = emMessage.getIntAttribute("AVATAR", 0);
		}

		// POST_ID and TIME arrive as strings and go through TextUtils.convertToLong, as do
		// TARGET_UID and PARENT_ID below.
		long postId = TextUtils.convertToLong(emMessage.getStringAttribute("POST_ID", null));
		long updateTime = TextUtils.convertToLong(emMessage.getStringAttribute("TIME", null));
		int postType = emMessage.getIntAttribute("MSG_TYPE", 0);
		PostBarPush postBarPushDao = new PostBarPush();
		// Unlike the other overloads, this duplicate check also matches user_id, so the same post,
		// time and type for another user is stored as a separate row.
		List<PostBarPush> results = postBarPushDao.read("select * from post_bar_push where post_id=? and user_id=? and update_time=? and post_type=?",
				new String[] { String.valueOf(postId), String.valueOf(userId), String.valueOf(updateTime), String.valueOf(postType) });
		if (results.size() == 0) {
			postBarPushDao.setPost_type(postType);
			postBarPushDao.setPost_id(postId);
			postBarPushDao.setPost_summary(emMessage.getStringAttribute("CONTENT_SUMMARY", ""));
			postBarPushDao.setAvatar(avatar);
			postBarPushDao.setAvatar_id(avatarId);
			postBarPushDao.setUser_name(emMessage.getStringAttribute("NICKNAME", ""));
			// user_id comes from the caller's userId argument, not from an attribute of the
			// message.
			postBarPushDao.setUser_id(userId);
			postBarPushDao.setUpdate_time(updateTime);
			postBarPushDao.setPost_photo_url(emMessage.getStringAttribute("PHOTO", null));
			postBarPushDao.setBar_flag(barFlag);
			postBarPushDao.setGender(emMessage.getIntAttribute("GENDER", 0));
			postBarPushDao.setPhoto_count(emMessage.getIntAttribute("PHOTO_ADDITIONAL_COUNT", 0));
			postBarPushDao.setComment(emMessage.getStringAttribute("CONTENT", null));
			postBarPushDao.setTo_name(emMessage.getStringAttribute("TARGET_NICKNAME", null));
			postBarPushDao.setTo_id(TextUtils.convertToLong(emMessage.getStringAttribute("TARGET_UID", null)));
			postBarPushDao.setParent_id(TextUtils.convertToLong(emMessage.getStringAttribute("PARENT_ID", null)));

			postBarPushDao.setIs_processed(0);

			// Only an IS_POST_OWNER of exactly 1 marks the owner; any other value, or the default
			// 0 passed here, gives 0.
			if (emMessage.getIntAttribute("IS_POST_OWNER", 0) == 1) {
				postBarPushDao.setIs_owner(1);
			} else {
				postBarPushDao.setIs_owner(0);
			}

			// The single row is written before the summary step, so each praise stays listed by
			// getPushPraiseMessageList even after it is folded into the summary.
			postBarPushDao.create();

			// 把赞楼(点赞消息)也放入到普通消息列表中
			if (postType == 1) {
				// The summary row is looked up by post id and type 7 only, without bar_flag; when
				// several match, only the first is updated.
				List<PostBarPush> praiseGroupList = postBarPushDao.read("select * from post_bar_push where post_id=? and post_type=?",
						new String[] { String.valueOf(postId), String.valueOf(7) });
				if (praiseGroupList.size() != 0) {
					PostBarPush praiseGroup = praiseGroupList.get(0);
					praiseGroup.setPost_type(7);
					praiseGroup.setPost_id(postId);
					// Each field shown in the message list is overwritten with this latest praise,
					// and is_processed drops back to 0 so the summary shows again as unread.
					praiseGroup.setPost_summary(emMessage.getStringAttribute("CONTENT_SUMMARY", ""));
					praiseGroup.setAvatar(avatar);
					praiseGroup.setAvatar_id(avatarId);
					praiseGroup.setUser_name(emMessage.getStringAttribute("NICKNAME", ""));
					praiseGroup.setUser_id(userId);
					praiseGroup.setUpdate_time(updateTime);
					praiseGroup.setPost_photo_url(emMessage.getStringAttribute("PHOTO", null));
					praiseGroup.setBar_flag(barFlag);
					praiseGroup.setGender(emMessage.getIntAttribute("GENDER", 0));
					praiseGroup.setIs_processed(0);

					int count = praiseGroup.getPraise_count();// 赞数量
					count++;
					praiseGroup.setPraise_count(count);

					// With names A、B and count 2, a third praise by C gives count 3 and names
					// A、B、C; a fourth praise gives count 4 and leaves the names as they were.
					if (count <= 3) {
						String praiseName = praiseGroup.getPraise_name();
						if (count > 1) {
							praiseName = new StringBuilder(String.valueOf(praiseName)).append("、").toString();// 单个顿号隔开
						}
						praiseName = new StringBuilder(String.valueOf(praiseName)).append(emMessage.getStringAttribute("NICKNAME", "")).toString();

						praiseGroup.setPraise_name(praiseName);
					}

					praiseGroup.update();

				} else {
					// First praise of this post: a new summary row starts with count 1 and the
					// praiser's nickname as the whole name list.
					PostBarPush praiseGroup = new PostBarPush();
					praiseGroup.setPost_type(7);
					praiseGroup.setPost_id(postId);
					praiseGroup.setPost_summary(emMessage.getStringAttribute("CONTENT_SUMMARY", ""));
					praiseGroup.setAvatar(avatar);
					praiseGroup.setAvatar_id(avatarId);
					praiseGroup.setUser_name(emMessage.getStringAttribute("NICKNAME", ""));
					praiseGroup.setUser_id(userId);
					praiseGroup.setUpdate_time(updateTime);
					praiseGroup.setPost_photo_url(emMessage.getStringAttribute("PHOTO", null));
					praiseGroup.setBar_flag(barFlag);
					praiseGroup.setGender(emMessage.getIntAttribute("GENDER", 0));
					praiseGroup.setIs_processed(0);

					praiseGroup.setPraise_count(1);
					praiseGroup.setPraise_name(emMessage.getStringAttribute("NICKNAME", ""));

					praiseGroup.create();
				}

			}

			// true means the single row was stored; the summary step does not change the result.
			result = true;
		}
		return result;
	}

	@Override
	public PostBarPush readById(long id) {
		// Passes the concrete class so BaseDAO can build PostBarPush instances and fill them
		// through fillCursor.
		return super.readById(PostBarPush.class, id);
	}

	@Override
	public ArrayList<PostBarPush> read(String sql, String[] selectionArgs) {
		// Returns what BaseDAO returns; the static helpers above replace a null result with an
		// empty list, except the createPushMessage overloads, which call size on it directly.
		ArrayList<PostBarPush> list = super.read(PostBarPush.class, sql, selectionArgs);
		return list;
	}

	@Override
	protected ContentValues getInsertValues() {
		ContentValues values = new ContentValues();
		values.put("post_id", post_id);
		values.put("post_summary", post_summary);
		values.put("post_photo_url", post_photo_url);
		values.put("post_type", post_type);
		values.put("user_id", user_id);
		values.put("user_name", user_name);
		values.put("avatar", avatar);
		values.put("comment", comment);
		values.put("update_time", update_time);
		values.put("is_processed", is_processed);
		values.put("photo_count", photo_count);
		values.put("gender", gender);
		values.put("avatar_id", avatar_id);
		values.put("is_owner", is_owner);
		values.put("to_name", to_name);
		values.put("to_id", to_id);
		values.put("bar_flag", bar_flag);
		values.put("praise_count", praise_count);
		values.put("praise_name", praise_name);
		values.put("parent_id", parent_id);

		return values;
	}

	@Override
	protected void fillCursor(Cursor cursor, BaseDAO instance) {
		PostBarPush message = (PostBarPush) instance;

		message._id = getColumnLong(cursor, "_id");
		message.post_id = getColumnLong(cursor, "post_id");
		message.post_summary = getColumnString(cursor, "post_summary");
		message.post_photo_url = getColumnString(cursor, "post_photo_url");
		message.post_type = getColumnInt(cursor, "post_type");
		message.user_id = getColumnLong(cursor, "user_id");
		message.user_name = getColumnString(cursor, "user_name");
		message.avatar = getColumnString(cursor, "avatar");
		message.comment = getColumnString(cursor, "comment");
		message.update_time = getColumnLong(cursor, "update_time");
		message.is_processed = getColumnInt(cursor, "is_processed");
		message.photo_count = getColumnInt(cursor, "photo_count");
		message.gender = getColumnInt(cursor, "gender");
		message.avatar_id = getColumnInt(cursor, "avatar_id");
		message.is_owner = getColumnInt(cursor, "is_owner");
		message.to_name = getColumnString(cursor, "to_name");
		message.to_id = getColumnLong(cursor, "to_id");
		message.bar_flag = getColumnInt(cursor, "bar_flag");
		message.praise_count = getColumnInt(cursor, "praise_count");
		message.praise_name = getColumnString(cursor, "praise_name");
		message.parent_id = getColumnLong(cursor, "parent_id");
	}

	@Override
	protected ContentValues getUpdateValues() {
		// Updates write every column, not only the ones changed, so a loaded row that is saved
		// again keeps all its other values.
		return getInsertValues();
	}

	@Override
	protected long getId() {
		return _id;
	}

	@Override
	protected void setId(long id) {
		this._id = id;
	}

	public long getPost_id() {
		return post_id;
	}

	public void setPost_id(long post_id) {
		this.post_id = post_id;
	}

	public String getPost_summary() {
		return post_summary;
	}

	public void setPost_summary(String post_summary) {
		this.post_summary = post_summary;
	}

	public String getPost_photo_url() {
		return post_photo_url;
	}

	public void setPost_photo_url(String post_photo_url) {
		this.post_photo_url = post_photo_url;
	}

	public int getPost_type() {
		return post_type;
	}

	public void setPost_type(int post_type) {
		this.post_type = post_type;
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

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public long getUpdate_time() {
		return update_time;
	}

	public void setUpdate_time(long update_time) {
		this.update_time = update_time;
	}

	public int getIs_processed() {
		return is_processed;
	}

	public void setIs_processed(int is_processed) {
		this.is_processed = is_processed;
	}

	/**
	 * Holds TARGET_UID for socket-built rows and the parent floor id for floor-built rows;
	 * topic-built rows leave it 0.
	 */
	public long getTo_id() {
		return to_id;
	}

	public void setTo_id(long to_id) {
		this.to_id = to_id;
	}

	public String getTo_name() {
		return to_name;
	}

	public void setTo_name(String to_name) {
		this.to_name = to_name;
	}

	public int getIs_owner() {
		return is_owner;
	}

	public void setIs_owner(int is_owner) {
		this.is_owner = is_owner;
	}

	public int getAvatar_id() {
		return avatar_id;
	}

	public void setAvatar_id(int avatar_id) {
		this.avatar_id = avatar_id;
	}

	public int getGender() {
		return gender;
	}

	public void setGender(int gender) {
		this.gender = gender;
	}

	public int getPhoto_count() {
		return photo_count;
	}

	public void setPhoto_count(int photo_count) {
		this.photo_count = photo_count;
	}

	public int getBar_flag() {
		return bar_flag;
	}

	public void setBar_flag(int bar_flag) {
		this.bar_flag = bar_flag;
	}

	/**
	 * Read and incremented only by the socket createPushMessage when it updates a type-7 summary
	 * row.
	 */
	public int getPraise_count() {
		return praise_count;
	}

	public void setPraise_count(int praise_count) {
		this.praise_count = praise_count;
	}

	public String getPraise_name() {
		return praise_name;
	}

	public void setPraise_name(String praise_name) {
		this.praise_name = praise_name;
	}

	/**
	 * Only the socket overload sets parent_id, from PARENT_ID; getMessageList copies it into the
	 * entity only for type 2.
	 */
	public long getParent_id() {
		return parent_id;
	}

	public void setParent_id(long parent_id) {
		this.parent_id = parent_id;
	}

}

/*
 * Holds one page of dynamics together with the feed owner's background, avatar, nickname and
 * friend and blacklist flags. Each DynamicContent carries its own Comment, which groups praisers
 * and top-level CommentContent entries, and each CommentContent may hold nested replies.
 * DynamicContent's add and remove methods copy a successful server action into this tree so the
 * list can be redrawn without fetching again. They create the Comment and its lists on first use,
 * so a dynamic with no comment block can still take a new comment or praise, while replies and
 * removals need the target comment to exist already.
 */
package com.evlenix.papertape.android.entity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 朋友圈（或某用户的动态）列表
 */
public class DynamicResponse extends BaseEntity {

	/**
	 * Nothing here initialises the list, so callers must handle null as well as an empty page.
	 */
	private List<DynamicContent> dynamic;

	/**
	 * 没有更多的动态了
	 */
	private boolean thatIsAll;

	/**
	 * The getter is getIsFriend rather than isFriend, matching the field name for bean-style
	 * access; the same pattern holds for isBlacked and thatIsAll.
	 */
	private boolean isFriend;

	/**
	 * 为真时客户端隐藏全部内容
	 */
	private boolean isBlacked;

	/**
	 * Header fields describing the feed's owner; GetDynamicByIdResponse carries the same set for a
	 * single dynamic.
	 */
	private String background;

	private String avatar;

	private String nickname;

	public List<DynamicContent> getDynamic() {
		return dynamic;
	}

	public void setDynamic(List<DynamicContent> dynamic) {
		this.dynamic = dynamic;
	}

	public boolean getThatIsAll() {
		return thatIsAll;
	}

	public void setThatIsAll(boolean thatIsAll) {
		this.thatIsAll = thatIsAll;
	}

	public boolean getIsFriend() {
		return isFriend;
	}

	public void setIsFriend(boolean isFriend) {
		this.isFriend = isFriend;
	}

	public boolean getIsBlacked() {
		return isBlacked;
	}

	public void setIsBlacked(boolean isBlacked) {
		this.isBlacked = isBlacked;
	}

	public String getBackground() {
		return background;
	}

	public void setBackground(String background) {
		this.background = background;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	/**
	 * 一条动态。FriendCircle用Gson把它存入数据库。
	 */
	public static class DynamicContent extends BaseEntity {

		/**
		 * equals and hashCode compare only this id, so two DynamicContent objects with the same id
		 * count as equal whatever their content.
		 */
		private long id;

		private long uid;

		private String nickname;

		private String avatar;

		private String content;

		/**
		 * Server URLs; local file paths while the dynamic is still local.
		 */
		private List<String> photos;

		/**
		 * Timestamps are kept as received; nothing in this class reads or converts them.
		 */
		private long createTime;

		private long updateTime;

		/**
		 * May be null; getOrCreateComment builds it on the first local comment or praise, while
		 * findComment and removePraiser treat null as having no entries.
		 */
		private Comment comment;

		public long getId() {
			return id;
		}

		public void setId(long id) {
			this.id = id;
		}

		public long getUid() {
			return uid;
		}

		public void setUid(long uid) {
			this.uid = uid;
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

		public String getContent() {
			return content;
		}

		public void setContent(String content) {
			this.content = content;
		}

		public List<String> getPhotos() {
			return photos;
		}

		public void setPhotos(List<String> photos) {
			this.photos = photos;
		}

		public long getCreateTime() {
			return createTime;
		}

		public void setCreateTime(long createTime) {
			this.createTime = createTime;
		}

		public long getUpdateTime() {
			return updateTime;
		}

		public void setUpdateTime(long updateTime) {
			this.updateTime = updateTime;
		}

		public Comment getComment() {
			return comment;
		}

		public void setComment(Comment comment) {
			this.comment = comment;
		}

		/**
		 * Client-only state, kept out of JSON and the stored Gson copy (FriendCircle sets both from
		 * its columns): 1 sent (as every dynamic from the server is), 0 sending, -1 failed; isLocal
		 * marks a dynamic written on this phone.
		 */
		public transient int is_successful = 1;
		public transient boolean isLocal;

		/**
		 * 本地加入一条新评论（评论成功后调用）
		 */
		public void addComment(long uid, long commentId, String nickname, String content) {
			// The new entry takes the server-assigned commentId so that later replies and
			// deletions can find it through findComment; its reply list stays null until
			// addCommentReply creates it.
			CommentContent commentContent = new CommentContent();
			commentContent.setId(commentId);
			commentContent.setUid(uid);
			commentContent.setNickname(nickname);
			commentContent.setContent(content);
			// getOrCreateComment has made the comment field non-null at this point, which is why
			// the branch below can write to comment directly.
			List<CommentContent> list = getOrCreateComment().getCommentContent();
			if (list == null) {
				list = new ArrayList<CommentContent>();
				comment.setCommentContent(list);
			}
			// Appended at the end with no duplicate check, so two calls with the same commentId
			// add two entries and findComment then returns only the first.
			list.add(commentContent);
		}

		/**
		 * 本地加入对评论commentId的回复。找不到该评论时不做任何事。
		 */
		public void addCommentReply(long uid, String nickname, long commentId, String content) {
			// Only top-level comments are searched, so an id that belongs only to a nested reply
			// is not found and nothing is added.
			CommentContent target = findComment(commentId);
			if (target == null) {
				return;
			}
			// No id is set on the reply, so it keeps the default 0.
			CommentContent reply = new CommentContent();
			reply.setUid(uid);
			reply.setNickname(nickname);
			reply.setContent(content);
			// A comment may carry a null reply list, so the list is created here before the first
			// reply is added.
			if (target.getReply() == null) {
				target.setReply(new ArrayList<CommentContent>());
			}
			target.getReply().add(reply);
		}

		/**
		 * 本地加入一个赞，已赞过的用户不重复加入
		 */
		public void addPraiser(long uid, String nickname) {
			// Same lazy creation as in addComment: the holder first, then the praiser list.
			List<Praiser> list = getOrCreateComment().getPraiser();
			if (list == null) {
				list = new ArrayList<Praiser>();
				comment.setPraiser(list);
			}
			// A linear scan by uid keeps each user at most once; praising twice as uid 42 leaves
			// one entry holding the first nickname.
			for (Praiser praiser : list) {
				if (praiser.getUid() == uid) {
					return;
				}
			}
			Praiser praiser = new Praiser();
			praiser.setUid(uid);
			praiser.setNickname(nickname);
			list.add(praiser);
		}

		/**
		 * 本地取消该用户的赞
		 */
		public void removePraiser(long uid) {
			// Nothing to remove when there is no comment block or praiser list; unlike addPraiser
			// this never creates them.
			if (comment == null || comment.getPraiser() == null) {
				return;
			}
			// Removing through the iterator avoids the ConcurrentModificationException a direct
			// list removal inside the loop would raise, and every entry with this uid is dropped,
			// not just the first.
			Iterator<Praiser> it = comment.getPraiser().iterator();
			while (it.hasNext()) {
				if (it.next().getUid() == uid) {
					it.remove();
				}
			}
		}

		/**
		 * 本地删除评论commentId（连同其回复），删除了返回true
		 */
		public boolean removeComment(long commentId) {
			// Only top-level comments are searched; a match removes the whole CommentContent, and
			// its replies go with it because they live in its reply list.
			CommentContent target = findComment(commentId);
			// The short-circuit keeps a null comment from being dereferenced when nothing matched;
			// when target was found, comment and its list are non-null. CommentContent does not
			// override equals, so remove drops this exact object.
			return target != null && comment.getCommentContent().remove(target);
		}

		/**
		 * 评论commentId的作者昵称，找不到时为空串
		 */
		public String getCommentUser(long commentId) {
			CommentContent target = findComment(commentId);
			// Returns the empty string, not null, when the id is missing; a found comment can
			// still yield null if its nickname was never set.
			return target == null ? "" : target.getNickname();
		}

		/**
		 * Creates the Comment holder on first use; its two lists stay null, so each caller creates
		 * the list it needs.
		 */
		private Comment getOrCreateComment() {
			if (comment == null) {
				comment = new Comment();
			}
			return comment;
		}

		/**
		 * Returns the first top-level comment whose id matches, or null when the comment block,
		 * its list or the id is absent.
		 */
		private CommentContent findComment(long commentId) {
			if (comment != null && comment.getCommentContent() != null) {
				for (CommentContent commentContent : comment.getCommentContent()) {
					if (commentContent.getId() == commentId) {
						return commentContent;
					}
				}
			}
			return null;
		}

		/**
		 * Two copies of the same dynamic (one from the server, one from the local store) are equal,
		 * so FriendCircleActivity.updateData can replace the shown copy in place.
		 */
		@Override
		public boolean equals(Object o) {
			if (this == o) {
				return true;
			}
			// instanceof also rejects null, so equals(null) is false without a separate check.
			return o instanceof DynamicContent && ((DynamicContent) o).id == id;
		}

		@Override
		public int hashCode() {
			// Folds the 64-bit id into an int the same way Long.hashCode does, consistent with
			// equals; id 5 gives 5, and id 2^32 + 1 gives 0x100000001 ^ 1, which casts to 0.
			return (int) (id ^ (id >>> 32));
		}

	}

	/**
	 * 一条动态的赞和评论
	 */
	public static class Comment {

		/**
		 * Null until set or until addPraiser creates it; addPraiser and removePraiser match its
		 * entries by uid.
		 */
		private List<Praiser> praiser;

		/**
		 * Top-level comments only; replies live inside each entry's reply list rather than here.
		 */
		private List<CommentContent> commentContent;

		public List<Praiser> getPraiser() {
			return praiser;
		}

		public void setPraiser(List<Praiser> praiser) {
			this.praiser = praiser;
		}

		public List<CommentContent> getCommentContent() {
			return commentContent;
		}

		public void setCommentContent(List<CommentContent> commentContent) {
			this.commentContent = commentContent;
		}

	}

	/**
	 * 一条评论或回复
	 */
	public static class CommentContent {

		/**
		 * Matched by findComment for replies, deletions and nickname lookups; addComment fills it
		 * with the server's commentId, and addCommentReply leaves it at 0.
		 */
		private long id;

		private long uid;

		private String nickname;

		private String content;

		/**
		 * 对这条评论的回复
		 */
		private List<CommentContent> reply;

		public long getId() {
			return id;
		}

		public void setId(long id) {
			this.id = id;
		}

		public long getUid() {
			return uid;
		}

		public void setUid(long uid) {
			this.uid = uid;
		}

		public String getNickname() {
			return nickname;
		}

		public void setNickname(String nickname) {
			this.nickname = nickname;
		}

		public String getContent() {
			return content;
		}

		public void setContent(String content) {
			this.content = content;
		}

		public List<CommentContent> getReply() {
			return reply;
		}

		public void setReply(List<CommentContent> reply) {
			this.reply = reply;
		}

	}

	/**
	 * 赞过的用户
	 */
	public static class Praiser {

		/**
		 * Key for addPraiser's duplicate check and removePraiser's match.
		 */
		private long uid;

		private String nickname;

		public long getUid() {
			return uid;
		}

		public void setUid(long uid) {
			this.uid = uid;
		}

		public String getNickname() {
			return nickname;
		}

		public void setNickname(String nickname) {
			this.nickname = nickname;
		}

	}
}

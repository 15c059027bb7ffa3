/*
 * Part of the stand-in backend (see Backend): the social graph between users, shared by the
 * areas that read or change it (profile, contacts, chat). Friends are symmetric; concerns
 * (quiet follows) and the black list are one-way, from the user who made them.
 */
package server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class Graph {
	private final Map<Long, Set<Long>> mFriends = new ConcurrentHashMap<Long, Set<Long>>();
	private final Map<Long, Set<Long>> mConcerns = new ConcurrentHashMap<Long, Set<Long>>();
	private final Map<Long, Set<Long>> mBlacks = new ConcurrentHashMap<Long, Set<Long>>();
	/** When each user's friend list last changed (epoch ms), for incremental friend lists. */
	private final Map<Long, Long> mFriendsChanged = new ConcurrentHashMap<Long, Long>();

	private static Set<Long> of(Map<Long, Set<Long>> edges, long uid) {
		return edges.computeIfAbsent(uid, k -> Collections.synchronizedSet(new LinkedHashSet<Long>()));
	}

	private static List<Long> list(Map<Long, Set<Long>> edges, long uid) {
		Set<Long> set = of(edges, uid);
		synchronized (set) {
			return new ArrayList<Long>(set);
		}
	}

	/** Makes a and b friends of each other (at time now). */
	public void addFriends(long a, long b, long now) {
		of(mFriends, a).add(b);
		of(mFriends, b).add(a);
		mFriendsChanged.put(a, now);
		mFriendsChanged.put(b, now);
	}

	/** Ends the friendship of a and b, on both sides. Returns false when they were not friends. */
	public boolean removeFriends(long a, long b, long now) {
		boolean was = of(mFriends, a).remove(b) | of(mFriends, b).remove(a);
		if (was) {
			mFriendsChanged.put(a, now);
			mFriendsChanged.put(b, now);
		}
		return was;
	}

	public boolean areFriends(long a, long b) {
		return of(mFriends, a).contains(b);
	}

	/** uid's friends, in the order the friendships were made. */
	public List<Long> friendsOf(long uid) {
		return list(mFriends, uid);
	}

	/** When uid's friend list last changed (0 = never). */
	public long friendsChangedAt(long uid) {
		Long t = mFriendsChanged.get(uid);
		return t == null ? 0 : t;
	}

	/** The friends a and b have in common, in a's order. */
	public List<Long> commonFriends(long a, long b) {
		List<Long> common = new ArrayList<Long>();
		for (Long f : friendsOf(a)) {
			if (f != b && areFriends(b, f)) {
				common.add(f);
			}
		}
		return common;
	}

	/** from quietly follows to. */
	public void concern(long from, long to) {
		of(mConcerns, from).add(to);
	}

	public void removeConcern(long from, long to) {
		of(mConcerns, from).remove(to);
	}

	public boolean isConcerned(long from, long to) {
		return of(mConcerns, from).contains(to);
	}

	/** The users from follows, oldest follow first. */
	public List<Long> concernsOf(long from) {
		return list(mConcerns, from);
	}

	/** from puts to on its black list; a friendship between them ends. */
	public void block(long from, long to, long now) {
		of(mBlacks, from).add(to);
		removeFriends(from, to, now);
	}

	public void unblock(long from, long to) {
		of(mBlacks, from).remove(to);
	}

	/** to is on from's black list. */
	public boolean isBlocked(long from, long to) {
		return of(mBlacks, from).contains(to);
	}

	/** from's black list, oldest first. */
	public List<Long> blackListOf(long from) {
		return list(mBlacks, from);
	}
}

/*
 * The contacts tab: a search bar and an entry header sit above an alphabetically sectioned friend
 * list. init creates an empty adapter, registers with EventBus and loads contacts. Each load
 * result is sorted and split into sections in mListContact, then shown in full or through the
 * adapter's filter, depending on mSearchKey. Friend events and results from the new-friend and
 * profile screens trigger a reload and an update of the unread badge. Tapping a friend row opens
 * that friend's profile.
 */
package com.evlenix.papertape.android.activity.maintabs;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.evlenix.papertape.android.BaseFragment;
import com.evlenix.papertape.android.R;
import com.evlenix.papertape.android.activity.UserProfileActivity;
import com.evlenix.papertape.android.activity.contact.ContactFragmentAddContactActivity;
import com.evlenix.papertape.android.activity.contact.ContactFragmentConcernActivity;
import com.evlenix.papertape.android.activity.contact.ContactFragmentNewFriendActivity;
import com.evlenix.papertape.android.adapter.MainTabContactAdapter;
import com.evlenix.papertape.android.event.FriendApplyMessageReceivedEvent;
import com.evlenix.papertape.android.event.FriendConfirmMessageReceivedEvent;
import com.evlenix.papertape.android.event.FriendDeleteEvent;
import com.evlenix.papertape.android.sqlite.dao.Invitation;
import com.evlenix.papertape.android.sqlite.dao.MyContact;
import com.evlenix.papertape.android.util.TextUtils;
import com.evlenix.papertape.android.view.ClearableEditText;
import com.evlenix.papertape.android.view.SearchBarLayout;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * 好友标签页：新的朋友、悄悄关注、添加好友三个入口，下面是按字母分组、可搜索的好友列表
 */
@SuppressLint("ValidFragment")
public class ContactFragment extends BaseFragment implements View.OnClickListener,
		AdapterView.OnItemClickListener, AbsListView.OnScrollListener,
		ClearableEditText.OnEditTextChangeListener {

	/**
	 * Request codes told apart in onActivityResult.
	 */
	private static final int REQUEST_NEW_FRIEND = 1;
	private static final int REQUEST_PROFILE = 2;

	private ListView mLvContacts;
	private SearchBarLayout mSearchBar;
	private View mIvNewFriendUnread;

	private MainTabContactAdapter mAdapter;
	/** 带分组行的完整好友列表 */
	private List<MyContact> mListContact = new ArrayList<MyContact>();
	/**
	 * Lowercased search text; empty means the full sectioned list is shown.
	 */
	private String mSearchKey = "";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.fragment_maintab_contact, container, false);
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Matches the register call in init, so events stop reaching a destroyed fragment.
		EventBus.getDefault().unregister(this);
	}

	@Override
	protected void initViews() {
		mLvContacts = (ListView) findViewById(R.id.maintab_contact_lv_list);
		mSearchBar = new SearchBarLayout(mContext);
		View entries = LayoutInflater.from(mContext).inflate(R.layout.include_maintab_contact_header,
				mLvContacts, false);
		mIvNewFriendUnread = entries.findViewById(R.id.maintab_contact_iv_newfriend_unread);
		entries.findViewById(R.id.maintab_contact_layout_newfriend).setOnClickListener(this);
		entries.findViewById(R.id.maintab_contact_layout_concern).setOnClickListener(this);
		entries.findViewById(R.id.maintab_contact_layout_addcontact).setOnClickListener(this);
		// 表头先于 setAdapter 加入
		mLvContacts.addHeaderView(mSearchBar);
		mLvContacts.addHeaderView(entries);
	}

	@Override
	protected void initEvents() {
		mSearchBar.setOnTextChangeListener(this);
		mLvContacts.setOnScrollListener(this);
		mLvContacts.setOnItemClickListener(this);
	}

	@Override
	protected void init() {
		// The adapter starts empty and is set after initViews has added the headers; contacts
		// arrive through loadContacts.
		mAdapter = new MainTabContactAdapter(mApplication, this, new ArrayList<MyContact>());
		mLvContacts.setAdapter(mAdapter);
		EventBus.getDefault().register(this);
		loadContacts();
	}

	@Override
	public void updateUI() {
		super.updateUI();
		// Returns early while mAdapter is null, that is, before init has run.
		if (mAdapter == null) {
			return;
		}
		updateNewFriendStatus();
	}

	public void onEventMainThread(FriendApplyMessageReceivedEvent event) {
		updateNewFriendStatus();
	}

	public void onEventMainThread(FriendConfirmMessageReceivedEvent event) {
		updateNewFriendStatus();
		loadContacts();
	}

	public void onEventMainThread(FriendDeleteEvent event) {
		loadContacts();
	}

	private void updateNewFriendStatus() {
		mIvNewFriendUnread.setVisibility(Invitation.hasNewFriendInvitation() ? View.VISIBLE : View.GONE);
	}

	/**
	 * 本地好友先显示，服务器的更新到后再刷新一次（失败时也回调本地的好友）
	 */
	private void loadContacts() {
		MyContact.loadFriendContacts(new MyContact.OnContactBatUpdateListener() {
			@Override
			public void onUpdated(List<MyContact> list) {
				// Ignores results that arrive before the adapter exists.
				if (mAdapter != null) {
					showContacts(list);
				}
			}
		});
	}

	private void showContacts(List<MyContact> friends) {
		mListContact = getSectionedList(friends);
		if (TextUtils.isEmpty(mSearchKey)) {
			mAdapter.setDatas(mListContact);
			mAdapter.notifyDataSetChanged();
		} else {
			// With an active search the new list is filtered again, so a reload does not undo the
			// search.
			mAdapter.setDatas(mListContact);
			mAdapter.getFilter().filter(mSearchKey);
		}
	}

	/**
	 * 按拼音排序，每个首字母前插一个分组行；非字母开头的归到 #
	 */
	private List<MyContact> getSectionedList(List<MyContact> friends) {
		// Sorts a copy, so the caller's list keeps its order.
		List<MyContact> sorted = new ArrayList<MyContact>(friends);
		Collections.sort(sorted, new Comparator<MyContact>() {
			@Override
			public int compare(MyContact lhs, MyContact rhs) {
				// Sections are compared first and pinyin only within a section. For example, "an",
				// "zhang" and "123" give A-row, an, Z-row, zhang, #-row, 123.
				return getSectionName(lhs).equals(getSectionName(rhs))
						? getPinyin(lhs).compareTo(getPinyin(rhs))
						: compareSection(getSectionName(lhs), getSectionName(rhs));
			}
		});

		List<MyContact> result = new ArrayList<MyContact>();
		String lastSection = null;
		for (MyContact contact : sorted) {
			String section = getSectionName(contact);
			// Because the list is sorted by section, each header row is inserted exactly once.
			if (!section.equals(lastSection)) {
				MyContact sectionItem = new MyContact();
				sectionItem.setSection(true);
				sectionItem.setUser_name(section);
				result.add(sectionItem);
				lastSection = section;
			}
			result.add(contact);
		}
		return result;
	}

	private static String getPinyin(MyContact contact) {
		String pinyin = contact.getPinyin_name();
		// A null pinyin becomes "", which getSectionName puts under "#".
		return pinyin == null ? "" : pinyin.toUpperCase(Locale.US);
	}

	private static String getSectionName(MyContact contact) {
		String pinyin = getPinyin(contact);
		if (pinyin.length() > 0) {
			char first = pinyin.charAt(0);
			if (first >= 'A' && first <= 'Z') {
				return String.valueOf(first);
			}
		}
		return "#";
	}

	/** # 排在最后 */
	private static int compareSection(String lhs, String rhs) {
		if ("#".equals(lhs)) {
			// Only reached when the sections differ, so both sides are never "#".
			return 1;
		}
		if ("#".equals(rhs)) {
			return -1;
		}
		return lhs.compareTo(rhs);
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.maintab_contact_layout_newfriend:
			startActivityForResult(new Intent(mActivity, ContactFragmentNewFriendActivity.class),
					REQUEST_NEW_FRIEND);
			break;
		case R.id.maintab_contact_layout_concern:
			startActivity(ContactFragmentConcernActivity.class);
			break;
		case R.id.maintab_contact_layout_addcontact:
			intent = new Intent(mActivity, ContactFragmentAddContactActivity.class);
			// The extra marks the add-contact screen as opened from this tab.
			intent.putExtra("fromContact", true);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// 表头（搜索栏、入口）的 item 为 null
		Object item = parent.getItemAtPosition(position);
		// Clicks on section rows and headers do nothing.
		if (item instanceof MyContact && !((MyContact) item).isSection()) {
			MyContact contact = (MyContact) item;
			Intent intent = new Intent(mActivity, UserProfileActivity.class);
			intent.putExtra("position", position);
			// The string user id is converted to a long for the profile screen.
			intent.putExtra("uid", TextUtils.convertToLong(contact.getUser_id()));
			intent.putExtra("avatar", contact.getAvatar());
			intent.putExtra("nickName", contact.getUser_name());
			intent.putExtra("gender", contact.getGender());
			intent.putExtra("fromContact", true);
			startActivityForResult(intent, REQUEST_PROFILE);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Reloads for any result code, since the new-friend screen's result is not checked.
		if (requestCode == REQUEST_NEW_FRIEND) {
			// 可能同意了好友申请
			updateNewFriendStatus();
			loadContacts();
		} else if (requestCode == REQUEST_PROFILE && resultCode == Activity.RESULT_OK) {
			// 在资料页删除了好友
			loadContacts();
		}
	}

	@Override
	public void onTextChange(View v, CharSequence text, int start, int before, int count) {
		// Lowercased with the default locale before it is stored and used for filtering.
		mSearchKey = text.toString().toLowerCase(Locale.getDefault());
		if (TextUtils.isEmpty(mSearchKey)) {
			// 过滤结果不带分组行，清空搜索时换回完整列表
			mAdapter.setDatas(mListContact);
			mAdapter.notifyDataSetChanged();
		} else {
			mAdapter.getFilter().filter(mSearchKey);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		switch (scrollState) {
		case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
		case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
			// Any drag or fling takes focus away from the search field.
			mSearchBar.clearFocus();
			break;
		default:
			break;
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

	@Override
	public void onLeftClick() {
	}

	@Override
	public void onRightClick() {
	}
}

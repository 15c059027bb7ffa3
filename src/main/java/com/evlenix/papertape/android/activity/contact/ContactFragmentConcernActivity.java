/*
 * Lists the people the user follows, loaded from the server, with a search bar added as a list
 * header that filters by keyword and a popup that re-sorts the list. mListContact is the master
 * list. showList points the adapter back at it and reapplies mKeyword, so sorting, reloading and
 * removal keep the current filter. Tapping a row opens a profile for a result, and an OK result
 * removes the tapped entity. The right header button shows the sort popup, and onClick handles its
 * three sort button ids.
 */
package com.evlenix.papertape.android.activity.contact;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ListView;

import com.evlenix.papertape.android.BaseActivity;
import com.evlenix.papertape.android.R;
import com.evlenix.papertape.android.activity.UserProfileActivity;
import com.evlenix.papertape.android.adapter.ContactFragmentConcernAdapter;
import com.evlenix.papertape.android.entity.ConcernEntity;
import com.evlenix.papertape.android.entity.ConcernListRequest;
import com.evlenix.papertape.android.entity.ConcernListResponse;
import com.evlenix.papertape.android.popupwindow.ContactFragmentConcernPopupWindow;
import com.evlenix.papertape.android.service.ServiceClient;
import com.evlenix.papertape.android.util.PinYinUtil;
import com.evlenix.papertape.android.util.TextUtils;
import com.evlenix.papertape.android.view.ClearableEditText;
import com.evlenix.papertape.android.view.MainHeaderLayout;
import com.evlenix.papertape.android.view.SearchBarLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 我关注的人联系人页面
 */
public class ContactFragmentConcernActivity extends BaseActivity implements View.OnClickListener,
		MainHeaderLayout.OnHeaderClickListener, AbsListView.OnScrollListener,
		ClearableEditText.OnEditTextChangeListener, AdapterView.OnItemClickListener {

	/**
	 * Set to this in initValues and passed to the adapter as its activity.
	 */
	private BaseActivity mActivity;

	private List<ConcernEntity> mListContact;
	private ContactFragmentConcernAdapter mConcernAdapter;

	// 标题栏
	private MainHeaderLayout mHeader;

	// 搜索栏
	private SearchBarLayout mSearchBar;

	// 分拣
	private ListView mLvContacts;
	private ContactFragmentConcernPopupWindow mSorting;

	/**
	 * Kept from onItemClick until onActivityResult so that the result removes the entity that was
	 * tapped.
	 */
	private ConcernEntity mSelected;
	/**
	 * Lowercased search text; empty means no filter, so the first showList only refreshes.
	 */
	private String mKeyword = "";

	/**
	 * Tags the profile request so onActivityResult reacts only to its own result.
	 */
	private final int REQUEST_CODE = 121;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_contact_fragment_concern);

		initViews();
		initEvents();
		initValues();
	}

	/**
	 * init views
	 */
	@Override
	protected void initViews() {
		mHeader = (MainHeaderLayout) findViewById(R.id.activity_contact_fragment_concern_mhl_header);

		mLvContacts = (ListView) findViewById(R.id.activity_contact_fragment_concern_lv);
		mSearchBar = new SearchBarLayout(this);
		// The search bar is a list header, so the list's adapter wraps mConcernAdapter and counts
		// the bar as position 0.
		mLvContacts.addHeaderView(mSearchBar);

		mSorting = new ContactFragmentConcernPopupWindow(this);
	}

	/**
	 * init events
	 */
	@Override
	protected void initEvents() {
		mHeader.setOnHeaderClickListener(this);
		mSearchBar.setOnTextChangeListener(this);
		mLvContacts.setOnScrollListener(this);
		mLvContacts.setOnItemClickListener(this);
	}

	/**
	 * init values
	 */
	private void initValues() {
		mHeader.setTitle("悄悄关注", R.drawable.ic_back, "好友", 0, "排序");

		mActivity = this;
		mListContact = new ArrayList<ConcernEntity>();
		mConcernAdapter = new ContactFragmentConcernAdapter(mApplication, mActivity, mListContact, mLvContacts);
		mLvContacts.setAdapter(mConcernAdapter);

		// 更新数据。
		updateDatas();
	}

	/**
	 * 更新数据。
	 */
	private void updateDatas() {
		// No fields are set on the request; the whole list is asked for.
		ConcernListRequest request = new ConcernListRequest();
		String message = getResources().getString(R.string.prompt_loading);
		ServiceClient.requestServer(this, message, request, ConcernListResponse.class, new ServiceClient.OnSimpleActionListener<ConcernListResponse>() {
			@Override
			public void onSuccess(ConcernListResponse responseDto) {
				List<ConcernEntity> list = responseDto.getList();
				if (list != null) {
					// Appends to the master list; a caller that wants a fresh list clears it
					// first, as the time sort does.
					mListContact.addAll(list);
					showList();
				}
			}

			@Override
			public boolean onFailure(String errorMessage) {
				return false;
			}
		});
	}

	/**
	 * 列表换回 mListContact，有搜索词时重新过滤
	 */
	private void showList() {
		// setDatas runs before filtering so the adapter works from the master list and not from an
		// earlier filtered result; with an empty keyword a plain refresh shows every entry.
		mConcernAdapter.setDatas(mListContact);
		if (TextUtils.isEmpty(mKeyword)) {
			mConcernAdapter.notifyDataSetChanged();
		} else {
			mConcernAdapter.getFilter().filter(mKeyword);
		}
	}

	/**
	 * 排序弹窗的按钮
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.dialog_concern_sorting_btn_letter:
			Collections.sort(mListContact, new Comparator<ConcernEntity>() {
				@Override
				public int compare(ConcernEntity lhs, ConcernEntity rhs) {
					// Compares the pinyin of nicknames without regard to case; String.valueOf
					// turns a null pinyin into the text "null" instead of throwing.
					return String.valueOf(PinYinUtil.getPinYinNoException(lhs.getNickName()))
							.compareToIgnoreCase(String.valueOf(PinYinUtil.getPinYinNoException(rhs.getNickName())));
				}
			});
			showList();
			break;
		case R.id.dialog_concern_sorting_btn_time:
			// 服务器按关注时间给出列表
			mListContact.clear();
			// Showing the cleared list empties the screen until the reload appends the fresh
			// results.
			showList();
			updateDatas();
			break;
		case R.id.dialog_concern_sorting_btn_distance:
			Collections.sort(mListContact, new Comparator<ConcernEntity>() {
				@Override
				public int compare(ConcernEntity lhs, ConcernEntity rhs) {
					// Ascending distance, nearest first; Long.compare avoids the overflow that
					// subtracting two longs could cause.
					return Long.compare(lhs.getDistance(), rhs.getDistance());
				}
			});
			showList();
			break;
		default:
			break;
		}
	}

	@Override
	public void onLeftClick() {
		finish();
	}

	@Override
	public void onRightClick() {
		mSorting.showViewCenter(mLvContacts);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		switch (scrollState) {
			case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
			case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
				// Scrolling or flinging takes focus away from the search field; the idle state
				// changes nothing.
				mSearchBar.clearFocus();
				break;
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

	}

	@SuppressLint("DefaultLocale")
	@Override
	public void onTextChange(View v, CharSequence sequence, int start, int before, int count) {
		// Stored lowercased so that showList later reapplies exactly the key the filter received.
		String keyword = sequence.toString().toLowerCase();
		mKeyword = keyword;
		mConcernAdapter.getFilter().filter(keyword);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Goes through the parent's adapter, which includes the header; the search bar row carries
		// no data item, so it yields null and the tap is skipped.
		ConcernEntity contact = (ConcernEntity)((Adapter)parent.getAdapter()).getItem(position);
		if (contact != null) {
			mSelected = contact;
			Intent intent = new Intent(this, UserProfileActivity.class);
			intent.putExtra("position", position);
			intent.putExtra("uid", contact.getUid());
			intent.putExtra("avatar", contact.getAvatar());
			intent.putExtra("nickName", contact.getNickName());
			intent.putExtra("gender", contact.getGender());
			intent.putExtra("fromConcern", true);
			startActivityForResult(intent, REQUEST_CODE);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_CODE) {
			if (resultCode == RESULT_OK) {
				// The clicked entity, not its position: a filtered list has other positions.
				mListContact.remove(mSelected);
				showList();
			}
		}
	}

}

/*
 * A wizard step that lists the device's phone contacts under a search bar and filters them as the
 * user types. Contacts load in a background AsyncTask into a list shared with the adapter. Item
 * clicks are wired only once that load finishes. Tapping a contact whose status is true opens a
 * profile screen. Any other contact is stored on the activity as mInviteFriend and the wizard
 * advances.
 */
package com.evlenix.papertape.android.activity.contact;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.evlenix.papertape.android.R;
import com.evlenix.papertape.android.activity.UserProfileActivity;
import com.evlenix.papertape.android.activity.setting.BaseWizardStep;
import com.evlenix.papertape.android.adapter.ContactFragmentContactAdapter;
import com.evlenix.papertape.android.entity.PhoneContactEntity;
import com.evlenix.papertape.android.util.PhoneContactUtils;
import com.evlenix.papertape.android.view.ClearableEditText;
import com.evlenix.papertape.android.view.SearchBarLayout;

import java.util.ArrayList;
import java.util.List;

public class StepAddPhoneContact extends BaseWizardStep implements
		View.OnClickListener, AdapterView.OnItemClickListener,
		AbsListView.OnScrollListener {

	private ListView mListView;
	/**
	 * Holds the last list fetched in the background. The adapter displays mListPhoneContact
	 * instead, which is refilled in place.
	 */
	private List<PhoneContactEntity> mContactList;
	private List<PhoneContactEntity> mListPhoneContact;
	private ContactFragmentContactAdapter mContactAdapter;
	private ContactFragmentAddContactActivity mContactActivity;
	private SearchBarLayout mSearchBar;

	private PhoneContactUtils mPhoneContactUtils;

	public StepAddPhoneContact(ContactFragmentAddContactActivity activity,
			View contentRootView) {
		super(activity, contentRootView);
		mContactActivity = activity;
		initValues();
	}

	/**
	 * Uses mListView, which is set only in initViews, so it relies on initViews having run during
	 * the super constructor.
	 */
	private void initValues() {
		mSearchBar = new SearchBarLayout(mContactActivity);
		// The header is added before setAdapter, which older Android versions require.
		mListView.addHeaderView(mSearchBar);
		mPhoneContactUtils = new PhoneContactUtils();
		mListPhoneContact = new ArrayList<PhoneContactEntity>();
		// The adapter gets the same list instance, so the clear and addAll in onPostExecute appear
		// after notifyDataSetChanged.
		mContactAdapter = new ContactFragmentContactAdapter(mActivity, mListView,
				mListPhoneContact);
		mListView.setAdapter(mContactAdapter);
		mListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		
		new GetPhoneContactTask().execute();
		
		mSearchBar.setOnTextChangeListener(new ClearableEditText.OnEditTextChangeListener() {

			@SuppressLint("DefaultLocale")
			@Override
			public void onTextChange(View v, CharSequence s, int start,
					int before, int count) {
				// Filtering is on the lowercased text, for example "Li" becomes "li"; matching
				// itself is done by the adapter's filter.
				String key = s.toString().toLowerCase();
				mContactAdapter.getFilter().filter(key);
			}
		});
	}

	@Override
	public void initViews() {
		mListView = (ListView) findViewById(R.id.contact_add_contact_phone_contact_lv);
	}

	@Override
	public void initEvents() {
		mListView.setOnScrollListener(this);
	}

	@Override
	public void notifyStepIn() {

	}

	@Override
	public boolean validate() {
		return true;
	}

	@Override
	public void onClick(View v) {
		mContactActivity.initFlow(v.getId());
		mActivity.doNext();
	}

	public void initItemClickEvent(){
		mListView.setOnItemClickListener(this);
	}

	/**
	 * Called from doInBackground, so the contact query runs off the main thread.
	 */
	public List<PhoneContactEntity> initPhoneContactList() {
		mContactList = mPhoneContactUtils.getPhoneContacts(mContactActivity);
		return mContactList;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		mSearchBar.clearFocus();
		// position counts the search bar header, so the item is resolved through the ListView
		// rather than read from mContactAdapter by index.
		PhoneContactEntity contact = (PhoneContactEntity) parent
				.getItemAtPosition(position);
		// A true status opens the profile. Otherwise the contact is handed to the next step
		// through mInviteFriend, which must be set before doNext.
		if(contact.getStatus()){
			mContactActivity.startActivity(UserProfileActivity.class);
		}else{
			mContactActivity.mInviteFriend = contact;
			mContactActivity.doNext();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		switch (scrollState) {
		// Starting a touch scroll or fling takes focus from the search bar. The idle state leaves
		// focus alone.
		case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
		case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
			mSearchBar.clearFocus();
			break;
		}
	}
	
	public class GetPhoneContactTask extends
			AsyncTask<Void, Void, List<PhoneContactEntity>> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected List<PhoneContactEntity> doInBackground(Void... params) {
			return initPhoneContactList();
		}

		@Override
		protected void onPostExecute(List<PhoneContactEntity> result) {
			// Runs on the main thread. The shared list is replaced in place rather than
			// reassigned, so the adapter keeps seeing it.
			mListPhoneContact.clear();
			mListPhoneContact.addAll(result);
			mContactAdapter.notifyDataSetChanged();
			// Clicks are enabled only now, so taps before loading finishes do nothing.
			initItemClickEvent();
		}
	}
}

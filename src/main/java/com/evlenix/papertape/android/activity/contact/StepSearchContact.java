/*
 * Takes a number typed into a text field, checks only its length, and asks the server for a
 * matching account. When a user id comes back, it opens the profile screen with that user's id,
 * avatar and nickname. An invalid length and a not-found result both show the same toast.
 */
package com.evlenix.papertape.android.activity.contact;

import android.content.Intent;
import android.view.View;

import com.evlenix.papertape.android.R;
import com.evlenix.papertape.android.activity.UserProfileActivity;
import com.evlenix.papertape.android.activity.setting.BaseWizardStep;
import com.evlenix.papertape.android.entity.SearchContactRequest;
import com.evlenix.papertape.android.entity.SearchContactResponse;
import com.evlenix.papertape.android.service.ServiceClient;
import com.evlenix.papertape.android.view.ClearableEditText;

public class StepSearchContact extends BaseWizardStep implements View.OnClickListener {

	private ClearableEditText mCetContent;
	private ContactFragmentAddContactActivity mContactActivity;

	public StepSearchContact(ContactFragmentAddContactActivity activity,
			View contentRootView) {
		super(activity, contentRootView);
		mContactActivity = activity;
		initValues();
	}

	private void initValues() {

	}

	@Override
	public void initViews() {
		mCetContent = (ClearableEditText) findViewById(R.id.contact_fragment_searchcontact_search_text);
	}

	@Override
	public void initEvents() {
		setOnClickListener(
				this,
				new int[] { R.id.contact_fragment_searchcontact_phone_contact_btn_next });
	}

	@Override
	public void notifyStepIn() {

	}

	@Override
	public boolean validate() {
		return true;
	}

	/**
	 * Only length is checked: "12345678" and 11-character strings pass, "123456789" fails, and
	 * letters are not rejected.
	 */
	public boolean validateNumber(String s) {
		if (s.length() == 8 || s.length() == 11) {
			return true;
		}
		return false;
	}

	public void search(String s) {
		SearchContactRequest request = new SearchContactRequest();
		request.setCondition(s);
		ServiceClient.requestServer(1000, false, mContactActivity, null,
				request, SearchContactResponse.class,
				new ServiceClient.OnSimpleActionListener<SearchContactResponse>() {

					@Override
					public void onSuccess(SearchContactResponse responseDto) {
						// A null response is silently ignored, so the user sees neither a profile
						// nor a toast.
						if (responseDto != null) {
							updateUI(responseDto);
						}
					}

					@Override
					public boolean onFailure(String errorMessage) {
						mContactActivity.showCustomToast(errorMessage);
						return false;
					}
				});
	}

	private void updateUI(SearchContactResponse responseDto) {
		long uid = responseDto.getUid();

		// A uid of 0 is treated as no match.
		if (uid != 0) {
			Intent intent = new Intent(mActivity, UserProfileActivity.class);
			intent.putExtra("uid", uid);
			intent.putExtra("avatar", responseDto.getUavatar());
			intent.putExtra("nickName", responseDto.getNickname());
			mActivity.startActivity(intent);
		} else {
			mContactActivity
					.showCustomToast(R.string.prompt_accounts_not_found);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.contact_fragment_searchcontact_phone_contact_btn_next:
			String s = mCetContent.getText().toString().trim();
			// The trimmed text must pass the length check before any request is sent; otherwise
			// the not-found toast is shown without contacting the server.
			if (validateNumber(s)) {
				search(s);
			} else {
				mContactActivity
						.showCustomToast(R.string.prompt_accounts_not_found);
			}
			break;
		}
	}
}

/*
 * Runs the add-friend wizard inside a ViewFlipper whose six children are the steps, with each flow
 * given as an array of child indexes. initValues starts the wizard on the mAddContact flow.
 * initFlow switches between the search flow and the phone-contact flow by the id of the clicked
 * choice. getCurrentStep turns the displayed child index into a step object, creating that object
 * on first use. The header's left button closes the activity, and finishing a flow returns to the
 * first step.
 */
package com.evlenix.papertape.android.activity.contact;

import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import android.widget.ViewFlipper;

import com.evlenix.papertape.android.BaseWizardActivity;
import com.evlenix.papertape.android.R;
import com.evlenix.papertape.android.activity.setting.BaseWizardStep;
import com.evlenix.papertape.android.entity.PhoneContactEntity;
import com.evlenix.papertape.android.view.MainHeaderLayout;

public class ContactFragmentAddContactActivity extends BaseWizardActivity implements View.OnClickListener,
		MainHeaderLayout.OnHeaderClickListener {
	// 主ActionBar
	private MainHeaderLayout mHeader;

	private ViewFlipper mStepFlipper;

	// 发现新朋友Wizard步骤数组（ViewFlipper子视图下标）
	private int[] mAddContact = {0, 5, 4};
	/**
	 * Child indexes map to steps as in getCurrentStep: mAddContact runs start, search, next step
	 * (0, 5, 4); this flow runs start, phone contacts, invite friend, invitation result (0 to 3).
	 */
	private int[] mAddPhoneContact = {0, 1, 2, 3};

	// Wizard各步
	private StepAddContact mStepStart;
	private StepAddPhoneContact mStepPhoneContact;
	private StepInviteFriend mStepInviteFriend;
	private StepInvitationResult mStepInvitationResult;
	private StepNextStep mStepNextStep;
	private StepSearchContact mStepSearchContact;

	/**
	 * Created empty in initValues and public; nothing in this class reads it afterwards.
	 */
	public PhoneContactEntity mInviteFriend;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_contact_fragment_addcontact);
		initViews();
		initEvents();
		initValues();
	}

	/**
	 * init views
	 */
	@Override
	protected void initViews() {
		mHeader = (MainHeaderLayout)findViewById(R.id.activity_contact_fragment_addcontact_mhl_header);
		mStepFlipper = (ViewFlipper) findViewById(R.id.contact_fragment_add_contact_vf);
	}

	/**
	 * init events
	 */
	@Override
	protected void initEvents() {
		mHeader.setOnHeaderClickListener(this);
	}

	/**
	 * init values
	 */
	private void initValues() {
		String back = "返回";
		// When the screen is opened with "fromContact" true, the back label reads "好友" instead of
		// "返回".
		if (this.getIntent().getBooleanExtra("fromContact", false)) {
			back = "好友";
		}
		mHeader.setTitle("添加好友", R.drawable.ic_back, back, 0, null);

		initalizeWizard(mStepFlipper, mAddContact, 0, false);

		mInviteFriend = new PhoneContactEntity();
	}

	@Override
	protected void doneFlow() {
		// Finishing a flow goes back to the first step instead of closing the activity; position 0
		// is child 0 in both flows.
		gotoStep(0);
	}

	/**
	 * 返回当前显示的Wizard步骤，首次访问时创建。
	 */
	@Override
	protected BaseWizardStep getCurrentStep() {
		// Child 0 is an ordinary view, while children 1 to 5 are ViewStubs inflated on first
		// visit. Each step is cached in its field because a ViewStub can be inflated only once:
		// inflation removes it from the flipper, so casting and inflating that child again would
		// fail. For example, index 5 yields StepSearchContact, and any index outside 0 to 5
		// returns null.
		BaseWizardStep step = null;
		int rsid = getChildViewIndex();
		switch (rsid) {
			case 0:
				if (mStepStart == null) {
					mStepStart = new StepAddContact(this, mStepFlipper.getChildAt(rsid));
				}
				step = mStepStart;
				break;
			case 1:
				if (mStepPhoneContact == null) {
					ViewStub view = (ViewStub)mStepFlipper.getChildAt(rsid);
					mStepPhoneContact = new StepAddPhoneContact(this, view.inflate());
				}
				step = mStepPhoneContact;
				break;
			case 2:
				if (mStepInviteFriend == null) {
					ViewStub view = (ViewStub)mStepFlipper.getChildAt(rsid);
					mStepInviteFriend = new StepInviteFriend(this, view.inflate());
				}
				step = mStepInviteFriend;
				break;
			case 3:
				if (mStepInvitationResult == null) {
					ViewStub view = (ViewStub)mStepFlipper.getChildAt(rsid);
					mStepInvitationResult = new StepInvitationResult(this, view.inflate());
				}
				step = mStepInvitationResult;
				break;
			case 4:
				if (mStepNextStep == null) {
					ViewStub view = (ViewStub)mStepFlipper.getChildAt(rsid);
					mStepNextStep = new StepNextStep(this, view.inflate());
				}
				step = mStepNextStep;
				break;
			case 5:
				if (mStepSearchContact == null) {
					ViewStub view = (ViewStub)mStepFlipper.getChildAt(rsid);
					mStepSearchContact = new StepSearchContact(this, view.inflate());
				}
				step = mStepSearchContact;
				break;
			default:
				step = null;
				break;
		}
		return step;
	}

	public void initFlow(int rsid) {
		switch (rsid) {
			// The two choice ids pick which index array the wizard follows; any other id keeps the
			// current flow.
			case R.id.contact_fragment_addcontact_search_contact:
				setCurrentFlowSteps(mAddContact);
				break;
			case R.id.contact_fragment_addcontact_phone_contact:
				setCurrentFlowSteps(mAddPhoneContact);
				break;
			default:
				break;
		}
	}

	@Override
	public void onClick(View v) {
		v.getId();
	}

	@Override
	public void onLeftClick() {
		finish();
	}

	@Override
	public void onRightClick() {

	}
}

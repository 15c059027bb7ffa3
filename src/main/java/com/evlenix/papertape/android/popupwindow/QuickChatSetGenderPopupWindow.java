/*
 * Lets the user pick one of three gender filters by tapping image views, and keeps the choice in
 * the public field mSelectedGender for the caller to read. The three views found in initViews are
 * added in order to a list by init, so list positions 0, 1 and 2 match both the Gender_TYPE
 * constants and the entries of GENDER. A tap goes from onClick to selectGender to
 * selectGenderIndex, which marks only the tapped view as selected and stores the matching label;
 * the window is then dismissed.
 */
package com.evlenix.papertape.android.popupwindow;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;

import com.evlenix.papertape.android.BasePopupWindow;
import com.evlenix.papertape.android.R;

import java.util.ArrayList;
import java.util.List;

/**
 * @desc quick chat setting gender popup window
 * 
 */
public class QuickChatSetGenderPopupWindow extends BasePopupWindow implements
		View.OnClickListener {

	/**
	 * Always holds one of the GENDER entries. It starts as the first and is replaced on each
	 * selection.
	 */
	public  String mSelectedGender;
	private List<ImageView> mListRivGender;
	private ImageView mRivSelectAll;
	private ImageView mRivSelectMale;
	private ImageView mRivSelectFemale;
	/**
	 * The index order here must match the order of views in mListRivGender and the indexes used in
	 * selectGender.
	 */
	private final String[] GENDER = new String[] { "全部", "男生", "女生" };
	public static enum Gender_TYPE {
		ALL, MALE, FEMALE
	}

	private Button mBtnCancel;

	public QuickChatSetGenderPopupWindow(Context context) {
		super(LayoutInflater.from(context).inflate(
				R.layout.dialog_quickchat_setgender, null),
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		super.setAnimation(R.anim.pull_in);
		initValues();
	}

	@Override
	public void initViews() {
		mBtnCancel = (Button) findViewById(R.id.dialog_quickchat_setgender_btn_cancel);
		mRivSelectAll = (ImageView) findViewById(R.id.dialog_quickchat_setgender_riv_gender_all);
		mRivSelectMale = (ImageView) findViewById(R.id.dialog_quickchat_setgender_riv_gender_male);
		mRivSelectFemale = (ImageView) findViewById(R.id.dialog_quickchat_setgender_riv_gender_female);
	}

	@Override
	public void initEvents() {
		mRivSelectAll.setOnClickListener(this);
		mRivSelectMale.setOnClickListener(this);
		mRivSelectFemale.setOnClickListener(this);
		setOnClickListener(this, mBtnCancel, mRivSelectAll, mRivSelectMale,
				mRivSelectFemale);
	}

	@Override
	public void init() {
		mListRivGender = new ArrayList<ImageView>();
		mListRivGender.add(mRivSelectAll);
		mListRivGender.add(mRivSelectMale);
		mListRivGender.add(mRivSelectFemale);
	}

	/**
	 * Resets the choice to index 0. selectGender walks mListRivGender, so init must have filled
	 * the list before this runs.
	 */
	public void initValues() {
		mSelectedGender = GENDER[0];
		selectGender(Gender_TYPE.ALL);
	}

	private void selectGender(Gender_TYPE which) {
		switch (which) {
		case ALL:
			selectGenderIndex(0);
			break;
		case MALE:
			selectGenderIndex(1);
			break;
		case FEMALE:
			selectGenderIndex(2);
			break;
		}
		dismiss();
	}

	/**
	 * Example: whichGender 1 deselects the first and third views, selects the second, and sets
	 * mSelectedGender to GENDER[1]. An index outside 0 to 2 throws on the GENDER lookup.
	 */
	private void selectGenderIndex(int whichGender) {
		for (int i = 0; i < mListRivGender.size(); i++) {
			ImageView riv = mListRivGender.get(i);
			boolean selected = (i == whichGender);
			riv.setSelected(selected);
		}
		mSelectedGender = GENDER[whichGender];
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.dialog_quickchat_setgender_riv_gender_all:
			selectGender(Gender_TYPE.ALL);
			break;
		case R.id.dialog_quickchat_setgender_riv_gender_male:
			selectGender(Gender_TYPE.MALE);
			break;
		case R.id.dialog_quickchat_setgender_riv_gender_female:
			selectGender(Gender_TYPE.FEMALE);
			break;
		case R.id.dialog_quickchat_setgender_btn_cancel:
			dismiss();
			break;
		}
	}
}

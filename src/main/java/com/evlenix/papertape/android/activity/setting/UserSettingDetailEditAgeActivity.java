/*
 * Lets the user pick a birth date on a DatePicker, keeps the pick within an age window of 4 to 44
 * years before today, and saves it to the server as a single settings field. onCreate runs
 * initViews, initEvents and initValues in that order, because the later two use the views found
 * first. Each date change either updates the age and constellation labels or, when the pick falls
 * outside the window, resets the picker to the starting birthday. Save sends the picker's date; on
 * success it posts the label texts on the EventBus and closes with RESULT_OK.
 */
package com.evlenix.papertape.android.activity.setting;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.DatePicker;
import android.widget.TextView;

import com.evlenix.papertape.android.BaseActivity;
import com.evlenix.papertape.android.R;
import com.evlenix.papertape.android.entity.UserSettingSetSingleItemRequest;
import com.evlenix.papertape.android.entity.UserSettingSetSingleItemResponse;
import com.evlenix.papertape.android.event.UserInformationUpdateEvent;
import com.evlenix.papertape.android.service.ServiceClient;
import com.evlenix.papertape.android.util.DateUtils;
import com.evlenix.papertape.android.util.TextUtils;
import com.evlenix.papertape.android.view.MainHeaderLayout;

import de.greenrobot.event.EventBus;

import java.util.Calendar;
import java.util.Date;

/**
 * Activity class for edit birthday.
 *
 */
public class UserSettingDetailEditAgeActivity extends BaseActivity implements
		MainHeaderLayout.OnHeaderClickListener, DatePicker.OnDateChangedListener {

	private MainHeaderLayout mHeader;
	private TextView mTvAge;
	private TextView mTvConstellation;
	private DatePicker mDpBirthday;

	/**
	 * mMinDate holds the latest allowed birth date (today minus MIN_AGE years) and mMaxDate the
	 * earliest (today minus MAX_AGE years); both are set once in initEvents and read by
	 * onDateChanged.
	 */
	private Date mMaxDate;
	private Date mMinDate;

	private Calendar mCalendar;
	private Date mSelectDate;

	private static final int MAX_AGE = 44;
    private static final int MIN_AGE = 4;

	/**
	 * Starting birth date from the intent, or the default set in initEvents; a rejected pick falls
	 * back to this value, not to the last accepted pick.
	 */
	private Date mBirthday;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_setting_detail_edit_age);

		initViews();
		initEvents();
		initValues();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void initViews() {
		mHeader = (MainHeaderLayout) findViewById(R.id.user_setting_detail_edit_age_mhl_header);

		mTvAge = (TextView) findViewById(R.id.user_setting_detail_edit_age_tv_age);
		mTvConstellation = (TextView) findViewById(R.id.user_setting_detail_edit_age_constellation);

		mDpBirthday = (DatePicker) findViewById(R.id.user_setting_detail_edit_age_dp_date);
	}

	@Override
	protected void initEvents() {
		mHeader.setOnHeaderClickListener(this);
		// The "birthday" extra is read as a serializable Date; when it is absent, the "19900101"
		// default below gives the picker a start value.
		mBirthday = (Date) getIntent().getSerializableExtra("birthday");

		Calendar calendar = Calendar.getInstance();
		if (mBirthday == null) {
		    mBirthday = DateUtils.getDate("19900101");
		}
		calendar.setTime(mBirthday);
		// Passing this activity as the listener routes every later change through onDateChanged.
		mDpBirthday.init(calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH),
                UserSettingDetailEditAgeActivity.this);

		final Calendar c1 = Calendar.getInstance();
        // c2 is cloned before c1 is changed, so both bounds start from the same instant.
        final Calendar c2 = (Calendar) c1.clone();

        c1.set(Calendar.YEAR, c1.get(Calendar.YEAR) - MIN_AGE);
        mMinDate = (c1.getTime());

        c2.set(Calendar.YEAR, c2.get(Calendar.YEAR) - MAX_AGE);
        mMaxDate = (c2.getTime());

	}

	private void initValues() {
		mHeader.setTitle("出生日期", 0, "取消", 0, "保存");

		Intent intent = getIntent();

		// The labels start from the caller's precomputed text rather than being derived from
		// mBirthday.
		mTvAge.setText(intent.getStringExtra("ageStr"));
		mTvConstellation.setText(intent.getStringExtra("constellationStr"));
	}

	private void postInfoChangedMessage() {
		UserInformationUpdateEvent event = new UserInformationUpdateEvent();
		// The event carries the label texts, so it reflects whatever onDateChanged last displayed.
		event.setAge(TextUtils.getText(mTvAge));
		event.setConstellation(TextUtils.getText(mTvConstellation));

		EventBus.getDefault().post(event);
	}

	@Override
    public void onDateChanged(DatePicker view, int year,
            int monthOfYear, int dayOfMonth) {
		//区间判断
        Calendar mC = Calendar.getInstance();
        // Seeding from mMinDate keeps its time of day. A pick on exactly the boundary day
        // therefore equals mMinDate and passes the not-after test, while a pick one day later
        // fails it.
        mC.setTime(mMinDate);
        mC.set(year, monthOfYear, dayOfMonth);
        // Accepts dates from mMaxDate up to mMinDate inclusive. For example, with mMinDate at
        // today minus 4 years, a pick 3 years back is after it and takes the else branch.
        if (!mC.getTime().after(mMinDate) && !mC.getTime().before(mMaxDate)) {
            // DatePicker months are 0-based, so January (0) is passed as 1 to getConstellation,
            // while getAge takes the 0-based month unchanged.
            String constellation = DateUtils.getConstellation(monthOfYear+1, dayOfMonth);

            int age = DateUtils.getAge(year, monthOfYear, dayOfMonth);

            mTvAge.setText(age+ "岁");
            mTvConstellation.setText(constellation);

        } else {
            Log.i("dana error", year + " " + monthOfYear + " " + dayOfMonth);
            // An out-of-window pick reverts the picker and both labels to mBirthday,
            // re-registering this activity as the listener.
            mC.setTime(mBirthday);
            mDpBirthday.init(mC.get(Calendar.YEAR),
                    mC.get(Calendar.MONTH),
                    mC.get(Calendar.DAY_OF_MONTH),
                    UserSettingDetailEditAgeActivity.this);
            mTvAge.setText(DateUtils.getAge(mC.get(Calendar.YEAR), mC.get(Calendar.MONTH),
                    mC.get(Calendar.DAY_OF_MONTH)) + "岁");
            mTvConstellation.setText(DateUtils.getConstellation(mC.get(Calendar.MONTH) + 1,
                    mC.get(Calendar.DAY_OF_MONTH)));

        }
    }

	@Override
	public void onLeftClick() {
		navigatePrevious();
	}

	@Override
	public void onRightClick() {
		final UserSettingSetSingleItemRequest request = new UserSettingSetSingleItemRequest();
        int year = mDpBirthday.getYear();
        // getMonth is 0-based; adding 1 and zero-padding turns year 1990, month index 0, day 5
        // into "1990-01-05".
        int month = mDpBirthday.getMonth() + 1;
        int date = mDpBirthday.getDayOfMonth();

        String birthDay = String.format("%d-%02d-%02d", year, month, date);
		request.updateFieldValue("birthday", birthDay);
		ServiceClient.requestServer(UserSettingDetailEditAgeActivity.this,
				getString(R.string.saving_prompt), request,
				UserSettingSetSingleItemResponse.class,
				new ServiceClient.OnSimpleActionListener<UserSettingSetSingleItemResponse>() {

					@Override
					public boolean onFailure(String errorMessage) {
						return false;
					}

					@Override
					public void onSuccess(
							UserSettingSetSingleItemResponse responseDto) {
						// Only a successful save posts the update, sets RESULT_OK and finishes.
						postInfoChangedMessage();
						setResult(RESULT_OK);
                        finish();
					}
				});
	}
}

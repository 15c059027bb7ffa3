/*
 * Lets the user pick a birthday within an age window and stores it on the register activity as a
 * yyyy-MM-dd string. initData builds the window from today minus MIN_AGE and minus MAX_AGE years,
 * seeds a default date and attaches this class as the picker's change listener. Each valid change
 * is formatted and written back through flushBirthday, while a date outside the window resets the
 * picker to the default. The step always validates and advances when asked.
 */
package com.evlenix.papertape.android.activity.register;

import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;

import com.evlenix.papertape.android.R;
import com.evlenix.papertape.android.activity.setting.BaseWizardStep;
import com.evlenix.papertape.android.util.DateUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class StepRegisterSelectBirthday extends BaseWizardStep implements
        View.OnClickListener, DatePicker.OnDateChangedListener {

    /**
     * Years subtracted from the current year: MIN_AGE gives the latest allowed birthday (mMinDate)
     * and MAX_AGE gives the earliest (mMaxDate).
     */
    private static final int MIN_AGE = 4;
    private static final int MAX_AGE = 44;
    private DatePicker mDpBirthday;
    private Button mBtnNext;

    private Calendar mCalendar;
    private Date mSelectDate;
    private Date mMinDate;
    private Date mMaxDate;
    private RegisterActivity mRegisterActivity;

    public StepRegisterSelectBirthday(RegisterActivity activity,
            View contentRootView) {
        super(activity, contentRootView);
        
        mRegisterActivity = activity;
        // Runs after super returns and uses mDpBirthday, so the picker must already be bound by
        // then.
        initData();
    }

    @Override
    public void initViews() {
        mDpBirthday = (DatePicker) findViewById(R.id.reg_select_birthday_dp_birthday);
        mBtnNext = (Button) findViewById(R.id.reg_select_birthday_btn_next);
    }

    @Override
    public void initEvents() {
        mBtnNext.setOnClickListener(this);
        mActivity.hideSoftInput();
    }

    @Override
    public void doMission(final INavigater navigater) {
        mIsSuccessful = true;
        navigater.navigateNext();
    }
    
    /* 刷新生日内容 */
    private void flushBirthday(Calendar calendar){
        DateFormat dateTimeformat = new SimpleDateFormat(
                "yyyy-MM-dd", Locale.getDefault());
        String birthDay = dateTimeformat.format(calendar.getTime());
        mRegisterActivity.setBirthday(birthDay);
    }

    private void initData() {
        // Default selection, used at start and whenever a picked date falls outside the window.
        mSelectDate = DateUtils.getDate("19900101");
        Calendar mMinCalendar = Calendar.getInstance();
        // Cloned so both bounds keep the same current month, day and time.
        Calendar mMaxCalendar = (Calendar) mMinCalendar.clone();

        mMinCalendar.set(Calendar.YEAR, mMinCalendar.get(Calendar.YEAR)
                - MIN_AGE);
        mMinDate = mMinCalendar.getTime();

        mMaxCalendar.set(Calendar.YEAR, mMaxCalendar.get(Calendar.YEAR)
                - MAX_AGE);
        mMaxDate = mMaxCalendar.getTime();

        mCalendar = Calendar.getInstance();
        mCalendar.setTime(mSelectDate);

        /*刷新生日内容*/
        flushBirthday(mCalendar);
        mDpBirthday.init(mCalendar.get(Calendar.YEAR),
                mCalendar.get(Calendar.MONTH), mCalendar.get(Calendar.DATE),
                this);

    }

    @Override
    public boolean validate() {
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.reg_select_birthday_btn_next:
                mActivity.doNext();
                break;

            default:
                break;
        }
    }

    @Override
    public void onDateChanged(DatePicker view, int year, int monthOfYear,
            int dayOfMonth) {
        mCalendar = Calendar.getInstance();
        // Starting from mMinDate keeps its time of day, because set then replaces only the year,
        // month and day.
        mCalendar.setTime(mMinDate);

        mCalendar.set(year, monthOfYear, dayOfMonth);
        // Example: a date three years ago is after mMinDate (four years ago), and a date fifty
        // years ago is before mMaxDate; both snap back to the default and re-init the picker.
        if (mCalendar.getTime().after(mMinDate)
                || mCalendar.getTime().before(mMaxDate)) {
            mCalendar.setTime(mSelectDate);
            flushBirthday(mCalendar);

            mDpBirthday.init(mCalendar.get(Calendar.YEAR),
                    mCalendar.get(Calendar.MONTH),
                    mCalendar.get(Calendar.DATE), this);
        }
        else {
            /*刷新生日内容*/
            flushBirthday(mCalendar);
        }

    }

}

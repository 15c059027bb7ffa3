/*
 * Shows a full-screen filter dialog for a distance range and a gender, and keeps the current
 * choice in mDistanceRange and mGender. The distance radio group updates mDistanceRange through
 * onCheckedChanged. The three gender images update mGender through selectGender, which also marks
 * exactly one image as selected. The OK button passes both values to an OnDismissFilterListener
 * and closes the window, while cancel closes it without reporting and leaves the changed values in
 * the fields.
 */
package com.evlenix.papertape.android.popupwindow;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioGroup;

import com.evlenix.papertape.android.BasePopupWindow;
import com.evlenix.papertape.android.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 筛选的对话框
 */
public class NearByFilterPopupWindow extends BasePopupWindow implements View.OnClickListener,
        RadioGroup.OnCheckedChangeListener {

    /**
     * Distance values for the first to fourth radio buttons, in order; the fourth maps to 0, which
     * is also the starting value. GENDER holds the values for the all, male and female images, in
     * list order.
     */
    private final int[] DISTANCE_RANGE = { 5, 20, 40, 0 };
    private final int[] GENDER = { -1, 1, 2 };
    private int mDistanceRange;
    private int mGender;
    private RadioGroup mRgDistance;
    private ImageView mRivSelectAll;
    private ImageView mRivSelectMale;
    private ImageView mRivSelectFemale;
    private Button mBtnCancel;
    private Button mBtnOK;
    private List<ImageView> mListRivGender;
    private OnDismissFilterListener mOnDismissFilterListener;

    public NearByFilterPopupWindow(Context context) {
        super(LayoutInflater.from(context).inflate(R.layout.dialog_nearby_filter, null), LayoutParams.MATCH_PARENT,
            LayoutParams.MATCH_PARENT);
        super.setAnimation(R.anim.pull_in);
        mGender = GENDER[0];
        mDistanceRange = DISTANCE_RANGE[3];
        // initValues uses mRgDistance and mListRivGender, so initViews and init must already have
        // run by this point, or it throws NullPointerException.
        initValues();
    }

    public void setOnDismissFilterListener(OnDismissFilterListener listener) {
        mOnDismissFilterListener = listener;
    }

    /**
     * Stores the value without updating the gender images; only selectGender keeps the images and
     * mGender in step.
     */
    public void setGender(int gender) {
        mGender = gender;
    }

    public int getGender() {
        return mGender;
    }

    /**
     * Like setGender, this changes only the field, and the checked radio button stays as it was.
     */
    public void setDistance(int distance) {
        mDistanceRange = distance;
    }

    public int getDistance() {
        return mDistanceRange;
    }

    @Override
    public void initViews() {
        mRgDistance = (RadioGroup) findViewById(R.id.dialog_nearby_rg_distance);
        mBtnCancel = (Button) findViewById(R.id.dialog_nearby_btn_cancel);
        mBtnOK = (Button) findViewById(R.id.dialog_nearby_btn_ok);
        mRivSelectAll = (ImageView) findViewById(R.id.dialog_nearby_riv_gender_all);
        mRivSelectMale = (ImageView) findViewById(R.id.dialog_nearby_riv_gender_male);
        mRivSelectFemale = (ImageView) findViewById(R.id.dialog_nearby_riv_gender_female);

    }

    @Override
    public void initEvents() {
        mBtnCancel.setOnClickListener(this);
        mBtnOK.setOnClickListener(this);
        mRgDistance.setOnCheckedChangeListener(this);
        mRivSelectAll.setOnClickListener(this);
        mRivSelectMale.setOnClickListener(this);
        mRivSelectFemale.setOnClickListener(this);
    }

    @Override
    public void init() {
        mListRivGender = new ArrayList<ImageView>();
        mListRivGender.add(mRivSelectAll);
        mListRivGender.add(mRivSelectMale);
        mListRivGender.add(mRivSelectFemale);
    }

    public void initValues() {
        mRgDistance.check(R.id.dialog_nearby_rb_distance_4th);
        selectGender(mGender);
    }

    /**
     * Maps a distance to its radio button: 5, 20 and 40 pick the first three buttons. Any other
     * value, such as 0 or 10, picks the fourth, which onCheckedChanged then turns into 0. The
     * gender goes through selectGender, so a value other than -1, 1 or 2 leaves the previous
     * gender in place.
     */
    public void showViewCenter(View view, int distance, int gender) {
        if (distance == 5) {
            mRgDistance.check(R.id.dialog_nearby_rb_distance_1st);
        } else if (distance == 20) {
            mRgDistance.check(R.id.dialog_nearby_rb_distance_2nd);
        } else if (distance == 40) {
            mRgDistance.check(R.id.dialog_nearby_rb_distance_3rd);
        } else {
            mRgDistance.check(R.id.dialog_nearby_rb_distance_4th);
        }
        selectGender(gender);
        showViewCenter(view);
    }

    /**
     * Only -1, 1 and 2 are handled. For example, 2 maps to index 2, selects the female image and
     * sets mGender to GENDER[2], which is 2. Any other value changes nothing.
     */
    private void selectGender(int type) {
        switch (type) {
        case -1:
            selectGenderIndex(0);
            break;
        case 1:
            selectGenderIndex(1);
            break;
        case 2:
            selectGenderIndex(2);
            break;

        default:
            break;
        }
    }

    /**
     * Needs mListRivGender from init, and index must be 0 to 2 to match both the list and GENDER.
     */
    private void selectGenderIndex(int index) {
        for (int i = 0; i < mListRivGender.size(); i++) {
            boolean selected = i == index;
            mListRivGender.get(i).setSelected(selected);
        }
        mGender = GENDER[index];
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.dialog_nearby_riv_gender_male:
            selectGender(1);
            break;
        case R.id.dialog_nearby_riv_gender_female:
            selectGender(2);
            break;
        case R.id.dialog_nearby_riv_gender_all:
            selectGender(-1);
            break;
        case R.id.dialog_nearby_btn_ok:
            dismissFilter();
            break;
        case R.id.dialog_nearby_btn_cancel:
            dismiss();
            break;

        default:
            break;
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup view, int checkId) {
        // Unknown ids are ignored, so mDistanceRange keeps its previous value.
        switch (checkId) {
        case R.id.dialog_nearby_rb_distance_1st:
            mDistanceRange = DISTANCE_RANGE[0];
            break;
        case R.id.dialog_nearby_rb_distance_2nd:
            mDistanceRange = DISTANCE_RANGE[1];
            break;
        case R.id.dialog_nearby_rb_distance_3rd:
            mDistanceRange = DISTANCE_RANGE[2];
            break;
        case R.id.dialog_nearby_rb_distance_4th:
            mDistanceRange = DISTANCE_RANGE[3];
            break;
        default:
            break;
        }
    }

    /**
     * Reports the fields as they stand at this moment and then closes the window; with no listener
     * set, it only closes.
     */
    private void dismissFilter() {
        if (mOnDismissFilterListener != null) {
            mOnDismissFilterListener.onDismissFilter(mDistanceRange, mGender);
        }
        dismiss();
    }

    public interface OnDismissFilterListener {
        void onDismissFilter(int range, int gender);
    }

}

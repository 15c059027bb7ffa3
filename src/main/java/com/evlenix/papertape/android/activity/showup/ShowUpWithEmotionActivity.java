/*
 * Lists a fixed set of emotions and lets the user pick one to post; no network request is made.
 * The entries come from ActionUtils.getEmotionList, and the adapter is given that same list.
 * Tapping an entry opens the same popup the book screen uses. Dismissing the popup posts
 * ShowUpSuccessEvent, so the menu screen closes as well, and then finishes this screen.
 */
package com.evlenix.papertape.android.activity.showup;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.evlenix.papertape.android.BaseActivity;
import com.evlenix.papertape.android.R;
import com.evlenix.papertape.android.adapter.ShowUpWithEmotionAdapter;
import com.evlenix.papertape.android.entity.ShowUpEmotionEntity;
import com.evlenix.papertape.android.event.ShowUpSuccessEvent;
import com.evlenix.papertape.android.popupwindow.ShowUpPopupWindow;
import com.evlenix.papertape.android.util.ActionUtils;
import com.evlenix.papertape.android.view.MainHeaderLayout;

import de.greenrobot.event.EventBus;

import java.util.List;

public class ShowUpWithEmotionActivity extends BaseActivity implements View.OnClickListener, MainHeaderLayout.OnHeaderClickListener, AdapterView.OnItemClickListener, ShowUpPopupWindow.ShowUpDismissListener {

    private View mViewRoot;
    private MainHeaderLayout mMhlHeader;
    private ListView mLvEmotionList;

    /** 当前所有的情绪列表 */
    private List<ShowUpEmotionEntity> mListEmotion;
    /** 情绪列表的Adapter */
    private ShowUpWithEmotionAdapter mAdapter;
    /** popupwindow */
    private ShowUpPopupWindow mPopupWindow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_showup_emotion);
        initViews();
        initEvents();
        initValues();
    }

    @Override
    protected void initViews() {
        mViewRoot = findViewById(R.id.showup_emotion_ll_root);
        mMhlHeader = (MainHeaderLayout) findViewById(R.id.showup_emotion_mhl_header);
        mLvEmotionList = (ListView) findViewById(R.id.showup_emotion_lv_list);
        mPopupWindow = new ShowUpPopupWindow(this, this);
    }

    @Override
    protected void initEvents() {
        mMhlHeader.setOnHeaderClickListener(this);
        mLvEmotionList.setOnItemClickListener(this);
        // Through this listener the popup's dismissal reaches onShowUpDismiss.
        mPopupWindow.setShowUpDismissListener(this);
    }

    private void initValues() {
        mMhlHeader.setTitle("我觉得", R.drawable.ic_back, "返回", 0, null);
        // The list is built once when the screen is created and is never changed afterwards.
        mListEmotion = ActionUtils.getEmotionList();
        mAdapter = new ShowUpWithEmotionAdapter(this, mListEmotion);
        mLvEmotionList.setAdapter(mAdapter);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onLeftClick() {
        onBackPressed();
    }

    @Override
    public void onRightClick() {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The list has no header here, so the item comes straight from the adapter; a null item is
        // ignored.
        ShowUpEmotionEntity emotion = (ShowUpEmotionEntity) parent.getItemAtPosition(position);
        if (emotion != null) {
            // The numeric emotion id is passed as a string. The literal strings "nophoto" and
            // "noinfo" go where the book screen passes a cover URL and author text.
            mPopupWindow.showViewCenter(mViewRoot, 20, "nophoto", String.valueOf(emotion.getId()), emotion.getName(), "noinfo");
        }
    }

    @Override
    public void onShowUpDismiss() {
        // ShowUpActivity finishes when it receives this event, so both the menu and this screen
        // close.
        EventBus.getDefault().post(new ShowUpSuccessEvent());
        this.finish();
    }
}

/*
 * Filters a contact list against a search key, matching each contact's lowercased name, its
 * lowercased pinyin or its pinyin initials. It writes the matches back into the adapter's mDatas.
 * The first performFiltering call builds three lookup arrays parallel to the filter's own copy of
 * the list. The type constant given at construction decides which entity class each item is cast
 * to and which name is read, so T must be that class.
 */
package com.evlenix.papertape.android.adapter;

import android.annotation.SuppressLint;
import android.widget.Filter;

import com.evlenix.papertape.android.BaseObjectListAdapter;
import com.evlenix.papertape.android.entity.BaseEntity;
import com.evlenix.papertape.android.entity.ConcernEntity;
import com.evlenix.papertape.android.entity.PhoneContactEntity;
import com.evlenix.papertape.android.sqlite.dao.MyContact;
import com.evlenix.papertape.android.util.PinYinUtil;
import com.evlenix.papertape.android.util.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class ContactFilter<T> extends Filter {
    // ------------------常量------------------
    /**
     * 关注列表的内容
     */
    public final static int CONCERN_CONTACT = 0;
    /**
     * Tab的默认页面
     */
    public final static int MAINTAB_CONTACT = 1;
    /**
     * 手机通讯录的页面
     */
    public final static int PHONE_CONTACT = 2;
    // ---------ADAPTER------------
    private BaseObjectListAdapter mAdapter;
    // ---------数据源-------------
    private ArrayList<T> mOriginalValues;
    /**
     * Once set, the lookup arrays and the copied list are never rebuilt, so later changes to the
     * source list do not reach this filter.
     */
    private boolean isInitialized = false;
    private int mContactType;
    private List<T> mResult = new ArrayList<T>();
    // ----------搜索用-----------------
    private String[] mSearchValues;
    private String[] mSearchPinYin;
    private String[] mSearchFirstLetter;

    public ContactFilter(List<T> mDatas , int contactType, BaseObjectListAdapter adapter) {
        // A copy, so dropping section rows during setup leaves the adapter's list alone.
        this.mOriginalValues = new ArrayList<T>(mDatas);
        this.mContactType = contactType;
        this.mAdapter = adapter;
    }

    @SuppressLint("DefaultLocale")
    @Override
    protected FilterResults performFiltering(CharSequence key) {
        FilterResults result = new FilterResults();
        if (!isInitialized) {
            //init search list
            int searchListSize = mOriginalValues.size();
            mSearchValues = new String[searchListSize];
            mSearchPinYin = new String[searchListSize];
            mSearchFirstLetter = new String[searchListSize];
            for (int i = 0; i < searchListSize; i++) {
                if (mContactType == MAINTAB_CONTACT) {
                    MyContact temp = (MyContact) mOriginalValues.get(i);
                    // Section rows are dropped from the copy, and both i and the bound step back
                    // so the next item fills the same slot. With [section, Alice, Bob], Alice and
                    // Bob land at 0 and 1. The search loop reads only those two slots because it
                    // uses the shrunk list size.
                    if (temp.isSection()) {
                        mOriginalValues.remove(i);
                        i--;
                        searchListSize--;
                        continue;
                    }
                }
                String tmpStr = getValue(mOriginalValues.get(i));
                mSearchValues[i] = tmpStr;
                mSearchPinYin[i] = PinYinUtil.getPinYinNoException(tmpStr).toLowerCase();
                mSearchFirstLetter[i] = PinYinUtil.getPinYinFirstLetter(tmpStr);
            }
            isInitialized = true;
        }

        if (!TextUtils.isEmpty(key)) {
            ArrayList<T> mFilteredList = new ArrayList<T>();
            int size = mOriginalValues.size();
            for (int i = 0; i < size; i++) {
                // The key is compared as given against text stored in lowercase. A contact matches
                // when the key is a substring of its name, full pinyin or initials.
                if (mSearchValues[i].contains(key) || mSearchPinYin[i].contains(key)
                        || mSearchFirstLetter[i].contains(key)) {
                    mFilteredList.add(mOriginalValues.get(i));
                }
            }
            result.values = mFilteredList;
            result.count = mFilteredList.size();
            return result;
        }

        // An empty key returns a copy of every contact kept after setup.
        ArrayList<T> tempList = new ArrayList<T>(mOriginalValues);
        result.values = tempList;
        result.count = tempList.size();
        return result;
    }

    @Override
    protected void publishResults(CharSequence constraint, FilterResults results) {
        // 注意这里的强转
        mResult = (List<T>) results.values;
        mAdapter.mDatas = (List<? extends BaseEntity>) mResult;
        // Replacing mDatas makes the adapter show only the matches. An empty result invalidates
        // the data set instead of reporting a change.
        if (mResult.size() > 0) {
            mAdapter.notifyDataSetChanged();
        } else {
            mAdapter.notifyDataSetInvalidated();
        }
    }

    @SuppressLint("DefaultLocale")
    public String getValue(T contactItem) {
        String value;
        switch (mContactType) {
            case CONCERN_CONTACT:
                value = ((ConcernEntity) contactItem).getNickName();
                break;
            case MAINTAB_CONTACT:
                value = ((MyContact) contactItem).getUser_name();
                break;
            case PHONE_CONTACT:
                value = ((PhoneContactEntity) contactItem).getName();
                break;
            default:
                value = "";
        }
        return value.toLowerCase();
    }

    public List<T> getResult() {
        return mResult;
    }

}

/*
 * Fills a pull-to-refresh list with timeline rows: each row shows an action text, an optional
 * accessory panel whose text and image depend on the item's action code, and a date column that
 * stays blank for consecutive rows on the same day. getView caches child lookups in a ViewHolder
 * kept in the row's tag. isToday and isSameAsLastItem both overwrite mCurMonth and mCurDay as a
 * side effect, and getView prints those fields right after calling them, so the order of those
 * calls matters. Tapping the accessory panel reaches onClick, which reads the entity stored in the
 * panel's tag and opens a screen chosen by action code.
 */
package com.evlenix.papertape.android.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.evlenix.papertape.android.BaseActivity;
import com.evlenix.papertape.android.BaseApplication;
import com.evlenix.papertape.android.BaseObjectListAdapter;
import com.evlenix.papertape.android.R;
import com.evlenix.papertape.android.activity.FriendCircleActivity;
import com.evlenix.papertape.android.activity.ImageBrowserActivity;
import com.evlenix.papertape.android.activity.chat.NearbyChatActivity;
import com.evlenix.papertape.android.activity.chat.QuickChatListActivity;
import com.evlenix.papertape.android.activity.postbar.PostBarFloorActivity;
import com.evlenix.papertape.android.activity.postbar.PostBarTopicActivity;
import com.evlenix.papertape.android.activity.showup.ShowUpDetailActivity;
import com.evlenix.papertape.android.entity.BaseEntity;
import com.evlenix.papertape.android.entity.ShowUpContentEntity;
import com.evlenix.papertape.android.entity.TimeLineItemEntity;
import com.evlenix.papertape.android.service.ServiceClient;
import com.evlenix.papertape.android.util.ActionUtils;
import com.evlenix.papertape.android.util.BarFlagUtils;
import com.evlenix.papertape.android.util.DateUtils;
import com.evlenix.papertape.android.util.DistanceUtils;
import com.evlenix.papertape.android.util.NetworkImageLoader;
import com.evlenix.papertape.android.view.HandyTextView;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Implements OnScrollListener only so it can be the delegate handed to PauseOnScrollListener in
 * the constructor; its own scroll callbacks are empty.
 */
public class TimeLineAdapter extends BaseObjectListAdapter
    implements AbsListView.OnScrollListener, android.view.View.OnClickListener {

    /**
     * Kept so onDestroy can clear the scroll listener that the constructor installs on this list.
     */
    private PullToRefreshListView mListView;
    /**
     * Serves as the Intent context, the launcher for every screen opened from onClick, and the
     * source of the sized image URL helpers.
     */
    private BaseActivity mActivity;
    /**
     * Passed as the "uid" extra when an action-6 item opens the friend circle screen.
     */
    private long mUserId;
    /**
     * Month and day of the last non-today date seen by isToday or isSameAsLastItem; getView reads
     * them immediately after those calls to fill the date column.
     */
    private int mCurMonth = 0, mCurDay = 0;

    public TimeLineAdapter(BaseActivity activity, List<? extends BaseEntity> datas,
            PullToRefreshListView listView, long userid) {
        super(BaseApplication.getInstance(), activity, datas);

        mListView = listView;
        mActivity = activity;
        mUserId = userid;

        // The image loader pauses loading while the list is scrolled or flung, and scroll events
        // are forwarded to this adapter.
        listView.setOnScrollListener(new PauseOnScrollListener(
                NetworkImageLoader.SteadyImageLoader, true, true, this));
    }

    @Override
    public void onDestroy() {
        // Removes the wrapper listener so the list no longer refers to it or to this adapter.
        mListView.setOnScrollListener(null);
    }

    @Override
    public TimeLineItemEntity getItem(int position) {
        // Every element must be a TimeLineItemEntity; any other BaseEntity subtype fails this cast
        // with a ClassCastException.
        return (TimeLineItemEntity) super.getItem(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated and its children looked up once; a recycled row gets them back
        // from its tag.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.listitem_timeline, null);
            holder = new ViewHolder();
            holder.mViewAccessory = convertView.findViewById(R.id.listitem_timeline_ll_accessory);
            holder.mEtvAccessoryContent = (HandyTextView) convertView
                    .findViewById(R.id.listitem_timeline_htv_accessorycontent);
            holder.mIvAccessoryPhoto = (ImageView) convertView
                    .findViewById(R.id.listitem_timeline_iv_accessoryphoto);
            holder.mIvAccessoryPhotoLong = (ImageView) convertView
                    .findViewById(R.id.listitem_timeline_iv_accessoryphoto_long);

            holder.mHtvDay = (HandyTextView) convertView.findViewById(R.id.listitem_timeline_htv_day);
            holder.mHtvMainContent = (HandyTextView) convertView
                    .findViewById(R.id.listitem_timeline_htv_maincontent);
            holder.mHtvMonth = (HandyTextView) convertView.findViewById(R.id.listitem_timeline_htv_month);
            holder.mHtvDistance = (HandyTextView) convertView
                    .findViewById(R.id.listitem_timeline_htv_distance);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        TimeLineItemEntity item = getItem(position);
        if (item != null) {
            holder.mHtvMainContent.setText(ActionUtils.getActionContent(item.getAction()));

            // The panel is hidden only when both photo and content are empty; if either is
            // present, it shows the combined action text.
            if (TextUtils.isEmpty(item.getPhoto()) && TextUtils.isEmpty(item.getContent())) {
                holder.mViewAccessory.setVisibility(View.GONE);
            } else {
                holder.mViewAccessory.setVisibility(View.VISIBLE);
                holder.mEtvAccessoryContent.setText(ActionUtils.getWholeContent(item.getAction(),
                        item.getContent()));

                if (!TextUtils.isEmpty(item.getPhoto())) {
                    // The sizing helper and size argument depend on the action: 7, 8 and 9 use the
                    // post-bar helper with 3, 6 uses the dynamic helper with 3, 12 uses size 0,
                    // and the rest use size 2. Only the final else below uses this url; actions
                    // 16, 17 and 19 load the raw photo name and 15 and 20 use local drawables.
                    String url;
                    if (item.getAction() == 8
                            || item.getAction() == 7
                            || (item.getAction() == 9)) {
                        url = mActivity.getSizedPostBarImage(item.getPhoto(), 3);
                    } else if (item.getAction() == 6) {
                        url = mActivity.getSizedDynamicImage(item.getPhoto(), 3);
                    } else if (item.getAction() == 12) {
                        url = mActivity.getSizedImage(item.getPhoto(), 0);
                    } else {
                        url = mActivity.getSizedImage(item.getPhoto(), 2);
                    }

                    // Each branch sets the visibility of both image views because recycled rows
                    // keep whatever the previous binding left; 16 and 17 use the long view.
                    if (item.getAction() == 16
                            || item.getAction() == 17) {
                        holder.mIvAccessoryPhoto.setVisibility(View.GONE);
                        holder.mIvAccessoryPhotoLong.setVisibility(View.VISIBLE);
                        NetworkImageLoader.displayDuplexCacheByGetMethod(item.getPhoto(),
                                holder.mIvAccessoryPhotoLong, null, null);
                    } else if (item.getAction() == 15) {
                        holder.mIvAccessoryPhoto.setVisibility(View.VISIBLE);
                        holder.mIvAccessoryPhotoLong.setVisibility(View.GONE);
                        holder.mIvAccessoryPhoto.setImageResource(R.drawable.ic_showup_location_map);
                    } else if (item.getAction() == 19) {
                        holder.mIvAccessoryPhoto.setVisibility(View.VISIBLE);
                        holder.mIvAccessoryPhotoLong.setVisibility(View.GONE);
                        NetworkImageLoader.displayDuplexCacheByGetMethod(item.getPhoto(),
                                holder.mIvAccessoryPhoto, null, null);
                    } else if (item.getAction() == 20) {
                        holder.mIvAccessoryPhoto.setVisibility(View.VISIBLE);
                        holder.mIvAccessoryPhotoLong.setVisibility(View.GONE);
                        ShowUpContentEntity showupContent = ActionUtils
                                .getShowUpContent(item.getContent());
                        // Action 20 parses the content into a ShowUpContentEntity, and its id,
                        // read as a decimal integer, indexes SHOWUP_EMOTION_EMOJI_ARRAY; with a
                        // null id, the image is left as it was.
                        if (showupContent.getId() != null) {
                            holder.mIvAccessoryPhoto
                                    .setImageResource(ActionUtils.SHOWUP_EMOTION_EMOJI_ARRAY[Integer
                                            .valueOf(showupContent.getId())]);
                        }
                    } else {
                        holder.mIvAccessoryPhoto.setVisibility(View.VISIBLE);
                        holder.mIvAccessoryPhotoLong.setVisibility(View.GONE);
                        NetworkImageLoader.displayMemoryCache(url, holder.mIvAccessoryPhoto);
                    }
                } else {
                    // Without a photo, only actions 3, 4 and 13 show the fixed quick-chat icon;
                    // all others hide the image.
                    holder.mIvAccessoryPhotoLong.setVisibility(View.GONE);
                    if (item.getAction() == 4
                            || item.getAction() == 3
                            || item.getAction() == 13) {
                        holder.mIvAccessoryPhoto.setVisibility(View.VISIBLE);
                        holder.mIvAccessoryPhoto.setImageResource(R.drawable.ic_discovery_quickchat);
                    } else {
                        holder.mIvAccessoryPhoto.setVisibility(View.GONE);
                    }
                }
                // The entity rides on the panel's tag so the shared onClick knows which row was
                // tapped; the listener is attached only when the panel is visible.
                holder.mViewAccessory.setTag(item);
                holder.mViewAccessory.setOnClickListener(this);
            }

            // The first row always shows a date header. Later rows show one only when their date
            // differs from the previous row's.
            if (position == 0) {
                if (isToday(item.getDate())) {
                    holder.mHtvMonth.setVisibility(View.GONE);
                    holder.mHtvDay.setVisibility(View.VISIBLE);
                    // Only today's rows show the distance line, built from the update time and
                    // distance.
                    holder.mHtvDay.setText("今天");

                    holder.mHtvDistance.setVisibility(View.VISIBLE);
                    setDistance(holder.mHtvDistance, item.getUpdateTime(), item.getDistance());
                } else {
                    holder.mHtvMonth.setVisibility(View.VISIBLE);
                    holder.mHtvDay.setVisibility(View.VISIBLE);
                    // mCurMonth and mCurDay were just set by isToday, which updates them whenever
                    // it returns false.
                    holder.mHtvMonth.setText(mCurMonth + "月");
                    holder.mHtvDay.setText(mCurDay + "");

                    holder.mHtvDistance.setVisibility(View.GONE);
                }
            } else {
                if (isToday(item.getDate())) {
                    holder.mHtvMonth.setVisibility(View.GONE);
                    // INVISIBLE keeps the day view's space so the date column stays aligned, while
                    // the month view collapses.
                    holder.mHtvDay.setVisibility(View.INVISIBLE);

                    holder.mHtvDistance.setVisibility(View.VISIBLE);
                    setDistance(holder.mHtvDistance, item.getUpdateTime(), item.getDistance());
                } else {
                    // For dates ending in 1207, 1207, 1205 on rows 1 to 3, row 2 leaves the header
                    // blank, and row 3 gets month 12 and day 5 because isSameAsLastItem refreshed
                    // the fields when it found a different date.
                    if (isSameAsLastItem(position)) {
                        holder.mHtvMonth.setVisibility(View.GONE);
                        holder.mHtvDay.setVisibility(View.INVISIBLE);
                    } else {
                        holder.mHtvMonth.setVisibility(View.VISIBLE);
                        holder.mHtvDay.setVisibility(View.VISIBLE);
                        holder.mHtvMonth.setText(mCurMonth + "月");
                        holder.mHtvDay.setText(mCurDay + "");
                    }
                    holder.mHtvDistance.setVisibility(View.GONE);
                }
            }
        }

        return convertView;
    }

    /**
     * Joins the formatted time and the formatted distance with one space.
     */
    private void setDistance(HandyTextView htvDistance, long time, long dis) {
        String str = "";
        str += DateUtils.getStringTime(time);
        str += " ";
        str += DistanceUtils.getStringDistance(dis);

        htvDistance.setText(str);
    }

    /**
     * Compares the whole integer date with the previous row's; it is always false at position 0,
     * and it updates mCurMonth and mCurDay whenever the dates differ.
     */
    private boolean isSameAsLastItem(int position) {
        boolean sameAsLast = false;
        if (position != 0) {
            TimeLineItemEntity item = getItem(position);
            TimeLineItemEntity lastItem = getItem(position - 1);

            if (item.getDate() == lastItem.getDate()) {
                sameAsLast = true;
            } else {
                // update time variables
                updateCurTime(item.getDate());
            }
        }
        return sameAsLast;
    }

    /**
     * Reads the date as decimal digits YYYYMMDD and drops the year; a value ending in 1207 gives
     * month 12 and day 7.
     */
    private void updateCurTime(int date) {
        mCurMonth = date % 10000 / 100;
        mCurDay = date % 100;
    }

    /**
     * Compares against the server clock, not the device clock, in the default time zone;
     * Calendar.MONTH counts from 0, hence the +1. On a mismatch, it also stores this date's month
     * and day for getView.
     */
    private boolean isToday(int date) {
        boolean today = true;

        int year = date / 10000;
        int month = date % 10000 / 100;
        int day = date % 100;

        Calendar curCal = Calendar.getInstance();
        curCal.setTimeInMillis(ServiceClient.getServerTime());
        if (day != curCal.get(Calendar.DAY_OF_MONTH) || month != curCal.get(Calendar.MONTH) + 1
                || year != curCal.get(Calendar.YEAR)) {
            today = false;
            updateCurTime(date);
        }
        return today;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    /**
     * Left empty; scrolling is handled by the PauseOnScrollListener wrapper that calls into this
     * adapter.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
            int totalItemCount) {
    }

    /**
     * Holds one row's children so getView avoids repeated findViewById calls on recycled rows.
     */
    class ViewHolder {
        private View mViewAccessory;

        private HandyTextView mEtvAccessoryContent;
        private ImageView mIvAccessoryPhoto, mIvAccessoryPhotoLong;

        private HandyTextView mHtvMainContent, mHtvDay, mHtvMonth, mHtvDistance;
    }

    @Override
    public void onClick(View v) {
        // Only the accessory panel registers this listener, so only its id is acted on.
        switch (v.getId()) {
            case R.id.listitem_timeline_ll_accessory:
                TimeLineItemEntity item = (TimeLineItemEntity) v.getTag();
                if (item != null) {
                    // Actions 7 and 8 open post-bar screens only when the bar flag is 1, and
                    // action 9 only when it is 2; otherwise a toast is shown. Unlisted actions do
                    // nothing.
                    switch (item.getAction()) {
                        case 1:
                            Intent nearbyChatIntent = new Intent(mActivity, NearbyChatActivity.class);
                            mActivity.startActivity(nearbyChatIntent);
                            break;
                        case 3:
                        case 4:
                            Intent quickChatIntent = new Intent(mActivity, QuickChatListActivity.class);
                            mActivity.startActivity(quickChatIntent);
                            break;
                        case 8:
                            if (BarFlagUtils.getBarFlag() == 1) {
                                Intent intent = new Intent(mActivity, PostBarFloorActivity.class);
                                intent.putExtra("postId", item.getItemId());
                                mActivity.startActivity(intent);
                            } else {
                                showCustomToast("现在是贱吧时间～");
                            }
                            break;
                        case 13:
                            Intent quickChatIntent2 = new Intent(mActivity, QuickChatListActivity.class);
                            mActivity.startActivity(quickChatIntent2);
                            break;
                        // Opens the friend circle limited to the single dynamic of this row, for
                        // the user given to the constructor.
                        case 6:
                            Intent fcIntent = new Intent(mActivity, FriendCircleActivity.class);
                            fcIntent.putExtra("selectDynamicId", item.getItemId());
                            fcIntent.putExtra("isUserDynamic", true);
                            fcIntent.putExtra("uid", mUserId);
                            fcIntent.putExtra("singleDynamic", true);
                            mActivity.startActivity(fcIntent);
                            break;
                        case 7:
                            if (BarFlagUtils.getBarFlag() == 1) {
                                Intent intent = new Intent(mActivity, PostBarTopicActivity.class);
                                intent.putExtra("postId", item.getItemId());
                                mActivity.startActivity(intent);
                            } else {
                                showCustomToast("现在是贱吧时间～");
                            }
                            break;
                        case 9:
                            if (BarFlagUtils.getBarFlag() == 2) {
                                Intent intent = new Intent(mActivity, PostBarTopicActivity.class);
                                intent.putExtra("postId", item.getItemId());
                                mActivity.startActivity(intent);
                            } else {
                                showCustomToast("现在是萌吧时间～");
                            }
                            break;
                        // Actions 10 and 12 open the image preview only when a photo name is
                        // present.
                        case 10:
                            if (!TextUtils.isEmpty(item.getPhoto())) {
                                previewImage(item.getPhoto());
                            }
                            break;
                        case 12:
                            if (!TextUtils.isEmpty(item.getPhoto())) {
                                previewImage(item.getPhoto());
                            }
                            break;
                        // Actions 16 to 19 open the show-up detail screen with the parsed id and a
                        // type string; for 19, the "xiami" flag is added only when the info equals
                        // the given text.
                        case 17:
                        case 16:
                        case 18:
                        case 19:
                            ShowUpContentEntity showupContent = ActionUtils.getShowUpContent(item
                                    .getContent());
                            Intent intent = new Intent(mActivity, ShowUpDetailActivity.class);
                            intent.putExtra("id", showupContent.getId());

                            if (item.getAction() == 16) {
                                intent.putExtra("type", "Book");
                            } else if (item.getAction() == 18) {
                                intent.putExtra("type", "Game");
                            } else if (item.getAction() == 17) {
                                intent.putExtra("type", "Movie");
                            } else if (item.getAction() == 19) {
                                intent.putExtra("type", "Music");
                                if ("虾米音乐".equals(showupContent.getInfo())) {
                                    intent.putExtra("xiami", true);
                                }
                            }
                            mActivity.startActivity(intent);
                            break;
                        case 15:
                            // Reuses the showupContent and intent variables declared in the
                            // previous case, since all cases of a switch share one scope; they are
                            // assigned fresh here.
                            showupContent = ActionUtils.getShowUpContent(item.getContent());
                            intent = new Intent(mActivity, ShowUpDetailActivity.class);
                            intent.putExtra("id", showupContent.getId());
                            intent.putExtra("title", showupContent.getTitle());
                            intent.putExtra("info", showupContent.getInfo());
                            intent.putExtra("type", "Location");
                            mActivity.startActivity(intent);
                            break;
                        default:
                            break;
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Opens the image browser on a single image: one-element lists with the full-size name (size
     * 0) and the thumbnail name (size 1), starting at position 0. The zoom transition is set after
     * startActivity so it applies to that launch.
     */
    private void previewImage(String photoName) {
        Intent intent = new Intent(mActivity, ImageBrowserActivity.class);

        intent.putExtra("image_type", "image_avatar");
        intent.putExtra("position", 0);
        intent.putExtra("photoNumber", 1);
        String thumbnailImageName = mActivity.getSizedImage(photoName, 1);
        String imageName = mActivity.getSizedImage(photoName, 0);
        ArrayList<String> thumbnailPhotoNames = new ArrayList<String>();
        ArrayList<String> photoNames = new ArrayList<String>();
        thumbnailPhotoNames.add(thumbnailImageName);
        photoNames.add(imageName);
        intent.putExtra("photoNames", photoNames);
        intent.putExtra("photoThumbnail", thumbnailPhotoNames);

        mActivity.startActivity(intent);
        mActivity.overridePendingTransition(com.evlenix.papertape.android.R.anim.zoom_enter, 0);
    }

}

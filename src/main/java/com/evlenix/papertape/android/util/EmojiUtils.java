/*
 * Keeps one lazily created instance that maps bracketed placeholder text, such as "[loli_006]", to
 * drawable names. loadEmotions fills that map, so it or loadAllEmoticons must run before
 * getExpressionString or deleteText can recognise anything. loadEmotions also splits each group
 * into fixed-size pages for a picker. getExpressionString scans text for bracketed tokens and
 * overlays each known one with an ImageSpan. It uses bitmaps scaled to a fixed size and kept in
 * NativeImageLoader's memory cache under the drawable name.
 */
package com.evlenix.papertape.android.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.util.Log;
import android.widget.EditText;

import com.evlenix.papertape.android.BaseApplication;
import com.evlenix.papertape.android.R;
import com.evlenix.papertape.android.activity.imagefactory.NativeImageLoader;
import com.evlenix.papertape.android.entity.EmojiEntity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EmojiUtils {
    public static final String EMOJI_GROUP = "emoji";
    public static final String EMOTION_ICON_GROUP = "emotion_icon";
    public static final String LOLI_GROUP = "loli";
    public static final String DOGMAN_GROUP = "dogman";
    public static final String WHITE_GROUP = "white";
    public static final String QSM_GROUP = "qsm";
    public static final String MEDISH_GROUP = "medish";
    public static final String DTYX_GROUP = "dtyx";
    public static final String DIAOSI_GROUP = "diaosi";
    public static final int EMOTION_ICON_COUNT = 62;
    public static final int PAGE_SIZE_BIG_EMOJI = 8;
    public static final int PAGE_SIZE_DEFAULT_EMOJI = 20;
    /**
     * Created on the first getInstace call.
     */
    private static EmojiUtils mFaceConversionUtil;
    /**
     * Matches "[" followed by one or more non-"]" characters and a closing "]".
     */
    private static Pattern EmojiPattern = Pattern.compile("\\[[^\\]]+\\]", Pattern.CASE_INSENSITIVE);
    /**
     * Size in dp; multiplied by DensityUtils.Density, so density 2 gives 44 px bitmaps.
     */
    private static final int MIN_EMOJI_WIDTH_HEIGHT = 22; //最小尺寸
    /**
     * Placeholder text, brackets included, to drawable resource name; an entry is added for every
     * name parsed, even when no matching resource exists.
     */
    private HashMap<String, String> mEmojiMap = new HashMap<String, String>();
    /**
     * Group name to its pages, cached so each group is built once.
     */
    private HashMap<String, List<List<EmojiEntity>>> mGroupEmojiLists = new HashMap<>();
    private List<String> mAnonymousList;
    /**
     * Small emoji drawable id to its big counterpart; getIdentifier returns 0 for a missing name,
     * so missing resources show up as 0 keys or values.
     */
    public HashMap<Integer, Integer> mBigEmojiMap = new HashMap<Integer, Integer>();

    private EmojiUtils() {

    }

    public static EmojiUtils getInstace() {
        if (mFaceConversionUtil == null) {
            mFaceConversionUtil = new EmojiUtils();
        }
        return mFaceConversionUtil;
    }

    public String getAnonymousAvatar(int _id) {
        if (mAnonymousList == null) {
            mAnonymousList = getAnonymousList();
        }
        if (_id >= 0 && _id < mAnonymousList.size())
            return mAnonymousList.get(_id);
        else
            return "";

    }

    private List<String> getAnonymousList() {

        if (mAnonymousList == null) {
            mAnonymousList = new ArrayList<String>();
            for (int i = 1; i <= 150; i++) {
                String cellString = String.format("anonymity_%03d.jpg", i);
                mAnonymousList.add("assets://anonymous" + File.separator + cellString);
            }
        }
        return mAnonymousList;
    }


    public SpannableString getExpressionString(Context context, String realTxt) {
        // Null becomes empty text; any failure while spanning is logged, and whatever spans were
        // already set are kept.
        if (realTxt == null) realTxt = "";
        SpannableString spannableString = new SpannableString(realTxt);
        // 下面是正则匹配，分离出所有符合表达式格式的字符串
        try {
            dealExpression(context, spannableString, EmojiPattern, 0);
        } catch (Exception e) {
            Log.e("dealExpression", String.valueOf(e.getMessage()));
        }
        return spannableString;
    }

    public SpannableString getEmojiString(Context context, int imgId, String textHolder) {
        SpannableString spannableString = null;
        // Returns null for empty placeholder text; otherwise the bitmap is cached under the
        // placeholder text itself rather than under a drawable name.
        if (android.text.TextUtils.isEmpty(textHolder)) return spannableString;

        Bitmap bitmap = NativeImageLoader.getInstance().getBitmapByKey(textHolder);
        if (bitmap == null) {
            bitmap = BitmapFactory.decodeResource(context.getResources(), imgId);
            bitmap = Bitmap.createScaledBitmap(bitmap, (int) (DensityUtils.Density * MIN_EMOJI_WIDTH_HEIGHT), (int) (DensityUtils.Density * MIN_EMOJI_WIDTH_HEIGHT), true);
            NativeImageLoader.getInstance().addBitmapToMemoryCache(textHolder, bitmap);
        }

        spannableString = new SpannableString(textHolder);
        if (null != bitmap) {
            ImageSpan imageSpan = new ImageSpan(context, bitmap);
            spannableString.setSpan(imageSpan, 0, textHolder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }

    private void dealExpression(Context context,
                                SpannableString spannableString, Pattern patten, int start)
            throws Exception {
        Matcher matcher = patten.matcher(spannableString);
        while (matcher.find()) {
            String key = matcher.group();
            // Matches before start are skipped; tokens with no map entry or no drawable resource
            // are left as plain text.
            if (matcher.start() < start) {
                continue;
            }

            String imageName = mEmojiMap.get(key);
            if (android.text.TextUtils.isEmpty(imageName)) continue;

            Bitmap bitmap = NativeImageLoader.getInstance().getBitmapByKey(imageName);
            if (bitmap == null) {
                int resId = context.getResources().getIdentifier(imageName, "drawable", context.getPackageName());
                if (resId != 0) {
                    bitmap = BitmapFactory.decodeResource(context.getResources(), resId);
                    bitmap = Bitmap.createScaledBitmap(bitmap, (int) (DensityUtils.Density * MIN_EMOJI_WIDTH_HEIGHT), (int) (DensityUtils.Density * MIN_EMOJI_WIDTH_HEIGHT), true);
                    NativeImageLoader.getInstance().addBitmapToMemoryCache(imageName, bitmap);
                } else {
                    continue;
                }
            }

            if (null != bitmap) {
                ImageSpan imageSpan = new ImageSpan(context, bitmap);
                // The span covers the whole token, brackets included, so the raw text stays intact
                // underneath the image.
                int end = matcher.start() + key.length();
                spannableString.setSpan(imageSpan, matcher.start(), end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                if (end < spannableString.length()) {
                    start = end;
                }
            }
        }
    }

    public int getSingleResourceId(String key, Context context) {
        String resId = mEmojiMap.get(key);
        // Returns 0 when the placeholder is unknown or has no matching drawable.
        return android.text.TextUtils.isEmpty(resId) ? 0 : context.getResources().getIdentifier(resId, "drawable", context.getPackageName());
    }

    public void loadAllEmoticons() {
        // The emoji group reads its placeholder text from string resources. initBigEmojiMap then
        // pairs the same 100 emoji drawables with their big versions.
        loadEmotions(EMOJI_GROUP, 100, PAGE_SIZE_DEFAULT_EMOJI);//preload
        initBigEmojiMap(100);
        loadEmotions(LOLI_GROUP, 16, PAGE_SIZE_BIG_EMOJI); //loli
        loadEmotions(DOGMAN_GROUP, 18, PAGE_SIZE_BIG_EMOJI); //dogman
        loadEmotions(EMOTION_ICON_GROUP, EMOTION_ICON_COUNT, PAGE_SIZE_BIG_EMOJI); //emotion icon
        loadEmotions(WHITE_GROUP, 38, PAGE_SIZE_BIG_EMOJI);//white
    }


    public List<List<EmojiEntity>> loadEmotions(String cellName, int size, int pageSize) {
        // Cached per group name, so later calls with a different size or page size return the
        // first result.
        if (!mGroupEmojiLists.containsKey(cellName)) {
            List<String> imageList = new ArrayList<String>();
            for (int i = 1; i <= size; i++) {
                String pattern = cellName + "_%03d";
                // Example: group "loli" with i = 6 gives "loli_006".
                String cellString = String.format(pattern, i);//6->006
                imageList.add(cellString);
            }
            // The EMOTION_ICON_GROUP constant looks entries up among string resources instead of
            // drawables. The EMOJI_GROUP constant swaps each placeholder for its string-resource
            // text.
            List<List<EmojiEntity>> resultList = parseData(imageList, BaseApplication.getInstance(), pageSize, cellName == EMOTION_ICON_GROUP?"string":"drawable", cellName == EMOJI_GROUP);
            mGroupEmojiLists.put(cellName, resultList);
            return resultList;
        }
        return mGroupEmojiLists.get(cellName);
    }

    private List<List<EmojiEntity>> parseData(List<String> data, Context context, int pageSize, String defType, boolean needAddCode) {
        if (data == null) {
            return null;
        }

        List<List<EmojiEntity>> emojis = null;
        try {
            emojis = new ArrayList<List<EmojiEntity>>();
            List<EmojiEntity> emojiList = new ArrayList<EmojiEntity>();
            Resources res = context.getResources();
            String packageName = context.getPackageName();
            for (String _str : data) {

                // The default placeholder is the bracketed resource name, e.g. "[dogman_003]".
                String string = "[" + _str + "]";
                if (needAddCode) {
                    int id = res.getIdentifier(_str, "string", context.getPackageName());
                    string = "[" + res.getString(id) + "]";
                }
                mEmojiMap.put(string, _str);

                // Only names with an existing resource of defType become picker entries.
                int rId = res.getIdentifier(_str, defType, packageName);
                if (rId != 0) {
                    EmojiEntity entity = new EmojiEntity();
                    entity.setId(rId);
                    entity.setTextHolder(string);
                    entity.setFaceName(_str);
                    emojiList.add(entity);
                }
            }

            // Example: 62 icons with page size 8 give ceil(7.75) = 8 pages.
            int pageCount = (int) Math.ceil(emojiList.size() / (double) pageSize);
            for (int i = 0; i < pageCount; i++) {
                emojis.add(getData(emojiList, i, pageSize));
            }


        } catch (Exception e) {
            // Any failure, such as a missing string resource, discards the whole group; the null
            // result is still stored and returned by later loadEmotions calls.
            e.printStackTrace();
            emojis = null;
        }

        return emojis;
    }


    /**
     * delete
     */
    public void deleteText(EditText editText) {
        int selection = editText.getSelectionStart();
        String text = editText.getText().toString();
        // Nothing is deleted when the cursor is at the start of the text.
        if (selection > 0) {
            // This holds the single character just before the cursor.
            String text2 = text.substring(selection - 1, selection);
            if ("]".equals(text2)) {
                // The last '[' before the cursor is the candidate placeholder start.
                int start = text.lastIndexOf("[", selection - 1);
                int end = selection;
                if (start >= 0) {
                    String s = editText.getText().subSequence(start, end).toString();
                    // Example: in "hi[loli_001]" with the cursor at 12, start is 2, and the known
                    // placeholder is removed as a whole; an unknown bracket run loses only its
                    // "]".
                    if (mEmojiMap.containsKey(s)) {
                        editText.getText().delete(start, end);
                    } else {
                        editText.getText().delete(selection - 1, selection);
                    }
                } else {
                    editText.getText().delete(selection - 1, selection);
                }
            } else {
                editText.getText().delete(selection - 1, selection);
            }
        }
    }

    private List<EmojiEntity> getData(List<EmojiEntity> emojiList, int page, int pageSize) {
        int startIndex = page * pageSize;
        int endIndex = startIndex + pageSize;

        // The last page is shorter, e.g. page index 7 of 62 icons at size 8 covers items 56 to 61,
        // then is padded with blank entities to 8.
        if (endIndex > emojiList.size()) {
            endIndex = emojiList.size();
        }
        List<EmojiEntity> list = new ArrayList<EmojiEntity>();
        list.addAll(emojiList.subList(startIndex, endIndex));
        if (list.size() < pageSize) {
            for (int i = list.size(); i < pageSize; i++) {
                EmojiEntity object = new EmojiEntity();
                list.add(object);
            }
        }
        // After padding, the size always equals pageSize, so every non-big page gets a trailing
        // delete entry, e.g. 20 emoji plus delete makes 21 cells.
        if (pageSize != PAGE_SIZE_BIG_EMOJI && list.size() == pageSize) {
            EmojiEntity object = new EmojiEntity();
            object.setId(R.drawable.ic_emoji_del);
            list.add(object);
        }
        return list;
    }

    private void initBigEmojiMap(int size) {
        Context context = BaseApplication.getInstance();
        for (int i = 1; i <= size; i++) {
            // Pairs emoji_NNN with emoji_big_NNN for N from 1 to size.
            int id = context.getResources().getIdentifier(String.format("emoji_%03d", i), "drawable", context.getPackageName());
            int bigId = context.getResources().getIdentifier(String.format("emoji_big_%03d", i), "drawable", context.getPackageName());
            mBigEmojiMap.put(id, bigId);
        }
    }

}

/*
 * Pages through a welcome sequence with one fragment per drawable in CONTENT, and the page count
 * is taken from that array's length. Only the last page shows a start button, which opens the main
 * tab screen and finishes the hosting activity. Each fragment keeps its page index across
 * recreation through saved state.
 */
package com.evlenix.papertape.android.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.evlenix.papertape.android.BaseActivity;
import com.evlenix.papertape.android.R;
import com.evlenix.papertape.android.activity.maintabs.MainTabActivity;
import com.evlenix.papertape.android.util.PhotoUtils;

public class WhatsNewFragmentPagerAdapter extends FragmentPagerAdapter {
    private int mPages = WhatsNewFragment.getPageSize();
    private Context mContext;
    
    public WhatsNewFragmentPagerAdapter(Context context, FragmentManager fm) {
        super(fm);
        mContext = context;
    }
    
    @Override
    public int getCount() {
        return mPages;
    }
    
    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls this only when the fragment manager holds no fragment for the
        // position yet.
        return WhatsNewFragment.newInstance(mContext, position);
    }
    
    public static class WhatsNewFragment extends Fragment {
        private static final String KEY_CONTENT = "WhatsNewFragment:Position";
        protected static final int[] CONTENT = new int[] {
                R.drawable.index_welcome01, R.drawable.index_welcome02,
                R.drawable.index_welcome04
        };
        
        private int mPosition;
        Context mWhatsNewContext;
        
        /**
         * Position and context are set as plain fields, not as arguments, so a fragment the system
         * recreates starts with position 0 and a null context; onCreateView restores the position
         * from saved state and falls back to getActivity for the context.
         */
        public static WhatsNewFragment newInstance(Context context, int position) {
            WhatsNewFragment f = new WhatsNewFragment();
            f.mPosition = position;
            f.mWhatsNewContext = context;
            
            return f;
        }
        
        public static int getPageSize() {
            return CONTENT.length;
        }
        
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                Bundle savedInstanceState) {
            if ((savedInstanceState != null)
                    && savedInstanceState.containsKey(KEY_CONTENT)) {
                mPosition = savedInstanceState.getInt(KEY_CONTENT);
            }
            
            View view = inflater.inflate(R.layout.fragment_whasnew, container,
                    false);
            ImageView iv = (ImageView) view.findViewById(R.id.whatsnew_iv);
            // Only the last page gets the start button.
            if (mPosition == (CONTENT.length - 1)) {
                // The host must be a BaseActivity, because the click handler casts this context to
                // it.
                if (mWhatsNewContext == null) {
                    mWhatsNewContext = getActivity();
                }
                Button btnStart = (Button) view
                        .findViewById(R.id.whatsnew_btn_start);
                btnStart.setVisibility(View.VISIBLE);
                btnStart.setOnClickListener(new View.OnClickListener() {
                    
                    @Override
                    public void onClick(View v) {
                        ((BaseActivity) mWhatsNewContext)
                                .startActivity(MainTabActivity.class);
                        ((BaseActivity) mWhatsNewContext)
                                .finish();
                    }
                });
            }
            // mPosition must lie between 0 and CONTENT.length - 1, or this index throws.
            Bitmap bm = PhotoUtils.readBitmapById(getActivity(), CONTENT[mPosition]);
            iv.setImageBitmap(bm);
            return view;
        }
        
        @Override
        public void onSaveInstanceState(Bundle outState) {
            super.onSaveInstanceState(outState);
            // Saved so onCreateView can restore the page index after the fragment is recreated.
            outState.putInt(KEY_CONTENT, mPosition);
        }
    }
    
    @Override
    public int getItemPosition(Object object) {
        return super.getItemPosition(object);
    }
    
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return super.instantiateItem(container, position);
    }
}

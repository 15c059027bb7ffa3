/*
 * Pull-to-refresh list for chat screens; each constructor passes its arguments to
 * PullToRefreshListView and then calls the inherited hideLoadingView, so every instance starts
 * with that applied.
 */
package com.evlenix.papertape.android.view;

import android.content.Context;
import android.util.AttributeSet;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class PaperTapeChatListView extends PullToRefreshListView
{

    public PaperTapeChatListView(Context context)
    {
        super(context);
        init();
    }

    public PaperTapeChatListView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init();
    }

    /**
     * Mode and animation style go straight to the library constructor before init runs.
     */
    public PaperTapeChatListView(Context context, PullToRefreshBase.Mode mode, PullToRefreshBase.AnimationStyle animStyle)
    {
        super(context, mode, animStyle);
        init();
    }

    private void init()
    {
        hideLoadingView();
    }

}

/*
 * LinearLayout with no content or behaviour of its own: every constructor calls init, which runs
 * three empty setup steps in the order views, events, values.
 */
package com.evlenix.papertape.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class PostBarSelectedPhotoView extends LinearLayout
{

    public PostBarSelectedPhotoView(Context context)
    {
        super(context);
        init(context);
    }

    public PostBarSelectedPhotoView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init(context);
    }

    public PostBarSelectedPhotoView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context)
    {
        initViews();
        initEvents();
        initValues();
    }

    private void initViews()
    {
    }

    private void initEvents()
    {
        
    }

    private void initValues()
    {
        
    }

}

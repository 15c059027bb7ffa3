/*
 * Shows a progress bar in a dialog with the loadingDialog style and the update_progress layout,
 * both loaded by init from the constructor. updateProgress sets the bar's value, and dismiss
 * closes the dialog only while it is showing, printing any exception instead of throwing it.
 */
package com.evlenix.papertape.android.dialog;

import android.content.Context;
import android.widget.ProgressBar;

import com.evlenix.papertape.android.BaseDialog;
import com.evlenix.papertape.android.R;

public class DownloadDialog extends BaseDialog
{
    private ProgressBar mProgress;

    public DownloadDialog(Context context)
    {
        super(context, R.style.loadingDialog);
        init();
    }

    /**
     * 进行初始化
     */
    private void init()
    {
        setContentView(R.layout.update_progress);
        mProgress = (ProgressBar)findViewById(R.id.update_progress_pb);
    }

    /**
     * 更新下载进度
     * 
     * @param currentProgress
     */
    public void updateProgress(int currentProgress)
    {
        mProgress.setProgress(currentProgress);
    }

    @Override
    public void dismiss()
    {
        try
        {
            // A dialog that is already hidden skips super.dismiss entirely.
            if (this.isShowing())
            {
                super.dismiss();
            }
        } catch (Exception ex)
        {
            ex.printStackTrace();
        }

    }

}

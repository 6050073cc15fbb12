/*
 * Base for background tasks that can show a progress dialog from onPreExecute until the task ends.
 * The dialog is built only when asked for and when the context is an Activity that is not
 * finishing. onPostExecute and onCancelled both close it, so it goes away whether the task
 * completes or is cancelled. Cancelling the dialog cancels the task.
 */
package com.ck.sdk.utils.net;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;

/**
 * An AsyncTask that, when asked, shows a plain progress dialog while it runs.
 */
public abstract class BaseAsyncTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {
    protected Context mContext;
    private final boolean showDialog;
    private final boolean cancelable;
    private ProgressDialog dialog;

    /**
     * @param cancelable whether the user may close the dialog, which cancels the task
     */
    public BaseAsyncTask(Context context, boolean showDialog, boolean cancelable) {
        this.mContext = context;
        this.showDialog = showDialog;
        this.cancelable = cancelable;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // A dialog needs a live Activity window; with an application context or a finishing
        // Activity the task runs without one.
        if (showDialog && mContext instanceof Activity && !((Activity) mContext).isFinishing()) {
            dialog = new ProgressDialog(mContext);
            dialog.setMessage("加载中...");
            dialog.setCancelable(cancelable);
            // Closing the dialog, for example with the back key when cancelable, calls
            // cancel(true); the task then ends in onCancelled instead of onPostExecute.
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface d) {
                    cancel(true);
                }
            });
            dialog.show();
        }
    }

    @Override
    protected void onPostExecute(Result result) {
        super.onPostExecute(result);
        dismissDialog();
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        dismissDialog();
    }

    private void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // Cleared so that a later call finds nothing left to dismiss.
        dialog = null;
    }
}

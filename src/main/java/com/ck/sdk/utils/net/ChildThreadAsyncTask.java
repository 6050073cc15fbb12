package com.ck.sdk.utils.net;

import android.content.Context;

/** Work on a background thread with no dialog. */
public abstract class ChildThreadAsyncTask<Params, Progress, Result> extends BaseAsyncTask<Params, Progress, Result> {
    public ChildThreadAsyncTask(Context context) {
        super(context, false, false);
    }
}

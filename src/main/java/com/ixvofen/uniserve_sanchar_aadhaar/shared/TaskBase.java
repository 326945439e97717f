package com.ixvofen.uniserve_sanchar_aadhaar.shared;

import android.content.res.Resources;
import android.os.AsyncTask;

import com.ixvofen.uniserve_sanchar_aadhaar.R;

/**
 * The forms' generic background task, the twin of aadhaar.BackgroundTask: it keeps its last
 * progress message and its result, so a tracker attached later catches up.
 */
public abstract class TaskBase<P, T> extends AsyncTask<P, String, T> {
    protected final Resources mResources;
    private IProgressTracker mProgressTracker;
    private String mProgressMessage;
    private T mResult;
    private String[] mParams;

    public TaskBase(Resources resources) {
        this(resources, new String[0]);
    }

    public TaskBase(Resources resources, String[] params) {
        mResources = resources;
        mParams = params;
        mProgressMessage = resources.getString(R.string.msgProcess);
    }

    /** Runs the task with the parameters given to the constructor. */
    @SuppressWarnings("unchecked")
    public void executeNonGenericWay() {
        execute((P[]) mParams);
    }

    public void setProgressTracker(IProgressTracker progressTracker) {
        mProgressTracker = progressTracker;
        if (mProgressTracker != null) {
            mProgressTracker.onProgress(mProgressMessage);
            if (mResult != null)
                mProgressTracker.onComplete();
        }
    }

    @Override
    protected void onCancelled() {
        mProgressTracker = null;
    }

    @Override
    protected void onProgressUpdate(String... values) {
        mProgressMessage = values[0];
        if (mProgressTracker != null)
            mProgressTracker.onProgress(mProgressMessage);
    }

    @Override
    protected void onPostExecute(T result) {
        mResult = result;
        if (mProgressTracker != null)
            mProgressTracker.onComplete();
        mProgressTracker = null;
    }
}

/*
 * Links one TaskBase to an ITaskCompleteListener, acting as the task's progress tracker and
 * showing an indeterminate ProgressDialog while it reports progress. setupTask registers this
 * tracker and starts the task; the first progress message shows the dialog, and onComplete
 * dismisses it and notifies the listener. The task stays referenced until resetTask or a cancel,
 * which is what isWorking reports. retainTask and handleRetainedTask move a running task to
 * another manager.
 */
package com.ixvofen.uniserve_sanchar_aadhaar.shared;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

public final class AsyncTaskManager implements IProgressTracker,
        DialogInterface.OnCancelListener {

    private final ITaskCompleteListener mTaskCompleteListener;
    private final ProgressDialog mProgressDialog;
    private TaskBase<?, ?> mAsyncTask;

    public AsyncTaskManager(Context context, ITaskCompleteListener taskCompleteListener) {
        mTaskCompleteListener = taskCompleteListener;

        this.mProgressDialog =  new ProgressDialog(context);
        this.mProgressDialog.setIndeterminate(true);
        this.mProgressDialog.setCancelable(false);
        this.mProgressDialog.setOnCancelListener(this);
    }

    public void setupTask(TaskBase<?, ?> task) {
        mAsyncTask = task;
        mAsyncTask.setProgressTracker(this);
        mAsyncTask.executeNonGenericWay();
    }

    public void resetTask() {
        mAsyncTask = null;
    }

    @Override
    public void onProgress(String message) {
        if(!this.mProgressDialog.isShowing()) {
            this.mProgressDialog.show();
        }

        this.mProgressDialog.setMessage(message);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        mAsyncTask.cancel(true);

        mTaskCompleteListener.onTaskComplete(mAsyncTask);

        mAsyncTask = null;
    }

    @Override
    public void onComplete() {
        if(this.mProgressDialog != null && this.mProgressDialog.isShowing()) {
            this.mProgressDialog.dismiss();
        }

        mTaskCompleteListener.onTaskComplete(mAsyncTask);
    }

    /**
     * Detaches this tracker before handing the task out, so the task's progress no longer reaches
     * this manager's dialog.
     */
    public Object retainTask() {
        if(mAsyncTask != null) {
            mAsyncTask.setProgressTracker(null);
        }
        return mAsyncTask;
    }

    public void handleRetainedTask(Object task) {
        if (task instanceof TaskBase<?, ?>) {
            mAsyncTask = (TaskBase<?, ?>) task;
            mAsyncTask.setProgressTracker(this);
        }
    }

    public boolean isWorking() {
        return mAsyncTask != null;
    }
}

/*
 * Connects one BackgroundTask to an indeterminate progress dialog and a TaskCallback. The task
 * reports messages through onProgress, which shows the dialog the first time. onComplete closes
 * the dialog and hands the task to the callback. runTask attaches before it starts the task, so
 * the first message is seen. releaseTask detaches the task and returns it, and attachTask takes it
 * back.
 */
package aadhaar;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

public final class TaskProgressHandler implements ProgressListener, DialogInterface.OnCancelListener
{
    private final TaskCallback callback;
    private final ProgressDialog progressDialog;
    private BackgroundTask task;

    public TaskProgressHandler(Context context, TaskCallback callback)
    {
        this.callback = callback;

        progressDialog = new ProgressDialog(context);
        progressDialog.setIndeterminate(true);
        // The dialog can't be cancelled by the back key or an outside touch, so onCancel runs only
        // when the dialog is cancelled in code.
        progressDialog.setCancelable(false);
        progressDialog.setOnCancelListener(this);
    }

    @Override
    public void onComplete() {
        if(progressDialog != null && progressDialog.isShowing()){
            progressDialog.dismiss();
        }
        callback.onTaskComplete(task);
    }

    @Override
    public void onProgress(String message)
    {
        if (progressDialog.isShowing() == false)
            progressDialog.show();

        progressDialog.setMessage(message);
    }

    /**
     * Reattaching makes the task replay its current message and, if it finished while detached, its
     * completion.
     */
    public void attachTask(Object task)
    {
        if (task instanceof BackgroundTask)
        {
            this.task = (BackgroundTask) task;
            this.task.attachListener(this);
        }
    }

    public void clearTask()
    {
        task = null;
    }

    public Object releaseTask()
    {
        if (task != null)
            task.attachListener(null);
        return task;
    }

    public void runTask(BackgroundTask task)
    {
        this.task = task;
        this.task.attachListener(this);
        this.task.start();
    }

    @Override
    public void onCancel(DialogInterface dialog)
    {
        task.cancel(true);
        // The callback gets the cancelled task before the field is cleared.
        callback.onTaskComplete(task);
        task = null;
    }
}

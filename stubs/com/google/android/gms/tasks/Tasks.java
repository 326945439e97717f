// Stand-in for Google Play services' com.google.android.gms.tasks.Tasks (play-services-tasks): builds
// finished tasks for the other stand-ins.
package com.google.android.gms.tasks;

public final class Tasks {
    private Tasks() {
    }

    public static <TResult> Task<TResult> forResult(TResult result) {
        Task<TResult> task = new Task<TResult>();
        task.finish(result, null);
        return task;
    }

    public static <TResult> Task<TResult> forException(Exception e) {
        Task<TResult> task = new Task<TResult>();
        task.finish(null, e);
        return task;
    }
}

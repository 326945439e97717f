// Stand-in for Google Play services' com.google.android.gms.tasks.OnSuccessListener (play-services-tasks):
// the app's calls go here because Play services does not run under Robolectric.
package com.google.android.gms.tasks;

public interface OnSuccessListener<TResult> {
    void onSuccess(TResult result);
}

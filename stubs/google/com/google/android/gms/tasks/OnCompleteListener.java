// Stand-in for Google Play services' Tasks (served only as an AAR that needs Play services): a task here is
// complete when it is made, and calls each listener at once.
package com.google.android.gms.tasks;

public interface OnCompleteListener<T>
{
    void onComplete(Task<T> task);
}

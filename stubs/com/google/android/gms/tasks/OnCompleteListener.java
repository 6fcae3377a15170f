/*
 * Stand-in for a Play services task listener, told when the task completes.
 */
package com.google.android.gms.tasks;

public interface OnCompleteListener<T> {
    void onComplete(Task<T> task);
}

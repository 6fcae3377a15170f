/*
 * Stand-in for a Play services task listener, told when a task is cancelled.
 */
package com.google.android.gms.tasks;

public interface OnCanceledListener {
    void onCanceled();
}

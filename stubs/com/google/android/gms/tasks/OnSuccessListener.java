/*
 * Stand-in for a Play services task listener, told of the result of a successful task.
 */
package com.google.android.gms.tasks;

public interface OnSuccessListener<T> {
    void onSuccess(T result);
}

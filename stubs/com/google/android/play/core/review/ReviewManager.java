/*
 * Stand-in for Play's in-app review (the store is not rebuilt here). A request always succeeds; a
 * launch logs, under the tag "PlayReview", the activity the flow was shown on, and fails for a
 * finishing activity.
 */
package com.google.android.play.core.review;

import android.app.Activity;
import android.util.Log;

import com.google.android.gms.tasks.Task;

public class ReviewManager {
    public Task<ReviewInfo> requestReviewFlow() {
        return Task.forResult(new ReviewInfo());
    }

    public Task<Void> launchReviewFlow(Activity activity, ReviewInfo reviewInfo) {
        if (activity.isFinishing()) {
            return Task.forException(new IllegalStateException("the activity is finishing"));
        }
        Log.i("PlayReview", "review flow shown on " + activity.getClass().getName());
        return Task.forResult(null);
    }
}

/*
 * Stand-in for what a review flow request gives, to be handed to launchReviewFlow.
 */
package com.google.android.play.core.review;

public class ReviewInfo {
}

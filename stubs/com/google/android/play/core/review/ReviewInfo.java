// Stand-in for Play Core's in-app review, which needs the store app: the token of one review flow.
package com.google.android.play.core.review;

public class ReviewInfo {
}

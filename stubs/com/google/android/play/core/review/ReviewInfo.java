// Stand-in for Play Core's in-app review token, which no registry reachable here serves.
package com.google.android.play.core.review;

public class ReviewInfo {
}

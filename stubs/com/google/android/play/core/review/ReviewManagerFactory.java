// Stand-in for Play Core's in-app review factory, which no registry reachable here serves.
package com.google.android.play.core.review;

import android.content.Context;

public class ReviewManagerFactory {

    public static ReviewManager create(Context context) {
        return new ReviewManager();
    }
}

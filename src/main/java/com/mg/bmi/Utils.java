package com.mg.bmi;

import android.app.Activity;
import android.content.Intent;

public class Utils {

	private static final int[] THEMES = { R.style.AppTheme, R.style.AppTheme2, R.style.AppTheme3, R.style.AppTheme4,
			R.style.AppTheme5, R.style.AppTheme6, R.style.AppTheme7, R.style.AppTheme8 };
	private static int sTheme;

	/**
	 * Keeps the chosen 0-based palette and restarts the activity, so its onCreate applies it.
	 */
	public static void changeToTheme(Activity activity, int theme) {
		sTheme = theme;
		activity.finish();
		activity.startActivity(new Intent(activity, activity.getClass()));
	}

	/**
	 * Sets the kept palette's style; must run before setContentView.
	 */
	public static void onActivityCreateSetTheme(Activity activity) {
		activity.setTheme(THEMES[sTheme]);
	}
}

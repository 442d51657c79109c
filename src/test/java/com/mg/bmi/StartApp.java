package com.mg.bmi;

import android.widget.Button;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app under Robolectric, its host here, as the launcher would, and prints what its
 * first screen shows. Run with the README's start command; the test run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() {
		Bmi bmi = Robolectric.buildActivity(Bmi.class).setup().get();
		System.out.println("Title: " + bmi.getSupportActionBar().getTitle());
		System.out.println("Weight field: " + ((EditText) bmi.findViewById(R.id.etWaga)).getHint());
		System.out.println("Height field: " + ((EditText) bmi.findViewById(R.id.etWzrost)).getHint()
				+ " [" + ((EditText) bmi.findViewById(R.id.etWzrost)).getText() + "]");
		System.out.println("Button: " + ((Button) bmi.findViewById(R.id.bLicz)).getText());
	}
}

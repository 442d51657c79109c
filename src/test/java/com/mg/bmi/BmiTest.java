/*
 * Drives the Bmi activity end to end under Robolectric. Tests build the activity, type weight and
 * height, click the calculate button or a toolbar or drawer item, then check views, stored
 * preferences, started intents and the log database. The static helpers are shared with
 * LogBMITest, which reuses start, calculate and menuItem to fill the log and clickUpButton to
 * leave it. View text is read through text, which first idles the main looper so that posted work
 * such as a snackbar has run before the assertion.
 */
package com.mg.bmi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatDelegate;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.Switch;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class BmiTest {

	static Bmi start() {
		// setup() runs the create, start and resume steps before returning, so onCreate's theme,
		// stored height and launch counting have all run by then.
		return Robolectric.buildActivity(Bmi.class).setup().get();
	}

	static SharedPreferences prefs() {
		// The default preferences hold the palette number under "theme" and the day or night
		// choice under "thh", as the swatch and switch tests read back.
		return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
	}

	static void calculate(Bmi bmi, String kg, String cm) {
		((EditText) bmi.findViewById(R.id.etWaga)).setText(kg);
		((EditText) bmi.findViewById(R.id.etWzrost)).setText(cm);
		// Clicking bLicz, rather than calling a method directly, keeps the listener that onCreate
		// wires up in the tested path.
		bmi.findViewById(R.id.bLicz).performClick();
	}

	static void settle() {
		// Idling one simulated second runs queued and delayed posts before the caller reads a
		// view.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	// Robolectric draws no frames, so the drawer's slide is stepped here as a frame would.
	static void settle(DrawerLayout drawer) {
		// Each round runs queued callbacks and then one scroll step, so the drawer state read
		// afterwards is that of the finished slide rather than its start.
		for (int frame = 0; frame < 3; frame++) {
			settle();
			drawer.computeScroll();
		}
	}

	static String text(Activity activity, int id) {
		settle();
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/**
	 * Items are found by their order attribute, not by id: order 1 opens the log and order 2 saves
	 * the last result, as the log and save tests show.
	 */
	static MenuItem menuItem(Bmi bmi, int order) {
		Menu menu = ((Toolbar) bmi.findViewById(R.id.toolbar)).getMenu();
		for (int i = 0; i < menu.size(); i++) {
			if (menu.getItem(i).getOrder() == order) {
				return menu.getItem(i);
			}
		}
		// Naming the missing order makes a changed menu fail here with a clear message instead of
		// a NullPointerException later.
		throw new AssertionError("no menu item of order " + order);
	}

	/**
	 * performIdentifierAction runs the same selection handler as a tap, without the drawer having
	 * to be laid out or open.
	 */
	static void drawerItem(Bmi bmi, int id) {
		((NavigationView) bmi.findViewById(R.id.navigation_view)).getMenu().performIdentifierAction(id, 0);
	}

	static ColorPickerDialog openColorDialog(Bmi bmi) {
		drawerItem(bmi, R.id.navi1);
		// ShadowDialog keeps the latest dialog shown, which navi1 makes the app's colour picker.
		return (ColorPickerDialog) ShadowDialog.getLatestDialog();
	}

	static void clickUpButton(Activity activity) {
		Toolbar toolbar = activity.findViewById(R.id.toolbar);
		for (int i = 0; i < toolbar.getChildCount(); i++) {
			// The navigation button has no id in the toolbar, so every ImageButton child is
			// clicked.
			if (toolbar.getChildAt(i) instanceof ImageButton) {
				toolbar.getChildAt(i).performClick();
			}
		}
		settle();
	}

	@Test
	public void startsWithDefaultPaletteNightModeAndLastHeight() {
		// commit writes synchronously, so the height stored under dozapisania in the Bmi.dane file
		// is present when onCreate fills etWzrost.
		RuntimeEnvironment.getApplication().getSharedPreferences(Bmi.dane, Context.MODE_PRIVATE).edit().putString("dozapisania", "182").commit();
		Bmi bmi = start();
		Context context = RuntimeEnvironment.getApplication();
		assertEquals(context.getColor(R.color.primary), ((ColorDrawable) bmi.findViewById(R.id.toolbar).getBackground()).getColor());
		assertEquals(R.drawable.sel, shadowOf(bmi.findViewById(R.id.bLicz).getBackground()).getCreatedFromResId());
		// With no "thh" preference stored, night mode is the default.
		assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
		assertEquals("BMI", bmi.getSupportActionBar().getTitle());
		assertNotNull(bmi.findViewById(R.id.navigation_view));
		assertEquals("182", text(bmi, R.id.etWzrost));
	}

	@Test
	public void calculatesBmiAndDescription() {
		Bmi bmi = start();
		calculate(bmi, "70", "175");
		// 70 / 1.75² = 70 / 3.0625 = 22.86, shown as 22.9. The lower bound matches 19.5 × 3.0625 =
		// 59.72.
		assertEquals("BMI 22.9", text(bmi, R.id.tvBMI));
		assertEquals(Color.parseColor("#00ff00"), ((TextView) bmi.findViewById(R.id.tvBMI)).getCurrentTextColor());
		assertEquals("Your BMI is 22.9\n\nYour weight is normal. \n\nKeep your weight between 59.7 kg and 76.2 kg",
				text(bmi, R.id.tvOpis));
		// A comma works as the decimal separator: 70.5 / 3.0625 = 23.02, shown as 23.0.
		calculate(bmi, "70,5", "175,0");
		assertEquals("BMI 23.0", text(bmi, R.id.tvBMI));
	}

	@Test
	public void bandsColourAndDescribeAtTheirEdges() {
		// At 100 cm the BMI equals the weight.
		String[][] cases = {
				{"14.99", "#ff0000", "Severe thinness", "To gain: 4.5 kg"},
				{"15", "#ff0000", "Underweight", "To gain: 4.5 kg"},
				{"17.49", "#ff0000", "Underweight", "To gain: 2.0 kg"},
				{"17.5", "#ffa500", "Underweight", "To gain: 2.0 kg"},
				{"19.49", "#ffa500", "Underweight", "To gain: 0.0 kg"},
				{"19.5", "#00ff00", "Your weight is normal.", "between 19.5 kg and 24.9 kg"},
				{"24.99", "#00ff00", "Your weight is normal.", "between 19.5 kg and 24.9 kg"},
				{"25", "#ffa500", "Overweight", "To lose: 0.1 kg"},
				{"29.99", "#ffa500", "Overweight", "To lose: 5.1 kg"},
				{"30", "#ff0000", "Obesity class I", "To lose: 5.1 kg"},
				{"35", "#ff0000", "Obesity class II", "To lose: 10.1 kg"},
				{"39.99", "#ff0000", "Obesity class II", "To lose: 15.1 kg"},
				{"40", "#ff0000", "Obesity class III", "To lose: 15.1 kg"},
		};
		Bmi bmi = start();
		for (String[] c : cases) {
			// The same activity is reused for every case, and each click overwrites the previous
			// output.
			calculate(bmi, c[0], "100");
			String opis = text(bmi, R.id.tvOpis);
			assertEquals(c[0], Color.parseColor(c[1]), ((TextView) bmi.findViewById(R.id.tvBMI)).getCurrentTextColor());
			// The normal-weight text has a space before its line break ("normal. \n"). Dropping
			// that space lets every band label be matched between two newlines.
			assertTrue(c[0] + ": " + opis, opis.replace(" \n", "\n").contains("\n" + c[2] + "\n"));
			// Amounts show the band edges with rounding: 19.5 − 14.99 = 4.51 gives "To gain: 4.5",
			// and 25 − 24.9 gives "To lose: 0.1".
			assertTrue(c[0] + ": " + opis, opis.endsWith(c[3]));
		}
	}

	@Test
	public void emptyFieldOrLoneSeparatorShowsSnackbarAndNoResult() {
		Bmi bmi = start();
		calculate(bmi, "", "175");
		assertEquals(bmi.getString(R.string.tst), text(bmi, R.id.snackbar_text));
		// A lone "." is rejected like an empty field.
		calculate(bmi, ".", "175");
		assertEquals(bmi.getString(R.string.tst), text(bmi, R.id.snackbar_text));
		calculate(bmi, "70", "");
		assertEquals(bmi.getString(R.string.tst), text(bmi, R.id.snackbar_text));
		// After rejected input, tvBMI stays empty.
		assertEquals("", text(bmi, R.id.tvBMI));
		// Saving with no result shows the same snackbar and writes no row, as the count from a
		// separate SqliteBmi shows.
		bmi.onOptionsItemSelected(menuItem(bmi, 2));
		assertEquals(bmi.getString(R.string.tst), text(bmi, R.id.snackbar_text));
		assertEquals(0, new SqliteBmi(bmi).open().pobierzLog().getCount());
	}

	@Test
	public void heightComesBackOnNextStart() {
		calculate(start(), "70", "175");
		// The second activity is built after the first one has calculated, so the height it shows
		// is the one stored by that calculation.
		assertEquals("175", text(start(), R.id.etWzrost));
	}

	@Test
	public void savesLastResultToLog() {
		Bmi bmi = start();
		calculate(bmi, "95", "180");
		bmi.onOptionsItemSelected(menuItem(bmi, 2));
		assertEquals("OK", text(bmi, R.id.snackbar_text));
		Cursor c = new SqliteBmi(bmi).open().pobierzLog();
		assertTrue(c.moveToFirst());
		// Columns 1 to 5 hold BMI, weight, height, normal range and the amount to lose, all as
		// text. Here 95 / 1.8² = 95 / 3.24 = 29.32, and the lower bound is 19.5 × 3.24 = 63.18.
		assertEquals("29.3", c.getString(1));
		assertEquals("95", c.getString(2));
		assertEquals("180", c.getString(3));
		assertEquals("63.2 - 80.7", c.getString(4));
		assertEquals("14.3", c.getString(5));
		assertEquals(1, c.getCount());
	}

	@Test
	public void logMenuItemOpensLog() {
		Bmi bmi = start();
		bmi.onOptionsItemSelected(menuItem(bmi, 1));
		// getNextStartedActivity removes and returns the intent the activity asked to start.
		Intent started = shadowOf(bmi).getNextStartedActivity();
		assertEquals(LogBMI.class.getName(), started.getComponent().getClassName());
	}

	@Test
	public void swatchStoresPaletteAndRestartsInIt() {
		Bmi bmi = start();
		GridView grid = openColorDialog(bmi).findViewById(R.id.gridViewColors);
		// populateItems creates the grid's child views, so getChildAt works without a draw pass.
		shadowOf(grid).populateItems();
		assertEquals(8, grid.getCount());
		grid.performItemClick(grid.getChildAt(2), 2, 0);
		// Clicking position 2 stores "3", and the restart uses primary3, sel3 and primary_dark3.
		// The stored number is one higher than the grid position.
		assertEquals("3", prefs().getString("theme", null));
		assertTrue(bmi.isFinishing());
		Intent restart = shadowOf(bmi).getNextStartedActivity();
		assertEquals(Bmi.class.getName(), restart.getComponent().getClassName());
		// The restart intent is fed to a new activity to check that onCreate applies palette 3.
		Bmi restarted = Robolectric.buildActivity(Bmi.class, restart).setup().get();
		assertEquals(restarted.getColor(R.color.primary3), ((ColorDrawable) restarted.findViewById(R.id.toolbar).getBackground()).getColor());
		assertEquals(R.drawable.sel3, shadowOf(restarted.findViewById(R.id.bLicz).getBackground()).getCreatedFromResId());
		assertEquals(restarted.getColor(R.color.primary_dark3), restarted.getWindow().getStatusBarColor());
	}

	@Test
	public void dayNightSwitchStoresModeForNextStart() {
		Switch lightdark = openColorDialog(start()).findViewById(R.id.cbTheme);
		// The switch starts checked, matching the night-mode default.
		assertTrue(lightdark.isChecked());
		lightdark.performClick();
		assertEquals("dzien", prefs().getString("thh", null));
		assertEquals("Light mode", lightdark.getText().toString());
		start();
		// The next start reads "dzien" and turns night mode off.
		assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode());
		LogBMITest.add("22.0", "60", "", "2026-01-01");
		BarChart chart = LogBMITest.start().findViewById(R.id.graphid);
		// In light mode the log chart's x-axis text is #121212. LogBMITest sees #e1e1e1 under the
		// night default.
		assertEquals(Color.parseColor("#121212"), chart.getXAxis().getTextColor());
		lightdark.performClick();
		assertEquals("noc", prefs().getString("thh", null));
		assertEquals("Dark mode", lightdark.getText().toString());
	}

	@Test
	public void drawerItemsOpenStoreLinksAndCloseDrawer() {
		Bmi bmi = start();
		DrawerLayout drawer = bmi.findViewById(R.id.drawer_layout);
		int[] items = {R.id.navi2, R.id.navi3, R.id.navi4, R.id.navi5, R.id.navi6, R.id.navi7};
		String[] links = {"market://details?id=com.mg.bmi", "market://search?q=pub:Example Developer",
				"market://details?id=com.mg.wydatki", "market://details?id=com.mg.licznikpaliwa",
				"market://details?id=com.mg.simplelicznik", "market://details?id=com.mg.listazakupy"};
		for (int i = 0; i < items.length; i++) {
			// Opening the drawer without animation makes it open at once, so the closing caused by
			// the item can be checked.
			drawer.openDrawer(GravityCompat.START, false);
			drawerItem(bmi, items[i]);
			settle(drawer);
			Intent intent = shadowOf(bmi).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, intent.getAction());
			assertEquals(links[i], intent.getDataString());
			assertFalse(drawer.isDrawerOpen(GravityCompat.START));
		}
	}

	@Test
	public void toggleOpensDrawerAndBackClosesItFirst() {
		Bmi bmi = start();
		DrawerLayout drawer = bmi.findViewById(R.id.drawer_layout);
		clickUpButton(bmi);
		settle(drawer);
		assertTrue(drawer.isDrawerOpen(GravityCompat.START));
		// The first back only closes the open drawer. The second one finishes the activity.
		bmi.onBackPressed();
		settle(drawer);
		assertFalse(drawer.isDrawerOpen(GravityCompat.START));
		assertFalse(bmi.isFinishing());
		bmi.onBackPressed();
		assertTrue(bmi.isFinishing());
	}

	@Test
	public void adShowsOnlineAndIsGoneOffline() {
		assertEquals(View.VISIBLE, start().findViewById(R.id.adView).getVisibility());
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, the next activity started hides its ad view.
		shadowOf(cm).setActiveNetworkInfo(null);
		assertEquals(View.GONE, start().findViewById(R.id.adView).getVisibility());
	}

	@Test
	public void fourthLaunchAsksForReviewThenCountsAgain() {
		SharedPreferences rater = RuntimeEnvironment.getApplication().getSharedPreferences("apprater", Context.MODE_PRIVATE);
		// Starts count 1, 2, 3. The fourth start stores −5 instead of 4, and the fifth counts on
		// to −4.
		for (long expected : new long[] {1, 2, 3, -5, -4}) {
			start();
			assertEquals(expected, rater.getLong("launch_count", 0));
		}
		// Once dontshowagain is set, a start leaves the counter at −4.
		rater.edit().putBoolean("dontshowagain", true).commit();
		start();
		assertEquals(-4, rater.getLong("launch_count", 0));
	}

	@Test
	public void rateDialogButtonsPostponeOrStopThePrompt() {
		Bmi bmi = start();
		SharedPreferences rater = bmi.getSharedPreferences("apprater", Context.MODE_PRIVATE);
		// The dialog is opened directly with an editor on the apprater file, so the launch count
		// plays no part.
		Bmi.Rate.showRateDialog(bmi, rater.edit());
		// "Later" stores no launch count and does not set dontshowagain.
		laterOrRate(bmi.getString(R.string.pozniej)).performClick();
		assertFalse(rater.contains("launch_count"));
		assertFalse(rater.getBoolean("dontshowagain", false));
		Bmi.Rate.showRateDialog(bmi, rater.edit());
		laterOrRate(bmi.getString(R.string.ocena)).performClick();
		assertTrue(rater.getBoolean("dontshowagain", false));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	private static Button laterOrRate(String text) {
		ArrayList<View> found = new ArrayList<>();
		ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
		// The button is found by its label text in the dialog's view tree, and the first match is
		// used.
		return (Button) found.get(0);
	}
}

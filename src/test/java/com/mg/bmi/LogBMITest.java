/*
 * Checks the LogBMI screen, which lists saved results and plots their weights as bars. Rows reach
 * the database either through Bmi (calculate, save, open the log) or directly through add, which
 * writes through SqliteBmi with a fixed height and range. The helpers lay out the ListView so rows
 * can be read by position, and they read the chart's first data set. Deleting goes through a row's
 * long-press menu, after which the list and the chart are checked again.
 */
package com.mg.bmi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.Color;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarDataSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class LogBMITest {

	static LogBMI start() {
		return Robolectric.buildActivity(LogBMI.class).setup().get();
	}

	static void add(String bmi, String waga, String roznica, String data) {
		new SqliteBmi(RuntimeEnvironment.getApplication()).open().dodajWpis(bmi, waga, "170", "53.4 - 68.2", roznica, data);
	}

	static ListView list(LogBMI log) {
		ListView lv = log.findViewById(android.R.id.list);
		// Laying out the rows here keeps getChildAt(row) from returning null.
		shadowOf(lv).populateItems();
		return lv;
	}

	static TextView cell(ListView lv, int row, int id) {
		return lv.getChildAt(row).findViewById(id);
	}

	static BarDataSet bars(LogBMI log) {
		return ((BarChart) log.findViewById(R.id.graphid)).getData().getDataSets().get(0);
	}

	@Test
	public void listsSavedResultsWithChart() {
		Bmi bmi = BmiTest.start();
		BmiTest.calculate(bmi, "70", "175");
		bmi.onOptionsItemSelected(BmiTest.menuItem(bmi, 2));
		BmiTest.calculate(bmi, "95", "180");
		bmi.onOptionsItemSelected(BmiTest.menuItem(bmi, 2));
		bmi.onOptionsItemSelected(BmiTest.menuItem(bmi, 1));
		// The log is started from the intent Bmi fired, as a tap on the log item would start it.
		LogBMI log = Robolectric.buildActivity(LogBMI.class, shadowOf(bmi).getNextStartedActivity()).setup().get();

		ListView lv = list(log);
		assertEquals(2, lv.getCount());
		assertEquals("22.9", cell(lv, 0, R.id.text2bmi).getText().toString());
		assertEquals(Color.GREEN, cell(lv, 0, R.id.text2bmi).getCurrentTextColor());
		assertEquals("70.00 kg", cell(lv, 0, R.id.text1waga).getText().toString());
		assertEquals("175 cm", cell(lv, 0, R.id.text3kwotac).getText().toString());
		assertEquals("59.7 - 76.2 kg", cell(lv, 0, R.id.text4przebieg).getText().toString());
		// An empty difference is shown as "--". Row 1 holds the 95 kg result and shows "14.3 kg"
		// to lose.
		assertEquals("--", cell(lv, 0, R.id.text4roznica).getText().toString());
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		assertEquals(today, cell(lv, 0, R.id.text7data).getText().toString());
		assertEquals("14.3 kg", cell(lv, 1, R.id.text4roznica).getText().toString());
		assertEquals("To lose:", cell(lv, 1, R.id.tvroznica).getText().toString());

		BarChart chart = log.findViewById(R.id.graphid);
		BarDataSet bars = bars(log);
		assertEquals(2, bars.getEntryCount());
		assertEquals(95f, bars.getEntryForIndex(1).getY(), 0f);
		assertEquals(log.getColor(R.color.accent), bars.getColor());
		assertEquals("95.00", bars.getValueFormatter().getFormattedValue(95f, bars.getEntryForIndex(1), 0, null));
		// The x label is the stored date without its year: substring(5) of yyyy-MM-dd, so
		// 2026-01-01 gives 01-01.
		assertEquals(today.substring(5), chart.getXAxis().getValueFormatter().getFormattedValue(1f, chart.getXAxis()));
		assertEquals(Color.parseColor("#e1e1e1"), chart.getXAxis().getTextColor());
		// The maximum is the heaviest weight. In this test and in chartReadsWeightsAsNumbers, the
		// minimum is half the lightest weight: 70 / 2 = 35 here and 95 / 2 = 47.5 there.
		assertEquals(95f, chart.getAxisLeft().getAxisMaximum(), 0f);
		assertEquals(35f, chart.getAxisLeft().getAxisMinimum(), 0f);
	}

	@Test
	public void emptyLogShowsEmptyViewAndNoChart() {
		LogBMI log = start();
		assertEquals(View.VISIBLE, log.findViewById(android.R.id.empty).getVisibility());
		// With no rows, no BarData is set, so getData stays null.
		assertNull(((BarChart) log.findViewById(R.id.graphid)).getData());
	}

	@Test
	public void chartReadsWeightsAsNumbers() {
		add("29.3", "95", "", "2026-01-01");
		// The weight is stored with a comma, yet the bar and the axis read it as 100.5.
		add("31.0", "100,5", "", "2026-01-02");
		LogBMI log = start();
		assertEquals(100.5f, bars(log).getEntryForIndex(1).getY(), 0f);
		BarChart chart = log.findViewById(R.id.graphid);
		assertEquals(100.5f, chart.getAxisLeft().getAxisMaximum(), 0f);
		assertEquals(47.5f, chart.getAxisLeft().getAxisMinimum(), 0f);
	}

	@Test
	public void longPressDeletesRowAndRebuildsListAndChart() {
		add("22.0", "60", "", "2026-01-01");
		add("23.0", "65", "", "2026-01-02");
		LogBMI log = start();
		// Each delete rebuilds the list and the chart from the database. The second delete leaves
		// the empty view showing and no chart data.
		deleteRow(log, 0);
		assertEquals(1, list(log).getCount());
		assertEquals("65.00 kg", cell(list(log), 0, R.id.text1waga).getText().toString());
		assertEquals(65f, bars(log).getEntryForIndex(0).getY(), 0f);
		assertEquals(1, bars(log).getEntryCount());
		deleteRow(log, 0);
		assertEquals(0, list(log).getCount());
		assertEquals(View.VISIBLE, log.findViewById(android.R.id.empty).getVisibility());
		assertNull(((BarChart) log.findViewById(R.id.graphid)).getData());
	}

	private static void deleteRow(LogBMI log, int row) {
		ListView lv = list(log);
		// The long-press menu appears as an AlertDialog whose first item is the delete entry.
		lv.showContextMenuForChild(lv.getChildAt(row));
		AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals(log.getString(R.string.menu_del_w), menu.getListView().getAdapter().getItem(0).toString());
		shadowOf(menu).clickOnItem(0);
	}

	@Test
	public void upArrowLeavesLog() {
		LogBMI log = start();
		BmiTest.clickUpButton(log);
		assertTrue(log.isFinishing());
	}

	@Test
	public void rowsAreColouredByBandAndLabelledMinOrMaks() {
		// Rows sit on both sides of each band edge. A "19,5" BMI with a comma is still green and
		// labelled "To lose:", and an empty difference shows "--".
		String[][] rows = {
				{"17.4", "1.0", "#ff0000", "To gain:"},
				{"17.5", "1.0", "#ffa500", "To gain:"},
				{"19.4", "1.0", "#ffa500", "To gain:"},
				{"19,5", "1.0", "#00ff00", "To lose:"},
				{"24.9", "", "#00ff00", "--"},
				{"25", "1.0", "#ffa500", "To lose:"},
				{"29.9", "1.0", "#ffa500", "To lose:"},
				{"30", "1.0", "#ff0000", "To lose:"},
		};
		for (String[] row : rows) {
			add(row[0], "60", row[1], "2026-01-01");
		}
		ListView lv = list(start());
		for (int i = 0; i < rows.length; i++) {
			// Rows are listed in insert order, so index i matches rows[i].
			assertEquals(rows[i][0], Color.parseColor(rows[i][2]), cell(lv, i, R.id.text2bmi).getCurrentTextColor());
			assertEquals(rows[i][0], rows[i][3], cell(lv, i, R.id.tvroznica).getText().toString());
			// tvroznica stays visible even when it shows "--".
			assertEquals(View.VISIBLE, cell(lv, i, R.id.tvroznica).getVisibility());
		}
	}
}

/*
 * Exercises SqliteBmi directly on an opened database: inserting rows, reading them in insert
 * order, deleting by the returned id, and the max and min weight queries over the latest rows.
 */
package com.mg.bmi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.database.Cursor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SqliteBmiTest {

	private final SqliteBmi db = new SqliteBmi(RuntimeEnvironment.getApplication()).open();

	@Test
	public void logKeepsInsertOrderAndDeletesById() {
		long first = db.dodajWpis("22.0", "60", "165", "53.1 - 67.8", "", "2026-03-02");
		db.dodajWpis("23.0", "62", "165", "53.1 - 67.8", "", "2026-03-01");
		Cursor log = db.pobierzLog2();
		log.moveToFirst();
		// pobierzLog2 gives the date without its year in column 6 and keeps insert order, even
		// though the second row has the earlier date.
		assertEquals("03-02", log.getString(6));
		log.moveToNext();
		assertEquals("03-01", log.getString(6));
		assertEquals(1, db.usunWpis(first));
		// Deleting an id that is already gone affects 0 rows.
		assertEquals(0, db.usunWpis(first));
		Cursor left = db.pobierzLog();
		left.moveToFirst();
		assertEquals("62", left.getString(2));
		assertEquals(1, left.getCount());
	}

	@Test
	public void maxAndMinCoverTheTenLatestRows() {
		assertNull(db.podgladDziennikaFullMax8());
		assertNull(db.podgladDziennikaFullMin8());
		db.dodajWpis("30.0", "99", "180", "", "", "2026-01-01");
		db.dodajWpis("10.0", "11", "180", "", "", "2026-01-02");
		for (int day = 10; day < 20; day++) {
			db.dodajWpis("20.0", "" + (day + 50), "180", "", "", "2026-02-" + day);
		}
		// The ten latest rows hold weights 60 to 69, so the older 99 and 11 count for neither the
		// max nor the min.
		assertEquals(69f, Float.parseFloat(db.podgladDziennikaFullMax8()), 0f);
		assertEquals(60f, Float.parseFloat(db.podgladDziennikaFullMin8()), 0f);
	}
}

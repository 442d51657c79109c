/*
 * Shows the saved BMI log as a list and a bar chart, both read from SqliteBmi and styled by the
 * "theme" and "thh" preferences. onCreate opens the database, applies one of eight styles before
 * inflating the layout, and sets up the toolbar, an ad and the theme colors. Then pokazLog binds
 * the list and openChart draws the chart. mamkolor comes from the theme and colors the bars, so it
 * must be set before openChart runs. Deleting an entry from the long-press menu reloads both
 * views, onResume redraws the chart, and onDestroy closes the database opened in onCreate.
 */
package com.mg.bmi;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class LogBMI extends AppCompatActivity implements AdapterView.OnItemClickListener,AdapterView.OnItemSelectedListener {
private String dayNight;
	AdView layAd;
	/**
	 * Opened in onCreate and closed in onDestroy; every query in this activity goes through it.
	 */
	private SqliteBmi db;
	Cursor c;
	/**
	 * Accent color of the current theme, used as the bar color. It stays 0 if the "theme" value
	 * matches none of "1" to "8".
	 */
	int mamkolor;
	/**
	 * Id of the only context-menu item, matched in onContextItemSelected to delete an entry.
	 */
	private static final int DELETE_ID = Menu.FIRST;
	/**
	 * Rebuilt by ustawieniaFormatuLiczb on each weight bind, so it follows the current default
	 * locale.
	 */
	NumberFormat nf;
	SharedPreferences themePreferences;
	SimpleCursorAdapter kat,logAdapter;
    BarChart barChart;
    Toolbar toolbar;
	private DrawerLayout mDrawerLayout;
	private NavigationView mDrawer;

	Cursor childcursor;

	Spinner spin;
	private ListView lv;

	private String mActivityTitle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// The database is opened first because pokazLog and openChart query it further down.
		db = new SqliteBmi(this);
		db.open();

        Utils.onActivityCreateSetTheme(this);
        // setTheme must run before setContentView so the inflated views take the chosen style. A
        // value outside "1" to "8" keeps whatever Utils.onActivityCreateSetTheme applied.
        SharedPreferences palettePreferences = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
        String theme = palettePreferences.getString("theme", "1");
        if (theme.equals("1")) {
            setTheme(R.style.AppTheme);
        }
        else if (theme.equals("2")) {
            setTheme(R.style.AppTheme2);
        }
        else if (theme.equals("3")) {
            setTheme(R.style.AppTheme3);
        }
        else if (theme.equals("4")) {
            setTheme(R.style.AppTheme4);
        }
        else if (theme.equals("5")) {
            setTheme(R.style.AppTheme5);
        }
        else if (theme.equals("6")) {
            setTheme(R.style.AppTheme6);
        }
        else if (theme.equals("7")) {
            setTheme(R.style.AppTheme7);
        }
        else if (theme.equals("8")) {
            setTheme(R.style.AppTheme8);
        }

		setContentView(R.layout.activity_log);

        barChart = (BarChart) findViewById(R.id.graphid);

		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		mActivityTitle = getResources().getString(R.string.app_name);


        // The getSupportActionBar calls below depend on setSupportActionBar running first.
        toolbar = (Toolbar) findViewById(R.id.toolbar);
		toolbar.setTitleTextColor(Color.WHITE);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setHomeButtonEnabled(true);
		actionBar.setDisplayShowTitleEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.app_name));

		// Without a connection no ad request is sent, and the ad view is set to GONE so it takes
		// no space.
		if(isOnline()){
			layAd = (AdView) findViewById(R.id.adView);
			AdRequest adRequest = new AdRequest.Builder().build();
			layAd.loadAd(adRequest);
		}
		else{
			layAd = (AdView) findViewById(R.id.adView);
			layAd.setVisibility(View.GONE);
		}

        // The same theme keys pick the toolbar, accent and system bar colors. The window bar color
        // setters exist only from Lollipop on, hence the version check.
        if (theme.equals("1")) {
            toolbar.setBackgroundColor(getResources().getColor(R.color.primary));
            mamkolor=getResources().getColor(R.color.accent);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getWindow().setNavigationBarColor(getResources().getColor(R.color.primary_dark));
                getWindow().setStatusBarColor(getResources().getColor(R.color.primary_dark));
            }
        } else if (theme.equals("2")) {
            toolbar.setBackgroundColor(getResources().getColor(R.color.primary2));
            mamkolor=getResources().getColor(R.color.accent2);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getWindow().setNavigationBarColor(getResources().getColor(R.color.primary_dark2));
                getWindow().setStatusBarColor(getResources().getColor(R.color.primary_dark2));
            }
        } else if (theme.equals("3")) {
            toolbar.setBackgroundColor(getResources().getColor(R.color.primary3));
            mamkolor=getResources().getColor(R.color.accent3);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getWindow().setNavigationBarColor(getResources().getColor(R.color.primary_dark3));
                getWindow().setStatusBarColor(getResources().getColor(R.color.primary_dark3));
            }
        } else if (theme.equals("4")) {
            toolbar.setBackgroundColor(getResources().getColor(R.color.primary4));
            mamkolor=getResources().getColor(R.color.accent4);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getWindow().setNavigationBarColor(getResources().getColor(R.color.primary_dark4));
                getWindow().setStatusBarColor(getResources().getColor(R.color.primary_dark4));
            }
        } else if (theme.equals("5")) {
            toolbar.setBackgroundColor(getResources().getColor(R.color.primary5));
            mamkolor=getResources().getColor(R.color.accent5);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getWindow().setNavigationBarColor(getResources().getColor(R.color.primary_dark5));
                getWindow().setStatusBarColor(getResources().getColor(R.color.primary_dark5));
            }
        } else if (theme.equals("6")) {
            toolbar.setBackgroundColor(getResources().getColor(R.color.primary6));
            mamkolor=getResources().getColor(R.color.accent6);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getWindow().setNavigationBarColor(getResources().getColor(R.color.primary_dark6));
                getWindow().setStatusBarColor(getResources().getColor(R.color.primary_dark6));
            }
        }  else if (theme.equals("7")) {
            toolbar.setBackgroundColor(getResources().getColor(R.color.primary7));
            mamkolor=getResources().getColor(R.color.accent7);


            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getWindow().setNavigationBarColor(getResources().getColor(R.color.primary_dark7));
                getWindow().setStatusBarColor(getResources().getColor(R.color.primary_dark7));
            }
        }  else if (theme.equals("8")) {
            toolbar.setBackgroundColor(getResources().getColor(R.color.primary8));
            mamkolor=getResources().getColor(R.color.accent8);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getWindow().setNavigationBarColor(getResources().getColor(R.color.primary_dark8));
                getWindow().setStatusBarColor(getResources().getColor(R.color.primary_dark8));
            }
        }

		// pokazLog assigns lv, so registering it for the long-press menu has to come after, or lv
		// would still be null.
		pokazLog();

		registerForContextMenu(lv);

		// Chart errors, such as an unparseable bound, are swallowed so the activity still opens
		// with the list alone.
		try {
			openChart();
            barChart.animateY(600);
		}
		catch (Exception e){}

	}
	/**
	 * Loads the log cursor into the list through a SimpleCursorAdapter that maps column names to
	 * views; "ile_roznica" feeds both text4roznica and tvroznica. The cursor goes to
	 * startManagingCursor so the activity handles its lifecycle. Each call builds a new adapter,
	 * which is how a delete refreshes the list.
	 */
	public void pokazLog(){
		Cursor cursor = db.pobierzLog();
		cursor.requery();
		startManagingCursor(cursor);


		String[] from = new String[] { "ile_bmi", "ile_waga", "ile_wzrost", "ile_waga_od_do", "ile_roznica", "ile_data", "ile_roznica"};
		int[] to = new int[] { R.id.text2bmi, R.id.text1waga, R.id.text3kwotac, R.id.text4przebieg, R.id.text4roznica, R.id.text7data, R.id.tvroznica };
		logAdapter = new SimpleCursorAdapter(this, R.layout.wpisylog, cursor, from,to);

        // The binder receives the cursor column index. Returning true means it filled the view
        // itself, while false leaves the column to the adapter's default text binding.
        logAdapter.setViewBinder(new SimpleCursorAdapter.ViewBinder() {

            public boolean setViewValue(View aView, Cursor aCursor, int aColumnIndex) {
                // Weight text may use a comma decimal, so the comma becomes a dot before parsing;
                // "72,5" turns into 72.5 and shows as "72.50 kg" in an English locale.
                if (aColumnIndex == 2) {
                    String text = aCursor.getString(aColumnIndex);
                    TextView tv = (TextView) aView;
                    ustawieniaFormatuLiczb();
                    text = text.replace(",", ".");
                    Double waga = Double.parseDouble(text);
                    tv.setText(nf.format(waga)+" kg");
                    return true;
                }
                else if(aColumnIndex==3){
                    String text = aCursor.getString(aColumnIndex);
                    TextView tv = (TextView) aView;
                    tv.setText(text+" cm");
                    return true;
                }
                else if (aColumnIndex == 1) {

                    String bmi = aCursor.getString(1);
                    TextView tv = (TextView) aView;
                    bmi = bmi.replaceAll(",", ".");
                    Double enterBmi = Double.parseDouble(bmi);

                    if (enterBmi <=17.4 ||  enterBmi>=30) {
                        tv.setTextColor(Color.RED);
                        tv.setText(aCursor.getString(1));
                    }
                    else if(enterBmi>17.4 && enterBmi<=19.4){
                        tv.setTextColor(Color.parseColor("#ffa500"));
                        tv.setText(aCursor.getString(1));
                    }
                    else if(enterBmi>=25 && enterBmi<30){
                        tv.setTextColor(Color.parseColor("#ffa500"));
                        tv.setText(aCursor.getString(1));
                    }
                    else {
                        tv.setTextColor(Color.GREEN);
                        tv.setText(aCursor.getString(1));
                    }
                    return true;
                }
                else if (aColumnIndex == 4) {
                    String text = aCursor.getString(aColumnIndex);
                    TextView tv = (TextView) aView;
                    tv.setText(text+" kg");
                    return true;
                }
                else if (aColumnIndex == 5) {
                    String text = aCursor.getString(aColumnIndex);
                    TextView tv = (TextView) aView;
                    if (!text.equals("")) {
                        Double enterBmi = Double.parseDouble(aCursor.getString(1).replaceAll(",", "."));
                        if (enterBmi <= 19.4) {

                            tv.setText(text+" kg");
                            if (aView.getId() == R.id.tvroznica) {
                                tv.setVisibility(View.VISIBLE);
                                tv.setText(getResources().getString(R.string.min));
                            }
                        }
                        else {
                            tv.setText(text+" kg");
                            if (aView.getId() == R.id.tvroznica) {
                                tv.setVisibility(View.VISIBLE);
                                tv.setText(getResources().getString(R.string.maks));
                            }
                        }
                    } else {
                        tv.setText("--");
                        if (aView.getId() == R.id.tvroznica) {
                            tv.setVisibility(View.VISIBLE);
                            tv.setText("--");
                        }
                    }

                    return true;
                }
                return false;
            }

        });

		// The empty view is shown in place of the list whenever the adapter has no rows.
		lv = (ListView) findViewById(android.R.id.list);
		lv.setAdapter(logAdapter);
		lv.setEmptyView(findViewById(android.R.id.empty));
		lv.setSelection(lv.getCount()-1);
		// ustawiamy focus na ostatnio dodanej pozycji
        lv.setOnItemClickListener(this);
	}

	/**
	 * Two fixed decimals with grouping separators, e.g. 1234.5 formats as "1,234.50" in an English
	 * locale; the separators follow the default locale.
	 */
	private void ustawieniaFormatuLiczb() {

		nf=NumberFormat.getInstance();
		nf.setMinimumFractionDigits(2);
		nf.setMaximumFractionDigits(2);
		nf.setGroupingUsed(true);
	}

	/**
	 * getActiveNetworkInfo returns null when no network is active, which counts as offline; a
	 * network that is still connecting counts as online.
	 */
	public boolean isOnline() {
		ConnectivityManager cm =
				(ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		return netInfo != null && netInfo.isConnectedOrConnecting();
	}

	/**
	 * Redraws the chart each time the activity comes to the front, so a changed "thh" value takes
	 * effect. On first launch this follows onCreate, so the chart is built and animated again.
	 */
	@Override
	protected void onResume() {

		try {
			openChart();
            barChart.animateY(600);
		}
		catch (Exception e){}

		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		db.close();
	}

	/**
	 * Any options item, including the toolbar's up arrow, closes the activity.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		finish();
		return super.onOptionsItemSelected(item);

	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		menu.add(0, DELETE_ID, 0,R.string.menu_del_w);
	}

	/**
	 * info.id is the row id that SimpleCursorAdapter reports for the long-pressed item, so the
	 * delete hits that database row. The list and the chart are then rebuilt from fresh queries.
	 */
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
		switch (item.getItemId()) {

		case DELETE_ID:
			db.usunWpis(info.id);
			pokazLog();

			try {
				openChart();
                barChart.animateY(600);
			}
			catch (Exception e){}

			return true;}

		return super.onContextItemSelected(item);


	}
	/**
	 * Builds the bar chart from pobierzLog2, with one bar per row: the float of column 2 sets its
	 * height and the string of column 6 is its x label. With no rows or a null cursor, the chart
	 * data is cleared so the chart shows its no-data state.
	 */
	private void openChart() {

        List<BarEntry> entries = new ArrayList<BarEntry>();

        final LinkedHashMap<Integer, String> xLabels = new LinkedHashMap<Integer, String>();

        Cursor cursor = db.pobierzLog2();


        if(cursor!=null && cursor.getCount()>0){
            // Bounds arrive as strings, and any comma is replaced before Float.parseFloat. A
            // non-numeric value throws, and every caller catches it. They are read only here, as
            // both are null on an empty table.
		String bmiMax=db.podgladDziennikaFullMax8();
		bmiMax=bmiMax.replace(",",".");
		String bmiMin=db.podgladDziennikaFullMin8();
		bmiMin=bmiMin.replace(",",".");
            cursor.moveToFirst();
            while (cursor.isAfterLast() == false) {
                // Each bar's x is its cursor row position (0, 1, 2, ...), and xLabels maps that same
                // x to the column-6 label.
                Float entryValue = Float.parseFloat(cursor.getString(2).replace(",", "."));
                String entryLabel = cursor.getString(6);

                entries.add(new BarEntry(cursor.getPosition(), entryValue));
                xLabels.put(cursor.getPosition(), entryLabel);

                cursor.moveToNext();
            }

            cursor.close();


            // The label is empty because the legend is turned off further down.
            BarDataSet dataset = new BarDataSet(entries, "");

            dataset.setColor(mamkolor);
            dataset.setValueTextSize(9);
            dataset.setValueFormatter(new MyValueFormatter());



            BarData barData = new BarData(dataset);

            XAxis xAxis = barChart.getXAxis();
            // Looks up the label by bar index; an x with no entry in the map yields null.
            xAxis.setValueFormatter(new IAxisValueFormatter() {

                @Override
                public String getFormattedValue(float value, AxisBase axis) {

                    return xLabels.get((int) value);
                }
            });

            // Granularity 1 keeps axis ticks on whole numbers, so every tick lands on a bar index
            // that has a label.
            xAxis.setGranularityEnabled(true);
            xAxis.setGranularity(1f);
            xAxis.setLabelCount(10);

            // "thh" is read on every call, so the text colors follow the switch in
            // ColorPickerDialog once the chart is rebuilt. A value other than "dzien" or "noc"
            // leaves the library's default text colors.
            themePreferences=PreferenceManager.getDefaultSharedPreferences(getBaseContext());
            dayNight=themePreferences.getString("thh", "noc");
            if(dayNight.equals("dzien")) {
                dataset.setValueTextColor(Color.parseColor("#121212"));
                xAxis.setTextColor(Color.parseColor("#121212"));
            }
            else if(dayNight.equals("noc")) {
                dataset.setValueTextColor(Color.parseColor("#e1e1e1"));
                xAxis.setTextColor(Color.parseColor("#e1e1e1"));
            }
            xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
            xAxis.setTextSize(9);
            barChart.setData(barData);

            // The Y range runs from half the smallest stored value up to the largest; e.g. bounds
            // "18,0" and "27,5" give 9.0 to 27.5. Both axes get the same range and are hidden, so
            // the range shows only through bar heights.
            YAxis leftAxis = barChart.getAxisLeft();
			leftAxis.setAxisMinimum(Float.parseFloat(bmiMin)/2);
			leftAxis.setAxisMaximum(Float.parseFloat(bmiMax));
            leftAxis.setEnabled(false);


            YAxis rightAxis = barChart.getAxisRight();

			rightAxis.setAxisMaximum(Float.parseFloat(bmiMax));
			rightAxis.setAxisMinimum(Float.parseFloat(bmiMin)/2);
            rightAxis.setEnabled(false);

			// With touch and scaling off, the user cannot change the visible window set below.
			barChart.setScaleEnabled(false);
			barChart.setTouchEnabled(false);



            barChart.setDescription(null);

            barChart.getAxisLeft().setDrawGridLines(false);
            barChart.getXAxis().setDrawGridLines(false);
            // Fixes the window at 10 x units, and moveViewToX then shifts it toward the end of the
            // data, at x equal to the row count.
            barChart.setVisibleXRange(10,10);
            barChart.moveViewToX(cursor.getCount());
            Legend l = barChart.getLegend();
            l.setEnabled(false);
            barChart.getRendererXAxis().getPaintAxisLabels().setTextAlign(Paint.Align.CENTER);
            // Fixed pixel offsets for left, top, right and bottom replace the chart's automatic
            // padding.
            barChart.setViewPortOffsets(4, 80, 4, 70);
            barChart.getData().setHighlightEnabled(false);
            // notifyDataSetChanged recalculates after the new data and axis ranges are set, and
            // invalidate redraws the chart.
            barChart.notifyDataSetChanged();
            barChart.invalidate();
        }
        else{
            // Clearing the data removes bars left from an earlier call, e.g. after the last entry
            // is deleted.
            barChart.setData(null);
            barChart.invalidate();
            if (cursor != null) {
                cursor.close();
            }
        }


	}
    /**
     * Formats each bar's value with two decimals and grouping, e.g. 23.456 gives "23.46"; the
     * symbols follow the default locale.
     */
    public class MyValueFormatter implements IValueFormatter {

        private DecimalFormat mFormat;

        public MyValueFormatter() {
            mFormat = new DecimalFormat("###,###,##0.00");
        }

        @Override
        public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
            return "" + mFormat.format(value);
        }
    }

	/**
	 * pokazLog registers this activity as the click listener, but tapping an entry does nothing;
	 * deletion goes through the long-press menu.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

	}



	/**
	 * Required by OnItemSelectedListener; no selection is handled.
	 */
	@Override
	public void onItemSelected(AdapterView<?> adapterView, View view,int position, long id) {
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}


}

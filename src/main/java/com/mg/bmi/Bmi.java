/*
 * Runs a one-screen BMI calculator: it reads weight in kilograms and height in centimetres, shows
 * the rounded BMI in a color that depends on its band, and adds a text with the healthy weight
 * range and how far the weight is from it. onCreate reads the day/night mode and a palette number
 * from the default preferences, finds the views, wires the navigation drawer, loads an ad only
 * when a network is up, and restores the last height. onClick fills the result fields that the
 * menu's save item later writes through SqliteBmi, so saving depends on a calculation having run.
 * The nested Rate class counts launches and starts the in-app review flow through showRateApp.
 */
package com.mg.bmi;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.design.widget.NavigationView;
import android.support.design.widget.Snackbar;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AppCompatDelegate;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.play.core.tasks.Task;

import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Bmi extends AppCompatActivity implements View.OnClickListener, AdapterView.OnItemClickListener, ColorPickerDialog.OnColorPickedListener {

	TextView wynik, opis;
	EditText kg, cm;
	Button oblicz;
	/**
	 * Results of the last onClick: dzialanie is the BMI rounded to two decimals, kgD is the parsed
	 * weight, and the two limits are the weights that would give BMI 19.5 and 24.9 at the same
	 * height.
	 */
	double dzialanie, roznica, kgD, prawidlowaWagaMin, prawidlowaWagaMax;
	/**
	 * Display strings built from the fields above with nf; the save menu item passes them to the
	 * database as they are, so they keep nf's single fraction digit and locale separator, while
	 * wagaf keeps the weight exactly as typed.
	 */
	String dzialanief, wagaf, prawidlowaWagaMinf, prawidlowaWagaMaxf, roznicaf;
	/**
	 * Used as the name of the preferences file that onCreate opens for the last height.
	 */
	public static String dane = "";
	/**
	 * Holds the last height text under the key dozapisania; onClick writes it, and onCreate and
	 * the save menu item read it.
	 */
	SharedPreferences saveWzrost;
	/**
	 * Rebuilt on every calculate click, so it stays null until the first click.
	 */
	NumberFormat nf;
	Toolbar toolbar;
	private String mActivityTitle;
	private NavigationView mDrawer;
	private DrawerLayout mDrawerLayout;
	private ActionBarDrawerToggle mDrawerToggle;
	private ArrayAdapter<String> mAdapter;
	private ListView mDrawerList;
	Snackbar snackbar;
	/**
	 * Opened in onCreate and closed in onDestroy; the save menu item writes through it in between.
	 */
	private SqliteBmi db;
	AdView layAd;
	/**
	 * Default preferences; the key thh chooses day or night mode in onCreate.
	 */
	SharedPreferences themePreferences ;
	String dayNight;

	// WEWNETRZNY TRYB DZIEN/NOC
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The night mode is chosen before super.onCreate so the delegate already has it when the
		// activity is created; dzien turns night mode off, noc (also the default when the key is
		// missing) turns it on, and any other value leaves the current mode unchanged.
		themePreferences = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
		dayNight = themePreferences.getString("thh","noc");
		if(dayNight.equals("dzien")){
		AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);}
		else if (dayNight.equals("noc")){

			try{
				WebView myWebView = new WebView(getApplicationContext());}

			catch (Exception e){

			}
			AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
		}
		super.onCreate(savedInstanceState);
		// The database must be open before the save menu item can run; it stays open until
		// onDestroy.
		db = new SqliteBmi(this);
		db.open();
		Utils.onActivityCreateSetTheme(this);
		// The palette number 1 to 8 is stored under theme by colorPicked. Here it picks the style
		// before setContentView, so the inflated views use that style, and near the end of
		// onCreate it picks the bar and button colors. A value outside 1 to 8 sets no style and no
		// colors.
		SharedPreferences palettePreferences = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
		String paleta = palettePreferences.getString("theme", "1");
		if(paleta.equals("1")) {
			this.setTheme(R.style.AppTheme);
		} else if (paleta.equals("2")) {
			this.setTheme(R.style.AppTheme2);
		} else if (paleta.equals("3")) {
			this.setTheme(R.style.AppTheme3);
		} else if (paleta.equals("4")) {
			this.setTheme(R.style.AppTheme4);
		} else if (paleta.equals("5")) {
			this.setTheme(R.style.AppTheme5);
		} else if (paleta.equals("6")) {
			this.setTheme(R.style.AppTheme6);
		} else if (paleta.equals("7")) {
			this.setTheme(R.style.AppTheme7);
		} else if (paleta.equals("8")) {
			this.setTheme(R.style.AppTheme8);
		}
		setContentView(R.layout.activity_bmi);
		// init must run before Rate.app_launched below, because showRateApp uses the review
		// manager it creates; mapowanie must run before setupDrawer, which needs mDrawerLayout.
		init();
		mapowanie();
		setupDrawer();
		// The toolbar becomes the action bar, and the home button enabled here is the one the
		// drawer toggle handles in onOptionsItemSelected.
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		toolbar.setTitleTextColor(Color.WHITE);
		setSupportActionBar(toolbar);
		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setHomeButtonEnabled(true);
		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		mDrawer = (NavigationView) findViewById(R.id.navigation_view);
		// Each drawer item closes the drawer after its action; the first opens the palette picker,
		// and the rest open store pages through ACTION_VIEW intents.
		mDrawer.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
			@Override
			public boolean onNavigationItemSelected(MenuItem menuItem) {
				switch (menuItem.getItemId()) {
					case R.id.navi1:
						ColorPickerDialog colorPickerDialog = new ColorPickerDialog(Bmi.this);
						colorPickerDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
						colorPickerDialog.show();
						// Registers this activity so the chosen color comes back through
						// colorPicked.
						colorPickerDialog.setOnColorPickedListener(Bmi.this);
						mDrawerLayout.closeDrawers();
						break;
					case R.id.navi2:
						Intent bmiPage = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.mg.bmi"));
						startActivity(bmiPage);
						mDrawerLayout.closeDrawers();
						break;
					case R.id.navi3:
						Intent developerPage = new Intent(Intent.ACTION_VIEW);
						developerPage.setData(Uri.parse("market://search?q=pub:Example Developer"));
						startActivity(developerPage);
						mDrawerLayout.closeDrawers();
						break;
					case R.id.navi4:
						Intent wydatkiPage = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.mg.wydatki"));
						startActivity(wydatkiPage);
						mDrawerLayout.closeDrawers();
						break;
					case R.id.navi5:
						Intent licznikPaliwaPage = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.mg.licznikpaliwa"));
						startActivity(licznikPaliwaPage);
						mDrawerLayout.closeDrawers();
						break;
					case R.id.navi6:
						Intent simpleLicznikPage = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.mg.simplelicznik"));
						startActivity(simpleLicznikPage);
						mDrawerLayout.closeDrawers();
						break;
					case R.id.navi7:
						Intent listaZakupyPage = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.mg.listazakupy"));
						startActivity(listaZakupyPage);
						mDrawerLayout.closeDrawers();
						break;
				}
				return true;
			}
		});
		// Passing null removes the tint, so the menu icons keep their own colors.
		mDrawer.setItemIconTintList(null);
		// Loads an ad only when isOnline reports a network; otherwise the ad view is set to GONE
		// so it takes no space in the layout.
		if (isOnline()) {
			layAd = findViewById(R.id.adView);
			AdRequest adRequest = new AdRequest.Builder()
					.build();

			layAd.loadAd(adRequest);
		} else {
			layAd = findViewById(R.id.adView);
			layAd.setVisibility(View.GONE);
		}
		oblicz.setOnClickListener(this);
		// Restores the height saved by the last successful calculation; with no saved value the
		// field gets null, which shows as empty.
		saveWzrost = getSharedPreferences(dane, MODE_PRIVATE);
		String dozapisania = saveWzrost.getString("dozapisania", null);
		cm.setText(dozapisania);
		// Counts this launch and may start the review flow; see Rate.
		Rate.app_launched(this);
		// Applies the palette's toolbar and button colors; the status and navigation bar colors
		// are set only on API 21 and above, where these Window setters exist.
		if(paleta.equals("1")){
			toolbar.setBackgroundColor(getResources().getColor(R.color.primary));
			oblicz.setBackgroundResource(R.drawable.sel);
			if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				getWindow().setNavigationBarColor(getResources().getColor(R.color.primary_dark));
				getWindow().setStatusBarColor(getResources().getColor(R.color.primary_dark));
			}
		} else if (paleta.equals("2")) {
			toolbar.setBackgroundColor(getResources().getColor(R.color.primary2));
			oblicz.setBackgroundResource(R.drawable.sel2);
			if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				getWindow().setNavigationBarColor(getResources().getColor(R.color.primary_dark2));
				getWindow().setStatusBarColor(getResources().getColor(R.color.primary_dark2));
			}
		} else if (paleta.equals("3")) {
			toolbar.setBackgroundColor(getResources().getColor(R.color.primary3));
			oblicz.setBackgroundResource(R.drawable.sel3);
			if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				getWindow().setNavigationBarColor(getResources().getColor(R.color.primary_dark3));
				getWindow().setStatusBarColor(getResources().getColor(R.color.primary_dark3));
			}
		} else if (paleta.equals("4")) {
			toolbar.setBackgroundColor(getResources().getColor(R.color.primary4));
			oblicz.setBackgroundResource(R.drawable.sel4);
			if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				getWindow().setNavigationBarColor(getResources().getColor(R.color.primary_dark4));
				getWindow().setStatusBarColor(getResources().getColor(R.color.primary_dark4));
			}
		} else if (paleta.equals("5")) {
			toolbar.setBackgroundColor(getResources().getColor(R.color.primary5));
			oblicz.setBackgroundResource(R.drawable.sel5);
			if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				getWindow().setNavigationBarColor(getResources().getColor(R.color.primary_dark5));
				getWindow().setStatusBarColor(getResources().getColor(R.color.primary_dark5));
			}
		} else if (paleta.equals("6")) {
			toolbar.setBackgroundColor(getResources().getColor(R.color.primary6));
			oblicz.setBackgroundResource(R.drawable.sel6);
			if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				getWindow().setNavigationBarColor(getResources().getColor(R.color.primary_dark6));
				getWindow().setStatusBarColor(getResources().getColor(R.color.primary_dark6));
			}
		} else if (paleta.equals("7")) {
			toolbar.setBackgroundColor(getResources().getColor(R.color.primary7));
			oblicz.setBackgroundResource(R.drawable.sel7);
			if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				getWindow().setNavigationBarColor(getResources().getColor(R.color.primary_dark7));
				getWindow().setStatusBarColor(getResources().getColor(R.color.primary_dark7));
			}
		} else if (paleta.equals("8")) {
			toolbar.setBackgroundColor(getResources().getColor(R.color.primary8));
			oblicz.setBackgroundResource(R.drawable.sel8);
			if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				getWindow().setNavigationBarColor(getResources().getColor(R.color.primary_dark8));
				getWindow().setStatusBarColor(getResources().getColor(R.color.primary_dark8));
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes the database opened in onCreate.
		db.close();
	}

	// MAPOWANIE
	private void mapowanie() {
		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		mActivityTitle = getResources().getString(R.string.app_name);
		wynik = (TextView) findViewById(R.id.tvBMI);
		kg = (EditText) findViewById(R.id.etWaga);
		cm = (EditText) findViewById(R.id.etWzrost);
		oblicz = (Button) findViewById(R.id.bLicz);
		opis = (TextView) findViewById(R.id.tvOpis);
		// Asks for the keyboard to show at start, with focus on the weight field.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
		kg.requestFocus();
	}

	// ONCLICK
	@Override
	public void onClick(View v) {

		// nf is created again on every click, so it follows the device locale in effect at that
		// moment.
		ustawieniaFormatuLiczb();

		InputMethodManager inputManager = (InputMethodManager)
				getSystemService(Context.INPUT_METHOD_SERVICE);
		// Hides the keyboard so it does not cover the result and the snackbar.
		inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);

		// Both fields must be non-empty; each check shows the same snackbar text and leaves the
		// previous result on screen.
		String tex = kg.getText().toString();
		if (tex.contentEquals("")) {
			snackbar = Snackbar.make(findViewById(R.id.snackb), R.string.tst, Snackbar.LENGTH_SHORT);
			TextView textView = (TextView) snackbar.getView().findViewById(R.id.snackbar_text);
			textView.setMaxLines(3);
			snackbar.show();
			return;
		}

		if (cm.getText().toString().contentEquals("")) {
			snackbar = Snackbar.make(findViewById(R.id.snackb), R.string.tst, Snackbar.LENGTH_SHORT);
			TextView textView = (TextView) snackbar.getView().findViewById(R.id.snackbar_text);
			textView.setMaxLines(3);
			snackbar.show();
			return;
		}

		try {
			kgD = Double.parseDouble(kg.getText().toString().replace(",", "."));
			double wzrostCm = Double.parseDouble(cm.getText().toString().replace(",", "."));
			// BMI is kg divided by height in metres squared, with height entered in cm. For 70 kg and
			// 175 cm: 175 * 175 / 10000 = 3.0625, and 70 / 3.0625 = 22.857. A decimal comma counts as
			// a dot; text that parseDouble still rejects, such as a lone separator, gets the snackbar.
			dzialanie = kgD / ((wzrostCm * wzrostCm) / 10000);
		} catch (NumberFormatException e) {
			snackbar = Snackbar.make(findViewById(R.id.snackb), R.string.tst, Snackbar.LENGTH_SHORT);
			TextView textView = (TextView) snackbar.getView().findViewById(R.id.snackbar_text);
			textView.setMaxLines(3);
			snackbar.show();
			return;
		}
		// Rounds to two decimals before banding and formatting, e.g. 22.857 becomes 22.86, which
		// the display then shows with one decimal as 22.9. The band checks below see this
		// two-decimal value, so no value falls between a limit such as 19.499999 and the next
		// band.
		dzialanie = Math.round(dzialanie * 100.0d) / 100.0d;

		String tresc = cm.getText().toString();

		// The height is saved only after both numbers parse, and commit writes it synchronously;
		// the save menu item reads it back from here.
		SharedPreferences.Editor editCM = saveWzrost.edit();
		editCM.putString("dozapisania", tresc);
		editCM.commit();

		dzialanief = nf.format(dzialanie);
		wagaf = tex;
		// Color bands: below 17.5, or 30 and above, get one color; 17.5 to below 19.5 and 25 to
		// below 30 share a second; the rest, 19.5 to below 25, get a third. The text bands below
		// split at 15 instead of 17.5.
		if (dzialanie <= 17.499999 || dzialanie >= 30d) {//WYNISZCZENIE LUB OTYLOSC
			wynik.setTextColor(Color.parseColor("#ff0000"));
			wynik.setText("BMI " + dzialanief);

		} else if (dzialanie > 17.499999 && dzialanie <= 19.499999) {//NIEDOWAGA
			wynik.setTextColor(Color.parseColor("#ffa500"));
			wynik.setText("BMI " + dzialanief);

		} else if (dzialanie >= 25d && dzialanie < 30d) {//NADWAGA
			wynik.setTextColor(Color.parseColor("#ffa500"));
			wynik.setText("BMI " + dzialanief);

		} else {//PRAWIDLOWA
			wynik.setTextColor(Color.parseColor("#00ff00"));
			wynik.setText("BMI " + dzialanief);

		}

		/// OPISY

		if (dzialanie < 15) { // WYNISZCZENIE

			// BMI is weight over height squared, so kgD / dzialanie is about the height squared in
			// m², and multiplying it by 19.5 and 24.9 gives the weights at those limits for this
			// height. Because the BMI is rounded, these are close to the exact values but not
			// equal to them.
			prawidlowaWagaMin = kgD * 19.5d / dzialanie;
			prawidlowaWagaMax = kgD * 24.9d / dzialanie;

			prawidlowaWagaMin = Math.round(prawidlowaWagaMin * 100.0d) / 100.0d;
			prawidlowaWagaMax = Math.round(prawidlowaWagaMax * 100.0d) / 100.0d;
			// Below 19.5 the text shows the gain needed to reach the lower limit, e.g. 50 kg at
			// 175 cm: BMI 16.33, lower limit 50 * 19.5 / 16.33 = 59.71, difference 9.71, shown as
			// 9.7.
			roznica = prawidlowaWagaMin - kgD;
			roznica = Math.round(roznica * 100.0d) / 100.0d;

			prawidlowaWagaMinf = nf.format(prawidlowaWagaMin);
			prawidlowaWagaMaxf = nf.format(prawidlowaWagaMax);
			roznicaf = nf.format(roznica);


			opis.setText(Html.fromHtml(getString(R.string.tbmi) + " " + "<b>" + dzialanief + "</b>" + "<br />" + getString(R.string.wyniszczenie) + "<br /><br />" + getString(R.string.pomiedzy) + " <b>" + prawidlowaWagaMinf + "</b> " + getString(R.string.kga) + " <b>" + prawidlowaWagaMaxf + "</b> " + getString(R.string.kgkg) + "<br /><br />" + getString(R.string.min) + " <b>" + roznicaf + "</b> " + getString(R.string.kgkg)));

		} else if (dzialanie >= 15 && dzialanie <= 19.499999) { // NIEDOWAGA

			prawidlowaWagaMin = kgD * 19.5d / dzialanie;
			prawidlowaWagaMax = kgD * 24.9d / dzialanie;

			prawidlowaWagaMin = Math.round(prawidlowaWagaMin * 100.0d) / 100.0d;
			prawidlowaWagaMax = Math.round(prawidlowaWagaMax * 100.0d) / 100.0d;
			roznica = prawidlowaWagaMin - kgD;
			roznica = Math.round(roznica * 100.0d) / 100.0d;

			prawidlowaWagaMinf = nf.format(prawidlowaWagaMin);
			prawidlowaWagaMaxf = nf.format(prawidlowaWagaMax);
			roznicaf = nf.format(roznica);


			opis.setText(Html.fromHtml(getString(R.string.tbmi) + " " + "<b>" + dzialanief + "</b>" + "<br />" + getString(R.string.niedowaga) + "<br /><br />" + getString(R.string.pomiedzy) + " <b>" + prawidlowaWagaMinf + "</b> " + getString(R.string.kga) + " <b>" + prawidlowaWagaMaxf + "</b> " + getString(R.string.kgkg) + "<br /><br />" + getString(R.string.min) + " <b>" + roznicaf + "</b> " + getString(R.string.kgkg)));

		} else if (dzialanie >= 25d && dzialanie <= 29.999999) { // NADWAGA

			prawidlowaWagaMin = kgD * 19.5d / dzialanie;
			prawidlowaWagaMax = kgD * 24.9d / dzialanie;

			prawidlowaWagaMin = Math.round(prawidlowaWagaMin * 100.0d) / 100.0d;
			prawidlowaWagaMax = Math.round(prawidlowaWagaMax * 100.0d) / 100.0d;
			// From 25 upward the difference is the weight above the upper limit, e.g. 90 kg at 175
			// cm: BMI 29.39, upper limit 90 * 24.9 / 29.39 = 76.25, excess 13.75.
			roznica = kgD - prawidlowaWagaMax;
			roznica = Math.round(roznica * 100.0d) / 100.0d;

			prawidlowaWagaMinf = nf.format(prawidlowaWagaMin);
			prawidlowaWagaMaxf = nf.format(prawidlowaWagaMax);
			roznicaf = nf.format(roznica);


			opis.setText(Html.fromHtml(getString(R.string.tbmi) + " " + "<b>" + dzialanief + "</b>" + "<br />" + getString(R.string.nadw) + "<br /><br />" + getString(R.string.pomiedzy) + " <b>" + prawidlowaWagaMinf + "</b> " + getString(R.string.kga) + " <b>" + prawidlowaWagaMaxf + "</b> " + getString(R.string.kgkg) + "<br /><br />" + getString(R.string.maks) + " <b>" + roznicaf + "</b> " + getString(R.string.kgkg)));

		} else if (dzialanie >= 30d && dzialanie <= 34.999999) { // OTYLOSC
			// STOPNIA
			prawidlowaWagaMin = kgD * 19.5d / dzialanie;
			// The bands from 30 up compute exactly as the overweight band does and differ only in
			// the class string placed in the text.
			prawidlowaWagaMax = kgD * 24.9d / dzialanie;

			prawidlowaWagaMin = Math.round(prawidlowaWagaMin * 100.0d) / 100.0d;
			prawidlowaWagaMax = Math.round(prawidlowaWagaMax * 100.0d) / 100.0d;
			roznica = kgD - prawidlowaWagaMax;
			roznica = Math.round(roznica * 100.0d) / 100.0d;

			prawidlowaWagaMinf = nf.format(prawidlowaWagaMin);
			prawidlowaWagaMaxf = nf.format(prawidlowaWagaMax);
			roznicaf = nf.format(roznica);


			opis.setText(Html.fromHtml(getString(R.string.tbmi) + " " + "<b>" + dzialanief + "</b>" + "<br />" + getString(R.string.stopp) + "<br /><br />" + getString(R.string.pomiedzy) + " <b>" + prawidlowaWagaMinf + "</b> " + getString(R.string.kga) + " <b>" + prawidlowaWagaMaxf + "</b> " + getString(R.string.kgkg) + "<br /><br />" + getString(R.string.maks) + " <b>" + roznicaf + "</b> " + getString(R.string.kgkg)));

		} else if (dzialanie >= 35d && dzialanie <= 39.999999) { // OTYLOSC
			// DRUGIEGO STOPNIA

			prawidlowaWagaMin = kgD * 19.5d / dzialanie;
			prawidlowaWagaMax = kgD * 24.9d / dzialanie;

			prawidlowaWagaMin = Math.round(prawidlowaWagaMin * 100.0d) / 100.0d;
			prawidlowaWagaMax = Math.round(prawidlowaWagaMax * 100.0d) / 100.0d;
			roznica = kgD - prawidlowaWagaMax;
			roznica = Math.round(roznica * 100.0d) / 100.0d;

			prawidlowaWagaMinf = nf.format(prawidlowaWagaMin);
			prawidlowaWagaMaxf = nf.format(prawidlowaWagaMax);
			roznicaf = nf.format(roznica);


			opis.setText(Html.fromHtml(getString(R.string.tbmi) + " " + "<b>" + dzialanief + "</b>" + "<br />" + getString(R.string.stopd) + "<br /><br />" + getString(R.string.pomiedzy) + " <b>" + prawidlowaWagaMinf + "</b> " + getString(R.string.kga) + " <b>" + prawidlowaWagaMaxf + "</b> " + getString(R.string.kgkg) + "<br /><br />" + getString(R.string.maks) + "<b> " + roznicaf + "</b> " + getString(R.string.kgkg)));

		} else if (dzialanie >= 40d) { // OTYLOSC KLINICZNA

			prawidlowaWagaMin = kgD * 19.5d / dzialanie;
			prawidlowaWagaMax = kgD * 24.9d / dzialanie;

			prawidlowaWagaMin = Math.round(prawidlowaWagaMin * 100.0d) / 100.0d;
			prawidlowaWagaMax = Math.round(prawidlowaWagaMax * 100.0d) / 100.0d;
			roznica = kgD - prawidlowaWagaMax;
			roznica = Math.round(roznica * 100.0d) / 100.0d;

			prawidlowaWagaMinf = nf.format(prawidlowaWagaMin);
			prawidlowaWagaMaxf = nf.format(prawidlowaWagaMax);
			roznicaf = nf.format(roznica);


			opis.setText(Html.fromHtml(getString(R.string.tbmi) + " " + "<b>" + dzialanief + "</b>" + "<br />" + getString(R.string.klin) + "<br /><br />" + getString(R.string.pomiedzy) + " <b>" + prawidlowaWagaMinf + "</b> " + getString(R.string.kga) + " <b>" + prawidlowaWagaMaxf + "</b> " + getString(R.string.kgkg) + "<br /><br />" + getString(R.string.maks) + " <b>" + roznicaf + "</b> " + getString(R.string.kgkg)));

		} else { // PRAWIDLOWA

			// The else covers 19.5 up to below 25, e.g. 70 kg at 175 cm: BMI 22.86, range 59.71 to
			// 76.25 kg. No difference applies, so roznicaf is set empty, and the save item stores
			// that empty string.
			prawidlowaWagaMin = kgD * 19.5d / dzialanie;
			prawidlowaWagaMax = kgD * 24.9d / dzialanie;

			prawidlowaWagaMin = Math.round(prawidlowaWagaMin * 100.0d) / 100.0d;
			prawidlowaWagaMax = Math.round(prawidlowaWagaMax * 100.0d) / 100.0d;


			prawidlowaWagaMinf = nf.format(prawidlowaWagaMin);
			prawidlowaWagaMaxf = nf.format(prawidlowaWagaMax);
			roznicaf = "";

			opis.setText(Html.fromHtml(getString(R.string.tbmi) + " " + "<b>" + dzialanief + "</b>" + "<br /><br />" + getString(R.string.prawid) + " " + "<br /><br />" + getString(R.string.pamietaj) + " <b>" + prawidlowaWagaMinf + "</b> " + getString(R.string.kga) + " <b>" + prawidlowaWagaMaxf + "</b> " + getString(R.string.kgkg)));

		}

	}

	private void setupDrawer() {
		// The toggle links the action bar's home button to the drawer; both callbacks reset the
		// title to the app name and rebuild the options menu, and opening the drawer also hides
		// the keyboard.
		mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, R.string.drawer_open, R.string.drawer_close) {

			public void onDrawerOpened(View drawerView) {
				super.onDrawerOpened(drawerView);
				getSupportActionBar().setTitle(mActivityTitle);
				invalidateOptionsMenu();
				InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(drawerView.getWindowToken(), 0);


			}

			public void onDrawerClosed(View view) {
				super.onDrawerClosed(view);
				getSupportActionBar().setTitle(mActivityTitle);
				invalidateOptionsMenu();
			}
		};

		mDrawerToggle.setDrawerIndicatorEnabled(true);

		// Without the toggle registered as listener, its callbacks above would not run and the
		// icon would not follow the drawer.
		mDrawerLayout.setDrawerListener(mDrawerToggle);
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);

		// Syncs the toggle icon with the drawer state after restore; it relies on setupDrawer
		// having run in onCreate.
		mDrawerToggle.syncState();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		// Forwards configuration changes so the toggle can update its icon.
		mDrawerToggle.onConfigurationChanged(newConfig);
	}

	// MENU GORNE
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// Items are told apart by the order value from the menu resource, not by id: order 1 opens
		// LogBMI and order 2 saves the current result.
		if (item.getOrder() == 1) {
			Intent i = new Intent(Bmi.this, LogBMI.class);
			startActivity(i);
			return true;
		}

		if (item.getOrder() == 2) {
			// In this code only onClick sets wynik's text, and in that same call it fills
			// dzialanief, wagaf and the range strings, so these fields hold values from that
			// calculation.
			if (!wynik.getText().toString().equals("")) {
				String wynik = dzialanief;
				String waga = wagaf;
				// Height, like the other values, comes from the last calculation, which saved it.
				String wzrost = saveWzrost.getString("dozapisania", "");
				String poprawna = prawidlowaWagaMinf + " - " + prawidlowaWagaMaxf;
				String niedo = roznicaf;
				// The entry is dated with the device's current day in yyyy-MM-dd form.
				String data = new SimpleDateFormat("yyyy-MM-dd")
						.format(new Date());
				// All six values are passed as strings; poprawna joins the two limits with a dash,
				// and niedo is empty for a normal result.
				db.dodajWpis(wynik, waga, wzrost, poprawna, niedo, data);
				snackbar = Snackbar.make(findViewById(R.id.snackb), "OK", Snackbar.LENGTH_SHORT);
				TextView textView = (TextView) snackbar.getView().findViewById(R.id.snackbar_text);
				textView.setMaxLines(3);
				snackbar.show();
			} else {
				snackbar = Snackbar.make(findViewById(R.id.snackb), R.string.tst, Snackbar.LENGTH_SHORT);
				TextView textView = (TextView) snackbar.getView().findViewById(R.id.snackbar_text);
				textView.setMaxLines(3);
				snackbar.show();
			}
			return true;
		}

		// Any other item, including the home button, goes first to the drawer toggle, which opens
		// or closes the drawer.
		if (mDrawerToggle.onOptionsItemSelected(item)) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void colorPicked(int color) {
		// Maps each of eight picker colors to a theme index 0 to 7 for Utils.changeToTheme and
		// stores the palette number one higher, 1 to 8, under the theme key that onCreate reads; a
		// color not in this list changes nothing.
		if (color == Color.parseColor("#2196F3")){
			Utils.changeToTheme(this, 0);
			SharedPreferences palettePreferences = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
			SharedPreferences.Editor paletteEditor = palettePreferences.edit();
			paletteEditor.putString("theme","1");
			paletteEditor.commit();
		}	else if (color == Color.parseColor("#E91E63")){
			Utils.changeToTheme(this, 1);
			SharedPreferences palettePreferences = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
			SharedPreferences.Editor paletteEditor = palettePreferences.edit();
			paletteEditor.putString("theme","2");
			paletteEditor.commit();
		}	else if (color == Color.parseColor("#4CAF50")){
			Utils.changeToTheme(this, 2);
			SharedPreferences palettePreferences = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
			SharedPreferences.Editor paletteEditor = palettePreferences.edit();
			paletteEditor.putString("theme","3");
			paletteEditor.commit();
		}	else if (color == Color.parseColor("#009688")){
			Utils.changeToTheme(this, 3);
			SharedPreferences palettePreferences = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
			SharedPreferences.Editor paletteEditor = palettePreferences.edit();
			paletteEditor.putString("theme","4");
			paletteEditor.commit();
		}	else if (color == Color.parseColor("#795548")){
			Utils.changeToTheme(this, 4);
			SharedPreferences palettePreferences = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
			SharedPreferences.Editor paletteEditor = palettePreferences.edit();
			paletteEditor.putString("theme","5");
			paletteEditor.commit();
		}	else if (color == Color.parseColor("#607D8B")){
			Utils.changeToTheme(this, 5);
			SharedPreferences palettePreferences = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
			SharedPreferences.Editor paletteEditor = palettePreferences.edit();
			paletteEditor.putString("theme","6");
			paletteEditor.commit();
		}	else if (color == Color.parseColor("#FF5722")){
			Utils.changeToTheme(this, 6);
			SharedPreferences palettePreferences = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
			SharedPreferences.Editor paletteEditor = palettePreferences.edit();
			paletteEditor.putString("theme","7");
			paletteEditor.commit();
		}	else if (color == Color.parseColor("#9C27B0")){
			Utils.changeToTheme(this, 7);
			SharedPreferences palettePreferences = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
			SharedPreferences.Editor paletteEditor = palettePreferences.edit();
			paletteEditor.putString("theme","8");
			paletteEditor.commit();
		}
	}

	// USTAWIENIE FORMATU LICZB
	private void ustawieniaFormatuLiczb() {
		// Default-locale format with exactly one fraction digit, e.g. 22.86 shows as 22.9 in an
		// English locale and 22,9 in a Polish one; grouping separators appear from 1000 upward.
		nf = NumberFormat.getInstance();
		nf.setMinimumFractionDigits(1);
		nf.setMaximumFractionDigits(1);
		nf.setGroupingUsed(true);
	}

	// ISONLINE
	public boolean isOnline() {
		ConnectivityManager cm = (ConnectivityManager)
				getSystemService(Context.CONNECTIVITY_SERVICE);
		// No active network gives null, which counts as offline; a connection that is still being
		// set up counts as online.
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		return netInfo != null && netInfo.isConnectedOrConnecting();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		// Aktywne layout w MENU
		getMenuInflater().inflate(R.menu.activity_bmi, menu);

		return true;
	}

	@Override
	public void onBackPressed() {
		// Back closes an open drawer first and leaves the activity only when the drawer is closed.
		if (mDrawerLayout.isDrawerOpen(GravityCompat.START)) {
			mDrawerLayout.closeDrawer(GravityCompat.START);
		} else {
			super.onBackPressed();
		}
	}

	/**
	 * Keeps the launch counter in its own preferences file, apprater, apart from the other
	 * preferences.
	 */
	static public class Rate {

		private final static int LAUNCHES_UNTIL_PROMPT = 4;
		private final static String APP_PNAME = "com.mg.bmi";

		public static void app_launched(Context mContext) {
			// Once dontshowagain is true the counter stops and no prompt is made; in this code the
			// rate button in showRateDialog sets that flag.
			SharedPreferences prefs = mContext.getSharedPreferences("apprater", Context.MODE_PRIVATE);
			if (prefs.getBoolean("dontshowagain", false)) {
				return;
			}

			SharedPreferences.Editor editor = prefs.edit();

			// The count is read, raised by one and staged in the editor; nothing is saved until
			// commit at the end.
			long launch_count = prefs.getLong("launch_count", 0) + 1;
			editor.putLong("launch_count", launch_count);

			Long date_firstLaunch = prefs.getLong("date_firstlaunch", 0);
			// Zero means no first-launch time has been stored yet, so the current time is stored
			// once.
			if (date_firstLaunch == 0) {
				date_firstLaunch = System.currentTimeMillis();
				editor.putLong("date_firstlaunch", date_firstLaunch);
			}

			// From the fourth launch on, the review flow starts and the counter is set to -5,
			// replacing the value staged above, so the next prompt comes after nine more launches
			// (-4 up to 4). mContext must be a Bmi, because it is cast to call showRateApp.
			if (launch_count >= LAUNCHES_UNTIL_PROMPT) {
				if (System.currentTimeMillis() >= date_firstLaunch) {
					((Bmi) mContext).showRateApp();
					editor.putLong("launch_count", -5);
				}
			}

			// commit writes the count, the first-launch time and any reset together.
			editor.commit();
		}

		public static void showRateDialog(final Context mContext, final SharedPreferences.Editor editor) {
			final Dialog dialog = new Dialog(mContext);
			dialog.setTitle(R.string.ocen);
			dialog.setCancelable(false);

			LinearLayout ll = new LinearLayout(mContext);
			ll.setOrientation(LinearLayout.VERTICAL);
			ll.setPadding(25, 25, 25, 25);
			TextView tv = new TextView(mContext);
			tv.setText(R.string.ocenap);
			tv.setGravity(Gravity.CENTER);
			tv.setTextColor(Color.BLACK);
			tv.setPadding(50, 50, 50, 50);
			ll.addView(tv);

			Button b1 = new Button(mContext);
			b1.setText(R.string.ocena);
			b1.setTextColor(Color.RED);
			b1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					((Bmi) mContext).showRateApp();
					editor.putBoolean("dontshowagain", true);
					editor.commit();
					dialog.dismiss();
				}
			});
			ll.addView(b1);

			Button b2 = new Button(mContext);
			b2.setText(R.string.pozniej);
			b2.setTextColor(Color.GRAY);
			b2.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					editor.remove("launch_count");
					editor.commit();
					dialog.dismiss();
				}
			});
			ll.addView(b2);

			dialog.setContentView(ll);
			dialog.show();
		}
	}

	/**
	 * Created by init in onCreate; showRateApp needs it to be set.
	 */
	private ReviewManager reviewManager;

	/**
	 * Starts the in-app review flow
	 */
	public void showRateApp() {
		// Both steps are asynchronous: the request returns a task, and only when it succeeds is
		// the flow launched with the ReviewInfo; a failed request is ignored.
		Task<ReviewInfo> request = reviewManager.requestReviewFlow();
		request.addOnCompleteListener(task -> {
			if (task.isSuccessful()) {
				// We got the ReviewInfo object
				ReviewInfo reviewInfo = task.getResult();

				Task<Void> flow = reviewManager.launchReviewFlow(Bmi.this, reviewInfo);
				flow.addOnCompleteListener(task1 -> {
					// Nothing to do once the flow has finished
				});
			}
		});
	}

	/**
	 * Initialize a manager
	 */
	private void init() {
		reviewManager = ReviewManagerFactory.create(this);
	}

}

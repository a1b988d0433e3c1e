/*
 * Runs the app's home screen. On creation it makes sure three local data files exist, draws the
 * status panel from the status string kept in AppPrefs, wires the scan button and both menus to
 * other screens, then sends a screen view, loads an interstitial ad and schedules a daily update
 * broadcast. That stored status string is the shared state: bindViews may raise it to a warning,
 * applyStatusUi draws it and records what was drawn in currentStatus, and refreshStatus on each
 * resume redraws only when the stored value differs. Metrics receives lifecycle events and the
 * last user-touch time.
 */
package com.security.antivirusp.remover.scan.protect;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdRequest.Builder;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders.AppViewBuilder;
import com.google.android.gms.analytics.Tracker;
import com.oguzdev.circularfloatingactionmenu.library.FloatingActionButton;
import com.oguzdev.circularfloatingactionmenu.library.FloatingActionMenu;
import com.oguzdev.circularfloatingactionmenu.library.SubActionButton;
import com.ratedialog.RateDialog;
import com.security.antivirusp.remover.scan.protect.prefs.AppPrefs;
import com.security.antivirusp.remover.scan.protect.av.receivers.UpdateNotificationReceiver;
import com.security.antivirusp.remover.scan.protect.metrics.Metrics;
import com.security.antivirusp.remover.scan.protect.vulnerability.BlacklistStorage;
import com.security.antivirusp.remover.scan.protect.vulnerability.DataHelper;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class MainActivity extends Activity {
	DataHelper appHelper;
	private AppPrefs statusManager;

	private LinearLayout mainLayout;
	private ImageView statusIcon;
	private TextView statusTitle, statusDesc;
	private ImageView checkButtonIcon;
	/**
	 * Holds the status string last drawn on screen. refreshStatus compares the stored status
	 * against it to decide whether to redraw.
	 */
	private String currentStatus;
	private ImageView menuButton;
	private TextView lastScanText;
	TextView virusDbText;
	private Animation checkAnimation;
	private ImageView checkIcon;
	int dbStatus = 0;// 0: updated ,1:db not updated
	/**
	 * 5 * 1000 gives 5000 milliseconds.
	 */
	static int timeoutMillis = 5 * 1000;
	boolean dbUpdatePending;
	Boolean firstLaunch = false;
	InterstitialAd interstitialAd;
	/**
	 * Stays 0 until the first touch. onPause hands it to Metrics, so a pause before any
	 * interaction reports 0.
	 */
	long lastInteractionTime = 0;
	
	/**
	 * Builds the ad request with the emulator and one fixed device registered as test devices, and
	 * counts the request in Metrics before loading. The listener is attached after loadAd, on the
	 * same InterstitialAd instance.
	 */
	private void setupAds() {
		interstitialAd = new InterstitialAd(this);
		interstitialAd.setAdUnitId(getString(R.string.admob_interstitial_id));
		Builder builder = new AdRequest.Builder();
		builder.addTestDevice(AdRequest.DEVICE_ID_EMULATOR);
		builder.addTestDevice("BF1AAC523B45F7616AE099865B369F85");
		AdRequest adRequest = builder.build();
		Metrics.trackAdRequest(this);
		interstitialAd.loadAd(adRequest);
		interstitialAd.setAdListener(new MainAdListener(this));
		
	}
	
	/**
	 * The single SubActionButton.Builder is reused, and each build() takes the content view set
	 * just before it. That gives four distinct sub-buttons of 100 by 100 pixels, spread over the
	 * 90-degree arc between -180 and -270 around the top-right button.
	 */
	private void setupOverflowMenu() {
		ImageView icon = new ImageView(this); // Create an icon
		icon.setImageDrawable(getResources().getDrawable(R.drawable.ic_menu_moreoverflow_normal_holo_dark));
		FloatingActionButton actionButton = new FloatingActionButton.Builder(this)
				.setPosition(FloatingActionButton.POSITION_TOP_RIGHT)

				.setContentView(icon).build();

		// create a menu
		SubActionButton.Builder subButtonBuilder = new SubActionButton.Builder(this);

		ImageView scanFilesIcon = new ImageView(this); // Create an icon
		scanFilesIcon.setImageDrawable(getResources().getDrawable(
				R.drawable.ic_menu_search48));
		SubActionButton scanFilesButton = subButtonBuilder
				.setContentView(scanFilesIcon).build();
		scanFilesButton.setLayoutParams(new FloatingActionButton.LayoutParams(100, 100));

		ImageView vulnerabilitiesIcon = new ImageView(this); // Create an icon
		vulnerabilitiesIcon.setImageDrawable(getResources().getDrawable(
				R.drawable.ic_menu_vulne48));
		SubActionButton vulnerabilitiesButton = subButtonBuilder
				.setContentView(vulnerabilitiesIcon)
				.build();
		vulnerabilitiesButton.setLayoutParams(new FloatingActionButton.LayoutParams(100, 100));

		ImageView rateIcon = new ImageView(this); // Create an icon
		rateIcon.setImageDrawable(getResources().getDrawable(
				R.drawable.ic_menu_star48));
		SubActionButton rateButton = subButtonBuilder
				.setContentView(rateIcon)
				.build();
		rateButton.setLayoutParams(new FloatingActionButton.LayoutParams(100, 100));
		
		ImageView settingsIcon = new ImageView(this); // Create an icon
		settingsIcon.setImageDrawable(getResources().getDrawable(
				R.drawable.ic_menu_settings48));
		SubActionButton settingsButton = subButtonBuilder
				.setContentView(settingsIcon)
				.build();
		settingsButton.setLayoutParams(new FloatingActionButton.LayoutParams(100, 100));

		FloatingActionMenu overflowMenu = new FloatingActionMenu.Builder(this)
				.addSubActionView(scanFilesButton)
				.addSubActionView(vulnerabilitiesButton).addSubActionView(rateButton)
				.addSubActionView(settingsButton).setStartAngle(-180).setEndAngle(-270)
				.setRadius(getResources().getDimensionPixelSize(R.dimen.radius_medium))
				.attachTo(actionButton).build();
		scanFilesButton.setOnClickListener(new OpenScreenClickListener(this, ScanFilesActivity.class));
		vulnerabilitiesButton.setOnClickListener(new OpenScreenClickListener(this, VulnerabilitiesActivity.class));
		// Unlike the other three items, which open a screen, the rate item gets a listener built
		// with the menu itself.
		rateButton.setOnClickListener(new OverflowCloseListener(this,overflowMenu));
		settingsButton.setOnClickListener(new OpenScreenClickListener(this, SettingsActivity.class));

	}

	/**
	 * Must run after setContentView and after statusManager is set, because it looks up views and
	 * reads and writes the stored status before drawing it.
	 */
	private void bindViews() {

		mainLayout = (LinearLayout) findViewById(R.id.main_layout);
		statusIcon = (ImageView) findViewById(R.id.iv_status);
		statusTitle = (TextView) findViewById(R.id.tv_status_title);
		statusDesc = (TextView) findViewById(R.id.tv_status_desc);
		checkButtonIcon = (ImageView) findViewById(R.id.img_check);
		lastScanText = (TextView) findViewById(R.id.tv_lastscan);
		virusDbText = (TextView) findViewById(R.id.tv_virusdb);
		lastScanText.setText("");
		virusDbText
				.setText(getResources().getString(R.string.virus_database)
						+ " " + AppPrefs.getVirusDbVersion(this));
		
		//Check the db status and set the drawable accordingly
		Button dbUpdateButton = (Button) findViewById(R.id.iv_db_update);
		// dbStatus 0 selects the up-to-date drawable, and any other value selects the not-updated
		// one.
		if (dbStatus == 0) {
			dbUpdateButton.setBackgroundResource(R.drawable.db_update);
		} else {
			dbUpdateButton.setBackgroundResource(R.drawable.db_not_updated);
		}

		dbUpdateButton.setOnClickListener(new DbUpdateClickListener(this));

		setupOverflowMenu();
		
		// First launch forces a warning; the never-scanned flag is cleared once the status is
		// drawn, so the warning says "never scanned" this once only.
		boolean neverScanned = statusManager.isNeverScanned();
		// A first launch forces a warning even over a stored error status.
		if (neverScanned) {
			statusManager.setStatus("STATUS_WARNING");
		}
		// A long gap since the last scan only downgrades an OK status. An existing STATUS_ERROR is
		// kept, so a threat outranks staleness.
		if (statusManager.isLongTimeSinceScan()) {
			if (!"STATUS_ERROR".equals(statusManager.getStatus())) {
				statusManager.setStatus("STATUS_WARNING");
			}
		}
		// A stored time of 0 means no scan has been recorded, so the label stays blank as set
		// above. Otherwise the time is shown in the dd-MM-yyyy pattern, using the default time
		// zone.
		if (statusManager.getLastScanTime() != 0) {
			Resources res = getResources();
			SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy");
			Date date = new Date(statusManager.getLastScanTime());
			lastScanText.setText(res.getString(R.string.last_scanned_on) +" "+ format.format(date));
		}
		applyStatusUi();
		// The flag is cleared only after applyStatusUi, because that method reads isNeverScanned
		// itself to pick the warning text.
		if (neverScanned) {
			statusManager.setNeverScanned(false);
		}
	}

	/**
	 * Opens the three files in order and closes each one straight away. The first missing file
	 * throws FileNotFoundException, which skips the remaining checks and copies the asset files
	 * into storage. Any other IOException is only printed.
	 */
	private void checkDataFiles() {		
		try {
			openFileInput("blacklist_apps.xml").close();
			openFileInput("blacklist_files.xml").close();
			openFileInput("vulnerabilities.xml").close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			Log.d("tag", "File not found");
			BlacklistStorage.copyAssetsToStorage(this);
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Any status other than STATUS_OK or STATUS_WARNING, including an unrecognized string, falls
	 * to the error branch and is recorded as STATUS_ERROR.
	 */
	private void applyStatusUi() {
		String status = statusManager.getStatus();
		// Clears the background colour before each branch sets its drawable.
		mainLayout.setBackgroundColor(0);
		Resources res = getResources();
		if (status.equals("STATUS_OK")) {
			mainLayout
					.setBackgroundDrawable(res.getDrawable(R.drawable.bg_normal));
			statusIcon.setImageDrawable(res.getDrawable(R.drawable.ic_status_ok));
			checkButtonIcon.setImageDrawable(res
					.getDrawable(R.drawable.btn_check_hw_selector));
			statusTitle.setText(res.getString(R.string.status_ok));
			statusDesc.setText(res.getString(R.string.no_threats_found));
			this.currentStatus = "STATUS_OK";
		} else if (status.equals("STATUS_WARNING")) {
			mainLayout.setBackgroundDrawable(res
					.getDrawable(R.drawable.bg_warning));
			statusIcon.setImageDrawable(res
					.getDrawable(R.drawable.ic_status_warning));
			checkButtonIcon.setImageDrawable(res
					.getDrawable(R.drawable.btn_check_hw_selector_warning));
			statusTitle.setText(res.getString(R.string.status_warning));
			// When neither condition holds, statusDesc keeps the text it already had.
			if (statusManager.isNeverScanned()) {
				statusDesc.setText(res.getString(R.string.never_scanned));
			} else if (statusManager.isLongTimeSinceScan()) {
				statusDesc.setText(res
						.getString(R.string.long_time_since_last_scan));
			}
			this.currentStatus = "STATUS_WARNING";
		} else {
			mainLayout
					.setBackgroundDrawable(res.getDrawable(R.drawable.bg_error));
			statusIcon.setImageDrawable(res
					.getDrawable(R.drawable.ic_status_threat));
			checkButtonIcon.setImageDrawable(res
					.getDrawable(R.drawable.btn_check_hw_selector_error));
			statusTitle.setText(res.getString(R.string.status_threat));
			statusDesc.setText(res.getString(R.string.status_threats_found));
			this.currentStatus = "STATUS_ERROR";
		}
	}

	/**
	 * Called on each resume, including the first resume right after onCreate. By then
	 * applyStatusUi has set currentStatus, so an unchanged status causes no redraw and only the
	 * database version label is refreshed.
	 */
	private void refreshStatus() {
		virusDbText
				.setText(getResources().getString(R.string.virus_database)
						+ " " + AppPrefs.getVirusDbVersion(this));
		String status = statusManager.getStatus();
		// Example: if a scan elsewhere stored STATUS_ERROR while currentStatus is STATUS_OK, this
		// branch switches the panel to the threat drawables and text.
		if (!currentStatus.equals(status)) {
			mainLayout.setBackgroundColor(0);
			Resources res = getResources();
			if (status.equals("STATUS_OK")) {
				mainLayout.setBackgroundDrawable(res
						.getDrawable(R.drawable.bg_normal));
				statusIcon.setImageDrawable(res
						.getDrawable(R.drawable.ic_status_ok));
				checkButtonIcon.setImageDrawable(res
						.getDrawable(R.drawable.btn_check_hw_selector));
				statusTitle.setText(res.getString(R.string.status_ok));
				statusDesc.setText(res.getString(R.string.no_threats_found));
			} else if (status.equals("STATUS_WARNING")) {
				mainLayout.setBackgroundDrawable(res
						.getDrawable(R.drawable.bg_warning));
				statusIcon.setImageDrawable(res
						.getDrawable(R.drawable.ic_status_warning));
				checkButtonIcon
						.setImageDrawable(res
								.getDrawable(R.drawable.btn_check_hw_selector_warning));
				statusTitle.setText(res.getString(R.string.status_warning));
				if (statusManager.isNeverScanned()) {
					statusDesc.setText(res.getString(R.string.never_scanned));
				} else if (statusManager.isLongTimeSinceScan()) {
					statusDesc.setText(res
							.getString(R.string.long_time_since_last_scan));
				}
			} else {
				mainLayout.setBackgroundDrawable(res
						.getDrawable(R.drawable.bg_error));
				statusIcon.setImageDrawable(res
						.getDrawable(R.drawable.ic_status_threat));
				checkButtonIcon
						.setImageDrawable(res
								.getDrawable(R.drawable.btn_check_hw_selector_error));
				statusTitle.setText(res.getString(R.string.status_threat));
				statusDesc.setText(res.getString(R.string.status_threats_found));
			}
			// Stores the raw status string rather than a normalized one, so the next comparison is
			// made against exactly what AppPrefs returned.
			currentStatus = status;
		}
	}

	private void setupCheckButton() {
		LinearLayout checkButton = (LinearLayout) findViewById(R.id.btn_check_device);
		checkButton.setOnClickListener(new OpenScreenClickListener(this, ScanActivity.class));
		// Uses the same view id as checkButtonIcon, so both fields point at one view. The scale
		// animation started here is the one whose drawable the status methods swap.
		checkIcon = (ImageView) findViewById(R.id.img_check);
		checkAnimation = AnimationUtils.loadAnimation(this, R.anim.scale_up_down);
		checkIcon.startAnimation(checkAnimation);
		
		menuButton = (ImageView) findViewById(R.id.iv_menu);
		menuButton.setOnClickListener(new MenuClickListener(this));
	}

	private void trackScreen() {
		AppPrefs appPrefs = AppPrefs.getInstance(this);
		GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
		Tracker appTracker = analytics.newTracker(getResources().getString(R.string.analytics_tracking_id));
		String screenName = null;
		// The key is the class's simple name. The result chooses between two screen names.
		if(appPrefs.isFirstTimeFor(MainActivity.class.getSimpleName()))
			screenName = "First Time Main screen";
		else
			screenName = "Main screen";
		appTracker.setScreenName(screenName);
		appTracker.send(new AppViewBuilder().build());
	}

	private void scheduleUpdateAlarm() {
		Context context = this;
		Intent alarmIntent = new Intent(this, UpdateNotificationReceiver.class);
		// Request code 0 and no flags. Because each onCreate builds an equal intent, the same
		// PendingIntent is matched and the repeating alarm is replaced rather than added again.
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, alarmIntent, 0);
		AlarmManager alarmManager = (AlarmManager)getSystemService(Context.ALARM_SERVICE);
		// The first trigger is the current time, so a broadcast follows soon after each creation.
		// After that it repeats about once a day, and the RTC type does not wake a sleeping
		// device.
		alarmManager.setInexactRepeating(AlarmManager.RTC, System.currentTimeMillis(), AlarmManager.INTERVAL_DAY * 1, pendingIntent);
		}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This prompt uses threshold 3, while the rate menu item uses 0. Both ask for at least 4
		// good stars.
		new RateDialog(this,
				getResources().getString(R.string.email)).setDirectToStore(
				true).setMinGoodStars(4).showAfter(3);
		
		Metrics.onActivityCreated(this);
		// The layout must be set before bindViews and setupCheckButton look up their views.
		setContentView(R.layout.activity_main);
		statusManager = AppPrefs.getInstance(this);
		// Seeds the comparison value. applyStatusUi in bindViews overwrites it with the status
		// actually drawn.
		currentStatus = "STATUS_OK";
		dbUpdatePending = false;

		// Runs before the status is bound, so any missing data files are restored first on a fresh
		// install.
		checkDataFiles();
		bindViews();

		setupCheckButton();
		trackScreen();
		setupAds();
		scheduleUpdateAlarm();
		}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = false;
		switch (item.getItemId()) {
		// Each navigation item marks the move as internal in Metrics before starting the next
		// screen. The rate item does not mark it, since it opens a dialog instead.
		case R.id.menu_scansdcard: {
			Metrics.setInternalNavigation(true,this);
			Intent viewIntent = new Intent(this, ScanFilesActivity.class);
			startActivity(viewIntent);
			handled = true;
			break;
		}
		case R.id.menu_checkvulnerabilities: {
			Metrics.setInternalNavigation(true,this);
			Intent viewIntent = new Intent(this, VulnerabilitiesActivity.class);
			startActivity(viewIntent);

			handled = true;
			break;
		}
		case R.id.menu_rateus: {
			new RateDialog(this,
					getResources().getString(R.string.email)).setDirectToStore(
					true).setMinGoodStars(4).showAfter(0);
			// The rated flag is set as soon as the dialog is requested, whatever the user then
			// chooses.
			AppPrefs.setRated(this, true);
			handled = true;
			break;
		}
		case R.id.menu_settings:{
			Metrics.setInternalNavigation(true, this);
			startActivity(new Intent(MainActivity.this,SettingsActivity.class));
			handled = true;
			break;
		}
		}
		// Ids not matched above are passed to the framework's default handling.
		if (handled)
			return handled;
		else
			return super.onOptionsItemSelected(item);
	}

	@Override
	public void onPause() {
		super.onPause();
		Metrics.onActivityPaused(this, lastInteractionTime);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Any pending update flag is reset on every return to this screen.
		dbUpdatePending = false;
		Metrics.onActivityResumed(this);
		refreshStatus();
	}
	
	@Override
	public void onUserInteraction() {
	    // Records the time of each touch or key event for onPause to report.
	    lastInteractionTime = System.currentTimeMillis();
	    super.onUserInteraction();
	}
}

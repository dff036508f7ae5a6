package uk.co.qualeren.takemeasure;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import uk.co.qualeren.takemeasure.math.Line;
import uk.co.qualeren.takemeasure.math.Unit;
import uk.co.qualeren.takemeasure.math.Vector2d;
import uk.co.qualeren.takemeasure.reference.Reference;
import uk.co.qualeren.takemeasure.reference.ReferenceSet;
import uk.co.qualeren.takemeasure.reference.References;

@SuppressLint("NewApi")
public class App extends ActionBarActivity implements
	ActionBar.TabListener,
	PictureFragment.PictureFragmentListener,
	ReferenceFragment.ReferenceConfirmedListener,
	EdgeDialogFragment.EdgeDialogListener {

	private static final int SETTINGS_ACTIVITY = 100;

	private static final String ACTIVE_TAB_KEY = "activeTabKey";

	/**
	 * The {@link android.support.v4.view.PagerAdapter} that will provide
	 * fragments for each of the sections. We use a {@link FragmentPagerAdapter}
	 * derivative, which will keep every loaded fragment in memory.
	 */
	private SectionsPagerAdapter mSectionsPagerAdapter;

	/**
	 * The {@link NonSwipeableViewPager} that will host the section contents.
	 */
	private NonSwipeableViewPager mViewPager;
	private ActionBar actionBar;

	public PictureFragment pictureFragment;
	public ReferenceFragment referenceFragment;
	public MeasureFragment measureFragment;

	private static final int PF_POS = 0;
	private static final int RF_POS = 1;
	private static final int MF_POS = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		FragmentManager fm = getSupportFragmentManager();
		// The tags match the ones FragmentPagerAdapter gives its pages. After recreation the
		// fields then point at the fragments the pager reattaches, not at new ones it never shows,
		// because getItem only runs when no tagged fragment exists.
		pictureFragment = (PictureFragment) fm.findFragmentByTag(
				makeFragmentName(R.id.pager, PF_POS));
		referenceFragment = (ReferenceFragment) fm.findFragmentByTag(
				makeFragmentName(R.id.pager, RF_POS));
		measureFragment = (MeasureFragment) fm.findFragmentByTag(
				makeFragmentName(R.id.pager, MF_POS));
		if (pictureFragment == null) {
			pictureFragment = new PictureFragment();
		}
		if (referenceFragment == null) {
			referenceFragment = new ReferenceFragment();
		}
		if (measureFragment == null) {
			measureFragment = new MeasureFragment();
		}
		// Set up the action bar.
		getWindow().requestFeature(Window.FEATURE_ACTION_BAR_OVERLAY);
		// Window features must be requested before setContentView, which comes next; requesting
		// them after content is set throws.
		supportRequestWindowFeature(Window.FEATURE_ACTION_BAR_OVERLAY);
		setContentView(R.layout.activity_main);
		actionBar = getSupportActionBar();
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
		// Translucent black, so the photo stays visible under the overlay action bar.
		actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#b3000000")));
		actionBar.setStackedBackgroundDrawable(new ColorDrawable(Color.parseColor("#b3000000")));
		// Create the adapter that will return a fragment for each of the three
		// primary sections of the app.
		mSectionsPagerAdapter = new SectionsPagerAdapter(
				getSupportFragmentManager());
		// Set up the ViewPager with the sections adapter.
		mViewPager = (NonSwipeableViewPager) findViewById(R.id.pager);
		// With three pages, a limit of 2 keeps every page alive whichever one is current, so the
		// fragment fields never refer to pages whose views were torn down.
		mViewPager.setOffscreenPageLimit(2);
		mViewPager.setAdapter(mSectionsPagerAdapter);
		// Touches that reach the pager itself are consumed, so pages change only through the tabs
		// and changeTab.
		mViewPager.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
		// For each of the sections in the app, add a tab to the action bar.
		for (int i = 0; i < mSectionsPagerAdapter.getCount(); i++) {
			// Create a tab with text corresponding to the page title defined by
			// the adapter. Also specify this Activity object, which implements
			// the TabListener interface, as the callback (listener) for when
			// this tab is selected.
			actionBar.addTab(actionBar.newTab()
					.setText(mSectionsPagerAdapter.getPageTitle(i))
					.setTabListener(this));
		}
		// Runs on every create but writes defaults only while no unit is stored.
		firstRunSetup();
	}

	/**
	 * A missing unit setting marks the first run. Defaults follow the locale's three-letter
	 * country code: only USA gets inches, every other country gets centimetres, and any country
	 * not listed gets euro notes.
	 */
	private void firstRunSetup() {
		// get settings
		Unit unit = Utils.getUnitFromSettings(this);
		// if no unit set, must be first run
		if(unit == null) {
			// get locale
			String country = "GBR";
			try {
				// getISO3Country throws MissingResourceException when the locale has no
				// three-letter code; the failure is ignored and "GBR" stays.
				country = getApplicationContext().getResources().getConfiguration().locale.getISO3Country();
			} catch (Exception e) {}
			// set defaults according to locale
			if("GBR".equals(country)) {
				// the UK - metric and bank notes
				Utils.setPreference(
						this,
						getString(R.string.unitKey),
						Unit.CM.toString());
				Utils.setPreference(
						this,
						getString(R.string.notesKey),
						getString(R.string.gbp));
			} else if("CZE".equals(country)) {
				// Czech Republic - metric and bank notes
				Utils.setPreference(
						this,
						getString(R.string.unitKey),
						Unit.CM.toString());
				Utils.setPreference(
						this,
						getString(R.string.notesKey),
						getString(R.string.czk));
			} else if("POL".equals(country)) {
				// Poland - metric and bank notes
				Utils.setPreference(
						this,
						getString(R.string.unitKey),
						Unit.CM.toString());
				Utils.setPreference(
						this,
						getString(R.string.notesKey),
						getString(R.string.pln));
			} else if("HUN".equals(country)) {
				// Hungary - metric and bank notes
				Utils.setPreference(
						this,
						getString(R.string.unitKey),
						Unit.CM.toString());
				Utils.setPreference(
						this,
						getString(R.string.notesKey),
						getString(R.string.huf));
			} else if("RUS".equals(country)) {
				// Russia - metric and bank notes
				Utils.setPreference(
						this,
						getString(R.string.unitKey),
						Unit.CM.toString());
				Utils.setPreference(
						this,
						getString(R.string.notesKey),
						getString(R.string.rub));
			} else if("USA".equals(country)) {
				// US - imperial and bank notes
				Utils.setPreference(
						this,
						getString(R.string.unitKey),
						Unit.IN.toString());
				Utils.setPreference(
						this,
						getString(R.string.notesKey),
						getString(R.string.usd));
			} else {
				// other - metric and bank notes
				Utils.setPreference(
						this,
						getString(R.string.unitKey),
						Unit.CM.toString());
				Utils.setPreference(
						this,
						getString(R.string.notesKey),
						getString(R.string.eur));
			}
		}
	}

	/**
	 * Must reproduce FragmentPagerAdapter's tag format; pager id 42 and index 1 give
	 * "android:switcher:42:1".
	 */
	private static String makeFragmentName(int viewId, int index) {
		return "android:switcher:" + viewId + ":" + index;
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Read back in onRestoreInstanceState to reselect the page shown before recreation.
		outState.putInt(ACTIVE_TAB_KEY, mViewPager.getCurrentItem());
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			int activeTab = savedInstanceState.getInt(ACTIVE_TAB_KEY);
			// A missing key reads as 0, the picture page.
			changeTab(activeTab);
		}
		super.onRestoreInstanceState(savedInstanceState);
	}

	/**
	 * Moves pager and tab bar together. Selecting a different tab fires onTabSelected, which comes
	 * back here with the same index and leaves both where they are.
	 */
	private void changeTab(final int tabIndex) {
		mViewPager.setCurrentItem(tabIndex);
		actionBar.setSelectedNavigationItem(tabIndex);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle presses on the action bar items
		if (item.getItemId() == R.id.action_settings) {
			startActivityForResult(new Intent(this, Settings.class),
					SETTINGS_ACTIVITY);
			return true;
		}
		// Matched by title, not by id. The store app link is tried first; when no app can open it,
		// the web page opens instead.
		if(getString(R.string.action_donate).equals(item.getTitle())) {
			String appPackageName = "uk.co.qualeren.takemeasure.donate";
			try {
				startActivity(new Intent(
						Intent.ACTION_VIEW,
						Uri.parse("market://details?id=" + appPackageName)));
			} catch (ActivityNotFoundException anfe) {
				startActivity(new Intent(
						Intent.ACTION_VIEW,
						Uri.parse("http://play.google.com/store/apps/details?id="
								+ appPackageName)));
			}
			return true;
		}
		if (item.getItemId() == R.id.action_about) {
			AboutDialogFragment aboutD = new AboutDialogFragment();
			aboutD.show(getSupportFragmentManager(), "AboutDialogFragment");
			return true;
		}
		return false;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// read preferences and store them
		if (requestCode == SETTINGS_ACTIVITY) {
			SharedPreferences prefs = PreferenceManager
					.getDefaultSharedPreferences(App.this);
			String unitStr = prefs.getString(getString(R.string.unitKey),
					Unit.CM.toString());
			Unit unit = Unit.valueOf(unitStr);
			// Nothing to update until a reference has been confirmed for the measure page.
			if (measureFragment.getReferenceData() != null) {
				measureFragment.getReferenceData().setUnit(unit);
				try {
					measureFragment.recalculateLengths();
				} catch (Exception e) {
					e.printStackTrace();
				}
				measureFragment.getmImageView().invalidate();
			}
		}
	}

	/**
	 * A {@link android.support.v4.app.FragmentPagerAdapter} that returns a
	 * fragment corresponding to one of the sections/tabs/pages.
	 */
	public class SectionsPagerAdapter extends FragmentPagerAdapter {

		public SectionsPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		/**
		 * Hands out the instances built in onCreate; a position outside 0 to 2 yields null.
		 */
		@Override
		public Fragment getItem(int position) {
			// getItem is called to instantiate the fragment for the given page.
			Fragment fragment = null;
			switch (position) {
			case PF_POS:
				fragment = pictureFragment;
				break;
			case RF_POS:
				fragment = referenceFragment;
				break;
			case MF_POS:
				fragment = measureFragment;
				break;
			}
			return fragment;
		}

		@Override
		public int getCount() {
			// Show 3 total pages.
			return 3;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			Locale l = Locale.getDefault();
			String s = null;
			switch (position) {
			case PF_POS:
				s = getString(R.string.pf_title).toUpperCase(l);
				break;
			case RF_POS:
				s = getString(R.string.rf_title).toUpperCase(l);
				break;
			case MF_POS:
				s = getString(R.string.mf_title).toUpperCase(l);
				break;
			}
			return s;
		}
	}

	@Override
	public void onTabSelected(ActionBar.Tab tab, FragmentTransaction fragmentTransaction) {
		// When the given tab is selected, switch to the corresponding page in
		// the ViewPager.
		changeTab(tab.getPosition());
	}

	@Override
	public void onTabUnselected(ActionBar.Tab tab,
			FragmentTransaction fragmentTransaction) {
	}

	@Override
	public void onTabReselected(ActionBar.Tab tab, FragmentTransaction fragmentTransaction) {
	}

	@Override
	public void onPhotoTaken(String path) {
		// The image must be loaded before its size is read, because the default four-point
		// reference is built from that size.
		changeTab(RF_POS);
		referenceFragment.loadImage(path);
		// get image dimensions
		float photoW = referenceFragment.getPhotoW();
		float photoH = referenceFragment.getPhotoH();
		// define default reference
		Vector2d[] ref = referenceFragment.initReference(photoW, photoH);
		List<Vector2d> reference = new ArrayList<Vector2d>();
		reference.add(ref[0]);
		reference.add(ref[1]);
		reference.add(ref[2]);
		reference.add(ref[3]);
		// update reference
		referenceFragment.setReference(reference);
		// load preferences and construct reference data
		ReferenceData refData = new ReferenceData();
		// set unit
		Unit unit = Utils.getUnitFromSettings(this);
		refData.setUnit(unit);
		// get papers as reference set
		ReferenceSet papers = References.get("paper");
		// set reference from papers
		refData.setReference(papers.getReferences()[0]);
		refData.setReferencePos(0);
		// check locale
		String country = "GBR";
		try {
			country = getApplicationContext().getResources().getConfiguration().locale.getISO3Country();
		} catch (Exception e) {}
		// if US override to letter
		if("USA".equals(country)) {
			refData.setReference(papers.getReferences()[1]);
			refData.setReferencePos(1);
		}
		Reference refr = refData.getReference();
		refr.setLongerStartsAt(refr.getLongerEdgeStart());
		referenceFragment.setReferenceData(refData);
		// apply preset
	    referenceFragment.updateRefText();
	    // Same offset rule as in onReferenceChanged; keep the two in step.
	    if(refData.getReference().getLongerEdgeStart() == 0) {
			referenceFragment.getmImageView().setRefOffset(1);
		} else {
			referenceFragment.getmImageView().setRefOffset(0);
		}
	    // reset counter
	    referenceFragment.getmImageView().resetRotationCounter();
		// get memory footprint down
		referenceFragment.cleanBitmapCache();
		referenceFragment.loadTexture();
	}

	/**
	 * Called from EdgeDialogFragment on OK. It updates the reference page in the same steps as
	 * after a new photo, then redraws it.
	 */
	@Override
	public void onReferenceChanged(ReferenceData data) {
	    referenceFragment.setReferenceData(data);
	    if(data.getReference().getLongerEdgeStart() == 0) {
			referenceFragment.getmImageView().setRefOffset(1);
		} else {
			referenceFragment.getmImageView().setRefOffset(0);
		}
	    referenceFragment.getmImageView().resetRotationCounter();
	    referenceFragment.updateRefText();
	    // cached textures may hold an earlier rotation
	    referenceFragment.cleanBitmapCache();
	    referenceFragment.loadTexture();
		referenceFragment.redraw();
	}

	@Override
	public void onReferenceConfirmed(ReferenceData data) {
		// the unit may have changed in settings since the photo was taken
		data.setUnit(Utils.getUnitFromSettings(this));
		changeTab(MF_POS);
		measureFragment.loadImage(referenceFragment.getmCurrentPhotoPath());
		measureFragment.setReference(referenceFragment.getReference());
		measureFragment.setReferenceData(data);
		measureFragment.getmImageView().setReferenceData(data);
		// The first measure spans reference points 0 and 1. It is added only while the list is
		// empty, so measures from an earlier confirmation survive.
		if (measureFragment.getMeasures().size() == 0) {
			Line measure1 = new Line(
					referenceFragment.getReference().get(0),
					referenceFragment.getReference().get(1));
			measureFragment.addMeasure(measure1.copy());
		}
		try {
			measureFragment.recalculateLengths();
		} catch (InvalidReferenceException e) {
			e.printStackTrace();
		}
		measureFragment.redraw();
	}

	public NonSwipeableViewPager getmViewPager() {
		return mViewPager;
	}

	public void setmViewPager(NonSwipeableViewPager mViewPager) {
		this.mViewPager = mViewPager;
	}

}

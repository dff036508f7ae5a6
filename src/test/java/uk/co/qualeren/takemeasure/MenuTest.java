/*
 * Robolectric tests of the options menu. Settings changes the unit of the lengths and the notes
 * offered as references, About shows its text, and Donate opens a store link or, when no app takes
 * it, a web page. Donate is hidden under US qualifiers.
 */
package uk.co.qualeren.takemeasure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.preference.ListPreference;
import android.view.Menu;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {

	/** Chooses values in the Settings screen that the menu opens, then goes back. */
	@SuppressWarnings("deprecation")
	private static void settings(Main main, String unit, String notes) {
		// The menu starts Settings for a result; the test builds that activity from the same
		// intent and sets its list preferences directly.
		Helper.choose(main, R.id.action_settings);
		Intent intent = shadowOf(main).getNextStartedActivityForResult().intent;
		Settings settings = Robolectric.buildActivity(Settings.class, intent).setup().get();
		((ListPreference) settings.findPreference("unitKey")).setValue(unit);
		((ListPreference) settings.findPreference("notesKey")).setValue(notes);
		// A cancelled result stands for going back; the assertions after each call show that Main
		// applies the new unit once it gets this result.
		shadowOf(main).receiveResult(intent, Activity.RESULT_CANCELED, null);
	}

	@Test
	@Config(qualifiers = "fr-rFR")
	public void settingsChangeTheUnitAndTheNotesSet() throws Exception {
		Main main = Helper.start();
		Helper.takePhoto(main);
		settings(main, "IN", "GBP");
		Helper.click(main.referenceFragment, R.id.setReferenceButton);
		// In inches the A4 long side is 29.70 / 2.54, about 11.69.
		assertEquals(29.70 / 2.54, main.measureFragment.getmImageView().getLengths().get(0), 0.005);
		settings(main, "CM", "GBP");
		assertEquals(29.70, main.measureFragment.getmImageView().getLengths().get(0), 0.005);

		Helper.click(main.referenceFragment, R.id.chooseReferenceButton);
		RadioGroup radio = (RadioGroup) ShadowDialog.getLatestDialog().findViewById(R.id.refRadio);
		// Seven choices, three plus the four of the GBP set, even under French qualifiers; the
		// seventh and last is the £50 note.
		assertEquals(3 + 4, radio.getChildCount());
		assertEquals("£50 note", ((RadioButton) radio.getChildAt(6)).getText());
	}

	@Test
	public void aboutShowsItsDialog() {
		Main main = Helper.start();
		Helper.choose(main, R.id.action_about);
		TextView message = (TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
		// The dialog's message view holds exactly the about string.
		assertEquals(main.getString(R.string.about), message.getText().toString());
	}

	@Test
	@Config(qualifiers = "en-rGB")
	public void donateOpensTheStoreOrElseTheWebPage() {
		Main main = Helper.start();
		Menu menu = Helper.menu(main);
		assertTrue(menu.findItem(R.id.action_donate).isVisible());
		Helper.choose(main, R.id.action_donate);
		// Robolectric here does not check that any app takes the intent, so the store's market
		// link is started.
		assertEquals("market", shadowOf(main).getNextStartedActivity().getData().getScheme());

		// no app takes the store link: a browser takes the web one
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		// With checkActivities(true) an intent no app takes cannot start, so Donate has to fall
		// back; a browser is registered for http VIEW intents with the default category.
		ComponentName browser = new ComponentName("browser", "browser.Browser");
		shadowOf(main.getPackageManager()).addActivityIfNotPresent(browser);
		IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
		web.addDataScheme("http");
		web.addCategory(Intent.CATEGORY_DEFAULT);
		shadowOf(main.getPackageManager()).addIntentFilterForActivity(browser, web);
		Helper.choose(main, R.id.action_donate);
		Uri page = shadowOf(main).getNextStartedActivity().getData();
		assertEquals("http", page.getScheme());
		// The web link names the donate package in its id query parameter.
		assertEquals("uk.co.qualeren.takemeasure.donate", page.getQueryParameter("id"));
	}

	@Test
	@Config(qualifiers = "en-rUS")
	public void donateIsHiddenInTheUs() {
		// Under US qualifiers the item is in the menu but not visible.
		assertFalse(Helper.menu(Helper.start()).findItem(R.id.action_donate).isVisible());
	}
}

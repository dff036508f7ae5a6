/*
 * Checks a first start: the three action-bar tabs, and default unit and notes picked from the
 * locale and stored in default shared preferences, which later starts keep. It also round-trips
 * dates through DateParser and checks that Utils writes a debug PNG.
 */
package uk.co.qualeren.takemeasure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.support.v7.app.ActionBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void opensThreeTabsAndStoresDefaultsOnTheFirstRun() {
		// The qualifiers are set before the start, because the start reads the locale to choose
		// the defaults.
		RuntimeEnvironment.setQualifiers("en-rUS");
		ActionBar bar = Helper.start().getSupportActionBar();
		assertEquals(3, bar.getTabCount());
		assertEquals("PICTURE", bar.getTabAt(0).getText());
		assertEquals("REFERENCE", bar.getTabAt(1).getText());
		assertEquals("MEASURE", bar.getTabAt(2).getText());
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
		assertEquals("IN", prefs.getString("unitKey", null));
		assertEquals("USD", prefs.getString("notesKey", null));

		// a later start keeps what is stored
		RuntimeEnvironment.setQualifiers("fr-rFR");
		Helper.start();
		assertEquals("IN", prefs.getString("unitKey", null));

		// a country the code does not list
		prefs.edit().clear().commit();
		// Clearing the preferences makes this start a first run again, now under fr-FR, which
		// gives CM and EUR.
		Helper.start();
		assertEquals("CM", prefs.getString("unitKey", null));
		assertEquals("EUR", prefs.getString("notesKey", null));
	}

	@Test
	public void datesRoundTrip() {
		// The value has millisecond detail, so the round trip must keep milliseconds.
		Date date = new Date(1234567890123L);
		assertEquals(date, DateParser.stringToDate(DateParser.dateToString(date)));
		assertNull(DateParser.dateToString(null));
		assertNull(DateParser.stringToDate(null));
		// Text that does not fit the expected format gives null instead of throwing.
		assertNull(DateParser.stringToDate("16 December 2026"));
	}

	@Test
	public void debugPictureIsAPngUnderDebugScreenshots() throws Exception {
		Utils.saveBitmapToFile("shot", Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888));
		File file = new File(Environment.getExternalStorageDirectory(), "DebugScreenshots/shot.png");
		BitmapFactory.Options size = new BitmapFactory.Options();
		// Only the image size is read, so the pixels are not decoded.
		size.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(file.getPath(), size);
		assertEquals(30, size.outWidth);
		assertEquals(20, size.outHeight);
		// A PNG file opens with one byte followed by the ASCII letters PNG, at offsets 1 to 3.
		assertEquals("PNG", new String(Files.readAllBytes(file.toPath()), 1, 3, "US-ASCII"));
	}
}

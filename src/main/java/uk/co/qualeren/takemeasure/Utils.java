/*
 * Reads and writes string settings in the app's default shared preferences, and writes bitmaps as
 * PNG files into a DebugScreenshots folder on external storage.
 */
package uk.co.qualeren.takemeasure;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Environment;
import android.preference.PreferenceManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import uk.co.qualeren.takemeasure.math.Unit;

/**
 * Class for environment dependend utility functions.
 **/
public class Utils {

	/**
	 * Returns null when nothing is stored under the unit key; otherwise the stored name is turned
	 * back into a Unit with valueOf.
	 */
	public static Unit getUnitFromSettings(Activity m) {
		SharedPreferences prefInit = PreferenceManager
				.getDefaultSharedPreferences(m);
		final String u = prefInit.getString(m.getString(R.string.unitKey), null);
		return (u != null ? Unit.valueOf(u) : null);
	}

	public static void setPreference(Activity m, String key, String value) {
		SharedPreferences prefInit = PreferenceManager
				.getDefaultSharedPreferences(m);
		SharedPreferences.Editor edit = prefInit.edit();
		edit.putString(key, value);
		// commit writes the change synchronously before it returns.
		edit.commit();
	}

	/*
	 * Saves a bitmap to a file type. png
	 */
	public static void saveBitmapToFile(String filename, Bitmap bmp) {
		FileOutputStream out = null;
		try {
			File file = new File(Environment.getExternalStorageDirectory()
					+ "/DebugScreenshots/", filename + ".png");
			try {
				// mkdirs creates the DebugScreenshots folder if it is absent; any failure here or
				// below is only printed and never reaches the caller.
				file.getParentFile().mkdirs();
				file.createNewFile();
				out = new FileOutputStream(file.getAbsolutePath());
				// For PNG the quality value 90 is ignored, since the format is lossless.
				bmp.compress(Bitmap.CompressFormat.PNG, 90, out);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} finally {
			// Closing in finally releases the stream even when compress threw.
			try {
				if (out != null) {
					out.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

}

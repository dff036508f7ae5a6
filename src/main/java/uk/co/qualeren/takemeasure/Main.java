/*
 * Extends App only to hide the donate menu item when the device locale's three-letter country code
 * is RUS or USA.
 */
package uk.co.qualeren.takemeasure;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import java.util.MissingResourceException;

public class Main extends App {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// The super result is ignored and true is returned, so the menu is still shown.
		super.onPrepareOptionsMenu(menu);
		// get country
		String country = null;
		try {
			country = getApplicationContext().getResources().getConfiguration().locale.getISO3Country();
		} catch (MissingResourceException e) {
			e.printStackTrace();
		}
		// hide donate for Russian and US users
		if("RUS".equals(country) || "USA".equals(country)) {
			MenuItem donate = menu.findItem(R.id.action_donate);
			donate.setVisible(false);
		}
		return true;
	}

}

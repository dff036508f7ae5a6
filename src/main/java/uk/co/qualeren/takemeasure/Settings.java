package uk.co.qualeren.takemeasure;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * The unit and the notes set, stored under unitKey and notesKey.
 */
public class Settings extends PreferenceActivity {

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.settings);
	}

}

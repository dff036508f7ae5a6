/*
 * Builds the about dialog: the app's name as title, the about text as message, and one OK button
 * that only closes it.
 */
package uk.co.qualeren.takemeasure;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

/**
 * Says what the app is.
 */
public class AboutDialogFragment extends DialogFragment {

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		return new AlertDialog.Builder(getActivity())
				.setTitle(R.string.app_name)
				.setMessage(R.string.about)
				.setPositiveButton(R.string.ok, null)
				.create();
	}

}

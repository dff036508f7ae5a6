package uk.co.qualeren.takemeasure;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import uk.co.qualeren.takemeasure.math.Unit;
import uk.co.qualeren.takemeasure.reference.Reference;
import uk.co.qualeren.takemeasure.reference.ReferenceSet;
import uk.co.qualeren.takemeasure.reference.References;

/**
 * Lets the user pick the reference object from the paper sizes followed by the notes set chosen in
 * settings, and hands the choice to the host activity.
 */
public class EdgeDialogFragment extends DialogFragment {

	private static final String REF_DATA_KEY = "referenceDataKey";

	public interface EdgeDialogListener {
        public void onReferenceChanged(ReferenceData data);
    }
	
	// Use this instance of the interface to deliver action events
    private EdgeDialogListener mListener;

    private ReferenceData currentData;
    
    private Reference[] references;
    
    // Override the Fragment.onAttach() method to instantiate the EdgeDialogListener
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Verify that the host activity implements the callback interface
        try {
            // Instantiate the EdgeDialogListener so we can send events to the host
            mListener = (EdgeDialogListener) activity;
        } catch (ClassCastException e) {
            // The activity doesn't implement the interface, throw exception
            throw new ClassCastException(activity.toString()
                    + " must implement EdgeDialogListener");
        }
    }
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			currentData = (ReferenceData) savedInstanceState.getSerializable(REF_DATA_KEY);
		}
		// Use the Builder class for convenient dialog construction
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		// Get the layout inflater
		LayoutInflater inflater = getActivity().getLayoutInflater();
		final View view = inflater.inflate(R.layout.dialog, null);
		// fill radio group
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(getActivity());
		// The notes key is written by App's first-run setup; before that it reads as null.
		String notesStr = prefs.getString(getString(R.string.notesKey), null);
		ReferenceSet papers = References.get("paper");
		ReferenceSet notes  = References.get(notesStr);
		// count references
		int papersSize = papers.getReferences().length;
		int notesSize  = notes.getReferences().length;
		// create reference array
		references = new Reference[papersSize + notesSize];
		// copy papers first
		for(int i=0;i<papersSize;i++) {
			references[i] = papers.getReferences()[i];
		}
		// copy notes second
		for(int i=papersSize;i<papersSize+notesSize;i++) {
			references[i] = notes.getReferences()[i-papersSize];
		}
		// update radio group
		RadioGroup refRadio = (RadioGroup) view.findViewById(R.id.refRadio);
		for(int i=0;i<references.length;i++) {
			// Buttons are added in array order, so a button's child index equals its array index;
			// the OK handler relies on this.
			RadioButton button = new RadioButton(getActivity().getApplicationContext());
			button.setText(references[i].getLabelId());
			refRadio.addView(button);
		}
		// preset
		if(currentData != null) {
			int posToSel = currentData.getReferencePos();
			// A stored position past the end falls back to the first entry.
			if(posToSel >= references.length) {
				posToSel = 0;
			}
			// RadioGroup gives each added button a generated id when it has none, so getId is
			// usable here.
			refRadio.check(refRadio.getChildAt(posToSel).getId());
		}
		// Set the layout for the dialog
		builder.setView(view)
				// Add action buttons
				.setPositiveButton(getString(R.string.ok),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int id) {
								// get reference data
								ReferenceData refData = new ReferenceData();
								// get radio group from current view
								RadioGroup refRadio = (RadioGroup) view.findViewById(R.id.refRadio);
								int radioButtonID = refRadio.getCheckedRadioButtonId();
								View radioButton = refRadio.findViewById(radioButtonID);
								// Turns the checked button back into an array index through its
								// position among the group's children.
								int selPos = refRadio.indexOfChild(radioButton);
								// nothing checked: keep the current reference
								if (selPos < 0) {
									return;
								}
								// set selected position
								refData.setReferencePos(selPos);
								// update reference data
								refData.setReference(references[selPos]);
								Reference ref = refData.getReference();
								ref.setLongerStartsAt(ref.getLongerEdgeStart());
								// set rotation
								refData.setRotation(0);
								// get unit
								Unit unit = Utils.getUnitFromSettings(getActivity());
								refData.setUnit(unit);
								// call parent method
								mListener.onReferenceChanged(refData);
							}
						})
				.setNegativeButton(getString(R.string.cancel),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int id) {
								EdgeDialogFragment.this.getDialog().cancel();
							}
						});
		return builder.create();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// save reference to current data
		outState.putSerializable(REF_DATA_KEY, currentData);
		super.onSaveInstanceState(outState);
	}

	public ReferenceData getCurrentData() {
		return currentData;
	}

	public void setCurrentData(ReferenceData currentData) {
		this.currentData = currentData;
	}
	
}

package uk.co.qualeren.takemeasure;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * The measure page: the reference page in measure mode, with the measure toolbar in place of the
 * reference one.
 */
public class MeasureFragment extends ReferenceFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = super.onCreateView(inflater, container, savedInstanceState);
		setMode(MODE_MEASURE);
		rootView.findViewById(R.id.referenceToolbar).setVisibility(View.INVISIBLE);
		rootView.findViewById(R.id.measureToolbar).setVisibility(View.VISIBLE);
		return rootView;
	}

}

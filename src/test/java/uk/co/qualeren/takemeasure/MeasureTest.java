/*
 * Robolectric tests of the measure page after a photo is taken and its reference outline is set.
 * confirmed() drives the app through Helper to the measure tab. The tests then check the image
 * view's lengths against the reference sides, the add and remove buttons, dragging a measure end
 * and the state after recreation. Under British qualifiers the default reference is A4 paper, so
 * the expected lengths are 29.70 and 21.00 cm.
 */
package uk.co.qualeren.takemeasure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

import uk.co.qualeren.takemeasure.math.Line;
import uk.co.qualeren.takemeasure.math.Vector2d;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "en-rGB")
public class MeasureTest {

	private static Main confirmed() throws Exception {
		Main main = Helper.start();
		Helper.takePhoto(main);
		Helper.click(main.referenceFragment, R.id.setReferenceButton);
		return main;
	}

	private static List<Double> lengths(Main main) {
		return main.measureFragment.getmImageView().getLengths();
	}

	/**
	 * Checks the count first, then each length within 0.005, so the values match to two decimals.
	 */
	private static void assertLengths(List<Double> lengths, double... expected) {
		assertEquals(expected.length, lengths.size());
		for (int i = 0; i < expected.length; i++) {
			assertEquals(expected[i], lengths.get(i), 0.005);
		}
	}

	@Test
	public void setOpensMeasureWithTheFirstEdge() throws Exception {
		Main main = confirmed();
		// Index 2 is the measure tab; setting the reference switches to it.
		assertEquals(2, main.getSupportActionBar().getSelectedNavigationIndex());
		assertEquals(4, main.measureFragment.getmImageView().getReference().size());
		// The single starting measure lies on the first edge, the A4 long side.
		assertLengths(lengths(main), 29.70);
	}

	@Test
	@Config(qualifiers = "en-rUS")
	public void usLetterInInchesEvenAfterARotatedPhoto() throws Exception {
		Main main = Helper.start();
		Helper.takePhoto(main);
		Helper.click(main.referenceFragment, R.id.rotateReferenceButton);
		Helper.takePhoto(main);
		Button choose = (Button) main.referenceFragment.getView().findViewById(R.id.chooseReferenceButton);
		assertEquals("US Letter paper", choose.getText());
		Helper.click(main.referenceFragment, R.id.setReferenceButton);
		assertLengths(lengths(main), 11.00);
	}

	@Test
	public void addCyclesRoundTheEdgesRemoveTakesTheLastAndDragsChangeLengths() throws Exception {
		Main main = confirmed();
		MeasureFragment page = main.measureFragment;
		for (int i = 0; i < 4; i++) {
			Helper.click(page, R.id.addMeasure);
		}
		// Each add takes the next edge round the outline, so four adds after the first measure
		// give long, short, long, short, long.
		assertLengths(lengths(main), 29.70, 21.00, 29.70, 21.00, 29.70);
		List<Vector2d> corners = page.getReference();
		Line third = page.getMeasures().get(2);
		// The third measure runs from corner 3 to corner 2, as its end x coordinates show.
		assertEquals(Arrays.asList(corners.get(3).getX(), corners.get(2).getX()),
				Arrays.asList(third.getP0().getX(), third.getP1().getX()));
		Helper.click(page, R.id.removeMeasure);
		assertLengths(lengths(main), 29.70, 21.00, 29.70, 21.00);

		// the first measure's end 1 pulled halfway back towards end 0
		Line first = page.getmImageView().getMeasures().get(0);
		float[] end = { (float) first.getP1().getX(), (float) first.getP1().getY() };
		// A 40 pixel drag of end 1 towards end 0 halves the first length, from 29.70 to 14.85.
		Helper.drag(page.getmImageView(), end, new float[] { end[0] - 40, end[1] });
		assertEquals(14.85, lengths(main).get(0), 0.01);
	}

	@Test
	public void addAndRemoveWaitForAConfirmedReference() throws Exception {
		Main main = Helper.start();
		Helper.takePhoto(main);
		// Before a reference is set, add and remove both leave the measure list empty.
		Helper.click(main.measureFragment, R.id.addMeasure);
		Helper.click(main.measureFragment, R.id.removeMeasure);
		assertTrue(main.measureFragment.getMeasures().isEmpty());
	}

	@Test
	public void recreationBringsBackTheTabOutlineAndMeasures() throws Exception {
		Main main = confirmed();
		Helper.click(main.measureFragment, R.id.addMeasure);
		// recreate() tears down and rebuilds the activity; the tab, outline, both measures and the
		// first corner's x of 150 must come back.
		main = Helper.controller.recreate().get();
		assertEquals(2, main.getSupportActionBar().getSelectedNavigationIndex());
		assertEquals(4, main.measureFragment.getmImageView().getReference().size());
		assertEquals(2, main.measureFragment.getMeasures().size());
		assertLengths(lengths(main), 29.70, 21.00);
		assertEquals(150, main.referenceFragment.getReference().get(0).getX(), 1e-3);
	}
}

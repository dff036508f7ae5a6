/*
 * Exercises the reference tab through a started app with a photo taken: dragging outline corners,
 * double-tap zoom, the auto, rotate and set buttons, and the dialog that picks the reference
 * object. Each test builds its own app with Helper.start, and every step after that depends on
 * Helper.takePhoto having run first. The outline is read twice, once in screen coordinates from
 * the image view and once in photo coordinates from the fragment, so the assertions show how a
 * touch on screen maps onto the photo.
 */
package uk.co.qualeren.takemeasure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import uk.co.qualeren.takemeasure.math.Vector2d;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "en-rGB")
public class ReferenceTest {

	/**
	 * Returns the screen point p moved by dx and dy as the float pair that Helper.drag takes as a
	 * waypoint.
	 */
	private static float[] at(Vector2d p, float dx, float dy) {
		return new float[] { (float) p.getX() + dx, (float) p.getY() + dy };
	}

	@Test
	public void draggingACornerMovesItUnlessTheOutlineTurnsInvalid() throws Exception {
		Main main = Helper.start();
		Helper.takePhoto(main);
		ReferenceFragment page = main.referenceFragment;
		MyImageView view = page.getmImageView();
		// The assertions below read this same object after the drag, so they count on the drag
		// changing the stored corner in place.
		Vector2d corner = page.getReference().get(2);
		// the 400 pixel wide photo is shown 320 wide: 10 on screen is 12.5 on the photo
		Helper.drag(view, at(view.getReference().get(2), 0, 0), at(view.getReference().get(2), 10, 10));
		assertEquals(262.5, corner.getX(), 0.01);
		assertEquals(229.32, corner.getY(), 0.01);

		// past the diagonal 1-3 the outline is dented: undone, and the rest of the drag ignored
		Vector2d before = corner.copy();
		// The last waypoint lies 3 pixels past where the drag began, so an exact match afterwards
		// shows that no move after the dent was applied.
		Helper.drag(view, at(view.getReference().get(2), 0, 0), at(view.getReference().get(0), 5, 5),
				at(view.getReference().get(2), 3, 3));
		assertEquals(before.getX(), corner.getX(), 1e-6);
		assertEquals(before.getY(), corner.getY(), 1e-6);
	}

	@Test
	public void doubleTapAwayFromTheCrosshairsZoomsThePhotoUnderThem() throws Exception {
		Main main = Helper.start();
		Helper.takePhoto(main);
		MyImageView view = main.referenceFragment.getmImageView();
		// The screen x of corner 0 before the zoom, the baseline for the ratio checked below.
		double screenX = view.getReference().get(0).getX();
		long t = SystemClock.uptimeMillis();
		// Two taps 150 ms apart, each lifted 50 ms after it went down, at (160, 60), away from any
		// corner.
		for (long tap : new long[] { t, t + 150 }) {
			view.dispatchTouchEvent(MotionEvent.obtain(tap, tap, MotionEvent.ACTION_DOWN, 160, 60, 0));
			view.dispatchTouchEvent(MotionEvent.obtain(tap, tap + 50, MotionEvent.ACTION_UP, 160, 60, 0));
		}
		// Lets work posted to the main looper run for a second before the view is checked.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// zoomed to the medium scale, 1.25, round the tap
		assertEquals(1.25, (160 - view.getReference().get(0).getX()) / (160 - screenX), 0.01);
		// Zooming changes only the screen position, so corner 0 stays at 150 on the photo.
		assertEquals(150, main.referenceFragment.getReference().get(0).getX(), 1e-3);
	}

	@Test
	public void autoButtonHidesAndShowsTheOutline() throws Exception {
		Main main = Helper.start();
		Helper.takePhoto(main);
		Helper.click(main.referenceFragment, R.id.autoReferenceButton);
		// Each click toggles the outline's visibility, so the second click restores it.
		assertFalse(main.referenceFragment.getmImageView().refVisible);
		Helper.click(main.referenceFragment, R.id.autoReferenceButton);
		assertTrue(main.referenceFragment.getmImageView().refVisible);
	}

	@Test
	public void rotateTurnsTheLongerEdge() throws Exception {
		Main main = Helper.start();
		Helper.takePhoto(main);
		Helper.click(main.referenceFragment, R.id.rotateReferenceButton);
		assertEquals(1, main.referenceFragment.getmImageView().getRotationCounter());
		// corners 0 to 1 now lie along the shorter edge of the A4 sheet
		Helper.click(main.referenceFragment, R.id.setReferenceButton);
		// The set button passes the outline to the measure tab, whose first length is expected to
		// be 21.0, the short side after one turn.
		assertEquals(21.0, main.measureFragment.getmImageView().getLengths().get(0), 0.01);
	}

	@Test
	public void chooseListsPapersThenNotesAndAppliesOnlyOk() throws Exception {
		Main main = Helper.start();
		Helper.click(main.referenceFragment, R.id.chooseReferenceButton);
		// The choose button opens no dialog until a photo exists.
		assertNull("no dialog before a photo", ShadowDialog.getLatestDialog());

		Helper.takePhoto(main);
		Button choose = (Button) main.referenceFragment.getView().findViewById(R.id.chooseReferenceButton);
		RadioGroup radio = openChoice(main);
		// Three papers come first, then four notes, so child 3 is the first note.
		assertEquals(3 + 4, radio.getChildCount());
		assertEquals("£5 note", ((RadioButton) radio.getChildAt(3)).getText());
		radio.check(radio.getChildAt(3).getId());
		// Cancel throws the new check away, and the button keeps the current object.
		Helper.press(DialogInterface.BUTTON_NEGATIVE);
		assertEquals("A4 paper", choose.getText());

		radio = openChoice(main);
		radio.check(radio.getChildAt(3).getId());
		Helper.press(DialogInterface.BUTTON_POSITIVE);
		assertEquals("£5 note", choose.getText());
		// OK changes the chosen object itself, down to its texture, as well as the button text.
		assertEquals(R.drawable.gbp5, main.referenceFragment.getReferenceData().getReference().getTextureResource());
	}

	/**
	 * Clicks choose and returns the radio group of the newest dialog, so a photo must already
	 * exist.
	 */
	private static RadioGroup openChoice(Main main) {
		Helper.click(main.referenceFragment, R.id.chooseReferenceButton);
		return (RadioGroup) ShadowDialog.getLatestDialog().findViewById(R.id.refRadio);
	}

	@Test
	public void recreatedChoiceKeepsTheCurrentObjectChecked() throws Exception {
		Main main = Helper.start();
		Helper.takePhoto(main);
		Helper.click(main.referenceFragment, R.id.chooseReferenceButton);
		// Recreates the activity while the dialog is open; the dialog found next is the one shown
		// again afterwards.
		Helper.controller.recreate();
		RadioGroup radio = (RadioGroup) ShadowDialog.getLatestDialog().findViewById(R.id.refRadio);
		assertEquals(radio.getChildAt(0).getId(), radio.getCheckedRadioButtonId());
		Helper.press(DialogInterface.BUTTON_POSITIVE);
		// Recreation replaces the activity, so the new instance has to be fetched from the
		// controller.
		main = Helper.controller.get();
		assertEquals("A4 paper", ((Button) main.referenceFragment.getView().findViewById(R.id.chooseReferenceButton)).getText());
	}
}

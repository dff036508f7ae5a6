/*
 * Robolectric tests of taking a photo. A successful capture lands in the album folder and opens
 * the reference tab with a default A4 outline. A cancelled capture changes nothing and removes its
 * file. A photo path must also survive the activity being recreated while the camera runs.
 */
package uk.co.qualeren.takemeasure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "en-rGB")
public class PictureTest {

	@Test
	public void photoOpensTheReferenceTabWithTheDefaultOutline() throws Exception {
		Main main = Helper.start();
		File photo = new File(Helper.takePhoto(main));
		File album = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
				main.getString(R.string.album_name));
		// The photo's parent is the album subfolder of the shared pictures directory, as
		// FroyoAlbumDirFactory builds it.
		assertEquals(album, photo.getParentFile());
		assertEquals(1, main.getSupportActionBar().getSelectedNavigationIndex());
		MyImageView view = main.referenceFragment.getmImageView();
		assertNotNull(view.getDrawable());
		assertEquals(4, view.getReference().size());
		// Helper's camera writes a 400 x 300 JPEG, so the page reads a width of 400.
		assertEquals(400, main.referenceFragment.getPhotoW());
		// For that photo the default outline's first corner sits at x 150.
		assertEquals(150, main.referenceFragment.getReference().get(0).getX(), 1e-3);
		assertEquals("A4 paper", ((Button) main.findViewById(R.id.chooseReferenceButton)).getText());
		assertNotNull(view.getReferenceTexture());
	}

	@Test
	public void cancelledCameraChangesNothing() {
		Main main = Helper.start();
		Intent camera = Helper.tapCamera(main);
		// Tab 0 stays selected, no path is kept, no outline is made and the empty output file is
		// deleted.
		shadowOf(main).receiveResult(camera, Activity.RESULT_CANCELED, null);
		assertEquals(0, main.getSupportActionBar().getSelectedNavigationIndex());
		assertNull(main.referenceFragment.getmCurrentPhotoPath());
		assertTrue(main.referenceFragment.getReference().isEmpty());
		Uri out = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		assertFalse(new File(out.getPath()).exists());
	}

	@Test
	public void photoArrivesAfterTheCameraTurnedTheScreen() throws Exception {
		Main main = Helper.start();
		Intent camera = Helper.tapCamera(main);
		Uri out = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// Recreating between the camera start and its result checks that the saved path reaches
		// the new reference page.
		main = Helper.controller.recreate().get();
		shadowOf(main).receiveResult(camera, Activity.RESULT_OK, new Intent());
		assertEquals(out.getPath(), main.referenceFragment.getmCurrentPhotoPath());
	}
}

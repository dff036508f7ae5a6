package uk.co.qualeren.takemeasure;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

/** Starts Main as Robolectric starts the launcher, and plays the user and the camera. */
class Helper {

	static ActivityController<Main> controller;

	/**
	 * The system's media store, which the platform asks to scan the camera's output file: it
	 * answers with the file itself.
	 */
	public static class Media extends ContentProvider {
		@Override
		public Bundle call(String method, String path, Bundle extras) {
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
			return out;
		}

		public boolean onCreate() { return true; }
		public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
		public String getType(Uri u) { return null; }
		public Uri insert(Uri u, ContentValues v) { return null; }
		public int delete(Uri u, String s, String[] a) { return 0; }
		public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
	}

	static Main start() {
		Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
		controller = Robolectric.buildActivity(Main.class).setup();
		return controller.get();
	}

	static void click(Fragment page, int id) {
		page.getView().findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Presses a button of the dialog shown last. */
	static void press(int which) {
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The options menu as the action bar holds it. */
	static Menu menu(Main main) {
		Toolbar bar = (Toolbar) main.findViewById(android.support.v7.appcompat.R.id.action_bar);
		return bar.getMenu();
	}

	/** Chooses an item of the options menu. */
	static void choose(Main main, int id) {
		menu(main).performIdentifierAction(id, 0);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A finger put down at from, moved to each point of to, then lifted. */
	static void drag(View view, float[] from, float[]... to) {
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from[0], from[1], 0));
		float[] at = from;
		for (float[] p : to) {
			view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, p[0], p[1], 0));
			at = p;
		}
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, at[0], at[1], 0));
	}

	/** Taps the picture button and plays the camera: a 400 x 300 JPEG, then RESULT_OK. */
	static String takePhoto(Main main) throws Exception {
		Intent camera = tapCamera(main);
		Uri out = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		ImageIO.write(new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB), "jpg", new File(out.getPath()));
		shadowOf(main).receiveResult(camera, Activity.RESULT_OK, new Intent());
		return out.getPath();
	}

	static Intent tapCamera(Main main) {
		click(main.pictureFragment, R.id.takePictureButton);
		ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
		return started.intent;
	}
}

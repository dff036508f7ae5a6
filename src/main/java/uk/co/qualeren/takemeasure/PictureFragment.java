/*
 * Lets the user take a photo with the camera app and hands its file path to the host activity. A
 * click makes an empty timestamped file in the album folder, keeps its path in a field and starts
 * the camera with that file as output. The path is saved in the instance state so that a recreated
 * page can still match the result. On RESULT_OK the path goes to onPhotoTaken; on any other result
 * the file is deleted.
 */
package uk.co.qualeren.takemeasure;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import uk.co.qualeren.takemeasure.albumdirs.AlbumStorageDirFactory;
import uk.co.qualeren.takemeasure.albumdirs.FroyoAlbumDirFactory;

/**
 * The picture page: its button has the camera take a photo into the app's album folder and hands
 * the photo's path to the host.
 */
public class PictureFragment extends Fragment implements View.OnClickListener {

	/**
	 * Request code that onActivityResult matches, so results from other requests are ignored.
	 */
	private static final int TAKE_PHOTO = 1;
	private static final String PHOTO_PATH_KEY = "photoPathKey";

	private PictureFragmentListener mListener;
	private AlbumStorageDirFactory mAlbumStorageDirFactory = new FroyoAlbumDirFactory();
	private String mCurrentPhotoPath;

	public interface PictureFragmentListener {
		public void onPhotoTaken(String path);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// the camera app may turn the screen while it runs, and the page is made anew
		if (savedInstanceState != null) {
			mCurrentPhotoPath = savedInstanceState.getString(PHOTO_PATH_KEY);
		}
	}

	@Override
	public void onSaveInstanceState(Bundle state) {
		state.putString(PHOTO_PATH_KEY, mCurrentPhotoPath);
		super.onSaveInstanceState(state);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.picture, container, false);
		rootView.findViewById(R.id.takePictureButton).setOnClickListener(this);
		return rootView;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// The host must implement the listener; any other host fails here with a message
			// naming it.
			mListener = (PictureFragmentListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString() + " must implement PictureFragmentListener");
		}
	}

	@Override
	public void onClick(View view) {
		Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		try {
			File f = createImageFile();
			// Kept before the camera starts, since onActivityResult reads the path from this field
			// and not from the result intent.
			mCurrentPhotoPath = f.getAbsolutePath();
			takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(f));
			startActivityForResult(takePictureIntent, TAKE_PHOTO);
		} catch (IOException e) {
			// If the file cannot be made, the camera is never started and only the stack trace is
			// printed.
			e.printStackTrace();
		}
	}

	private File createImageFile() throws IOException {
		File albumDir = mAlbumStorageDirFactory.getAlbumStorageDir(getString(R.string.album_name));
		// The result of mkdirs is ignored; if the folder is still missing, createTempFile throws
		// and onClick starts no camera.
		albumDir.mkdirs();
		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
		// createTempFile puts a random part between the prefix and .jpg, so two photos in the same
		// second still get distinct files.
		return File.createTempFile("IMG_" + timeStamp + "_", ".jpg", albumDir);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == TAKE_PHOTO) {
			if (resultCode == Activity.RESULT_OK) {
				mListener.onPhotoTaken(mCurrentPhotoPath);
			} else {
				// the camera was cancelled: drop the empty file made for it
				new File(mCurrentPhotoPath).delete();
			}
		}
	}

}

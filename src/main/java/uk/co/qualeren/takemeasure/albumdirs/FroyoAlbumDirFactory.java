/*
 * Places each album in a subfolder of the shared external pictures directory, named by the album
 * name.
 */
package uk.co.qualeren.takemeasure.albumdirs;

import android.os.Environment;

import java.io.File;

/**
 * Albums in the public pictures folder.
 */
public class FroyoAlbumDirFactory extends AlbumStorageDirFactory {

	@Override
	public File getAlbumStorageDir(String albumName) {
		return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
				albumName);
	}

}

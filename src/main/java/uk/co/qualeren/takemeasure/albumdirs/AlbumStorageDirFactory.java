/*
 * Subclasses return the storage directory File for a given album name.
 */
package uk.co.qualeren.takemeasure.albumdirs;

import java.io.File;

public abstract class AlbumStorageDirFactory {
	public abstract File getAlbumStorageDir(String albumName);
}

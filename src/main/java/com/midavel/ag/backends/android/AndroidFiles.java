/*
 * Builds a FileHandle from a path and a file type. The four typed shortcuts all route through
 * getFileHandle, where only Internal paths become AndroidFileHandle objects that read through the
 * AssetManager.
 */
package com.midavel.ag.backends.android;

import android.content.res.AssetManager;
import android.os.Environment;

import com.midavel.ag.Files;
import com.midavel.ag.files.FileHandle;

import java.io.File;

/**
 * {@link Files} on Android: Internal files are the app's assets, the other types are resolved by
 * {@link FileHandle}.
 */
public class AndroidFiles implements Files {
	/**
	 * The activity's asset manager, shared by every Internal handle made here.
	 */
	private final AssetManager assets;

	AndroidFiles(AssetManager assets) {
		this.assets = assets;
	}

	@Override
	public FileHandle getFileHandle(String fileName, FileType type) {
		if (type == FileType.Internal) {
			// Wrapping the path in a File lets the handle's parent() walk up the path; a top-level
			// path gets an empty File as its parent.
			return new AndroidFileHandle(assets, new File(fileName));
		}
		return new FileHandle(fileName, type);
	}

	@Override
	public FileHandle classpath(String path) {
		return getFileHandle(path, FileType.Classpath);
	}

	@Override
	public FileHandle internal(String path) {
		return getFileHandle(path, FileType.Internal);
	}

	@Override
	public FileHandle external(String path) {
		return getFileHandle(path, FileType.External);
	}

	@Override
	public FileHandle absolute(String path) {
		return getFileHandle(path, FileType.Absolute);
	}

	@Override
	public String getExternalStoragePath() {
		return Environment.getExternalStorageDirectory().getAbsolutePath();
	}

	@Override
	public boolean isExternalStorageAvailable() {
		// A read-only mount reports a different state string, so it counts as unavailable.
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}
}

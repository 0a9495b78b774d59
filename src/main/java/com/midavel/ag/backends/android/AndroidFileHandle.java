package com.midavel.ag.backends.android;

import android.content.res.AssetManager;

import com.midavel.ag.Files.FileType;
import com.midavel.ag.files.FileHandle;
import com.midavel.ag.utils.GdxRuntimeException;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * An {@link FileType#Internal} file: a path inside the app's assets, read through the
 * AssetManager. Assets are read-only, so nothing can be written, deleted or created.
 */
public class AndroidFileHandle extends FileHandle {
	private final AssetManager assets;

	/**
	 * The file's path is the path inside the assets, with no leading folder.
	 */
	AndroidFileHandle(AssetManager assets, File file) {
		super(file, FileType.Internal);
		this.assets = assets;
	}

	@Override
	public InputStream read() {
		try {
			return assets.open(path());
		} catch (IOException e) {
			throw new GdxRuntimeException("Error reading file: " + path() + " (" + type + ")", e);
		}
	}

	/**
	 * True for an asset that opens, or for a folder of assets that is not empty.
	 */
	@Override
	public boolean exists() {
		try {
			// Opened only to test for the asset, then closed. An IOException means it is not a
			// file asset.
			assets.open(path()).close();
			return true;
		} catch (IOException e) {
			try {
				// A folder lists its entries. An empty or missing folder lists none and counts as
				// not existing.
				final String[] children = assets.list(path());
				return children != null && children.length > 0;
			} catch (IOException e2) {
				return false;
			}
		}
	}

	@Override
	public boolean delete() {
		// Assets are read-only, so this always fails.
		return false;
	}

	@Override
	public boolean mkdirs() {
		return false;
	}

	@Override
	public FileHandle parent() {
		final File parent = file.getParentFile();
		// A top-level asset's parent is the assets root. For example, "sfx/hit.ogg" gives "sfx",
		// and "hit.ogg" gives "".
		return new AndroidFileHandle(assets, parent == null ? new File("") : parent);
	}
}

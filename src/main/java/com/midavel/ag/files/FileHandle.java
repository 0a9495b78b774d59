package com.midavel.ag.files;

import android.os.Environment;

import com.midavel.ag.Files.FileType;
import com.midavel.ag.utils.GdxRuntimeException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * A file of one of the {@link FileType}s. Classpath files are class resources, External files are
 * relative to the external storage directory and Absolute files are plain paths; the backend
 * resolves Internal files.
 */
public class FileHandle {
	protected final File file;
	protected final FileType type;

	/**
	 * Only External names are resolved against the external storage directory. Classpath, Internal
	 * and Absolute names are kept as given.
	 */
	public FileHandle(String fileName, FileType type) {
		this(type == FileType.External ? new File(Environment.getExternalStorageDirectory(), fileName)
				: new File(fileName), type);
	}

	protected FileHandle(File file, FileType type) {
		this.file = file;
		this.type = type;
	}

	/**
	 * The path as given, with '/' separators.
	 */
	public String path() {
		// Backslashes become '/' so such names still work as classpath resource names.
		return file.getPath().replace('\\', '/');
	}

	public FileType type() {
		return type;
	}

	public File file() {
		return file;
	}

	public InputStream read() {
		if (type == FileType.Classpath) {
			// The leading '/' makes the name absolute on the classpath rather than relative to
			// this class's package.
			final InputStream input = FileHandle.class.getResourceAsStream("/" + path());
			if (input == null) {
				throw new GdxRuntimeException("File not found: " + path() + " (" + type + ")");
			}
			return input;
		}
		try {
			// A missing file surfaces as a GdxRuntimeException, since FileNotFoundException is an
			// IOException.
			return new FileInputStream(file);
		} catch (IOException e) {
			throw new GdxRuntimeException("Error reading file: " + path() + " (" + type + ")", e);
		}
	}

	/**
	 * Opens the file for writing; with append false it is truncated first.
	 */
	public OutputStream write(boolean append) {
		// Classpath and Internal files are read-only here.
		if (type == FileType.Classpath || type == FileType.Internal) {
			throw new GdxRuntimeException("Cannot write to a " + type + " file: " + path());
		}
		try {
			return new FileOutputStream(file, append);
		} catch (IOException e) {
			throw new GdxRuntimeException("Error writing file: " + path() + " (" + type + ")", e);
		}
	}

	public boolean exists() {
		if (type == FileType.Classpath) {
			return FileHandle.class.getResource("/" + path()) != null;
		}
		return file.exists();
	}

	public boolean delete() {
		return file.delete();
	}

	public boolean mkdirs() {
		return file.mkdirs();
	}

	public FileHandle parent() {
		File parent = file.getParentFile();
		// A single-name path has no parent. Absolute files fall back to the root, the others to
		// the empty path.
		if (parent == null) {
			parent = type == FileType.Absolute ? new File("/") : new File("");
		}
		return new FileHandle(parent, type);
	}
}

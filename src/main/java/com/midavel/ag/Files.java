package com.midavel.ag;

import com.midavel.ag.files.FileHandle;

/**
 * An interface to retrieve {@link FileHandle}. See {@link FileType} on what the
 * different file types are.
 * 
 */

public interface Files {
	/**
	 * The type of a file: Classpath, Internal, External or Absolute.
	 * 
	 */
	public static enum FileType {
		/**
		 * Classpath files are resources on the Java classpath. The others are resolved by the
		 * backend.
		 */
		Classpath, Internal, External, Absolute
	}

	/**
	 * Returns a FileHandle for the given file name and specified FileType.
	 * 
	 * @param fileName
	 *            the file
	 * @param type
	 *            the file type
	 * @return the FileHandle
	 */
	public FileHandle getFileHandle(String fileName, FileType type);

	/**
	 * Convenience method that returns a {@link FileType#Classpath}
	 * {@link FileHandle}.
	 * 
	 * @param path
	 *            the path of the file.
	 * @return the FileHandle for the file.
	 */
	public FileHandle classpath(String path);

	/**
	 * Convenience method that returns a {@link FileType#Internal} FileHandle.
	 * 
	 * @param path
	 *            the path of the file.
	 * @return the FileHandle for the file.
	 */
	public FileHandle internal(String path);

	/**
	 * Convenience method that returns a {@link FileType#External} FileHandle.
	 * 
	 * @param path
	 *            the path of the file.
	 * @return the FileHandle for the file.
	 */
	public FileHandle external(String path);

	/**
	 * Convenience method that returns a {@link FileType#Absolute} FileHandle.
	 * 
	 * @param path
	 *            the path of the file.
	 * @return the FileHandle for the file.
	 */
	public FileHandle absolute(String path);

	/**
	 * @return the external storage path (SD card).
	 */
	public String getExternalStoragePath();

	/**
	 * @return true if the external storage (SD card) is available.
	 */
	public boolean isExternalStorageAvailable();
}

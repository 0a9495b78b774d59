package com.midavel.ag.utils;

/**
 * Unchecked exception for failures inside the engine, such as an image that cannot be decoded.
 */
public class GdxRuntimeException extends RuntimeException {
	/**
	 * The value is fixed because the class is Serializable through Throwable.
	 */
	private static final long serialVersionUID = 1L;

	public GdxRuntimeException(String message) {
		super(message);
	}

	/**
	 * Keeps the underlying failure as the cause.
	 */
	public GdxRuntimeException(String message, Throwable cause) {
		super(message, cause);
	}
}

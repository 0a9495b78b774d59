package com.midavel.ag.graphics;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.midavel.ag.files.FileHandle;
import com.midavel.ag.utils.Disposable;
import com.midavel.ag.utils.GdxRuntimeException;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * An image in memory on an Android {@link Bitmap}. Coordinates have their origin at the top-left
 * corner, like the image file.
 */
public class Pixmap implements Disposable {
	/**
	 * The pixel layout of a pixmap, each backed by a Bitmap config. Textures are always uploaded as
	 * RGBA8888.
	 */
	public enum Format {
		Alpha(Bitmap.Config.ALPHA_8), RGB565(Bitmap.Config.RGB_565), RGBA8888(
				Bitmap.Config.ARGB_8888);

		private final Bitmap.Config config;

		Format(Bitmap.Config config) {
			this.config = config;
		}

		/**
		 * Configs without a Format, such as ARGB_4444, report RGBA8888.
		 */
		private static Format of(Bitmap.Config config) {
			for (Format f : values()) {
				if (f.config == config) {
					return f;
				}
			}
			return RGBA8888;
		}
	}

	private Bitmap bitmap;

	/**
	 * Decodes an image file (PNG, JPEG, ...) into an ARGB_8888 pixmap; an undecodable file throws a
	 * GdxRuntimeException.
	 */
	public Pixmap(FileHandle file) {
		Bitmap decoded;
		InputStream input = null;
		try {
			input = file.read();
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inPreferredConfig = Bitmap.Config.ARGB_8888;
			// Mutable, so the pixmap can also be drawn into.
			options.inMutable = true;
			// decodeStream returns null rather than throwing for data it cannot decode; the check
			// below catches that.
			decoded = BitmapFactory.decodeStream(input, null, options);
		} catch (Exception e) {
			throw new GdxRuntimeException("Couldn't load file: " + file.path(), e);
		} finally {
			// Closed on every path; a failing close is ignored.
			if (input != null) {
				try {
					input.close();
				} catch (IOException e) {
				}
			}
		}
		if (decoded == null || decoded.getWidth() <= 0 || decoded.getHeight() <= 0) {
			throw new GdxRuntimeException("Couldn't decode image: " + file.path());
		}
		// inPreferredConfig and inMutable are requests. A bitmap that came back otherwise is
		// copied, and the original is recycled before the null check so neither path keeps it.
		if (decoded.getConfig() != Bitmap.Config.ARGB_8888 || !decoded.isMutable()) {
			Bitmap copy = decoded.copy(Bitmap.Config.ARGB_8888, true);
			decoded.recycle();
			if (copy == null) {
				throw new GdxRuntimeException("Couldn't convert image: " + file.path());
			}
			decoded = copy;
		}
		bitmap = decoded;
	}

	/**
	 * A blank, fully transparent pixmap.
	 */
	public Pixmap(int width, int height, Format format) {
		// Zero is transparent black. RGB565 has no alpha, so there it is plain black.
		bitmap = Bitmap.createBitmap(width, height, format.config);
		bitmap.eraseColor(0);
	}

	public Format getFormat() {
		return Format.of(bitmap.getConfig());
	}

	public int getWidth() {
		return bitmap.getWidth();
	}

	public int getHeight() {
		return bitmap.getHeight();
	}

	/**
	 * Copies the src rectangle (srcX, srcY, srcW, srcH) of the given pixmap to (dstX, dstY) here,
	 * replacing the pixels there. The rectangle is clipped to both pixmaps.
	 */
	public void drawPixmap(Pixmap src, int dstX, int dstY, int srcX, int srcY, int srcW, int srcH) {
		// Clip against the source, then against this pixmap, moving both corners together.
		if (srcX < 0) {
			// Example: srcX -3, dstX 10, srcW 20 become srcX 0, dstX 13, srcW 17.
			dstX -= srcX;
			srcW += srcX;
			srcX = 0;
		}
		if (srcY < 0) {
			dstY -= srcY;
			srcH += srcY;
			srcY = 0;
		}
		if (dstX < 0) {
			srcX -= dstX;
			srcW += dstX;
			dstX = 0;
		}
		if (dstY < 0) {
			srcY -= dstY;
			srcH += dstY;
			dstY = 0;
		}
		// Whatever width is left after both clips. A rectangle wholly outside either pixmap ends
		// with w or h at most 0 and draws nothing.
		final int w = Math.min(srcW, Math.min(src.getWidth() - srcX, getWidth() - dstX));
		final int h = Math.min(srcH, Math.min(src.getHeight() - srcY, getHeight() - dstY));
		if (w <= 0 || h <= 0) {
			return;
		}
		final int[] pixels = new int[w * h];
		src.bitmap.getPixels(pixels, 0, w, srcX, srcY, w, h);
		// Pixels are replaced, alpha included, with no blending.
		bitmap.setPixels(pixels, 0, w, dstX, dstY, w, h);
	}

	/**
	 * The pixels as R, G, B, A bytes, top row first, in a direct buffer ready for glTexImage2D.
	 */
	ByteBuffer getRGBAPixels() {
		final int width = getWidth();
		final int height = getHeight();
		final int[] argb = new int[width * height];
		bitmap.getPixels(argb, 0, width, 0, 0, width, height);
		// Byte order does not matter, since every byte is put singly.
		final ByteBuffer buffer = ByteBuffer.allocateDirect(argb.length * 4).order(ByteOrder.nativeOrder());
		for (int i = 0; i < argb.length; i++) {
			final int c = argb[i];
			// The ints are ARGB, and the casts keep the low byte, so this reorders each pixel to
			// R, G, B, A.
			buffer.put((byte) (c >> 16));
			buffer.put((byte) (c >> 8));
			buffer.put((byte) c);
			buffer.put((byte) (c >>> 24));
		}
		// Back to position 0 for glTexImage2D.
		buffer.flip();
		return buffer;
	}

	@Override
	public void dispose() {
		// The pixmap must not be used after this.
		bitmap.recycle();
	}
}

package com.midavel.ag.graphics.g2d;

import com.midavel.ag.files.FileHandle;
import com.midavel.ag.graphics.Color;
import com.midavel.ag.graphics.Texture;
import com.midavel.ag.utils.GdxRuntimeException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

/**
 * A font of glyphs on one image, read from an AngelCode BMFont text file (.fnt). Text is placed by
 * the top of its capital letters; sizes are in font pixels times the scale.
 */
public class BitmapFont {
	/**
	 * The size of a measured or drawn text.
	 */
	public static class TextBounds {
		public float width, height;
	}

	private static final int PAGE_SIZE = 512;
	/**
	 * 0x10000 / 512 = 128 pages, covering every char value. Pages are allocated only when a glyph
	 * lands in them, so an ASCII-only font needs one.
	 */
	private static final int PAGES = 0x10000 / PAGE_SIZE;
	/** The glyphs that can give the cap height, in order of preference (as libgdx). */
	private static final String CAP_CHARS = "MNBDCEFGHIJKLOPQRSTUVWXYZ";

	/** One character: where it is on the image, how it sits on the line, and how far it moves on. */
	private static class Glyph {
		int width, height;
		int xoffset, yoffset;
		int xadvance;
		TextureRegion region;
		/**
		 * Kerning against the following char, stored as bytes, so amounts outside -128..127 wrap.
		 */
		byte[][] kerning;

		int getKerning(char ch) {
			if (kerning != null) {
				// A char divides to at most 127, so the page index is always in range.
				final byte[] page = kerning[ch / PAGE_SIZE];
				if (page != null) {
					return page[ch % PAGE_SIZE];
				}
			}
			return 0;
		}

		/**
		 * ch must be 0..0xFFFF; load checks this before calling.
		 */
		void setKerning(int ch, int amount) {
			if (kerning == null) {
				kerning = new byte[PAGES][];
			}
			byte[] page = kerning[ch / PAGE_SIZE];
			if (page == null) {
				kerning[ch / PAGE_SIZE] = page = new byte[PAGE_SIZE];
			}
			page[ch % PAGE_SIZE] = (byte) amount;
		}
	}

	private final Glyph[][] glyphs = new Glyph[PAGES][];
	private final Texture texture;
	private final boolean flipped;
	private int base;
	/** Height of the capital letters, and how far their top is below the top of the line. */
	private float capHeight;
	private float capTop;
	private float scaleX = 1, scaleY = 1;
	private float color = Color.toFloatBits(1, 1, 1, 1);
	private final TextBounds bounds = new TextBounds();

	/**
	 * Reads the font file and its image; with flip, text is laid out for a y-down camera.
	 */
	public BitmapFont(FileHandle fontFile, FileHandle imageFile, boolean flip) {
		flipped = flip;
		texture = new Texture(imageFile);
		// Text is usually drawn scaled.
		texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		load(fontFile);

		// The first glyph of CAP_CHARS that the font has sets the cap height. A font with none of
		// them, or with a zero-height one, uses base and a cap top of 0.
		Glyph capGlyph = null;
		for (int i = 0; i < CAP_CHARS.length() && capGlyph == null; i++) {
			capGlyph = getGlyph(CAP_CHARS.charAt(i));
		}
		if (capGlyph != null && capGlyph.height > 0) {
			capHeight = capGlyph.height;
			capTop = capGlyph.yoffset;
		} else {
			capHeight = base;
			capTop = 0;
		}
	}

	private void load(FileHandle fontFile) {
		final BufferedReader reader = new BufferedReader(new InputStreamReader(fontFile.read(),
				Charset.forName("UTF-8")), 512);
		// A font without a common line is rejected only after the whole file is read.
		boolean common = false;
		try {
			String line;
			while ((line = reader.readLine()) != null) {
				line = line.trim();
				final int space = line.indexOf(' ');
				final String tag = space < 0 ? line : line.substring(0, space);
				if (tag.equals("common")) {
					final Map<String, String> values = values(line);
					base = number(values, "base", line);
					common = true;
				} else if (tag.equals("char")) {
					final Map<String, String> values = values(line);
					// A char line without a page key counts as page 0.
					final int id = number(values, "id", line);
					// Only the first page's image is given; ids beyond 16 bits have no char.
					if (id < 0 || id >= 0x10000 || (values.containsKey("page") && number(values, "page", line) != 0)) {
						continue;
					}
					final Glyph glyph = new Glyph();
					glyph.width = number(values, "width", line);
					glyph.height = number(values, "height", line);
					glyph.xoffset = number(values, "xoffset", line);
					glyph.yoffset = number(values, "yoffset", line);
					glyph.xadvance = number(values, "xadvance", line);
					final TextureRegion region = new TextureRegion(texture, number(values, "x", line), number(values,
							"y", line), glyph.width, glyph.height);
					if (flipped) {
						final float v = region.v;
						region.v = region.v2;
						region.v2 = v;
					}
					glyph.region = region;
					// A later char line with the same id replaces the glyph.
					setGlyph(id, glyph);
				} else if (tag.equals("kerning")) {
					final Map<String, String> values = values(line);
					final int first = number(values, "first", line);
					final int second = number(values, "second", line);
					if (first < 0 || first >= 0x10000 || second < 0 || second >= 0x10000) {
						continue;
					}
					// The first glyph must already be read, so a kerning line before its char line
					// is dropped.
					final Glyph glyph = getGlyph((char) first);
					if (glyph != null) {
						glyph.setKerning(second, number(values, "amount", line));
					}
				}
			}
		} catch (IOException e) {
			throw new GdxRuntimeException("Error reading font file: " + fontFile.path(), e);
		} finally {
			try {
				reader.close();
			} catch (IOException e) {
			}
		}
		if (!common) {
			throw new GdxRuntimeException("No common line in font file: " + fontFile.path());
		}
	}

	/**
	 * The key=value pairs after the tag; a value may be quoted and then hold spaces.
	 */
	private static Map<String, String> values(String line) {
		final Map<String, String> values = new HashMap<String, String>();
		final int n = line.length();
		// Starts at the first space, so the tag is skipped. A line with no space gives an empty
		// map.
		int i = line.indexOf(' ');
		while (i >= 0 && i < n) {
			while (i < n && line.charAt(i) == ' ') {
				i++;
			}
			// Text left with no '=' ends the parse.
			final int eq = line.indexOf('=', i);
			if (eq < 0) {
				break;
			}
			final String key = line.substring(i, eq).trim();
			int end;
			String value;
			if (eq + 1 < n && line.charAt(eq + 1) == '"') {
				// A quoted value runs to the next quote, or to the end when unclosed; end then
				// steps past the quote. Example: face="Open Sans" size=32 gives "Open Sans" and
				// "32".
				end = line.indexOf('"', eq + 2);
				if (end < 0) {
					end = n;
				}
				value = line.substring(eq + 2, end);
				end++;
			} else {
				end = line.indexOf(' ', eq + 1);
				if (end < 0) {
					end = n;
				}
				value = line.substring(eq + 1, end);
			}
			// A repeated key keeps its last value.
			values.put(key, value);
			i = end;
		}
		return values;
	}

	private static int number(Map<String, String> values, String key, String line) {
		final String value = values.get(key);
		if (value == null) {
			throw new GdxRuntimeException("Missing " + key + " in font line: " + line);
		}
		try {
			// A missing or non-integer value throws with the whole line in the message.
			return Integer.parseInt(value.trim());
		} catch (NumberFormatException e) {
			throw new GdxRuntimeException("Bad " + key + " in font line: " + line, e);
		}
	}

	private void setGlyph(int ch, Glyph glyph) {
		Glyph[] page = glyphs[ch / PAGE_SIZE];
		if (page == null) {
			glyphs[ch / PAGE_SIZE] = page = new Glyph[PAGE_SIZE];
		}
		page[ch % PAGE_SIZE] = glyph;
	}

	private Glyph getGlyph(char ch) {
		final Glyph[] page = glyphs[ch / PAGE_SIZE];
		return page == null ? null : page[ch % PAGE_SIZE];
	}

	public void setScale(float scale) {
		scaleX = scale;
		scaleY = scale;
	}

	/**
	 * The colour of the text, packed by {@link Color#toFloatBits}.
	 */
	public void setColor(float packedColor) {
		color = packedColor;
	}

	/**
	 * The size of the text at the current scale: the advance of its glyphs and the cap height.
	 * The returned object is reused by the next call.
	 */
	public TextBounds getBounds(CharSequence str) {
		// Measures without drawing. It shares bounds with draw, so keep the numbers, not the
		// object.
		bounds.width = layout(null, str, 0, 0, 0, str.length());
		bounds.height = capHeight * scaleY;
		return bounds;
	}

	/**
	 * Draws the characters from start up to (not including) end, with the top of the capitals
	 * at y and the first glyph's pen at x, in the font colour. Returns the drawn size, reused by
	 * the next call.
	 */
	public TextBounds draw(SpriteBatch batch, CharSequence str, float x, float y, int start, int end) {
		// The batch colour is put back afterwards, so the font colour does not leak into later
		// drawing.
		final float batchColor = batch.color;
		batch.setColor(color);
		bounds.width = layout(batch, str, x, y, start, end);
		bounds.height = capHeight * scaleY;
		batch.setColor(batchColor);
		return bounds;
	}

	/**
	 * Walks the glyphs, drawing them when a batch is given, and returns the width covered. Chars
	 * without a glyph are skipped.
	 */
	private float layout(SpriteBatch batch, CharSequence str, float x, float y, int start, int end) {
		final float startX = x;
		// A char without a glyph does not reset last, so kerning still applies across it.
		Glyph last = null;
		for (int i = start; i < end; i++) {
			final char ch = str.charAt(i);
			final Glyph glyph = getGlyph(ch);
			if (glyph == null) {
				continue;
			}
			if (last != null) {
				x += last.getKerning(ch) * scaleX;
			}
			if (batch != null && glyph.width > 0 && glyph.height > 0) {
				// Example: capTop 5, yoffset 8 and scale 2 give below 6. Unflipped, the glyph
				// spans from y - 6 down to y - 6 - 2 × height.
				final float below = (glyph.yoffset - capTop) * scaleY;
				final float height = glyph.height * scaleY;
				// The glyph's top is below the cap top by its offset; y grows down when flipped.
				final float glyphY = flipped ? y + below : y - below - height;
				batch.draw(glyph.region, x + glyph.xoffset * scaleX, glyphY, glyph.width * scaleX, height);
			}
			x += glyph.xadvance * scaleX;
			last = glyph;
		}
		// The sum of advances and kerning, not the ink of the last glyph.
		return x - startX;
	}
}

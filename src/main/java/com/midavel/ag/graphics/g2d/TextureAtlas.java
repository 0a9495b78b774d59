package com.midavel.ag.graphics.g2d;

import com.midavel.ag.Gdx;
import com.midavel.ag.files.FileHandle;
import com.midavel.ag.graphics.Texture;
import com.midavel.ag.utils.GdxRuntimeException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Regions packed into page images, read from a TexturePacker pack file. Each page is a blank line,
 * the page image's file name (beside the pack file), page properties ("format: RGBA8888",
 * "filter: Linear,Linear", "repeat: none", ...) and then its regions: a name line followed by
 * indented "key: value" lines (rotate, xy, size, orig, offset, index).
 */
public class TextureAtlas {
	/**
	 * A region of a page with the packing data: packing may trim the blank border of the original
	 * image, leaving a packed image offset inside the original one.
	 */
	public static class AtlasRegion extends TextureRegion {
		/** The frame number of an animation or glyph list, or -1. */
		public int index;
		/**
		 * Regions may share a name when they differ in index.
		 */
		public String name;
		/** Offset of the packed image from the left of the original image. */
		public float offsetX;
		/** Offset of the packed image from the bottom of the original image. */
		public float offsetY;
		public int packedWidth;
		public int packedHeight;
		public int originalWidth;
		public int originalHeight;
	}

	/**
	 * Sorted by index once loading ends; findRegion depends on that order.
	 */
	private final List<AtlasRegion> regions = new ArrayList<AtlasRegion>();

	/**
	 * Loads every page with the given filters; the pack file's own filter lines are ignored.
	 */
	public TextureAtlas(FileHandle packFile, Texture.TextureFilter minFilter, Texture.TextureFilter magFilter) {
		// Page images are looked up beside the pack file with the pack file's file type.
		final String parent = packFile.parent().path();
		BufferedReader reader = new BufferedReader(new InputStreamReader(packFile.read(), Charset.forName("UTF-8")), 1024);
		try {
			Texture page = null;
			AtlasRegion region = null;
			int[] xy = null;
			int[] size = null;
			int lineNumber = 0;
			String line;
			while (true) {
				line = reader.readLine();
				// Counts from 1, matching the line just read, for the error messages.
				lineNumber++;
				// A blank line or the end of the file closes both the open region and the page, so
				// the next name line starts a new page.
				if (line == null || line.trim().length() == 0) {
					// End of a region, and of the page.
					if (region != null) {
						finish(region, page, xy, size);
					}
					region = null;
					page = null;
					if (line == null) {
						break;
					}
					continue;
				}
				final int colon = line.indexOf(':');
				// A line without a colon names a page when no page is open, otherwise a new
				// region.
				if (colon < 0) {
					final String name = line.trim();
					if (page == null) {
						// A pack file with no parent folder gives an empty parent, and the name is
						// used as it is.
						final String path = parent.length() == 0 ? name : parent + "/" + name;
						page = new Texture(Gdx.files.getFileHandle(path, packFile.type()));
						page.setFilter(minFilter, magFilter);
					} else {
						// A region's properties end at the next name line, so the previous region
						// is placed here.
						if (region != null) {
							finish(region, page, xy, size);
						}
						region = new AtlasRegion();
						region.name = name;
						region.index = -1;
						xy = null;
						size = null;
					}
					continue;
				}
				// Property lines need an open page; a "key: value" line before any page name is an
				// error.
				if (page == null) {
					throw new GdxRuntimeException("Page image expected at line " + lineNumber + " of " + packFile.path());
				}
				if (region == null) {
					// Page properties (size, format, filter, repeat) need nothing here.
					continue;
				}
				final String key = line.substring(0, colon).trim();
				final String value = line.substring(colon + 1).trim();
				// Only "rotate: true" is refused; false and any other value pass.
				if (key.equals("rotate")) {
					if (Boolean.parseBoolean(value)) {
						throw new GdxRuntimeException("Rotated region not supported: " + region.name);
					}
				} else if (key.equals("xy")) {
					xy = tuple(value, line, packFile);
				} else if (key.equals("size")) {
					size = tuple(value, line, packFile);
				} else if (key.equals("orig")) {
					final int[] orig = tuple(value, line, packFile);
					region.originalWidth = orig[0];
					region.originalHeight = orig[1];
				} else if (key.equals("offset")) {
					final int[] offset = tuple(value, line, packFile);
					region.offsetX = offset[0];
					region.offsetY = offset[1];
				} else if (key.equals("index")) {
					// Frame numbers are kept as parsed; a region without an index line stays at
					// -1.
					region.index = number(value, line, packFile);
				}
			}
		} catch (IOException e) {
			throw new GdxRuntimeException("Error reading pack file: " + packFile.path(), e);
		} finally {
			try {
				reader.close();
			} catch (IOException e) {
			}
		}

		// Indexed regions in frame order, unindexed ones after them, as libgdx does.
		Collections.sort(regions, new Comparator<AtlasRegion>() {
			// Collections.sort is stable, so regions with equal indices, including all unindexed
			// ones, keep their file order.
			public int compare(AtlasRegion a, AtlasRegion b) {
				final int i1 = a.index == -1 ? Integer.MAX_VALUE : a.index;
				final int i2 = b.index == -1 ? Integer.MAX_VALUE : b.index;
				return i1 < i2 ? -1 : (i1 == i2 ? 0 : 1);
			}
		});
	}

	/**
	 * Places a parsed region on its page; a missing orig defaults to the packed size.
	 */
	private void finish(AtlasRegion region, Texture page, int[] xy, int[] size) {
		// Both xy and size are required for every region, while orig, offset and index are
		// optional.
		if (xy == null || size == null) {
			throw new GdxRuntimeException("Region without xy or size: " + region.name);
		}
		region.setRegion(page, xy[0], xy[1], size[0], size[1]);
		region.packedWidth = size[0];
		region.packedHeight = size[1];
		// "orig: 0, 0" is treated the same as no orig line.
		if (region.originalWidth == 0 && region.originalHeight == 0) {
			region.originalWidth = size[0];
			region.originalHeight = size[1];
		}
		regions.add(region);
	}

	private static int[] tuple(String value, String line, FileHandle packFile) {
		// "12, 34" splits into "12" and " 34"; number trims each part.
		final String[] parts = value.split(",");
		if (parts.length != 2) {
			throw new GdxRuntimeException("Two numbers expected in \"" + line + "\" of " + packFile.path());
		}
		return new int[] { number(parts[0], line, packFile), number(parts[1], line, packFile) };
	}

	private static int number(String value, String line, FileHandle packFile) {
		try {
			return Integer.parseInt(value.trim());
		} catch (NumberFormatException e) {
			throw new GdxRuntimeException("Number expected in \"" + line + "\" of " + packFile.path(), e);
		}
	}

	/**
	 * The first region with the name (the lowest index), or null.
	 */
	public AtlasRegion findRegion(String name) {
		for (int i = 0, n = regions.size(); i < n; i++) {
			// Because of the sort, this is the lowest index, or the first unindexed region in file
			// order.
			if (regions.get(i).name.equals(name)) {
				return regions.get(i);
			}
		}
		return null;
	}

	/**
	 * All regions with the name, ordered by index; empty if there are none.
	 */
	public List<AtlasRegion> findRegions(String name) {
		final List<AtlasRegion> matched = new ArrayList<AtlasRegion>();
		for (int i = 0, n = regions.size(); i < n; i++) {
			if (regions.get(i).name.equals(name)) {
				matched.add(regions.get(i));
			}
		}
		return matched;
	}
}

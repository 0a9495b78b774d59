/*
 * Checks engine rules with a launched game: camera projection in both directions, texture atlas
 * parsing and ordering, bitmap font measuring under scale, and which scenes each transition
 * updates frame by frame. Atlas cases are built by writing a small pack file next to a copy of the
 * game's pack image in a temporary folder. Transitions are driven by hand with Rec scenes that
 * append one letter per update to a shared log, so the log string records the order in which
 * scenes ran.
 */
package com.midavel.ag;

import static org.junit.Assert.*;

import com.midavel.ag.graphics.Color;
import com.midavel.ag.graphics.OrthographicCamera;
import com.midavel.ag.graphics.Texture.TextureFilter;
import com.midavel.ag.graphics.g2d.BitmapFont;
import com.midavel.ag.graphics.g2d.TextureAtlas;
import com.midavel.ag.graphics.g2d.TextureAtlas.AtlasRegion;
import com.midavel.ag.math.Vector3;
import com.midavel.ag.utils.GdxRuntimeException;
import com.valleno.android.bow.Assets;
import com.valleno.android.bow.GameTest;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class EngineRulesTest extends GameTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** OrthographicCamera: project and unproject invert each other with a moved, zoomed camera. */
	@Test
	public void cameraRoundTrip() {
		launch();
		// Worked numbers: with an 800 by 480 view centred on 1000, 300 at zoom 2, one screen pixel
		// spans two world units. World 1200, 180 is 200 right of and 120 below the centre, which
		// is 100 and 60 pixels, giving screen 500, 180.
		final OrthographicCamera c = new OrthographicCamera(800, 480);
		c.position.set(1000, 300, 0);
		c.zoom = 2;
		c.update();
		final Vector3 v = new Vector3().set(1000, 300, 0);
		c.project(v);
		assertVec(400, 240, v);
		c.project(v.set(1200, 180, 0));
		assertVec(500, 180, v);
		// Unproject reads y from the top: screen y 300 is 180 from the bottom, 60 pixels or 120
		// units below the centre, giving world y 180. Screen 0, 0 is 400 pixels left and 240 up,
		// giving world 200, 780.
		c.unproject(v.set(500, 300, 0));
		assertVec(1200, 180, v);
		c.unproject(v.set(0, 0, 0));
		assertVec(200, 780, v);
	}

	private static void assertVec(float x, float y, Vector3 v) {
		// Both axes are compared with a 0.01 tolerance.
		assertEquals(x, v.x, 1e-2);
		assertEquals(y, v.y, 1e-2);
	}

	/** TextureAtlas: regions of a name come in index order, unindexed last; orig defaults to the packed size; rotated regions are refused. */
	@Test
	public void atlasParsing() throws Exception {
		launch();
		assertEquals(13, Assets.number.size());
		assertEquals(16, Assets.bow.size());
		// Each digit region's index matches its position in the list.
		for (int i = 0; i < 13; i++) {
			assertEquals(i, Assets.number.get(i).index);
		}
		assertEquals(64, Assets.bow.get(15).packedWidth);
		assertEquals(96, Assets.bow.get(15).packedHeight);
		// Every test region is named n at the origin and 2 high, and its width marks its expected
		// place in the sorted list.
		final String region = "n\n  xy: 0, 0\n  size: %d, 2\n";
		// Listed out of order as widths 3, 1, 4, 2 with indexes 2, 0, none, 1. findRegions must
		// sort them by index with the unindexed one last, giving widths 1 to 4 and indexes 0, 1,
		// 2, -1.
		final String[] regions = { String.format(region, 3) + "  index: 2\n",
				String.format(region, 1) + "  orig: 10, 12\n  offset: 1, 2\n  index: 0\n", String.format(region, 4),
				String.format(region, 2) + "  index: 1\n" };
		final TextureAtlas at = atlas(regions);
		final List<AtlasRegion> n = at.findRegions("n");
		for (int i = 0; i < 4; i++) {
			assertEquals(i + 1, n.get(i).packedWidth);
			assertEquals(i + 1, n.get(i).getRegionWidth());
			assertEquals(i < 3 ? i : -1, n.get(i).index);
		}
		// Only the index-0 region gives orig and offset, so its original width is 10. The index-1
		// region falls back to its packed width of 2.
		assertEquals(10, n.get(0).originalWidth);
		assertEquals(2, n.get(0).offsetY, 0);
		assertEquals(2, n.get(1).originalWidth);
		// findRegion returns the first region of the sorted list, the very same object.
		assertSame(n.get(0), at.findRegion("n"));
		try {
			// A rotated region must throw GdxRuntimeException; reaching fail means it was
			// accepted.
			atlas("n\n  rotate: true\n  xy: 0, 0\n  size: 2, 2\n");
			fail();
		} catch (GdxRuntimeException e) {
		}
	}

	private TextureAtlas atlas(String... regions) throws Exception {
		final File dir = tmp.newFolder();
		// The real pack image is copied so the atlas has a texture to load; the pack text starts
		// with a blank line, the image name and its format.
		Files.copy(new File("src/main/assets/image/pack.png").toPath(), new File(dir, "pack.png").toPath());
		final StringBuilder text = new StringBuilder("\npack.png\nformat: RGBA8888\n");
		for (String r : regions) {
			text.append(r);
		}
		final File pack = new File(dir, "pack");
		Files.write(pack.toPath(), text.toString().getBytes("UTF-8"));
		return new TextureAtlas(Gdx.files.absolute(pack.getPath()), TextureFilter.Linear, TextureFilter.Linear);
	}

	/** BitmapFont: a text's width is its glyph advances times the scale, its height the cap height times the scale; unknown chars add nothing. */
	@Test
	public void fontBoundsScale() {
		launch();
		final BitmapFont f = new BitmapFont(Gdx.files.internal("font/kosalsay.fnt"),
				Gdx.files.internal("font/kosalsay.png"), false);
		// At scale 1 "AMg" measures 51 by 32. At scale 2 both double to 102 and 64, and the
		// inserted CJK character, which the font lacks, adds no width.
		assertEquals(51, f.getBounds("AMg").width, 0);
		assertEquals(32, f.getBounds("AMg").height, 0);
		f.setScale(2);
		assertEquals(102, f.getBounds("A\u4e2dMg").width, 0);
		assertEquals(64, f.getBounds("AMg").height, 0);
	}

	/** Transitions: each finishes only after its time, renders the right scenes on the way, and reset re-arms it. */
	@Test
	public void transitionsEnd() {
		launch();
		final StringBuilder log = new StringBuilder();
		final Rec cur = new Rec(game, log, 'c');
		final Rec next = new Rec(game, log, 'n');
		// Overlay of 0.3 s over four 0.1 s frames: the first frame updates only the current scene
		// and the next three only the next scene. reset must give the same sequence again.
		final Transition overlay = new OverlayTransition(0.3f, Assets.white, Color.BLACK);
		assertEquals("cnnn", run(overlay, cur, next, 4, 0.1f));
		overlay.reset();
		assertEquals("cnnn", run(overlay, cur, next, 4, 0.1f));
		final Transition in = new MoveInTransition(0.5f, Transition.LEFT);
		// A move-in updates both scenes every frame, current first, and leaves the incoming camera
		// at x 400.
		assertEquals("cncncncn", run(in, cur, next, 4, 0.125f));
		assertEquals(400, next.getCamera().position.x, 0);
		in.reset();
		assertEquals("cncncncn", run(in, cur, next, 4, 0.125f));
		// A move-out updates the next scene before the current one and leaves the outgoing camera
		// at x -400.
		assertEquals("ncncncnc", run(new MoveOutTransition(0.5f), cur, next, 4, 0.125f));
		assertEquals(-400, cur.getCamera().position.x, 0);
		// The previous move-in left the next camera moved, so it is put back before the vertical
		// case.
		next.getCamera().position.set(0, 0, 0);
		assertEquals("cncncncn", run(new MoveInOutTransition(0.5f, Transition.TOP), cur, next, 4, 0.125f));
		assertEquals(240, next.getCamera().position.y, 0);
		((OrthographicCamera) cur.getCamera()).zoom = 1.5f;
		// The zoom transition logs seven letters, its last frame updating only the next scene.
		// Afterwards the current camera keeps the 1.5 zoom set here and the next camera is at 1.
		assertEquals("cncncnn", run(new ZoomTransition(0.5f), cur, next, 4, 0.125f));
		assertEquals(1.5f, ((OrthographicCamera) cur.getCamera()).zoom, 0);
		assertEquals(1, ((OrthographicCamera) next.getCamera()).zoom, 0);
	}

	private static String run(Transition t, Rec cur, Rec next, int frames, float delta) {
		// Both Recs share one log, so clearing it through cur clears everything both scenes
		// append.
		cur.log.setLength(0);
		for (int i = 0; i < frames; i++) {
			// Checked before every frame, so a transition that finishes early fails the test.
			assertFalse(t.finished());
			t.render(delta, cur, next);
		}
		assertTrue(t.finished());
		return cur.log.toString();
	}

	/**
	 * Minimal scene that records only its updates; drawing and going back do nothing.
	 */
	static class Rec extends Scene {
		final StringBuilder log;
		final char mark;

		Rec(BaseGame game, StringBuilder log, char mark) {
			super(game, false);
			this.log = log;
			this.mark = mark;
		}

		@Override
		public void update(float delta) {
			log.append(mark);
		}

		@Override
		public void draw() {
		}

		@Override
		public void backScene() {
		}
	}
}

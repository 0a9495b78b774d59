package com.midavel.ag.graphics.g2d;

import com.midavel.ag.Gdx;
import com.midavel.ag.graphics.Color;
import com.midavel.ag.graphics.GL10;
import com.midavel.ag.graphics.GLCommon;
import com.midavel.ag.graphics.Texture;
import com.midavel.ag.math.MathUtils;
import com.midavel.ag.math.Matrix4;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

/**
 * Collects textured quads between {@link #begin()} and {@link #end()} and draws them with GL ES
 * 1.x vertex arrays, one draw call per run of sprites sharing a texture. Each vertex is x, y, a
 * packed colour and u, v.
 */
public class SpriteBatch {
	/** Floats per vertex: x, y, colour, u, v. */
	private static final int VERTEX_SIZE = 5;
	/**
	 * Floats per sprite: four corners of 5 floats, so 20.
	 */
	private static final int SPRITE_SIZE = 4 * VERTEX_SIZE;
	/** Bytes per vertex. */
	private static final int STRIDE = VERTEX_SIZE * 4;
	/** With 4 vertices a sprite, every index must fit an unsigned short. */
	private static final int MAX_SPRITES = 16383;

	/**
	 * Pending sprites; idx is the next free float and stays a multiple of SPRITE_SIZE.
	 */
	private final float[] vertices;
	private int idx = 0;
	/**
	 * Direct and in native order because GL reads it in place; floatBuffer is a view of the same
	 * bytes, so its writes land here.
	 */
	private final ByteBuffer byteBuffer;
	private final FloatBuffer floatBuffer;
	private final ShortBuffer indices;

	private Texture lastTexture;
	private boolean drawing;
	private boolean blendingDisabled;
	private final Matrix4 projection = new Matrix4();
	private final Matrix4 identity = new Matrix4();

	/** The packed colour sprites are tinted with; BitmapFont saves and restores it. */
	float color = Color.toFloatBits(1, 1, 1, 1);

	public SpriteBatch() {
		this(1000);
	}

	/**
	 * A batch holding up to size sprites before it has to draw.
	 */
	public SpriteBatch(int size) {
		if (size < 1 || size > MAX_SPRITES) {
			throw new IllegalArgumentException("A batch holds 1 to " + MAX_SPRITES + " sprites: " + size);
		}
		// For the default 1000 sprites: 20000 floats, or 80000 bytes in the direct buffer.
		vertices = new float[size * SPRITE_SIZE];
		byteBuffer = ByteBuffer.allocateDirect(vertices.length * 4).order(ByteOrder.nativeOrder());
		floatBuffer = byteBuffer.asFloatBuffer();

		// Two triangles per quad: 0 1 2 and 2 3 0.
		indices = ByteBuffer.allocateDirect(size * 6 * 2).order(ByteOrder.nativeOrder()).asShortBuffer();
		// Sprite i uses vertices 4i to 4i+3, so sprite 1 gives 4 5 6 6 7 4.
		for (int i = 0, j = 0; i < size; i++, j += 4) {
			indices.put((short) j);
			indices.put((short) (j + 1));
			indices.put((short) (j + 2));
			indices.put((short) (j + 2));
			indices.put((short) (j + 3));
			indices.put((short) j);
		}
		// Limit becomes size * 6 with position 0, the range glDrawElements reads from.
		indices.flip();

		// The default is a y-up view of the screen in pixels, once the screen has a size.
		if (Gdx.graphics != null && Gdx.graphics.getWidth() > 0 && Gdx.graphics.getHeight() > 0) {
			// Without a screen size the projection stays identity until setProjectionMatrix.
			projection.setToOrtho(0, Gdx.graphics.getWidth(), 0, Gdx.graphics.getHeight(), 0, 1);
		}
	}

	/**
	 * Copies the matrix; while drawing, the pending sprites are drawn first with the old one.
	 */
	public void setProjectionMatrix(Matrix4 matrix) {
		if (drawing) {
			flush();
		}
		projection.set(matrix);
		// Outside begin/end the matrix is only stored; begin loads it.
		if (drawing) {
			loadMatrices();
		}
	}

	public void enableBlending() {
		if (!blendingDisabled) {
			return;
		}
		// Flushing comes before the flag change because flush reads blendingDisabled for the
		// pending sprites.
		flush();
		blendingDisabled = false;
	}

	public void disableBlending() {
		if (blendingDisabled) {
			return;
		}
		flush();
		blendingDisabled = true;
	}

	public void begin() {
		if (drawing) {
			throw new IllegalStateException("SpriteBatch.end must be called before begin.");
		}
		Gdx.gl10.glEnable(GLCommon.GL_TEXTURE_2D);
		loadMatrices();
		idx = 0;
		// The first draw then always counts as a texture change and sets lastTexture.
		lastTexture = null;
		drawing = true;
	}

	public void end() {
		if (!drawing) {
			throw new IllegalStateException("SpriteBatch.begin must be called before end.");
		}
		// Pending sprites must be drawn while drawing is still true and the texture is still
		// known.
		flush();
		lastTexture = null;
		drawing = false;
		final GL10 gl = Gdx.gl10;
		// With blending disabled, flush already turned GL_BLEND off.
		if (!blendingDisabled) {
			gl.glDisable(GL10.GL_BLEND);
		}
		gl.glDisable(GLCommon.GL_TEXTURE_2D);
	}

	/**
	 * The tint of the following sprites, each component 0 to 1.
	 */
	public void setColor(float r, float g, float b, float a) {
		color = Color.toFloatBits(r, g, b, a);
	}

	/**
	 * The tint of the following sprites as a colour packed by {@link Color#toFloatBits}.
	 */
	public void setColor(float packedColor) {
		color = packedColor;
	}

	/**
	 * Draws the region stretched over the rectangle with its bottom-left corner at x, y.
	 */
	public void draw(TextureRegion region, float x, float y, float width, float height) {
		prepare(region.texture);
		final float x2 = x + width;
		final float y2 = y + height;
		final float c = color;
		final float[] vertices = this.vertices;
		int i = idx;
		// Texture v grows downward, so the bottom corners take v2 and the top corners take v.
		i = put(vertices, i, x, y, c, region.u, region.v2);
		i = put(vertices, i, x, y2, c, region.u, region.v);
		i = put(vertices, i, x2, y2, c, region.u2, region.v);
		idx = put(vertices, i, x2, y, c, region.u2, region.v2);
	}

	/**
	 * Draws the region over the rectangle at x, y, scaled and then rotated counter-clockwise by
	 * rotation degrees about the point x + originX, y + originY. A negative scale mirrors.
	 */
	public void draw(TextureRegion region, float x, float y, float originX, float originY, float width, float height,
			float scaleX, float scaleY, float rotation) {
		prepare(region.texture);
		final float worldOriginX = x + originX;
		final float worldOriginY = y + originY;

		// Corners relative to the origin, then scaled.
		final float fx = -originX * scaleX;
		final float fy = -originY * scaleY;
		final float fx2 = (width - originX) * scaleX;
		final float fy2 = (height - originY) * scaleY;

		float x1, y1, x2, y2, x3, y3, x4, y4;
		// Zero skips the trigonometry. At 90 degrees cos is 0 and sin is 1: for width 10, height
		// 4, origin 0 and scale 1, the top-right corner (10, 4) turns to (-4, 10).
		if (rotation != 0) {
			final float cos = MathUtils.cosDeg(rotation);
			final float sin = MathUtils.sinDeg(rotation);
			// bottom-left, top-left, top-right, bottom-right
			x1 = cos * fx - sin * fy;
			y1 = sin * fx + cos * fy;
			x2 = cos * fx - sin * fy2;
			y2 = sin * fx + cos * fy2;
			x3 = cos * fx2 - sin * fy2;
			y3 = sin * fx2 + cos * fy2;
			x4 = cos * fx2 - sin * fy;
			y4 = sin * fx2 + cos * fy;
		} else {
			x1 = fx;
			y1 = fy;
			x2 = fx;
			y2 = fy2;
			x3 = fx2;
			y3 = fy2;
			x4 = fx2;
			y4 = fy;
		}

		final float c = color;
		final float[] vertices = this.vertices;
		int i = idx;
		i = put(vertices, i, x1 + worldOriginX, y1 + worldOriginY, c, region.u, region.v2);
		i = put(vertices, i, x2 + worldOriginX, y2 + worldOriginY, c, region.u, region.v);
		i = put(vertices, i, x3 + worldOriginX, y3 + worldOriginY, c, region.u2, region.v);
		idx = put(vertices, i, x4 + worldOriginX, y4 + worldOriginY, c, region.u2, region.v2);
	}

	/**
	 * Writes one vertex and returns the index just past its 5 floats.
	 */
	private static int put(float[] vertices, int i, float x, float y, float color, float u, float v) {
		vertices[i++] = x;
		vertices[i++] = y;
		vertices[i++] = color;
		vertices[i++] = u;
		vertices[i++] = v;
		return i;
	}

	/**
	 * Makes room for one sprite of the given texture, drawing what is pending when the texture
	 * changes or the buffer is full.
	 */
	private void prepare(Texture texture) {
		if (!drawing) {
			throw new IllegalStateException("SpriteBatch.begin must be called before draw.");
		}
		// Every change of texture costs a draw call, so alternating two textures draws one sprite
		// per call. When the texture changes on a full buffer, one flush is enough.
		if (texture != lastTexture) {
			flush();
			lastTexture = texture;
		} else if (idx == vertices.length) {
			flush();
		}
	}

	private void loadMatrices() {
		final GL10 gl = Gdx.gl10;
		gl.glMatrixMode(GL10.GL_PROJECTION);
		gl.glLoadMatrixf(projection.val, 0);
		gl.glMatrixMode(GL10.GL_MODELVIEW);
		gl.glLoadMatrixf(identity.val, 0);
	}

	/**
	 * Draws the pending sprites in one call.
	 */
	private void flush() {
		// idx is only above 0 after prepare set lastTexture, so bind below has a texture.
		if (idx == 0) {
			return;
		}
		final int sprites = idx / SPRITE_SIZE;
		final GL10 gl = Gdx.gl10;

		// Another batch may have run in between (a stage drawn inside this batch), so the whole
		// state is set again.
		gl.glEnable(GLCommon.GL_TEXTURE_2D);
		loadMatrices();
		lastTexture.bind();
		if (blendingDisabled) {
			gl.glDisable(GL10.GL_BLEND);
		} else {
			gl.glEnable(GL10.GL_BLEND);
			gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		}

		// Only the idx pending floats are copied, and the limit ends at them.
		floatBuffer.clear();
		floatBuffer.put(vertices, 0, idx);
		floatBuffer.flip();

		// Each pointer is a view starting at its attribute: position at 0, colour at byte 8, u, v
		// at float 3.
		final FloatBuffer positions = byteBuffer.asFloatBuffer();
		final ByteBuffer colors = byteBuffer.duplicate();
		colors.position(2 * 4);
		final FloatBuffer texCoords = byteBuffer.asFloatBuffer();
		// 3 floats are byte 12, after x, y and the packed colour.
		texCoords.position(3);

		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glEnableClientState(GL10.GL_COLOR_ARRAY);
		gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		gl.glVertexPointer(2, GL10.GL_FLOAT, STRIDE, positions);
		gl.glColorPointer(4, GL10.GL_UNSIGNED_BYTE, STRIDE, colors);
		gl.glTexCoordPointer(2, GL10.GL_FLOAT, STRIDE, texCoords);

		// GL reads indices from the current position; 3 sprites draw 18 indices.
		indices.position(0);
		gl.glDrawElements(GL10.GL_TRIANGLES, sprites * 6, GL10.GL_UNSIGNED_SHORT, indices);

		// The arrays are switched off again so GL code outside the batch does not read these
		// pointers.
		gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		gl.glDisableClientState(GL10.GL_COLOR_ARRAY);
		gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
		idx = 0;
	}
}

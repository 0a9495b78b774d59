package com.midavel.ag.graphics;

import com.midavel.ag.Gdx;
import com.midavel.ag.utils.GdxRuntimeException;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * Vertices in a client-side buffer, drawn with GL ES 1.x vertex arrays. Each vertex holds its
 * attributes in order: a position of n floats (usage 0) and optionally a colour packed into one
 * float (usage 5).
 */
public class Mesh {
	private static final int USAGE_POSITION = 0;
	private static final int USAGE_COLOR_PACKED = 5;

	private final VertexAttribute[] attributes;
	/** Byte offset of each attribute inside a vertex. */
	private final int[] offsets;
	/** Bytes per vertex. */
	private final int stride;
	private final int maxVertices;
	private final ByteBuffer byteBuffer;
	private final FloatBuffer vertices;

	/**
	 * isStatic and maxIndices are hints for buffer objects; vertex arrays need neither.
	 */
	public Mesh(boolean isStatic, int maxVertices, int maxIndices, VertexAttribute... attributes) {
		this.attributes = attributes;
		this.maxVertices = maxVertices;
		offsets = new int[attributes.length];
		// Offsets add up in order: a 2-float position then a packed colour give offsets 0 and 8
		// and a stride of 12 bytes.
		int size = 0;
		boolean hasPosition = false;
		for (int i = 0; i < attributes.length; i++) {
			final VertexAttribute a = attributes[i];
			offsets[i] = size;
			if (a.usage == USAGE_POSITION) {
				hasPosition = true;
				size += 4 * a.numComponents;
			} else if (a.usage == USAGE_COLOR_PACKED) {
				// Four unsigned bytes in one float.
				size += 4;
			} else {
				throw new GdxRuntimeException("Unsupported vertex attribute usage: " + a.usage + " (" + a.alias + ")");
			}
		}
		if (!hasPosition) {
			throw new GdxRuntimeException("A mesh needs a position attribute");
		}
		stride = size;
		// Direct and in native order, as GL vertex arrays need.
		byteBuffer = ByteBuffer.allocateDirect(stride * maxVertices).order(ByteOrder.nativeOrder());
		vertices = byteBuffer.asFloatBuffer();
		// Empty until setVertices.
		vertices.limit(0);
	}

	/**
	 * Replaces the vertices with the given floats, vertex after vertex.
	 */
	public void setVertices(float[] vertices) {
		// Compares bytes with the capacity. The message turns floats into vertices by dividing by
		// floats per vertex.
		if (vertices.length * 4 > stride * maxVertices) {
			throw new GdxRuntimeException("Too many vertices: " + vertices.length / (stride / 4) + " > " + maxVertices);
		}
		this.vertices.clear();
		this.vertices.put(vertices);
		// The limit marks the floats written.
		this.vertices.flip();
	}

	/**
	 * Draws count vertices from vertex offset as the given primitive (e.g. 1 = GL_LINES).
	 */
	public void render(int primitiveType, int offset, int count) {
		// With nothing to draw, GL state is left untouched.
		if (count <= 0) {
			return;
		}
		final GL10 gl = Gdx.gl10;
		boolean color = false;
		for (int i = 0; i < attributes.length; i++) {
			final VertexAttribute a = attributes[i];
			if (a.usage == USAGE_POSITION) {
				// A fresh view each call, so byteBuffer's own position never moves. Stride is in
				// bytes.
				final FloatBuffer pointer = byteBuffer.asFloatBuffer();
				pointer.position(offsets[i] / 4);
				gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
				gl.glVertexPointer(a.numComponents, GL10.GL_FLOAT, stride, pointer);
			} else {
				// Any other attribute is the packed colour, since the constructor rejects other
				// usages. GL reads it as 4 unsigned bytes.
				final ByteBuffer pointer = byteBuffer.duplicate();
				pointer.position(offsets[i]);
				gl.glEnableClientState(GL10.GL_COLOR_ARRAY);
				gl.glColorPointer(4, GL10.GL_UNSIGNED_BYTE, stride, pointer);
				color = true;
			}
		}
		gl.glDrawArrays(primitiveType, offset, count);
		// Client states are switched off again so later draws do not read these pointers.
		gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
		if (color) {
			gl.glDisableClientState(GL10.GL_COLOR_ARRAY);
		}
	}
}

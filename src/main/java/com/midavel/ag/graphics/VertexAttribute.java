package com.midavel.ag.graphics;

/**
 * One attribute of a {@link Mesh} vertex. Usage 0 is a position of numComponents floats; usage 5
 * is a colour of 4 unsigned bytes packed into one float (see {@link Color#toFloatBits}).
 */
public class VertexAttribute {
	public final int usage;
	public final int numComponents;
	/**
	 * Mesh uses alias only in its error message. numComponents is ignored for usage 5.
	 */
	public final String alias;

	public VertexAttribute(int usage, int numComponents, String alias) {
		this.usage = usage;
		this.numComponents = numComponents;
		this.alias = alias;
	}
}

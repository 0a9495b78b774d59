package com.midavel.ag.math;

/**
 * A 4x4 matrix in column-major order, the layout OpenGL loads.
 */
public class Matrix4 {
	public final float[] val = new float[16];

	public Matrix4() {
		idt();
	}

	public Matrix4 idt() {
		for (int i = 0; i < 16; i++) {
			// Indices 0, 5, 10 and 15 form the diagonal in either layout.
			val[i] = (i % 5 == 0) ? 1 : 0;
		}
		return this;
	}

	public Matrix4 set(Matrix4 m) {
		System.arraycopy(m.val, 0, val, 0, 16);
		return this;
	}

	/**
	 * An orthographic projection mapping the box onto -1..1 on each axis.
	 */
	public Matrix4 setToOrtho(float left, float right, float bottom, float top, float near, float far) {
		idt();
		val[0] = 2f / (right - left);
		val[5] = 2f / (top - bottom);
		val[10] = -2f / (far - near);
		// For left 0 and right 800: val[0] = 0.0025 and val[12] = -1, so x 0 maps to -1 and x 800
		// maps to 1.
		val[12] = -(right + left) / (right - left);
		val[13] = -(top + bottom) / (top - bottom);
		val[14] = -(far + near) / (far - near);
		return this;
	}

	public Matrix4 setToTranslation(float x, float y, float z) {
		idt();
		val[12] = x;
		val[13] = y;
		val[14] = z;
		return this;
	}

	/**
	 * Sets this matrix to a times b, so b is applied to a point first.
	 */
	public Matrix4 setToProduct(Matrix4 a, Matrix4 b) {
		// The result is built in a temporary array, so a or b may be this matrix.
		final float[] r = new float[16];
		for (int col = 0; col < 4; col++) {
			for (int row = 0; row < 4; row++) {
				float sum = 0;
				for (int k = 0; k < 4; k++) {
					// val[col * 4 + row] is the element at row, col in column-major order.
					sum += a.val[k * 4 + row] * b.val[col * 4 + k];
				}
				r[col * 4 + row] = sum;
			}
		}
		System.arraycopy(r, 0, val, 0, 16);
		return this;
	}

	/**
	 * Inverts this matrix in place by Gauss-Jordan elimination; a singular matrix is left as it
	 * is.
	 */
	public Matrix4 inv() {
		// Each row is [M | I]; after elimination the right half holds the inverse.
		final double[][] a = new double[4][8];
		for (int row = 0; row < 4; row++) {
			for (int col = 0; col < 4; col++) {
				a[row][col] = val[col * 4 + row];
			}
			a[row][4 + row] = 1;
		}
		for (int c = 0; c < 4; c++) {
			int pivot = c;
			// Partial pivoting takes the largest value in the column to limit rounding error.
			for (int r = c + 1; r < 4; r++) {
				if (Math.abs(a[r][c]) > Math.abs(a[pivot][c])) {
					pivot = r;
				}
			}
			// The early return happens before val is written, so a singular matrix is unchanged.
			if (a[pivot][c] == 0) {
				return this;
			}
			final double[] t = a[c];
			a[c] = a[pivot];
			a[pivot] = t;
			final double p = a[c][c];
			for (int k = 0; k < 8; k++) {
				a[c][k] /= p;
			}
			for (int r = 0; r < 4; r++) {
				if (r != c && a[r][c] != 0) {
					final double f = a[r][c];
					for (int k = 0; k < 8; k++) {
						a[r][k] -= f * a[c][k];
					}
				}
			}
		}
		for (int row = 0; row < 4; row++) {
			for (int col = 0; col < 4; col++) {
				val[col * 4 + row] = (float) a[row][4 + col];
			}
		}
		return this;
	}
}

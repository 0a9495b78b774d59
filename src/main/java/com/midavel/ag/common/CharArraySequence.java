/*
 * Holds a fixed char buffer whose first size chars form a CharSequence, so numbers can be shown as
 * on-screen text by refilling the same array. intToChars and floatToChars rewrite the buffer from
 * the start. insert, append and clear then edit it in place without growing it, so writes past
 * capacity throw ArrayIndexOutOfBoundsException. Only subSequence and toString create new objects.
 */
package com.midavel.ag.common;

/**
 * 将数字转换为字符形式显示在界面上
 */
public class CharArraySequence implements CharSequence {
	private final static char POINT = '.';
	private final static char EMPTY_CHAR = ' ';
	private final static char[] NUMBERS = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', };
	private int size = 0;
	private char[] chars;
	/**
	 * The last int passed to intToChars, kept whole even when digits are cut.
	 */
	int intValue;

	public CharArraySequence(int size) {
		this.chars = new char[size];
	}

	public CharArraySequence() {
		this(10);
	}

	public int capacity() {
		return this.chars.length;
	}

	@Override
	public char charAt(int index) {
		return this.chars[index];
	}

	@Override
	public int length() {
		return this.size;
	}

	@Override
	public CharSequence subSequence(int start, int end) {
		return new String(this.chars, start, end - start);
	}

	public final int getValue() {
		return this.intValue;
	}

	public final CharArraySequence intToChars(int time) {
		return intToChars(time, false);
	}

	public final CharArraySequence intToChars(int time, boolean fillEmpty) {
		int p = 0;
		this.intValue = time;
		int bytes = chars.length;
		int count = 0;

		// Digits come out least significant first. With capacity 3, 12345 writes 5, 4, 3 and
		// stops, so only the lowest digits are kept and read back as 345.
		while (time > 0 && p < bytes) {
			chars[p++] = NUMBERS[time % 10];
			time /= 10;
			count++;
		}
		// Padding runs before the reversal but only past index p, so the spaces stay at the end.
		if (fillEmpty) {
			for (int i = p; i < bytes; i++) {
				chars[i] = EMPTY_CHAR;
			}
		}

		for (int i = 0; i < p / 2; i++) {
			char step = chars[i];
			chars[i] = chars[p - 1 - i];
			chars[p - 1 - i] = step;
		}
		// Zero or a negative value never enters the digit loop and is shown as a single 0.
		if (p == 0) {
			chars[0] = NUMBERS[0];
			count = 1;
		}
		this.size = count;
		return this;
	}

	/**
	 * 将指定的float值转换成3位精确度的char数组, 用空格为无用位补位. 这样做效率很高, 没有类型转换和内存申请操作.
	 */
	public final CharArraySequence floatToChars(float f) {
		return this.floatToChars(f, false);
	}

	public final CharArraySequence floatToChars(float f, boolean showTail) {
		int bytes = this.chars.length;
		// Clearing to spaces keeps leftovers from a longer earlier value out of the array.
		for (int i = 0; i < bytes; i++) {
			this.chars[i] = EMPTY_CHAR;
		}

		if (0.0f == f) {
			this.chars[0] = NUMBERS[0];
			if (showTail) {
				this.chars[1] = POINT;
				this.chars[2] = NUMBERS[0];
				this.size = 3;
			} else {
				this.size = 1;
			}
		} else {
			int count = 0;
			int temp = Math.abs((int) f);
			// Values between -1 and 1 still get a leading 0; for example, 0.25 prints as 0.25.
			if (temp == 0) {
				this.chars[count++] = '0';
			} else {
				while (temp > 0 && count < bytes) {
					this.chars[count++] = NUMBERS[temp % 10];
					temp /= 10;
				}

				for (int i = 0; i < count / 2; i++) {
					int j = count - 1 - i;
					char step = this.chars[i];
					this.chars[i] = this.chars[j];
					this.chars[j] = step;
				}
			}
			// Three decimals are truncated, not rounded: 4.5678 gives 567. They are taken from the
			// value times 1000, whose float rounding keeps 4.2 at 200 (its fraction alone gives 199).
			temp = (int) ((long) (Math.abs(f) * 1000) % 1000);
			try {
				if (temp == 0) {
					// A .0 tail needs two free slots; with fewer, the whole number stands alone.
					if (!showTail || count >= bytes - 1) {
						// 直接舍弃尾数
					} else {
						this.chars[count++] = POINT; // 4 -> (4.)
						this.chars[count++] = NUMBERS[0]; // (4.)> (0) (4.0)
					}
				} else {
					this.chars[count++] = POINT; // 4 ->(4.)
					this.chars[count++] = NUMBERS[temp / 100];
					temp %= 100; // (4.)> (5) (4.5)
					this.chars[count++] = NUMBERS[temp / 10];
					temp %= 10; // (4.)> (5) (4.5)
					this.chars[count++] = NUMBERS[temp];

					// Up to two trailing zeros are dropped: 4.5 gives 500 and prints 4.5. The
					// first decimal always stays, because temp is non-zero.
					if (this.chars[count - 1] == NUMBERS[0]) { // 最末尾去掉0
						this.chars[--count] = EMPTY_CHAR;
						if (this.chars[count - 1] == NUMBERS[0]) {
							this.chars[--count] = EMPTY_CHAR;
						}
					}
				}
			} catch (ArrayIndexOutOfBoundsException e) {
				// When the buffer fills mid-write, the result is cut at capacity and a trailing
				// point is dropped.
				count = bytes;
				if (POINT == this.chars[count - 1]) {
					count--;
				}
			}
			this.size = count;

			if (f < 0) {
				// The '-' is shifted in; a full buffer first drops its last char, and a point
				// left dangling, to make room.
				if (this.size == bytes && POINT == this.chars[--this.size - 1]) {
					this.size--;
				}
				this.insert('-');
			}
		}
		return this;
	}

	public final CharArraySequence insert(char v) {
		// Shifts the existing chars one slot right, which needs size below capacity.
		for (int i = size; i > 0; i--) {
			this.chars[i] = this.chars[i - 1];
		}
		this.chars[0] = v;
		this.size++;
		return this;
	}

	public final CharArraySequence insert(final String str) {
		final int bytes = str.length();
		for (int i = this.size; i > 0; i--) {
			this.chars[i - 1 + bytes] = this.chars[i - 1];
		}
		for (int i = 0; i < bytes; i++) {
			this.chars[i] = str.charAt(i);
		}
		this.size += bytes;
		return this;
	}

	public final CharArraySequence append(char v) {
		this.chars[this.size++] = v;
		return this;
	}

	public CharArraySequence append(CharSequence seq) {
		final int bytes = seq.length();
		for (int i = 0; i < bytes; i++) {
			this.chars[this.size++] = seq.charAt(i);
		}
		return this;
	}

	/**
	 * Only the length resets; old chars stay in the array until they are overwritten.
	 */
	public CharArraySequence clear() {
		this.size = 0;
		return this;
	}

	@Override
	public String toString() {
		return new String(this.chars, 0, this.size);
	}
}

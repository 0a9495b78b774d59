/*
 * Counts a delay down by the seconds passed to update; reset restores the full delay, the
 * remaining time can go negative, and subclasses supply run.
 */
package com.midavel.ag;

/**
 * 可延时执行的runnable
 */
public abstract class DelayedRunnable implements Runnable, IUpdateHandler {
	/** 延时多久时间(单位:秒) */
	protected float delayed;
	private float left;

	public DelayedRunnable() {
		this(0);
	}

	public DelayedRunnable(float pDelayedSeconds) {
		delayed = pDelayedSeconds;
		reset();
	}

	/**
	 * 获取剩余时间(单位:秒)
	 */
	public float getRemaining() {
		return left;
	}

	@Override
	public void update(float pSeconds) {
		left -= pSeconds;		
	}
	
	public void reset() {
		left = delayed;
	}
}

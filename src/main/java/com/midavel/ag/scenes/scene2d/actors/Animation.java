package com.midavel.ag.scenes.scene2d.actors;

import com.midavel.ag.graphics.g2d.SpriteBatch;
import com.midavel.ag.graphics.g2d.TextureAtlas;
import com.midavel.ag.scenes.scene2d.Actor;

import java.util.List;

/**
 * An actor showing one of its key frames, stepping through a range of them every frameDuration
 * seconds. A new animation loops over all frames until animate or stop is called.
 */
public class Animation extends Actor {
	public interface AnimationListener {
		void animationEnd(Animation animation);
	}

	protected final List<TextureAtlas.AtlasRegion> keyFrames;
	/**
	 * The frame shown now.
	 */
	protected TextureAtlas.AtlasRegion region;
	private final float frameDuration;
	private AnimationListener listener;
	private boolean animating;
	private int startFrame;
	private int endFrame;
	private int repeatsLeft;
	private boolean looping;
	private float frameTime;

	/**
	 * The size starts as the first frame's original (untrimmed) size.
	 */
	public Animation(String name, float frameDuration, List<TextureAtlas.AtlasRegion> keyFrames) {
		super(name);
		this.frameDuration = frameDuration;
		this.keyFrames = keyFrames;
		// keyFrames must hold at least one frame; an empty list throws here.
		region = keyFrames.get(0);
		width = region.originalWidth;
		height = region.originalHeight;
		start(0, keyFrames.size() - 1, 0, true);
	}

	/**
	 * Plays frames startFrame to endFrame (both included), repeatCount more times after the first
	 * pass (0 plays once), or forever when loop is set. When the last pass ends the last frame
	 * stays and the listener is told.
	 */
	public void animate(int startFrame, int endFrame, int repeatCount, boolean loop) {
		start(startFrame, endFrame, repeatCount, loop);
	}

	/**
	 * first and last are indices into keyFrames with first <= last. frameTime restarts at 0 so the
	 * new range shows its first frame at once, not the frame the old range had reached.
	 */
	private void start(int first, int last, int repeatCount, boolean loop) {
		startFrame = first;
		endFrame = last;
		repeatsLeft = repeatCount;
		looping = loop;
		frameTime = 0;
		animating = true;
		region = keyFrames.get(first);
	}

	/**
	 * Stops on the frame shown now; the listener is not told.
	 */
	public void stop() {
		animating = false;
	}

	public void setListener(AnimationListener listener) {
		this.listener = listener;
	}

	@Override
	protected void act(float delta) {
		super.act(delta);
		if (!animating) {
			return;
		}
		frameTime += delta;
		// Both ends count: frames 2 to 5 with a frameDuration of 0.1 give 4 frames and a pass of
		// 0.4 seconds.
		final int frames = endFrame - startFrame + 1;
		final float passTime = frames * frameDuration;
		// This is a loop, not an if, so one long delta can finish several passes; each finished
		// pass uses up one repeat unless looping.
		while (frameTime >= passTime) {
			if (!looping && repeatsLeft <= 0) {
				animating = false;
				// The range's last frame stays, however far frameTime went past it.
				region = keyFrames.get(endFrame);
				// The listener runs after animating is cleared, and act returns right after, so a
				// call to animate from the listener sets the next range without being overwritten.
				if (listener != null) {
					listener.animationEnd(this);
				}
				return;
			}
			if (!looping) {
				repeatsLeft--;
			}
			frameTime -= passTime;
		}
		// Float rounding can make frameTime / frameDuration equal frames; min keeps the index in
		// range. For example 0.25 s at 0.1 s per frame shows frame 2 of the range.
		final int frame = Math.min(frames - 1, (int) (frameTime / frameDuration));
		region = keyFrames.get(startFrame + frame);
	}

	/**
	 * Draws the frame in the actor's bounds, placing a trimmed frame where it was cut from.
	 */
	@Override
	protected void draw(SpriteBatch batch, float parentAlpha) {
		final TextureAtlas.AtlasRegion r = region;
		// The ratio maps the frame's original size to the actor's size; a zero original size keeps
		// a ratio of 1 instead of dividing by zero.
		final float ratioX = r.originalWidth == 0 ? 1 : width / r.originalWidth;
		final float ratioY = r.originalHeight == 0 ? 1 : height / r.originalHeight;
		batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
		// For example, an original 100 wide, packed 60 wide with offsetX 20, on an actor 200 wide:
		// the ratio is 2, so the frame is drawn at x + 40 and 120 wide.
		final float drawX = x + r.offsetX * ratioX;
		final float drawY = y + r.offsetY * ratioY;
		final float drawWidth = r.packedWidth * ratioX;
		final float drawHeight = r.packedHeight * ratioY;
		// Untransformed actors take the plain draw; otherwise scale and rotation pivot on originX,
		// originY.
		if (scaleX == 1 && scaleY == 1 && rotation == 0) {
			batch.draw(r, drawX, drawY, drawWidth, drawHeight);
		} else {
			batch.draw(r, drawX, drawY, originX, originY, drawWidth, drawHeight, scaleX, scaleY, rotation);
		}
	}
}

/*
 * Owns a fixed set of arrows and moves each one between an idle list, a flying list and two
 * bounded queues, one for missed arrows and one for arrows that hit. fetchArrow takes an idle
 * arrow first and otherwise reuses a missed one, then one that hit. Callers must report each
 * flying arrow through arrowMissing or arrowHit so that it leaves the flying list.
 */
package com.valleno.android.bow;

import com.midavel.ag.scenes.scene2d.Group;

import java.util.ArrayList;
import java.util.List;

public class ArrowManager {
	public static final int TOTAL_ARROWS = 20;
	private List<Arrow> arrows;
	private FixedSizeQueue<Arrow> mMissingArrows;
	private FixedSizeQueue<Arrow> mHitArrows;
	private List<Arrow> mFlyingArrows;
	private Group arrowGroup;
	private float mManHeight;

	public ArrowManager(Group arrowGroup, float pManHeight) {
		this(arrowGroup, pManHeight, TOTAL_ARROWS);
	}

	public ArrowManager(Group arrowGroup, float pManHeight, int pTotalArrows) {
		this.arrowGroup = arrowGroup;
		mManHeight = pManHeight;

		arrows = new ArrayList<Arrow>(pTotalArrows);
		mMissingArrows = new FixedSizeQueue<Arrow>(pTotalArrows);
		mHitArrows = new FixedSizeQueue<Arrow>(pTotalArrows);
		for (int i = 0; i < pTotalArrows; i++) {
			// The height is 5.5% of the man's height, so a man of height 200 gives arrows of
			// height 11.
			Arrow arrow = new Arrow(0, 0, -1, mManHeight * 0.055f);
			arrows.add(arrow);
		}
		mFlyingArrows = new ArrayList<Arrow>(pTotalArrows);
	}

	public void reset() {
		List<Arrow> arrows = this.arrows;
		Arrow arrow;
		while ((arrow = mMissingArrows.poll()) != null) {
			arrows.add(arrow);
		}
		while ((arrow = mHitArrows.poll()) != null) {
			arrows.add(arrow);
		}
		int size = mFlyingArrows.size();
		for (int i = 0; i < size; i++) {
			arrow = mFlyingArrows.get(i);
			arrows.add(arrow);
		}
		mFlyingArrows.clear();

		size = arrows.size();
		for (int i = 0; i < size; i++) {
			arrow = arrows.get(i);
			arrow.reset();
			// Every arrow goes back to the idle list and is removed from the group, so fetchArrow
			// will add it again.
			arrowGroup.removeActor(arrow);
		}
	}

	public Arrow fetchArrow() {
		Arrow arrow = null;
		List<Arrow> arrows = this.arrows;
		if (arrows.size() > 0) {
			arrow = arrows.remove(arrows.size() - 1);
		}
		if (arrow != null) {
			// Only idle arrows are added to the group, because reused missed or hit arrows were
			// never removed from it.
			arrowGroup.addActor(arrow);
		} else {
			arrow = mMissingArrows.poll();
			if (arrow == null) {
				arrow = mHitArrows.poll();
			}
		}
		if (arrow != null) {
			arrow.reset();
			// The arrow starts hidden, and reset has already moved it to the parking position.
			arrow.visible = false;
			mFlyingArrows.add(arrow);
		}
		// Returns null only when every arrow is still flying.
		return arrow;
	}

	public void arrowMissing(Arrow pArrow) {
		mMissingArrows.offer(pArrow);
		mFlyingArrows.remove(pArrow);
	}

	public void arrowHit(Arrow pArrow) {
		mHitArrows.offer(pArrow);
		mFlyingArrows.remove(pArrow);
	}

	public List<Arrow> getFlyingArrows() {
		return mFlyingArrows;
	}

}

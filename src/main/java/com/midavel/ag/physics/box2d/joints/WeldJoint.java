package com.midavel.ag.physics.box2d.joints;

import com.midavel.ag.physics.box2d.Joint;
import com.midavel.ag.physics.box2d.World;

/** A weld joint essentially glues two bodies together. A weld joint may distort somewhat because the island constraint solver is
 * approximate. */
public class WeldJoint extends Joint {

	/**
	 * Wraps a joint that already exists at addr in the given world; this class adds no state of
	 * its own.
	 */
	public WeldJoint (World world, long addr) {
		super(world, addr);
	}

}

// Stand-in for a Box2D joint (no physics engine runs here; the game uses no physics): it keeps the
// world and the native address it was created for.
package com.midavel.ag.physics.box2d;

public class Joint {
	protected final World world;
	protected final long addr;

	protected Joint(World world, long addr) {
		this.world = world;
		this.addr = addr;
	}
}

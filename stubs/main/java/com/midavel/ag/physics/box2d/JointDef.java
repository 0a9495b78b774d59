// Stand-in for a Box2D joint definition (no physics engine runs here; the game uses no physics): the
// joint type tag that MouseJointDef sets.
package com.midavel.ag.physics.box2d;

public class JointDef {
	public enum JointType {
		Unknown, MouseJoint, WeldJoint
	}

	public JointType type = JointType.Unknown;
}

package com.midavel.ag.physics.box2d.joints;

import com.midavel.ag.math.Vector2;
import com.midavel.ag.physics.box2d.JointDef;

/** MouseJoint definition. This requires a world target point, tuning parameters, and the time step. */
public class MouseJointDef extends JointDef {

	/** The initial world target point. This is assumed to coincide with the body anchor initially. */
	public final Vector2 target = new Vector2();

	/**
	 * The maximum constraint force that can be exerted to move the candidate body. Usually you will express as some multiple of the
	 * weight (multiplier * mass * gravity).
	 */
	public float maxForce;

	/** The response speed. */
	public float frequencyHz;

	/** The damping ratio. 0 = no damping, 1 = critical damping. */
	public float dampingRatio;

	/**
	 * Defaults are 5 Hz response with 0.7 damping ratio; maxForce starts at 0, so a caller must
	 * raise it before the joint can move the body.
	 */
	public MouseJointDef () {
		maxForce = 0;
		frequencyHz = 5.0f;
		dampingRatio = 0.7f;
		// The type tag tells the world which joint kind to build from this definition.
		type = JointType.MouseJoint;
	}
}

// Stand-in for the Box2D physics world (no physics engine runs here; the game uses no physics): just
// the type that WeldJoint's constructor takes.
package com.midavel.ag.physics.box2d;

public class World {
}

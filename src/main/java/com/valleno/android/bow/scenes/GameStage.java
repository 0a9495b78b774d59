/*
 * Stage for the play field that stacks its actors in three layers and drives the orthographic
 * camera. The constructor adds the base, blood and player groups in that order, so objects,
 * horizon lines and arrows, all in the base group, draw beneath blood, which draws beneath players
 * and birds. Chaser moves the camera toward an actor's centre or a fixed point at a set speed and
 * tells a one-shot listener when it arrives. act runs it each frame after the actors update. The
 * zoom, translate and position helpers act directly on the same camera, which is re-cast whenever
 * setCamera replaces it.
 */
package com.valleno.android.bow.scenes;

import com.midavel.ag.graphics.Camera;
import com.midavel.ag.graphics.OrthographicCamera;
import com.midavel.ag.math.Vector2;
import com.midavel.ag.scenes.scene2d.Actor;
import com.midavel.ag.scenes.scene2d.Group;
import com.midavel.ag.scenes.scene2d.Stage;
import com.midavel.ag.scenes.scene2d.actors.Image;
import com.valleno.android.bow.BaseObject;
import com.valleno.android.bow.Man;

public class GameStage extends Stage {

    private Group baseGroup = new Group("group.base");
    /**
     * horizentalGroup and arrowGroup are the same object as baseGroup, and birdGroup is
     * playerGroup; they name layers without adding groups.
     */
    private Group horizentalGroup = baseGroup;
    private Group playerGroup = new Group("group.player");
    // make sure the drawing order of objects / player / arrows are right
    public Group arrowGroup = baseGroup;
    public Group bloodGroup = new Group("group.blood");
    public Group birdGroup = playerGroup;

    public Chaser chaser = new Chaser();

    OrthographicCamera orthoCamera;

    public interface ChaseListener {
        void chased(float pChasedX, float pChasedY);
    }

    /**
     * Holds one chase at a time: a new chase call replaces the target and listener. Velocity and
     * acceleration carry over between chases until they are set again.
     */
    public class Chaser {
        private Actor target;
        private ChaseListener listener;
        private boolean chasing;
        private boolean chased;

        private Vector2 position = new Vector2();
        private Vector2 targetPosition = new Vector2();
        private Vector2 velocity = new Vector2();
        private Vector2 acceleration = new Vector2();

        /**
         * Before arrival the camera steps toward the target by at most velocity*delta on each
         * axis. Once both axes reach the target, the camera is locked to it every frame until
         * stopChase or reset.
         */
        private void update(float delta) {
            if (chasing) {
                float targetX, targetY;
                if (target != null) {
                    targetX = target.x + target.width * 0.5f;
                    targetY = target.y + target.height * 0.5f;
                } else {
                    targetX = targetPosition.x;
                    targetY = targetPosition.y;
                }
                if (chased) {
                    position.set(targetX, targetY);
                } else {
                    // Each step starts from the camera's current position, so any other camera
                    // move made since the last frame is taken into account.
                    position.set(orthoCamera.position.x, orthoCamera.position.y);
                    // Both values are stored as absolute values, so acceleration can only raise
                    // the speed.
                    if (acceleration.x != 0) {
                        velocity.x += acceleration.x * delta;
                    }
                    if(acceleration.y!=0)
                    velocity.y += acceleration.y * delta;
                    float dx = targetX - position.x;
                    float dy = targetY - position.y;
                    float mdx = calcMovement(dx, delta, velocity.x);
                    float mdy = calcMovement(dy, delta, velocity.y);
                    // Arrival needs both axes clamped to their full remaining distance; e.g. dx 30
                    // with velocity 600 and delta 0.1 gives 60, clamped to 30. With zero velocity
                    // on an axis that still has distance left, the chase never arrives.
                    if (dx == mdx && dy == mdy) {
                        chased = true;
                        position.set(targetX, targetY);
                        if (listener != null) {
                            listener.chased(targetX, targetY);
                            // The listener is cleared so it fires only once per chase.
                            listener = null;
                        }
                    } else {
                        position.add(mdx, mdy);
                    }
                }

                orthoCamera.position.set(position.x, position.y, 0);
            }
        }

        /**
         * Returns the signed step toward distance, capped at velocity*delta; zero distance takes
         * the else branch and yields 0 for a non-negative velocity.
         */
        private float calcMovement(float distance, float delta, float velocity) {
            if (distance > 0) {
                return Math.min(distance, velocity * delta);
            } else {
                return Math.max(distance, -velocity * delta);
            }
        }

        public void chase(Actor pTarget, ChaseListener pListener) {
            target = pTarget;
            listener = pListener;
            chasing = true;
            chased = false;
        }

        public void chase(float pChaseX, float pChaseY, ChaseListener pListener) {
            target = null;
            targetPosition.set(pChaseX, pChaseY);
            listener = pListener;
            chasing = true;
            chased = false;
        }

        public void chaseVelocity(float pVx, float pVy) {
            // Absolute values are stored because calcMovement takes the sign from the distance.
            velocity.set(Math.abs(pVx), Math.abs(pVy));
        }

        public void chaseAcceleration(float pAx, float pAy) {
            acceleration.set(Math.abs(pAx), Math.abs(pAy));
        }

        public void stopChase() {
            chasing = false;
            chased = false;
        }

        /**
         * Unlike stopChase, it drops the listener, so a pending arrival callback never fires, and
         * it leaves chased as it was.
         */
        private void reset() {
            chasing = false;
            listener = null;
        }

    }

    public GameStage(float pViewportWidth, float pViewportHeight, boolean pKeepAspectRatio) {
        super(pViewportWidth, pViewportHeight, pKeepAspectRatio);
        addActor(baseGroup);
        addActor(bloodGroup);
        addActor(playerGroup);
        // The cast requires the stage's camera to be an OrthographicCamera.
        orthoCamera = (OrthographicCamera) camera;
    }

    @Override
    public void setCamera(Camera camera) {
        super.setCamera(camera);
        orthoCamera = (OrthographicCamera) this.camera;
    }

    public void addObject(BaseObject p) {
        baseGroup.addActor(p);
    }

    public void addPlayer(Man p) {
        playerGroup.addActor(p);
    }

    public void removePlayer(Man p) {
        playerGroup.removeActor(p);
    }

    public void addHorizentalLine(Image p) {
        horizentalGroup.addActor(p);
    }

    public void reset() {
        chaser.reset();
        orthoCamera.zoom = 1;
    }

    /**
     * Clamped to the range 1 to 2.5; e.g. 3 becomes 2.5 and 0.5 becomes 1.
     */
    public void zoom(float pAmount) {
        if (pAmount < 1)
            pAmount = 1;
        else if (pAmount > 2.5f)
            pAmount = 2.5f;
        orthoCamera.zoom = pAmount;
    }

    public float zoom() {
        return orthoCamera.zoom;
    }

    public void translate(float pDistanceX) {
        orthoCamera.translate(pDistanceX, 0, 0);
    }

    public float positionX() {
        return orthoCamera.position.x;
    }

    public float positionY() {
        return orthoCamera.position.y;
    }

    public void position(float pPositionX, float pPositionY) {
        orthoCamera.position.set(pPositionX, pPositionY, 0);
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        // The chaser runs after the actors act, so the camera follows the positions updated in
        // this frame.
        chaser.update(delta);
    }

}

/*
 * Keeps a pool of interpolators whose curve first dips below zero and then rises to one, which
 * gives a wind-up before moving forward; $ hands out a pooled instance and finished returns it to
 * the pool.
 */
package com.midavel.ag.scenes.scene2d.interpolators;

import com.midavel.ag.scenes.scene2d.Interpolator;
import com.midavel.ag.utils.Pool;

public class AnticipateInterpolator implements Interpolator {

    private static final float DEFAULT_TENSION = 2.0f;

    private static final Pool<AnticipateInterpolator> pool = new Pool<AnticipateInterpolator>(
            4, 100) {
        @Override
        protected AnticipateInterpolator newObject() {
            return new AnticipateInterpolator();
        }
    };

    private float tension;

    AnticipateInterpolator() {

    }

    public static AnticipateInterpolator $(float tension) {
        AnticipateInterpolator inter = pool.obtain();
        // A pooled instance may have been used before, so its tension is set on every obtain.
        inter.tension = tension;
        return inter;

    }

    public static AnticipateInterpolator $() {
        return $(DEFAULT_TENSION);
    }

    @Override
    public void finished() {
        pool.free(this);
    }

    @Override
    public float getInterpolation(float input) {
        // f(t) = t²((k+1)t − k); with the default k = 2, t = 0.5 gives 0.25·(1.5 − 2) = −0.125,
        // and t = 1 gives exactly 1.
        return (input) * (input) * ((tension + 1) * input - tension);
    }

    @Override
    public Interpolator copy() {
        // The copy is a separate pooled instance with the same tension, so each owner can free its
        // own.
        return $(this.tension);
    }
}

/*
 * Drives the launched game activity through its outward calls and several engine utilities. The
 * sharing, social and highscore methods must start the expected intents, each scene transition
 * must hand over to its target, a delayed runnable must run once after its delay, the interpolator
 * pool must reuse a freed instance, and a pauseable thread must stop looping while paused. Every
 * test calls the inherited launch first, then reads started activities from the Robolectric shadow
 * or advances the game by frames.
 */
package com.midavel.ag;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import com.midavel.ag.graphics.OrthographicCamera;
import com.midavel.ag.scenes.scene2d.interpolators.AnticipateInterpolator;
import com.midavel.ag.utils.PauseableThread;
import com.valleno.android.bow.GameTest;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;

public class EngineCallsTest extends GameTest {
	private Intent next() {
		// Each call removes one started intent, so the assertions must read intents in the order
		// the activity started them.
		return shadowOf(activity).getNextStartedActivity();
	}

	/** Share, likeFb, goTwitter, submitHighscore and showHighscore start their intents. */
	@Test
	public void activityCallsStartTheirIntents() throws Exception {
		launch();
		activity.share();
		final Intent chooser = next();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// Sharing wraps the send intent in a chooser, so the real intent is read from the
		// chooser's EXTRA_INTENT.
		final Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(
				"http://market.android.com/details?id=com.valleno.android.bow&referrer=utm_source%3Dshare%26"));
		activity.likeFb();
		assertEquals("http://www.facebook.com/examplestudio", next().getDataString());
		activity.goTwitter();
		assertEquals("http://twitter.com/examplestudio", next().getDataString());
		activity.submitHighscore(42);
		final Uri score = next().getData();
		// Splitting at the question mark compares only the address; the query parameters are
		// checked one by one below.
		assertEquals("http://api.publisher.example/score/com.valleno.android.bow", score.toString().split("\\?")[0]);
		assertEquals("42", score.getQueryParameter("score"));
		// The code parameter must be the MD5 of the score, then the t parameter, then a fixed key
		// string. %032x writes it as 32 hex digits, padding the leading zeros that BigInteger
		// drops.
		final byte[] md5 = MessageDigest.getInstance("MD5")
				.digest(("42" + score.getQueryParameter("t") + "SECRET_KEY_PLACEHOLDER").getBytes());
		assertEquals(String.format("%032x", new BigInteger(1, md5)), score.getQueryParameter("code"));
		activity.showHighscore();
		assertTrue(next().getDataString().startsWith("http://api.publisher.example/score/com.valleno.android.bow/list/1?n="));
	}

	/** Each transition hands over to the next scene, DelayedRunnable waits its delay, the interpolator pool and PauseableThread. */
	@Test
	public void transitionsDelayedRunnableAndUtilities() throws Exception {
		launch();
		final Scene menu = scene();
		final Scene other = ((com.valleno.android.bow.Game) game).settingScene;
		// Targets alternate: even indexes go to the settings scene and odd ones back to the menu,
		// so each transition starts from the scene the previous one reached.
		final Transition[] transitions = { new MoveInTransition(), new MoveOutTransition(Transition.LEFT),
				new MoveInOutTransition(Transition.TOP), new ZoomTransition() };
		for (int i = 0; i < transitions.length; i++) {
			final Scene target = i % 2 == 0 ? other : menu;
			game.setScene(target, transitions[i]);
			// setScene does not switch at once; the old scene stays current while the transition
			// plays, and up to 80 frames are allowed for it to finish.
			assertNotSame(target, scene());
			framesUntil(target.getClass(), 80);
			assertSame(target, scene());
		}
		// ZoomTransition runs last, so both cameras must be back at zoom 1 once every transition
		// is done.
		assertEquals(1f, ((OrthographicCamera) menu.getCamera()).zoom, 0f);
		assertEquals(1f, ((OrthographicCamera) other.getCamera()).zoom, 0f);

		final AtomicInteger runs = new AtomicInteger();
		menu.postDelayedRunnable(new DelayedRunnable(1f) {
			public void run() {
				runs.incrementAndGet();
			}
		});
		device.frames(2);
		// Two frames must not be enough to reach the one-second delay.
		assertEquals(0, runs.get());
		for (int i = 0; i < 200 && runs.get() == 0; i++) {
			device.frames(1);
		}
		// Two extra frames after the first run check that the runnable fires only once.
		device.frames(2);
		assertEquals(1, runs.get());

		final AnticipateInterpolator a = AnticipateInterpolator.$();
		assertEquals(-0.125f, a.getInterpolation(0.5f), 1e-6f);
		assertEquals(1f, a.getInterpolation(1f), 1e-6f);
		a.finished();
		final AnticipateInterpolator b = AnticipateInterpolator.$(3f);
		// After finished, asking with a different tension hands back the same pooled object, now
		// giving -0.25 instead of -0.125 at the midpoint.
		assertSame(a, b);
		assertEquals(-0.25f, b.getInterpolation(0.5f), 1e-6f);
		assertNotSame(b, b.copy());

		final AtomicInteger loops = new AtomicInteger();
		// Each call of the body counts one loop and sleeps 1 ms, so loops grows steadily while the
		// thread runs.
		final PauseableThread thread = new PauseableThread(() -> {
			loops.incrementAndGet();
			try {
				Thread.sleep(1);
			} catch (InterruptedException e) {
			}
		});
		thread.start();
		while (loops.get() == 0) Thread.sleep(5);
		thread.onPause();
		// The first 50 ms lets a loop already in progress finish before sampling; the next 50 ms
		// must then add no loop.
		Thread.sleep(50);
		final int paused = loops.get();
		Thread.sleep(50);
		assertEquals(paused, loops.get());
		thread.onResume();
		Thread.sleep(50);
		assertTrue(loops.get() > paused);
		// The thread is paused before stopThread, so stopping must also end a paused thread; join
		// waits at most 2 seconds.
		thread.onPause();
		thread.stopThread();
		thread.join(2000);
		assertFalse(thread.isAlive());
	}
}

/*
 * Tests stored data and the choices made from promo settings: MidavelData saving ciphered files
 * and reading plain or versioned ones, PromoScene picking a game to promote, AdManager picking an
 * ad id by weighted roll, and AppRater prompt thresholds. Promo rules are fed by storing JSON
 * under KEY_PROMO, and every test that does so clears it in finally so later tests see no
 * settings.
 */
package com.midavel.ag.common;

import static org.junit.Assert.*;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;

import com.midavel.ag.math.MathUtils;
import com.midavel.ag.promo.PromoScene;
import com.valleno.android.bow.GameTest;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Random;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class DataRulesTest extends GameTest {
	private final Context ctx = RuntimeEnvironment.getApplication();

	/** MidavelData: saved values come back in a new instance, and the file holds only cipher text. */
	@Test
	public void savedDataIsCipheredAndReadBack() throws Exception {
		final MidavelData d = new MidavelData(ctx);
		d.put("score", 42);
		d.put("name", "archer");
		d.save();
		final File ext = new File(android.os.Environment.getExternalStorageDirectory(),
				"Midavel/" + ctx.getPackageName() + "/settings.xml");
		// The file may be on external storage or in the app's private files, so whichever exists
		// is checked.
		final File f = ext.exists() ? ext : ctx.getFileStreamPath("settings.xml");
		// The raw bytes must not contain the saved text, showing the file holds only cipher text.
		assertFalse(new String(Files.readAllBytes(f.toPath()), "UTF-8").contains("archer"));
		final MidavelData back = new MidavelData(ctx);
		assertEquals(42, back.get("score", 0));
		assertEquals("archer", back.get("name", null));
		assertEquals(7, back.get("none", 7));
	}

	/** MidavelData: a plain version-0 JSON file is read as is and ciphered at the next save; unknown versions and junk read as empty. */
	@Test
	public void plainJsonFileIsReadAsIs() throws Exception {
		write("{\"KEY_RUN_COUNT\":\"3\",\"plain\":\"yes\"}");
		final MidavelData d = new MidavelData(ctx);
		// Values stored as strings come back as numbers when read with a number default.
		assertEquals(3, d.get("KEY_RUN_COUNT", 0));
		assertEquals("yes", d.get("plain", null));
		d.save();
		final MidavelData back = new MidavelData(ctx);
		assertEquals("yes", back.get("plain", null));
		// After a save the file carries data version 1.
		assertEquals("1", back.get("DATA_VERSION", null));
		write(MidavelCipher.encrypt("{\"DATA_VERSION\":\"2\",\"v2only\":\"x\"}"));
		// A ciphered file claiming version 2 is not understood and reads as empty; text that is
		// not JSON reads empty too.
		assertNull(new MidavelData(ctx).get("v2only", null));
		write("not json");
		assertEquals(5, new MidavelData(ctx).get("junk", 5));
	}

	/** MidavelData: two instances that found no file must not share what is put into one of them. */
	@Test
	public void instancesWithoutFileShareNothing() {
		new MidavelData(ctx).put("only.in.first", 1);
		// The value was put but never saved, so a second instance must not see it.
		assertNull(new MidavelData(ctx).get("only.in.first", null));
	}

	private void write(String text) throws Exception {
		// Writes raw text into the private settings file for the next MidavelData to read.
		final FileOutputStream out = ctx.openFileOutput("settings.xml", Context.MODE_PRIVATE);
		out.write(text.getBytes("UTF-8"));
		out.close();
	}

	/** PromoScene.getPromoGame: lowest non-negative priority among uninstalled games with an image whose interval has passed; the own entry sets ad_timeout. */
	@Test
	public void promoGameChoice() throws Exception {
		launch();
		final int timeout = PromoScene.adTimeout;
		final long now = System.currentTimeMillis();
		try {
			// g.near wins with priority 2. g.neg is negative, g.noimg lacks an image, the null
			// entry is skipped, and the game's own entry is not chosen but sets the ad timeout to
			// 7.
			promo("{'games':[{'pkgname':'g.near','priority':2,'interval':3600,'promo_image':'n.png'},"
					+ "{'pkgname':'g.far','priority':5,'interval':0,'promo_image':'f.png'},null,"
					+ "{'pkgname':'g.neg','priority':-1,'interval':0,'promo_image':'x.png'},"
					+ "{'pkgname':'g.noimg','priority':0,'interval':0},{'pkgname':'" + activity.getPackageName()
					+ "','priority':0,'interval':0,'promo_image':'o.png','ad_timeout':7}]}");
			assertEquals("g.near", PromoScene.getPromoGame().getString("pkgname"));
			assertEquals(7, PromoScene.adTimeout);
			// 3,000,000 ms is 3000 s, inside g.near's 3600 s interval, so g.far is chosen; at 4000
			// s the interval has passed and g.near returns.
			activity.putData("KEY_PROMO_SHOWN_g.near", now - 3000000);
			assertEquals("g.far", PromoScene.getPromoGame().getString("pkgname"));
			activity.putData("KEY_PROMO_SHOWN_g.near", now - 4000000);
			assertEquals("g.near", PromoScene.getPromoGame().getString("pkgname"));
			promo("{'games':[{'pkgname':'g.month','priority':1,'interval':2592000,'promo_image':'m.png'}]}");
			// 3000 s is well inside the 2,592,000 s interval and no other game exists, so nothing
			// is chosen; empty settings also choose nothing.
			activity.putData("KEY_PROMO_SHOWN_g.month", now - 3000000);
			assertNull(PromoScene.getPromoGame());
			promo("");
			assertNull(PromoScene.getPromoGame());
		} finally {
			// adTimeout is static, so it is restored for the other tests.
			PromoScene.adTimeout = timeout;
			promo("");
		}
	}

	/** PromoScene.getPromoGame: a lower priority wins also when listed after a higher one. */
	@Test
	public void laterLowerPriorityWins() throws Exception {
		launch();
		try {
			promo("{'games':[{'pkgname':'g.far','priority':5,'interval':0,'promo_image':'f.png'},"
					+ "{'pkgname':'g.near','priority':2,'interval':0,'promo_image':'n.png'}]}");
			assertEquals("g.near", PromoScene.getPromoGame().getString("pkgname"));
		} finally {
			promo("");
		}
	}

	/** AdManager.getAdId: a roll of 1..100 takes the admob id whose running percent covers it; entries without id or name add nothing. */
	@Test
	public void adIdFollowsPercentWeights() {
		launch();
		final Random saved = MathUtils.random;
		try {
			// Only admob entries with an id count: A covers rolls 1 to 30 and B rolls 31 to 80.
			// The entry without id, the one without name and the other-named one add nothing, so
			// rolls 81 to 100 fall back to the default.
			promo("{'ads':[{'name':'admob','id':'A','percent':30},{'name':'admob','percent':40},{'id':'N','percent':50},"
					+ "null,{'name':'other','id':'O','percent':10},{'name':'admob','id':'B','percent':50}]}");
			final AdManager m = new AdManager(activity, "default");
			final int[] rolls = { 1, 30, 31, 80, 81, 100 };
			final String[] ids = { "A", "A", "B", "B", "default", "default" };
			for (int i = 0; i < rolls.length; i++) {
				final int roll = rolls[i];
				// nextInt returns roll - 1, so the roll seen by getAdId is exactly the listed
				// value.
				MathUtils.random = new Random() {
					@Override
					public int nextInt(int n) {
						return roll - 1;
					}
				};
				assertEquals(ids[i], m.getAdId("default"));
			}
			// Settings with no ads list always give the default id.
			promo("{}");
			assertEquals("default", m.getAdId("default"));
		} finally {
			MathUtils.random = saved;
			promo("");
		}
	}

	private void promo(String json) {
		activity.putData("KEY_PROMO", json);
	}

	/** AppRater: prompts after 4 launches and 2 days, or 7 plays; later restarts the counts, never stops them for good. */
	@Test
	public void ratePromptThresholds() {
		launch();
		final SharedPreferences p = activity.getSharedPreferences("apprater", 0);
		assertEquals(1, p.getLong("key_runCount", 0));
		final long day = 86400000L;
		// Four runs but only one day: no prompt yet; moving the first run back three days brings
		// it.
		p.edit().putLong("key_runCount", 4).putLong("key_dateFirstRun", System.currentTimeMillis() - day).commit();
		assertNull(rate());
		p.edit().putLong("key_dateFirstRun", System.currentTimeMillis() - 3 * day).commit();
		final Dialog d = rate();
		assertTrue(d.isShowing());
		// The third button resets the run count to 0.
		button(d, 2).performClick();
		assertEquals(0, p.getLong("key_runCount", -1));
		p.edit().putLong("key_playCount", 6).commit();
		// Six plays are not enough; the seventh brings the prompt again.
		assertNull(rate());
		AppRater.increasePlayCount(activity);
		// After the fourth button, further launches and plays leave both counts unchanged and no
		// prompt returns even at 7 plays.
		button(rate(), 3).performClick();
		AppRater.appLaunched(activity);
		AppRater.increasePlayCount(activity);
		assertEquals(0, p.getLong("key_runCount", -1));
		assertEquals(7, p.getLong("key_playCount", -1));
		assertNull(rate());
	}

	private Dialog rate() {
		// The static dialog is cleared first, so a null result means no prompt was shown this
		// time.
		AppRater.dialog = null;
		AppRater.showRateDialog(activity, false);
		return AppRater.dialog;
	}

	private static View button(Dialog d, int i) {
		// The dialog's buttons are children of the first child of its content view.
		return ((ViewGroup) ((ViewGroup) d.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(i);
	}
}

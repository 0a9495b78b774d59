/*
 * Checks that stored key/value data survives relaunches in ciphered form. A plain JSON settings
 * file is written to external storage before the first launch. That launch must read it and add
 * one to the run count. Two promo entries are then stored, and after a relaunch the raw file must
 * show no key names yet decrypt to the updated values.
 */
package com.midavel.ag.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.valleno.android.bow.GameTest;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

public class SavedDataTest extends GameTest {
	/** An old plain data file is read, then run count and promo data/time are kept ciphered across launches. */
	@Test
	public void dataIsKeptCipheredAcrossLaunches() throws Exception {
		final File file = new File(Environment.getExternalStorageDirectory(), "Midavel/com.valleno.android.bow/settings.xml");
		file.getParentFile().mkdirs();
		// The run count starts at 5, so the first launch must report 6 and the relaunch 7.
		Files.write(file.toPath(), "{\"KEY_RUN_COUNT\":\"5\"}".getBytes());
		launch();
		assertEquals(6, activity.getData("KEY_RUN_COUNT", 0));
		activity.putData("KEY_PROMO", "{\"games\":[]}");
		activity.putData("KEY_PROMO_SHOWN_com.example.othergame", 1234567890123L);
		relaunch();
		final String text = new String(Files.readAllBytes(file.toPath()));
		// No "KEY_" anywhere in the raw text shows the relaunch rewrote the file in ciphered form.
		assertFalse(text.contains("KEY_"));
		assertTrue(MidavelCipher.decrypt(text).contains("\"KEY_RUN_COUNT\":\"6\""));
		assertEquals(7, activity.getData("KEY_RUN_COUNT", 0));
		assertEquals("{\"games\":[]}", activity.getData("KEY_PROMO", null));
		assertEquals(1234567890123L, activity.getData("KEY_PROMO_SHOWN_com.example.othergame", 0L));
	}
}

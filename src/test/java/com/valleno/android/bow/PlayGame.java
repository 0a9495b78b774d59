package com.valleno.android.bow;

import com.midavel.ag.backends.android.Device;
import com.midavel.ag.promo.PromoServer;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: launches GameActivity and plays the script named by -Dplay (lines "frames N",
 * "tap X Y", "drag X1 Y1 X2 Y2 N", "back"; screen pixels, y down), printing the current scene's
 * class name after each line. -Dpromo=<folder> serves that folder as the promo server.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayGame {
	@Test
	public void play() throws Exception {
		final String promo = System.getProperty("promo");
		// Promos are served only when -Dpromo is given. Otherwise the game runs without a server.
		final PromoServer server = promo == null ? null : new PromoServer(new File(promo));
		try {
			final GameActivity activity = Robolectric.buildActivity(GameActivity.class).setup().get();
			final Device device = new Device(activity);
			for (String line : Files.readAllLines(new File(System.getProperty("play", "stubs/example.play")).toPath())) {
				final String[] w = line.trim().split("\\s+");
				// A blank line splits into one empty word, so it is skipped like a # comment.
				if (w[0].isEmpty() || w[0].startsWith("#")) continue;
				// A line with missing words throws ArrayIndexOutOfBoundsException, and a bad
				// number throws NumberFormatException; either ends the run.
				if (w[0].equals("frames")) device.frames(Integer.parseInt(w[1]));
				else if (w[0].equals("tap")) device.tap(Float.parseFloat(w[1]), Float.parseFloat(w[2]));
				else if (w[0].equals("drag")) device.drag(Float.parseFloat(w[1]), Float.parseFloat(w[2]),
						Float.parseFloat(w[3]), Float.parseFloat(w[4]), Integer.parseInt(w[5]));
				else if (w[0].equals("back")) device.back();
				else throw new IllegalArgumentException("unknown line: " + line);
				System.out.println(line.trim() + " -> " + device.scene().getClass().getSimpleName());
			}
		} finally {
			if (server != null) server.stop();
		}
	}
}

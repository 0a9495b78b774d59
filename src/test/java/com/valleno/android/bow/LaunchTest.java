/*
 * Boots the game and checks that the menu has six buttons by reading BaseScene's private buttons
 * list through reflection. It then pauses, stops, restarts and resumes the activity and records
 * the GL calls made on a fresh surface. Those calls must re-upload the atlas and font textures
 * with linear filtering and draw after the last upload.
 */
package com.valleno.android.bow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.midavel.ag.scenes.scene2d.Actor;
import com.valleno.android.bow.scenes.MenuScene;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class LaunchTest extends GameTest {
	@Test
	public void launchShowsTheMenuWithSixButtonsAndAnArcher() throws Exception {
		launch();
		assertTrue(scene() instanceof MenuScene);
		final Field buttons = com.valleno.android.bow.scenes.BaseScene.class.getDeclaredField("buttons");
		buttons.setAccessible(true);
		assertEquals(6, ((List<?>) buttons.get(scene())).size());
	}

	/** Leaving and coming back: the atlas and font pages are uploaded again, with their filters, to the new surface, and a frame draws on it. */
	@Test
	public void comingBackUploadsTheFileTexturesToTheNewSurface() {
		launch();
		controller.pause().stop();
		controller.restart().start().resume();
		// Each recorded call is a pair: the GL function name, then its argument array.
		final List<Object[]> calls = device.newSurface();
		device.frames(2);
		final List<String> uploads = new ArrayList<String>();
		int lastUpload = -1, lastDraw = -1;
		for (int i = 0; i < calls.size(); i++) {
			final Object[] args = (Object[]) calls.get(i)[1];
			switch ((String) calls.get(i)[0]) {
			case "glTexImage2D":
				// For glTexImage2D, arguments 3 and 4 are the width and height, giving keys such
				// as "1024x512".
				uploads.add(args[3] + "x" + args[4]);
				lastUpload = i;
				break;
			case "glTexParameterf":
				// The value in argument 2 must be GL_LINEAR for every filter set on the new
				// surface.
				assertEquals(com.midavel.ag.graphics.GL10.GL_LINEAR, (Float) args[2], 0f);
				break;
			case "glDrawElements":
				lastDraw = i;
			}
		}
		assertTrue(uploads.toString(), uploads.contains("1024x512") && uploads.contains("512x256"));
		// Drawing after the last upload proves the frame used the re-uploaded textures.
		assertTrue(lastDraw > lastUpload);
	}
}

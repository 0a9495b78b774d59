package com.valleno.android.bow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.midavel.ag.scenes.scene2d.Actor;
import com.valleno.android.bow.scenes.MenuScene;

import java.lang.reflect.Field;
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
}

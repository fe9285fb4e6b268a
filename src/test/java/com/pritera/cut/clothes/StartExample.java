package com.pritera.cut.clothes;

import android.content.Intent;
import android.util.SparseArray;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

/**
 * The start command's example (mvn -q test -Pstart): launches the menu as the launcher does, plays
 * the GL thread's part for about a second and prints what the menu then holds.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

	@Test
	public void start() throws Exception {
		// Lets the menu's music start, which is waited for below.
		Device.allowMedia();
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		CutClothesMenuActivity menu = Robolectric.buildActivity(CutClothesMenuActivity.class, launch).setup().get();
		// There is no GL context, so null is passed and the test drives the surface size and 60
		// frames of 16 ms, about a second.
		menu.onSurfaceChanged(null, 800, 480);
		Device.waitFor(() -> menu.music != null && menu.music.isPlaying());
		for (int frame = 0; frame < 60; frame++) {
			Device.pass(16);
			menu.onDrawFrame(null);
		}

		SparseArray items = (SparseArray) read(read(menu, "carousel"), "items");
		for (int i = 0; i < items.size(); i++) {
			CarouselItem item = (CarouselItem) items.valueAt(i);
			// item.id counts from 0, and levels are printed from 1.
			System.out.println("level " + (item.id + 1) + " " + item.textureName + ": " + (item.enabled ? "unlocked" : "locked"));
		}
		System.out.println("loading image covers the scene: " + (menu.loadingView.getVisibility() == View.VISIBLE));
		System.out.println("music plays: " + menu.music.isPlaying());
	}

	private static Object read(Object owner, String name) throws Exception {
		// getDeclaredField sees only fields declared on the object's own class, not inherited
		// ones.
		Field field = owner.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return field.get(owner);
	}
}

/*
 * Checks that the list app's MainActivity shows its layout, whose first child holds the
 * hello-world text. It also checks that the activity fills an options menu with the settings item.
 */
package com.talvovex.listapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.Menu;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void startsWithItsLayoutAndOptionsMenu() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

		ViewGroup content = (ViewGroup) shadowOf(activity).getContentView();
		assertEquals(activity.getString(StringIds.hello_world), ((TextView) content.getChildAt(0)).getText().toString());
		// A RoboMenu holds the items the activity adds, so they can be looked up by id.
		Menu menu = new RoboMenu(activity);
		assertTrue(activity.onCreateOptionsMenu(menu));
		assertEquals(activity.getString(StringIds.menu_settings), menu.findItem(ViewIds.menu_settings).getTitle().toString());
	}
}

/*
 * Tests the quit popup over the list app's activity, with banners served by a local feed server.
 * Banner tests idle the main looper until both banners load, then check their size, cache files
 * and link intents. Other tests check the Yes and No buttons, dismissal on destroy, and that with
 * no network the popup still shows but hides both banners.
 */
package com.talvovex.popup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.ImageButton;

import com.talvovex.DownloadUtil.FileUtils;
import com.talvovex.feedserver.BannerFeedServer;
import com.talvovex.listapp.MainActivity;
import com.talvovex.listapp.R;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PopupDialogQuitTest {

	static BannerFeedServer server;
	MainActivity activity;

	@BeforeClass
	public static void startServer() throws Exception {
		server = new BannerFeedServer(0);
		// The feed url is set once, before any test runs or any activity starts.
		System.setProperty("com.talvovex.popup.feed", server.getFeedUrl());
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	@Before
	public void startActivity() {
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	Dialog showPopup() {
		PopupDialogQuit popup = new PopupDialogQuit(activity, true, PopupContants.NORMAL);
		popup.show(100);
		assertTrue(popup.isShowing());
		// The popup's dialog is taken from Robolectric as the latest dialog shown.
		return ShadowDialog.getLatestDialog();
	}

	/** Runs the main looper, where the downloads post, until both banners show; 10 s at most. */
	static void waitForBanners(Dialog dialog) throws InterruptedException {
		// 1000 rounds of 10 ms cap the wait at about 10 s; the loop ends as soon as both banners
		// are shown.
		for (int i = 0; i < 1000 && !(dialog.findViewById(R.id.btnBanner1).isShown()
				&& dialog.findViewById(R.id.btnBanner2).isShown()); i++) {
			Thread.sleep(10);
			// Downloads finish on other threads and post to the main looper, so idling runs those
			// posts.
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	@Test
	public void showsTheFeedsTwoBannersDownloadedAndCached() throws Exception {
		Dialog dialog = showPopup();
		waitForBanners(dialog);

		for (int i = 1; i <= 2; i++) {
			ImageButton banner = dialog.findViewById(i == 1 ? R.id.btnBanner1 : R.id.btnBanner2);
			assertEquals(View.VISIBLE, banner.getVisibility());
			// The shown bitmap is as wide as the served banner, so it was not shrunk.
			assertEquals(BannerFeedServer.BANNER_WIDTH, ((BitmapDrawable) banner.getDrawable()).getBitmap().getWidth());
			String imageUrl = server.getBaseUrl() + "banner" + i + ".png";
			// Each image is cached under the hash code of its url.
			assertTrue(FileUtils.isFileExistingOnExternalStorage(activity, imageUrl.hashCode() + ""));
		}
	}

	@Test
	public void bannerTapOpensItsLink() throws Exception {
		Dialog dialog = showPopup();
		waitForBanners(dialog);

		for (int i = 1; i <= 2; i++) {
			dialog.findViewById(i == 1 ? R.id.btnBanner1 : R.id.btnBanner2).performClick();
			Intent intent = shadowOf(activity).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, intent.getAction());
			// Each banner opens its own link from the feed.
			assertEquals(server.getBaseUrl() + "game" + i, intent.getDataString());
		}
	}

	@Test
	public void yesFinishesTheActivity() {
		Dialog dialog = showPopup();

		dialog.findViewById(R.id.btnYes).performClick();
		assertFalse(dialog.isShowing());
		// Yes both closes the popup and finishes the activity.
		assertTrue(activity.isFinishing());
	}

	@Test
	public void noDismissesThePopup() {
		Dialog dialog = showPopup();

		dialog.findViewById(R.id.btnNo).performClick();
		assertFalse(dialog.isShowing());
		assertFalse(activity.isFinishing());
	}

	@Test
	public void destroyWhileShowingDismissesWithoutCrash() {
		PopupDialogQuit popup = new PopupDialogQuit(activity, true, PopupContants.NORMAL);
		popup.show(100);

		// Destroying while shown must dismiss the dialog; idling runs any dismissal posted to the
		// main looper.
		popup.onDestroy();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(popup.isShowing());
	}

	@Test
	public void showsWithNoBannersWithoutConnection() throws Exception {
		// A null active network makes the connectivity check report no connection.
		shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		Dialog dialog = showPopup();
		// There is no event to wait for, so a fixed 300 ms gives any banner time to appear before
		// the check.
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();

		assertTrue(dialog.isShowing());
		// GONE rather than merely empty, so the banners take no space.
		assertEquals(View.GONE, dialog.findViewById(R.id.btnBanner1).getVisibility());
		assertEquals(View.GONE, dialog.findViewById(R.id.btnBanner2).getVisibility());
	}
}

/*
 * Each test builds MainActivity through Robolectric, takes the AndroidPlatform found in Global and
 * initializes Director. Afterwards the activity is paused, stopped and destroyed. Work on the UI
 * thread is run by idling the main looper, and work on the update thread by calling
 * Director.update. This lets a test tell which thread a callback landed on. Recorder only marks
 * that a runnable ran.
 */
package com.talvovex.freethebirds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.telephony.SmsManager;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSmsManager.TextSmsParams;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.GdxNativesLoader;
import com.talvovex.viper.common.Director;
import com.talvovex.viper.common.Global;
import com.talvovex.viper.common.PlatformSpecific.IAPPack;

/**
 * The Android start and its platform hooks. The GL surface never renders here, so the game's
 * update thread is played by calling Director.update, as the game's render does. Director.init's
 * camera calls Matrix4's natives: Robolectric instruments libGDX's math, which turns them into no-ops.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.badlogic.gdx.math")
public class MainActivityTest {

    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private AndroidPlatform platform;

    @Before
    public void start() {
        // AndroidApplication loads libGDX's natives as its class loads; nothing here needs them.
        GdxNativesLoader.disableNativesLoading = true;
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // The cast holds only if the activity's start left an AndroidPlatform in Global.
        platform = (AndroidPlatform) Global.platformSpecific;
        Director.init();
    }

    @After
    public void stop() {
        // The full shutdown runs onDestroy, which unregisters the billing observer before the next
        // test starts.
        controller.pause().stop().destroy();
    }

    @Test
    public void startsTheGameOnTheAndroidPlatform() {
        assertTrue(activity.getApplicationListener() instanceof FreeTheBirdsGame);
        assertTrue(Global.platformSpecific instanceof AndroidPlatform);
    }

    @Test
    public void showBackgroundMessageShowsAToast() {
        platform.showBackgroundMessage("Level unlocked");

        assertEquals("Level unlocked", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void unpaidBillingRunsTheFailureOnTheUpdateThread() {
        Recorder bought = new Recorder();
        Recorder failed = new Recorder();
        platform.iapRequest(IAPPack.DOUBLE_ARROWS, bought, failed);
        // An update before billing answers runs nothing.
        Director.update(0f);
        assertFalse(failed.ran); // billing answers later, on the UI thread
        // Billing answers on the main looper, and it only posts the failure, so the failure still
        // has not run.
        idleMainLooper();
        assertFalse(failed.ran);

        // The posted failure runs on this update.
        Director.update(0f);

        assertTrue(failed.ran);
        assertFalse(bought.ran);
    }

    @Test
    public void aJobPostedByAJobRunsOnTheNextUpdate() {
        final Recorder later = new Recorder();
        Director.postRunOnUpdateThread(new Runnable() {
            @Override
            public void run() {
                Director.postRunOnUpdateThread(later);
            }
        });
        // The outer job runs now and posts later, but later does not run in the same update.
        Director.update(0f);
        assertFalse(later.ran);

        // The job posted during the previous update runs on this one.
        Director.update(0f);

        assertTrue(later.ran);
    }

    @Test
    public void smsPurchaseAsksThenSendsAndTheSentResultRunsTheSuccess() {
        Recorder bought = new Recorder();
        Recorder failed = new Recorder();
        // Only shows a confirmation dialog; nothing is sent until a button is pressed.
        platform.confirmPurchase(IAPPack.DOUBLE_ARROWS, bought, failed);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Bạn muốn nhân đôi số mũi tên bằng 1 tin nhắn 15000vnd? Quảng cáo cũng sẽ được gỡ bỏ!",
                shadowOf(dialog).getMessage().toString());

        // The positive button sends the text message with a sent intent that carries the result
        // back.
        click(AlertDialog.BUTTON_POSITIVE);
        TextSmsParams sms = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
        assertEquals("8798", sms.getDestinationAddress());
        assertEquals("NAP 3VOE TALVOVEX", sms.getText());
        // A RESULT_OK send result leads to the success runnable being posted for the update
        // thread, not run at once.
        sendResult(sms, Activity.RESULT_OK);
        assertFalse(bought.ran);
        Director.update(0f);

        assertTrue(bought.ran);
        assertFalse(failed.ran);
    }

    @Test
    public void smsPurchaseFailsOnASendErrorOrCancel() {
        Recorder failedToSend = new Recorder();
        // The success runnable is null because this path never reaches it.
        platform.confirmPurchase(IAPPack.ADD_HINTS, null, failedToSend);
        click(AlertDialog.BUTTON_POSITIVE);
        // A send error code instead of RESULT_OK makes the purchase fail.
        sendResult(shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams(),
                SmsManager.RESULT_ERROR_NO_SERVICE);
        Recorder cancelled = new Recorder();
        platform.confirmPurchase(IAPPack.ADD_HINTS, null, cancelled);
        // The negative button cancels before anything is sent, which also counts as a failure.
        click(AlertDialog.BUTTON_NEGATIVE);

        // Both failures were posted, and one update runs them together.
        Director.update(0f);

        assertTrue(failedToSend.ran);
        assertTrue(cancelled.ran);
    }

    @Test
    public void shareImageScansThePngAndOffersAChooser() throws Exception {
        // An empty file is enough for the checks below.
        File png = new File(activity.getCacheDir(), "progress.png");
        png.createNewFile();

        platform.shareImage(new FileHandle(png));

        // The first broadcast is the media scan request for the file.
        Intent scan = shadowOf(activity).getBroadcastIntents().get(0);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals(Uri.fromFile(png), scan.getData());
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the send intent in EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("image/png", share.getType());
        assertEquals(Uri.fromFile(png), share.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void theSavedSampleCountIsReadAtTheNextStart() {
        platform.saveNumSamplesIndex(4);
        // The saved value reaches numSamples only through onCreate, so the activity is stopped and
        // started again.
        stop();

        start();

        // The configuration is a private field of the graphics object, so it is read by
        // reflection.
        AndroidApplicationConfiguration config = ReflectionHelpers.getField(activity.getGraphics(), "config");
        assertEquals(4, config.numSamples);
    }

    @Test
    public void facebookPublishHandsTheTextToTheLoginTask() {
        // The callback is null because only the text handed to the activity is checked.
        platform.facebookPublish("I freed 12 birds", null);

        assertEquals("I freed 12 birds", activity.statusText);
    }

    private static void click(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        // A click posts its work to the main looper, so the looper is idled to run it.
        idleMainLooper();
    }

    private static void sendResult(TextSmsParams sms, int resultCode) {
        try {
            // Fires the pending intent as if the system had reported this result.
            sms.getSentIntent().send(resultCode);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        idleMainLooper();
    }

    private static void idleMainLooper() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static class Recorder implements Runnable {
        boolean ran;

        @Override
        public void run() {
            ran = true;
        }
    }
}

/*
 * Tests HttpDownloader against a local banner feed server. One test checks that a full download
 * reports progress up to a known total. It also checks that a bitmap of the banner's size comes
 * back and that the file is cached under the url's hash. The other test checks that an item
 * cancelled while queued behind a busy download never starts and is never stored. Recorder's
 * latches let a test hold the worker inside the first item's start callback.
 */
package com.talvovex.DownloadUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;

import com.talvovex.feedserver.BannerFeedServer;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HttpDownloaderTest {

	static BannerFeedServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		// Port 0 lets the server take a free port; getBaseUrl gives the address to request.
		server = new BannerFeedServer(0);
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	/** Records the callbacks; each item's start waits for release. */
	static class Recorder extends ResourceDownloader.SimpleDownloadListener {
		/**
		 * Synchronized because the worker thread adds to it while the test thread reads it.
		 */
		final List<String> started = Collections.synchronizedList(new ArrayList<String>());
		final CountDownLatch firstStarted = new CountDownLatch(1);
		/**
		 * Each start waits on this latch; a test that must not block counts it down before
		 * requesting.
		 */
		final CountDownLatch release = new CountDownLatch(1);
		final CountDownLatch finished = new CountDownLatch(1);
		/**
		 * Volatile so the values the worker writes are seen by the test thread once finished
		 * opens.
		 */
		volatile long total, processed;
		volatile Bitmap bitmap;

		@Override
		public void onDownloadItemStarted(ResourceDownloader downloader, ResourceDownloader.DownloadItem item) {
			started.add(item.mItemId);
			firstStarted.countDown();
			try {
				// Blocks the worker for up to 10 s with this item current, so any later request
				// can only wait in the queue.
				release.await(10, TimeUnit.SECONDS);
			} catch (InterruptedException e) {
			}
		}

		@Override
		public void onDownloadItemProcess(ResourceDownloader downloader, ResourceDownloader.DownloadItem item, long aTotal, long aProcess) {
			total = aTotal;
			processed = aProcess;
		}

		@Override
		public void onDownloadingReturnBitmap(ResourceDownloader.DownloadItem item, Bitmap pBitmap) {
			bitmap = pBitmap;
		}

		@Override
		public void onDownloadinReturnInputStream(ResourceDownloader.DownloadItem item, InputStream inputStream) {
		}

		@Override
		public void onDownloadItemFinished(ResourceDownloader downloader, ResourceDownloader.DownloadItem item) {
			finished.countDown();
		}
	}

	@Test
	public void downloadsItemReportingProgressAndBitmap() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		Recorder recorder = new Recorder();
		// Released before the request so the download never stops in its start callback.
		recorder.release.countDown();
		String url = server.getBaseUrl() + "banner1.png";
		new HttpDownloader(context, recorder).requestDownload(new ResourceDownloader.DownloadItem(2, "bannerImage", url));

		assertTrue(recorder.finished.await(10, TimeUnit.SECONDS));
		assertTrue(recorder.total > 0);
		// The last progress report covers every byte, so processed ends equal to total.
		assertEquals(recorder.total, recorder.processed);
		assertEquals(BannerFeedServer.BANNER_WIDTH, recorder.bitmap.getWidth());
		assertEquals(BannerFeedServer.BANNER_HEIGHT, recorder.bitmap.getHeight());
		// The file is named by the url's hash code, the same key FileUtils uses.
		assertTrue(FileUtils.isFileExistingOnExternalStorage(context, url.hashCode() + ""));
	}

	@Test
	public void cancelledItemIsNotDownloaded() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		Recorder recorder = new Recorder();
		HttpDownloader downloader = new HttpDownloader(context, recorder);
		downloader.requestDownload(new ResourceDownloader.DownloadItem(2, "first", server.getBaseUrl() + "banner1.png"));
		// The first item is now held in its start callback, so the second item cannot begin yet.
		assertTrue(recorder.firstStarted.await(10, TimeUnit.SECONDS));
		ResourceDownloader.DownloadItem second = new ResourceDownloader.DownloadItem(2, "second", server.getBaseUrl() + "banner2.png");
		downloader.requestDownload(second);
		// Cancelling must succeed while the second item is still waiting in the queue.
		assertTrue(downloader.cancel(second));
		// Lets the first download go on to finish.
		recorder.release.countDown();

		assertTrue(recorder.finished.await(10, TimeUnit.SECONDS));
		// Waits for the worker to be idle: its queue empty and nothing being downloaded.
		for (int i = 0; i < 500; i++) {
			// The queue and the current item are checked together under the queue's lock.
			synchronized (downloader.mQueue) {
				if (downloader.mQueue.isEmpty() && downloader.mCurrentDownloading == null) {
					break;
				}
			}
			// 500 waits of 10 ms cap this at about 5 s before the asserts run anyway.
			Thread.sleep(10);
		}
		// Only the first item ever reached its start callback.
		assertEquals(Collections.singletonList("first"), recorder.started);
		assertFalse(FileUtils.isFileExistingOnExternalStorage(context, second.mUrl.hashCode() + ""));
	}
}

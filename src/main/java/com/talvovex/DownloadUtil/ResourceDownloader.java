/*
 * Runs one background thread that takes queued DownloadItem entries and calls the subclass's
 * download for each. requestDownload puts items at the head of mQueue so the newest request is
 * served next, cancel removes waiting items, and stop ends the thread. mQueue is both the lock and
 * the wait point shared by the worker and callers. mDownloadPending lets a subclass whose download
 * returns false hold the worker until it is notified. The thread starts from the constructor, and
 * requestDownload starts a new one after stop.
 */
package com.talvovex.DownloadUtil;

import android.content.Context;
import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class ResourceDownloader {
    protected DownloadListener mDownloadListener;
    /**
     * Set under the mQueue lock; once true, the worker exits on its next loop pass.
     */
    protected boolean mDone;
    public static class DownloadItem {
        public String mUrl, mItemId;
        public int mMaxWidth, mMaxHeight, mItemType;
        public DownloadItem(int aItemType, String aItemId, String aUrl) {
            mItemType = aItemType;
            mItemId = aItemId;
            mUrl = aUrl;
        }
        public DownloadItem(int aItemType, String aItemId, String aUrl, int aMaxWidth, int aMaxHeight) {
            mItemType = aItemType;
            mItemId = aItemId;
            mUrl = aUrl;
            mMaxWidth = aMaxWidth;
            mMaxHeight = aMaxHeight;
        }
        /**
         * Items match on id, URL and type only, so requests that differ just in max width or
         * height count as duplicates.
         */
        public boolean equals(Object pObject) {
            DownloadItem pDownloadItem = (DownloadItem) pObject;
            return (mItemId.equals(pDownloadItem.mItemId) && mUrl.equals(pDownloadItem.mUrl) && mItemType == pDownloadItem.mItemType);
        }
        public String toString() {
            return "(" + mItemType + ", " + mItemId + ")";
        }
    }

    /**
     * Item the worker is handling, or null between items. requestDownload reads it without the
     * lock to skip a duplicate request.
     */
    protected DownloadItem mCurrentDownloading;

    protected final ArrayList<DownloadItem> mQueue = new ArrayList<DownloadItem>();

    protected final AtomicBoolean mDownloadPending = new AtomicBoolean(false);

    protected Context mContext;

    protected Thread mDownloadingThread;

    public ResourceDownloader(Context context, DownloadListener downloadListener) {
        mContext = context.getApplicationContext();
        mDownloadListener = downloadListener;
        start();
    }

    public ResourceDownloader(Context context) {
        this(context, null);
    }

    public void setDownloadListener(DownloadListener aDownloadListener) {
        this.mDownloadListener = aDownloadListener;
    }
    public DownloadListener getDownloadListener() {
        return mDownloadListener;
    }

    private void start() {
        if (mDownloadingThread == null) {
            mDone = false;
            mDownloadingThread = new Thread(new WorkerThread());
            mDownloadingThread.setName("Resource-Downloading");
            mDownloadingThread.start();
            if (mDownloadListener != null) {
                mDownloadListener.onDownloadingStarted(this);
            }
        }
    }

    /**
     * Sets mDone and wakes a waiting worker under the lock, then interrupts it. Clearing the
     * thread field lets a later requestDownload start a fresh worker, and queued items stay in
     * mQueue for it. The listener is told once and then dropped.
     */
    public void stop() {
        synchronized (mQueue) {
            mDone = true;
            mCurrentDownloading = null;
            mQueue.notifyAll();
        }
        if (mDownloadingThread != null) {
            mDownloadingThread.interrupt();
            mDownloadingThread = null;
        }
        if (mDownloadListener != null) {
            mDownloadListener.onDownloadingFinished(this);
            this.mDownloadListener = null;
        }
    }

    public abstract boolean download(DownloadItem downloadItem);

    public void requestDownload(DownloadItem downloadItem) {
        if (mDownloadingThread == null) {
            start();
        }
        final DownloadItem current = mCurrentDownloading;
        if (current != null && current.equals(downloadItem)) {
            return;
        }
        synchronized (mQueue) {
            // findItem returns 0 when the item is already first, which leaves the queue unchanged.
            // For example, queue [A, B, C] with a request for C becomes [C, A, B].
            final int index = findItem(downloadItem);
            // move or insert the item at the head of the queue
            if (index > 0) {
                mQueue.remove(index);
                mQueue.add(0, downloadItem);
            } else if (index < 0) {
                mQueue.add(0, downloadItem);
            }
            StringBuffer str = new StringBuffer();
            for (int i = 0; i < mQueue.size(); i++) {
                str.append(mQueue.get(i).toString()).append(" ");
            }
            // The worker is woken only when it is not mid-download; an idle worker is waiting on
            // mQueue.
            if (!mDownloadPending.get()) {
                mQueue.notifyAll();
            }
        }
    }
    private int findItem(DownloadItem item) {
        for (int i = 0; i < mQueue.size(); i++) {
            final DownloadItem consider = mQueue.get(i);
            if (consider.equals(item)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Only removes waiting items; the item in progress is unaffected.
     */
    public boolean cancel(DownloadItem downloadItem) {
        synchronized (mQueue) {
            final int index = findItem(downloadItem);
            if (index >= 0) {
                mQueue.remove(index);
                return true;
            }
            return false;
        }
    }

    private class WorkerThread implements Runnable {
        public void run() {
            while (true) {
                mCurrentDownloading = null;
                synchronized (mQueue) {
                    if (mDone) {
                        break;
                    }
                    if (mQueue.isEmpty()) {
                        try {
                            // An interrupt or spurious wake-up just restarts the loop, which
                            // rechecks mDone and the queue.
                            mQueue.wait();
                        } catch (InterruptedException e) {
                        }
                        continue;
                    }
                    // Taking the head gives last-requested-first order.
                    mCurrentDownloading = mQueue.remove(0);
                }
                if (mCurrentDownloading != null) {
                    mDownloadPending.set(true);
                    // A false return means download finishes asynchronously, so the worker waits
                    // until mDownloadPending is notified.
                    if (!download(mCurrentDownloading)) {
                        synchronized (mDownloadPending) {
                            try {
                                mDownloadPending.wait();
                            } catch (InterruptedException e) {
                            }
                        }
                    }
                }
            }
        }
    }
    /**
     * Leaves the finished-item, bitmap and stream callbacks abstract, so subclasses implement only
     * those three.
     */
    public static abstract class SimpleDownloadListener implements DownloadListener {
        @Override
        public void onDownloadingStarted(ResourceDownloader downloader) {
        }

        @Override
        public void onDownloadingFinished(ResourceDownloader downloaer) {
        }

        @Override
        public void onDownloadItemStarted(ResourceDownloader downloader, DownloadItem downloadItem) {
        }

        @Override
        public void onDownloadItemProcess(ResourceDownloader downloader, DownloadItem downloadItem, long aTotal, long aProcess) {
        }
    }

    /**
     * HttpDownloader hands this to FileUtils.putIntoCache and forwards its two methods to the
     * listener as item progress and a returned bitmap.
     */
    public interface ProcessListener {
        void onProcess(long aTotalLength, long aProcessLength);
        void onDownloadbitmap(Bitmap pBitmap);
    }
}

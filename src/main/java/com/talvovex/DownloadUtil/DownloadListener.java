package com.talvovex.DownloadUtil;

import android.graphics.Bitmap;

import java.io.InputStream;

/**
 * Item callbacks arrive on the downloader's worker thread. The started and finished callbacks
 * arrive on whichever thread calls start or stop.
 */
public interface DownloadListener {
    /**
     * invoked when the downloader begins to run
     * @param downloader
     */
    void onDownloadingStarted(ResourceDownloader downloader);

    /**
     * invoked when the downloader finishes
     * @param downloaer
     */
    void onDownloadingFinished(ResourceDownloader downloaer);

    /**
     * invoked when a download begins
     * @param downloader
     * @param downloadItem
     */
    void onDownloadItemStarted(ResourceDownloader downloader, ResourceDownloader.DownloadItem downloadItem);

    /**
     * This method is called when the single file process
     * @param downloader
     * @param downloadItem
     * @param aTotal
     * @param aProcess
     */
    void onDownloadItemProcess(ResourceDownloader downloader, ResourceDownloader.DownloadItem downloadItem, long aTotal, long aProcess);

    /**
     * invoked when a download finishes
     * @param downloader
     * @param downloadItem
     */
    void onDownloadItemFinished(ResourceDownloader downloader, ResourceDownloader.DownloadItem downloadItem);

    /**
     * Only for items whose type is not 0, reported from the cache step.
     */
    void onDownloadingReturnBitmap(ResourceDownloader.DownloadItem downloadItem, Bitmap bitmap);

    /**
     * Receives the live response stream before caching. For non-zero types, that same stream is
     * then handed to FileUtils.putIntoCache.
     */
    void onDownloadinReturnInputStream(ResourceDownloader.DownloadItem downloadItem, InputStream inputStream);
}

/*
 * Implements the worker's download step over HTTP. It fetches the item's URL, hands the response
 * stream to the listener and, depending on item type, feeds it into the FileUtils cache while
 * relaying progress and decoded bitmaps. It reports item start and finish to the listener. It then
 * clears the shared pending flag and wakes any waiter on it, so the worker thread in
 * ResourceDownloader can move to the next queued item.
 */
package com.talvovex.DownloadUtil;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class HttpDownloader extends ResourceDownloader {
    public HttpDownloader(Context context) {
        super(context);
    }

    public HttpDownloader(Context context, DownloadListener downloadListener) {
        super(context, downloadListener);
    }
    /**
     * Always returns true, so the worker never waits on mDownloadPending after this call. The
     * start and finish callbacks fire even when the request fails and no entity is read.
     */
    @Override
    public boolean download(final DownloadItem downloadItem) {
        if (mDownloadListener != null) {
            mDownloadListener.onDownloadItemStarted(this, downloadItem);
        }
        HttpEntity entityBuffer = getEntity(downloadItem.mUrl);
        if (entityBuffer != null) {
            final long totalLength = entityBuffer.getContentLength();
            try {
                InputStream is = entityBuffer.getContent();
                // item type 2 gets no raw stream callback
                if (downloadItem.mItemType != 2) {
                    if (mDownloadListener != null) {
                        mDownloadListener.onDownloadinReturnInputStream(downloadItem, is);
                    }
                }
                // item type 0 is not put into the cache
                if (downloadItem.mItemType != 0) {
                    // Progress callbacks report the entity's Content-Length captured above rather
                    // than the total FileUtils passes. HttpEntity gives a negative number when
                    // that length is unknown.
                    FileUtils.putIntoCache(mContext, downloadItem.mItemType, downloadItem.mMaxWidth, downloadItem.mMaxHeight, is, downloadItem.mUrl, new ProcessListener() {
                        @Override
                        public void onProcess(long aTotalLength, long aProcessLength) {
                            if (mDownloadListener != null) {
                                mDownloadListener.onDownloadItemProcess(HttpDownloader.this, downloadItem, totalLength, aProcessLength);
                            }
                        }
                        @Override
                        public void onDownloadbitmap(Bitmap pBitmap) {
                            if (mDownloadListener != null) {
                                mDownloadListener.onDownloadingReturnBitmap(downloadItem, pBitmap);
                            }
                        }
                    });
                }
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (mDownloadListener != null) {
            mDownloadListener.onDownloadItemFinished(this, downloadItem);
        }
        // The flag is cleared before notifying, so a thread woken here already sees false.
        mDownloadPending.set(false);
        synchronized (mDownloadPending) {
            mDownloadPending.notifyAll();
        }
        return true;
    }

    /**
     * Returns the response body only for status 200. Other statuses give null, and any exception
     * aborts the request and also gives null.
     */
    public static HttpEntity getEntity(String url) {
        HttpEntity entity = null;
        HttpClient httpClient = new DefaultHttpClient();
        HttpGet getRequest = new HttpGet(url);
        try {
            HttpResponse getResponse = httpClient.execute(getRequest);
            final int statusCode = getResponse.getStatusLine().getStatusCode();
            if (statusCode != 200) {
                return null;
            }
            entity = getResponse.getEntity();
        } catch (IOException e) {
            getRequest.abort();
        } catch (IllegalStateException e) {
            getRequest.abort();
        } catch (Exception e) {
            getRequest.abort();
        }
        return entity;
    }
}

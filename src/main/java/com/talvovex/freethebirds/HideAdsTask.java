package com.talvovex.freethebirds;

/**
 * Posted to the UI thread by hideBanner; running it has no effect.
 */
class HideAdsTask implements Runnable {
    final AndroidPlatform owner;

    HideAdsTask(AndroidPlatform outer) {
        this.owner = outer;
    }

    public void run() {
    }
}

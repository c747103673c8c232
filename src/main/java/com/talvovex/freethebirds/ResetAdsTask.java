package com.talvovex.freethebirds;

/**
 * Posted to the UI thread by hideAdsAll; it forwards to AdManager.hideAds.
 */
class ResetAdsTask implements Runnable {
    final AndroidPlatform owner;

    ResetAdsTask(AndroidPlatform outer) {
        this.owner = outer;
    }

    public void run() {
        AdManager.hideAds();
    }
}

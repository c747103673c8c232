package com.talvovex.freethebirds;

/**
 * Posted to the UI thread by hideAds; it forwards to AdManager.hideAds.
 */
class IdleTask implements Runnable {
    final AndroidPlatform owner;

    IdleTask(AndroidPlatform outer) {
        this.owner = outer;
    }

    public void run() {
        AdManager.hideAds();
    }
}

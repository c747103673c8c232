package com.talvovex.freethebirds;

/**
 * Posted to the UI thread by showPopupAds; running it has no effect.
 */
class NoopTask implements Runnable {
    final AndroidPlatform owner;

    NoopTask(AndroidPlatform outer) {
        this.owner = outer;
    }

    public void run() {
    }
}

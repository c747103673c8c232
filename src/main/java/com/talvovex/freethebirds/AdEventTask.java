/*
 * Posted to the UI thread by showAds when ads are enabled; running it has no effect.
 */
package com.talvovex.freethebirds;

class AdEventTask implements Runnable {
    final AndroidPlatform owner;

    AdEventTask(AndroidPlatform outer) {
        this.owner = outer;
    }

    public void run() {
    }
}

/*
 * Shows a short toast with the given text, using the application context. showBackgroundMessage
 * posts it to the UI thread.
 */
package com.talvovex.freethebirds;

import android.widget.Toast;

class ToastTask implements Runnable {
    final AndroidPlatform owner;
    private final String text;

    ToastTask(AndroidPlatform outer, String text) {
        this.owner = outer;
        this.text = text;
    }

    public void run() {
        Toast.makeText(owner.activity.getApplicationContext(), text, Toast.LENGTH_SHORT).show();
    }
}

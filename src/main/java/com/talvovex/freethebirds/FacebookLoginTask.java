/*
 * Runs on the UI thread to start a social share. It stores the text to post on the activity, then
 * reuses a saved session if one exists or otherwise starts a fresh login.
 */
package com.talvovex.freethebirds;

class FacebookLoginTask implements Runnable {
    final AndroidPlatform owner;
    private final String text;

    FacebookLoginTask(AndroidPlatform outer, String text) {
        this.owner = outer;
        this.text = text;
    }

    public void run() {
        owner.activity.statusText = text;
        if (owner.activity.loginManager.existsSavedFacebook()) {
            owner.activity.loginManager.loadFacebook();
        } else {
            owner.activity.loginManager.login();
        }
    }
}

/*
 * Stand-in for the Facebook login manager (the Facebook sign-in service can't be had here): it
 * answers not signed in, so no saved session exists and a login never completes.
 */
package com.talvovex.freethebirds;

class FacebookLoginManager {

    boolean existsSavedFacebook() {
        return false;
    }

    void loadFacebook() {
    }

    void login() {
    }
}

/*
 * Stand-in for play-services-auth's GoogleSignInClient: makes the sign-in intent for the host
 * (see GoogleSignIn) and signs out.
 */
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/**
 * A client for the options it was made with.
 */
public class GoogleSignInClient {
    private final GoogleSignInOptions options;

    GoogleSignInClient(GoogleSignInOptions options) {
        this.options = options;
    }

    /** The intent the host answers with the chosen account. */
    public Intent getSignInIntent() {
        return new Intent(GoogleSignIn.ACTION_SIGN_IN)
                .putExtra(GoogleSignIn.EXTRA_SERVER_CLIENT_ID, options.getServerClientId());
    }

    /** Nothing is kept between sign-ins here, so signing out has nothing to forget. */
    public Task<Void> signOut() {
        return Tasks.forResult(null);
    }
}

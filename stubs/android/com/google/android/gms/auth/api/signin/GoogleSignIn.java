/*
 * Stand-in for play-services-auth's GoogleSignIn: a sign-in service with no Google account
 * service behind it. The sign-in intent goes to the host, which answers with the chosen account.
 * GoogleSignInOptions and GoogleSignInAccount are the served ones (play-services-base).
 */
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;

/**
 * Entry point of the sign-in service. The host gets an intent with {@link #ACTION_SIGN_IN} and
 * returns the chosen account as the extras {@link #EXTRA_EMAIL} and {@link #EXTRA_ID_TOKEN} of the
 * result intent.
 */
public final class GoogleSignIn {
    public static final String ACTION_SIGN_IN = "ai.velsavia.reverse.stub.GOOGLE_SIGN_IN";
    /** Extra of the sign-in intent: the server client id the ID token is asked for. */
    public static final String EXTRA_SERVER_CLIENT_ID = "serverClientId";
    public static final String EXTRA_EMAIL = "email";
    public static final String EXTRA_ID_TOKEN = "idToken";
    /** The status code of a sign-in the user cancelled. */
    private static final int SIGN_IN_CANCELLED = 12501;

    private GoogleSignIn() {
    }

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient(options);
    }

    /**
     * Reads the account from the host's result. With no account (no result, or no email or ID
     * token in it) the task fails with ApiException, as a cancelled sign-in does.
     */
    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        String email = data == null ? null : data.getStringExtra(EXTRA_EMAIL);
        String idToken = data == null ? null : data.getStringExtra(EXTRA_ID_TOKEN);
        if (email == null || idToken == null) {
            return Tasks.forException(new ApiException(new Status(SIGN_IN_CANCELLED)));
        }
        return Tasks.forResult(new HostAccount(email, idToken));
    }

    /** The account the host chose: its email and ID token. */
    private static class HostAccount extends GoogleSignInAccount {
        private final String email;
        private final String idToken;

        HostAccount(String email, String idToken) {
            super(3, null, null, null, null, null, null, 0L, null, new ArrayList<>(), null, null);
            this.email = email;
            this.idToken = idToken;
        }

        @Override
        public String getEmail() {
            return email;
        }

        @Override
        public String getIdToken() {
            return idToken;
        }
    }
}

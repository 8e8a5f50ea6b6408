/*
 * Runs the entry screen for signing in, with two paths: Google sign-in and email login. Google
 * sign-in returns an account whose ID token is checked against the server. A known account is
 * logged in through the view model, which reports success through its LiveData observer. An
 * unknown account goes to the terms screen and then on to InputEmailActivity. The email path hands
 * off to LoginEmailActivity. Each path ends this screen with RESULT_OK only after a success
 * signal: a session in the LiveData, or a child result of RESULT_OK together with
 * ApiManager.isLogin.
 */
package ai.velsavia.reverse.auth;

import ai.velsavia.reverse.R;
import ai.velsavia.reverse.auth.email.LoginEmailActivity;
import ai.velsavia.reverse.auth.social.InputEmailActivity;
import ai.velsavia.reverse.auth.viewmodel.AuthViewModel;
import ai.velsavia.reverse.base.BaseActivity;
import ai.velsavia.reverse.common.api.ApiManager;
import ai.velsavia.reverse.common.api.callback.RequestCallback;
import ai.velsavia.reverse.databinding.AuthActivityBinding;
import ai.velsavia.reverse.terms.AppTermsActivity;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.lifecycle.ViewModelProvider;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

public class AuthActivity extends BaseActivity {

    /**
     * Request codes that tell onActivityResult which child screen has returned; RC_SIGN_IN,
     * declared further down, marks the Google sign-in screen.
     */
    private static final int REQ_CODE_APP_TERMS = 4871;
    private static final int REQ_CODE_LOGIN_EMAIL = 5870;
    private static final int REQ_CODE_INPUT_EMAIL = 5971;

    private AuthActivityBinding mViewBinding;
    private AuthViewModel mViewModel;
    private Intent mSignUpIntent;
    private GoogleSignInClient mGoogleSignInClient;
    /**
     * These three fields carry the chosen account type and the Google email and ID token from one
     * screen result to the next, because the terms step runs as a separate activity and its result
     * needs them again.
     */
    private String mCurrentType;
    private String mCurrentEmail;
    private String mCurrentToken;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mViewBinding = AuthActivityBinding.inflate(getLayoutInflater());
        setContentView(mViewBinding.getRoot());

        mViewModel = new ViewModelProvider(this).get(AuthViewModel.class);
        mViewModel.initView(this, null, null);
        // A non-null session in the view model's data means a login has finished, whether it came
        // from socialLogin below or from another call, so the screen closes with success.
        mViewModel.getLiveData().observe(this, model -> {
            if (model != null && model.getSession() != null) {
                // 로그인 성공
                setResult(RESULT_OK);
                finish();
            }
        });

        initSocialSDK();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQ_CODE_LOGIN_EMAIL) {
            // RESULT_OK alone is not enough; the stored login state must also confirm it before
            // this screen reports success.
            if (resultCode == RESULT_OK && ApiManager.isLogin(this)) {
                setResult(RESULT_OK);
                finish();
            }
            return;
        }

        if (requestCode == REQ_CODE_APP_TERMS) {
            if (resultCode == RESULT_OK && data != null) {
                // 약관 동의 성공
                mSignUpIntent = data;
                mSignUpIntent.putExtra("accountType", mCurrentType);
                mSignUpIntent.putExtra("token", mCurrentToken);
                mSignUpIntent.putExtra("email", mCurrentEmail);

                // Retargeting the same Intent to InputEmailActivity keeps those extras without
                // copying them one by one.
                mSignUpIntent.setComponent(new ComponentName(this, InputEmailActivity.class));
                startActivityForResult(mSignUpIntent, REQ_CODE_INPUT_EMAIL);
            }
            return;
        }

        if (requestCode == REQ_CODE_INPUT_EMAIL) {
            if (resultCode == RESULT_OK && ApiManager.isLogin(this)) {
                setResult(RESULT_OK);
                finish();
            }
            return;
        }

        if (requestCode == RC_SIGN_IN) {
            // Google의 비동기 응답을 받음
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            try {
                // getResult throws ApiException when Google sign-in fails or is cancelled; the
                // catch below only logs it, so the user stays on this screen.
                GoogleSignInAccount account = task.getResult(ApiException.class);
                mCurrentEmail = account.getEmail();
                mCurrentToken = account.getIdToken();

                // The server decides from the ID token whether this Google account is already
                // registered, which picks between logging in and starting sign-up.
                mViewModel.socialExistCheck("google", mCurrentToken, new RequestCallback<Boolean>() {
                    @Override
                    public void onResponse(Boolean exist) {
                        if (exist) {
                            // 가입된 이메일인 경우 소셜 로그인 시도
                            mViewModel.socialLogin("google", mCurrentToken);
                        } else {
                            // 가입되지 않은 이메일인 경우 회원가입 시도
                            startActivityForResult(new Intent(AuthActivity.this, AppTermsActivity.class), REQ_CODE_APP_TERMS);
                        }
                    }

                    @Override
                    public void onException(int errCode, Exception e) {
                        Toast.makeText(AuthActivity.this, R.string.error_message, Toast.LENGTH_SHORT).show();
                    }
                });
            } catch (ApiException e) {
                e.printStackTrace();
            }
            return;
        }
    }

    @Override
    protected void onDestroy() {
        // Signs the Google client out when the screen is torn down. Any failure is reported to
        // Crashlytics and does not stop super.onDestroy from running.
        try {
            if (mGoogleSignInClient != null) {
                mGoogleSignInClient.signOut();
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
        super.onDestroy();
    }

    // [START] 소셜 로그인 관련.
    private void initSocialSDK() {
        // Configure Google Sign In
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(getString(R.string.default_web_client_id))
                .requestEmail()
                .build();

        // requestIdToken with the web client id is what makes getIdToken return a token in the
        // RC_SIGN_IN branch, and requestEmail is what fills getEmail.
        mGoogleSignInClient = GoogleSignIn.getClient(this, gso);
    }

    private static final int RC_SIGN_IN = 9001;

    /**
     * Stores "google" as the account type before launching, because the terms branch later reads
     * mCurrentType to fill the sign-up extras.
     */
    public void onGoogleAuth(View v) {
        mCurrentType = "google";
        Intent signInIntent = mGoogleSignInClient.getSignInIntent();
        startActivityForResult(signInIntent, RC_SIGN_IN);
    }
    // [END] 소셜 로그인 관련

    public void onEmailAuth(View v) {
        mCurrentType = "email";

        startActivityForResult(new Intent(this, LoginEmailActivity.class), REQ_CODE_LOGIN_EMAIL);
        // Passing 0 for both animations shows the email login screen without a transition.
        overridePendingTransition(0, 0);
    }
}

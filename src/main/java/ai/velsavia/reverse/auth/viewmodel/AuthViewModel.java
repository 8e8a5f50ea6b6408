/*
 * Wraps the ApiManager calls for sign-up, login and account-existence checks. Each method shows
 * the host's loading dialog before its request and dismisses it in both the success and the error
 * callback. Sign-up and login results go out through the userModel LiveData, while the existence
 * checks answer the caller's own callback. initView must run first with an activity that is a
 * BaseActivity, because every method casts the stored activity to reach the dialog.
 */
package ai.velsavia.reverse.auth.viewmodel;

import ai.velsavia.reverse.R;
import ai.velsavia.reverse.base.BaseActivity;
import ai.velsavia.reverse.base.BaseViewModel;
import ai.velsavia.reverse.common.api.ApiManager;
import ai.velsavia.reverse.common.api.callback.RequestCallback;
import ai.velsavia.reverse.common.api.model.UserModel;

import android.app.Activity;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.MutableLiveData;

import com.google.gson.JsonObject;

public class AuthViewModel extends BaseViewModel {

    /**
     * Results are sent with postValue, so they reach observers on the main thread even if a
     * callback runs elsewhere. These methods never post a null result.
     */
    public MutableLiveData<UserModel> userModel = new MutableLiveData<>();
    public MutableLiveData<UserModel> getLiveData() {
        return userModel;
    }

    /**
     * Stores the references that later calls use; fragment and root may be null, as
     * InputEmailActivity passes them.
     */
    @Override
    public void initView(Activity activity, Fragment fragment, View root) {
        this.activity = activity;
        this.fragment = fragment;
        this.rootView = root;
    }

    public void findPassword(String email) {
    }

    /**
     * Registers by email with the birth date split into year, month and day. Failures show a
     * generic toast and post nothing.
     */
    public void emailSignUp(String email, String password, String nickname, int year, int month, int day) {
        ((BaseActivity) activity).showLoadingDialog();
        ApiManager.userRegister(activity, email, password, nickname, year, month, day, new RequestCallback<UserModel>() {
            @Override
            public void onResponse(UserModel result) {
                ((BaseActivity) activity).dismissLoadingDialog();
                if (result != null) {
                    userModel.postValue(result);
                }
            }

            @Override
            public void onException(int code, Exception e) {
                ((BaseActivity) activity).dismissLoadingDialog();
                Toast.makeText(activity, R.string.error_message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Same flow as emailSignUp, but it registers with a social provider and its token instead of a
     * password.
     */
    public void socialSignUp(String provider, String email, String token, String nickname, int year, int month, int day) {
        ((BaseActivity) activity).showLoadingDialog();
        ApiManager.userRegisterSNS(activity, provider, email, token, nickname, year, month, day, new RequestCallback<UserModel>() {
            @Override
            public void onResponse(UserModel result) {
                ((BaseActivity) activity).dismissLoadingDialog();
                if (result != null) {
                    userModel.postValue(result);
                }
            }

            @Override
            public void onException(int code, Exception e) {
                ((BaseActivity) activity).dismissLoadingDialog();
                Toast.makeText(activity, R.string.error_message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Logs in in two steps. It first checks the address, and calls userLogin only when the account
     * exists and its type is "email". The loading dialog stays up across both requests and is
     * dismissed in each final branch.
     */
    public void emailLogin(String email, String password) {
        ((BaseActivity) activity).showLoadingDialog();
        ApiManager.userCheckEmail(activity, email, new RequestCallback<JsonObject>() {
            @Override
            public void onResponse(JsonObject result) {
                // Both "isExist" and "type" are read before branching, so the response must carry
                // both fields.
                boolean isExist = result.get("isExist").getAsBoolean();
                String type = result.get("type").getAsString();

                if (!isExist) {
                    ((BaseActivity) activity).dismissLoadingDialog();
                    Toast.makeText(activity, R.string.error_login_failure_email_2, Toast.LENGTH_SHORT).show();
                } else if (!"email".equals(type)) {
                    ((BaseActivity) activity).dismissLoadingDialog();
                    // The account's type string is put into the format message, which tells the
                    // user which sign-in method the address uses.
                    Toast.makeText(activity, String.format(activity.getString(R.string.reset_password_find_sns_message), type), Toast.LENGTH_SHORT).show();
                } else {
                    ApiManager.userLogin(activity, email, password, new RequestCallback<UserModel>() {
                        @Override
                        public void onResponse(UserModel result) {
                            ((BaseActivity) activity).dismissLoadingDialog();
                            if (result != null) {
                                userModel.postValue(result);
                            }
                        }

                        @Override
                        public void onException(int code, Exception e) {
                            ((BaseActivity) activity).dismissLoadingDialog();
                            // Only code 1006 shows the password-error toast; any other code just
                            // dismisses the dialog, with no message.
                            if (code == 1006) {
                                Toast.makeText(activity, R.string.error_login_failure_password_1, Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                }
            }

            @Override
            public void onException(int code, Exception e) {
                ((BaseActivity) activity).dismissLoadingDialog();
                Toast.makeText(activity, R.string.error_message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Logs in with a provider token in a single request. Success posts the user, and failure shows
     * a generic toast.
     */
    public void socialLogin(String provider, String token) {
        ((BaseActivity) activity).showLoadingDialog();
        ApiManager.userLoginSNS(activity, provider, token, new RequestCallback<UserModel>() {
            @Override
            public void onResponse(UserModel result) {
                ((BaseActivity) activity).dismissLoadingDialog();
                if (result != null) {
                    userModel.postValue(result);
                }
            }

            @Override
            public void onException(int code, Exception e) {
                ((BaseActivity) activity).dismissLoadingDialog();
                Toast.makeText(activity, R.string.error_message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Turns the check response into a Boolean for the caller. The dialog is dismissed before the
     * listener runs, so the listener can show its own toast or dialog. Errors pass through
     * unchanged with their code.
     */
    public void emailExistCheck(String email, final RequestCallback<Boolean> listener) {
        ((BaseActivity) activity).showLoadingDialog();
        ApiManager.userCheckEmail(activity, email, new RequestCallback<JsonObject>() {
            @Override
            public void onResponse(JsonObject result) {
                ((BaseActivity) activity).dismissLoadingDialog();
                boolean isExist = result.get("isExist").getAsBoolean();
                listener.onResponse(isExist);
            }

            @Override
            public void onException(int code, Exception e) {
                ((BaseActivity) activity).dismissLoadingDialog();
                listener.onException(code, e);
            }
        });
    }

    /**
     * Same contract as emailExistCheck, keyed by a social provider and token instead of an email.
     */
    public void socialExistCheck(String provider, String token, final RequestCallback<Boolean> listener) {
        ((BaseActivity) activity).showLoadingDialog();
        ApiManager.userCheckSNS(activity, provider, token, new RequestCallback<JsonObject>() {
            @Override
            public void onResponse(JsonObject result) {
                ((BaseActivity) activity).dismissLoadingDialog();
                // The listener gets the same "isExist" field as emailExistCheck, read here from
                // the social-account check.
                boolean isExist = result.get("isExist").getAsBoolean();
                listener.onResponse(isExist);
            }

            @Override
            public void onException(int code, Exception e) {
                ((BaseActivity) activity).dismissLoadingDialog();
                listener.onException(code, e);
            }
        });
    }
}

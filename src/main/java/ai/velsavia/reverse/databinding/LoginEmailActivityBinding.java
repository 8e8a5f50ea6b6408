/*
 * Binds the login_email_activity layout and gives typed access to its LinearLayout root, its email
 * and password inputs, a clear control for each input, and a login text view. Callers inflate
 * through either inflate method, both of which go through bind, or call bind on an existing tree.
 * bind either returns a binding with every field set or throws an exception that names the missing
 * view.
 */
package ai.velsavia.reverse.databinding;

import ai.velsavia.reverse.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

/**
 * View binding for login_email_activity.
 */
public final class LoginEmailActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView clearEmail;

  @NonNull
  public final TextView clearPassword;

  @NonNull
  public final EditText emailEdittext;

  @NonNull
  public final TextView loginTextview;

  @NonNull
  public final EditText passwordEdittext;

  /**
   * Reached only from bind, after all five lookups have succeeded. Each field is final and keeps
   * pointing at the same view for as long as the binding lives.
   */
  private LoginEmailActivityBinding(@NonNull LinearLayout rootView, @NonNull TextView clearEmail,
      @NonNull TextView clearPassword, @NonNull EditText emailEdittext,
      @NonNull TextView loginTextview, @NonNull EditText passwordEdittext) {
    this.rootView = rootView;
    this.clearEmail = clearEmail;
    this.clearPassword = clearPassword;
    this.emailEdittext = emailEdittext;
    this.loginTextview = loginTextview;
    this.passwordEdittext = passwordEdittext;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoginEmailActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the root keeps whatever layout parameters the inflater gives it without a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoginEmailActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so layout parameters fit that container, while attaching is left to the
    // explicit addView. Asking to attach with a null parent is not allowed.
    View root = inflater.inflate(R.layout.login_email_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoginEmailActivityBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      // The five lookups run in alphabetical id order: clear_email, clear_password,
      // email_edittext, login_textview and password_edittext. Because the id is set before each
      // search, a break always leaves the id of the first view that could not be found.
      id = R.id.clear_email;
      TextView clearEmail = rootView.findViewById(id);
      if (clearEmail == null) {
        break missingId;
      }

      id = R.id.clear_password;
      TextView clearPassword = rootView.findViewById(id);
      if (clearPassword == null) {
        break missingId;
      }

      id = R.id.email_edittext;
      EditText emailEdittext = rootView.findViewById(id);
      if (emailEdittext == null) {
        break missingId;
      }

      id = R.id.login_textview;
      TextView loginTextview = rootView.findViewById(id);
      if (loginTextview == null) {
        break missingId;
      }

      id = R.id.password_edittext;
      EditText passwordEdittext = rootView.findViewById(id);
      if (passwordEdittext == null) {
        break missingId;
      }

      return new LoginEmailActivityBinding((LinearLayout) rootView, clearEmail, clearPassword,
          emailEdittext, loginTextview, passwordEdittext);
    }
    // Turns the numeric id into its resource name so that the exception message names the absent
    // view rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

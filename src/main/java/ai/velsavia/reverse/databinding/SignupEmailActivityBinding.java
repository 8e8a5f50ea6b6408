/*
 * Binds signup_email_activity, a LinearLayout root holding three EditTexts (check, email,
 * password), three TextViews whose ids start with clear_, and a next TextView. The inflate
 * overloads create the view and pass it to bind, which resolves all seven children by id in a
 * fixed order. It either builds the binding or throws naming the first id it could not find.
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
 * View binding for signup_email_activity.
 */
public final class SignupEmailActivityBinding implements ViewBinding {
  /**
   * Exposed through getRoot; bind casts the passed view to LinearLayout after all seven lookups
   * succeed, so another root type throws ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * The three EditText fields fail with ClassCastException in bind if their ids point at a view
   * that is not an EditText.
   */
  @NonNull
  public final EditText checkEdittext;

  @NonNull
  public final TextView clearCheck;

  @NonNull
  public final TextView clearEmail;

  @NonNull
  public final TextView clearPassword;

  @NonNull
  public final EditText emailEdittext;

  @NonNull
  public final TextView nextTextview;

  @NonNull
  public final EditText passwordEdittext;

  private SignupEmailActivityBinding(@NonNull LinearLayout rootView,
      @NonNull EditText checkEdittext, @NonNull TextView clearCheck, @NonNull TextView clearEmail,
      @NonNull TextView clearPassword, @NonNull EditText emailEdittext,
      @NonNull TextView nextTextview, @NonNull EditText passwordEdittext) {
    this.rootView = rootView;
    this.checkEdittext = checkEdittext;
    this.clearCheck = clearCheck;
    this.clearEmail = clearEmail;
    this.clearPassword = clearPassword;
    this.emailEdittext = emailEdittext;
    this.nextTextview = nextTextview;
    this.passwordEdittext = passwordEdittext;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SignupEmailActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root is left detached without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SignupEmailActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params; attaching happens below, so attachToParent true with a
    // null parent throws from addView.
    View root = inflater.inflate(R.layout.signup_email_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SignupEmailActivityBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each lookup first overwrites id, so after a break id names the missing view; for example a
    // missing clear_email stops the search there and the email, next and password views are never
    // looked up.
    missingId: {
      id = R.id.check_edittext;
      EditText checkEdittext = rootView.findViewById(id);
      if (checkEdittext == null) {
        break missingId;
      }

      id = R.id.clear_check;
      TextView clearCheck = rootView.findViewById(id);
      if (clearCheck == null) {
        break missingId;
      }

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

      id = R.id.next_textview;
      TextView nextTextview = rootView.findViewById(id);
      if (nextTextview == null) {
        break missingId;
      }

      id = R.id.password_edittext;
      EditText passwordEdittext = rootView.findViewById(id);
      if (passwordEdittext == null) {
        break missingId;
      }

      return new SignupEmailActivityBinding((LinearLayout) rootView, checkEdittext, clearCheck,
          clearEmail, clearPassword, emailEdittext, nextTextview, passwordEdittext);
    }
    // getResourceName gives the package:type/entry form of the failed id, which is appended to the
    // fixed prefix.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

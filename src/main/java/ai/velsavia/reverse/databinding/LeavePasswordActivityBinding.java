/*
 * Holds typed references to the views of the leave_password_activity layout: a LinearLayout root,
 * a text view that clears the password, a done text view and the password input. The inflate
 * methods create the view tree and pass it to bind. bind checks that every required child exists
 * before it builds the binding, and throws otherwise.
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
 * View binding for leave_password_activity.
 */
public final class LeavePasswordActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView clearPassword;

  @NonNull
  public final TextView doneTextview;

  @NonNull
  public final EditText passwordEdittext;

  /**
   * Only bind calls this, once all three children have been found. The references are final and
   * stay tied to this one inflated tree.
   */
  private LeavePasswordActivityBinding(@NonNull LinearLayout rootView,
      @NonNull TextView clearPassword, @NonNull TextView doneTextview,
      @NonNull EditText passwordEdittext) {
    this.rootView = rootView;
    this.clearPassword = clearPassword;
    this.doneTextview = doneTextview;
    this.passwordEdittext = passwordEdittext;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LeavePasswordActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LeavePasswordActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout parameters here but is not attached to. Attaching waits for the
    // check below, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.leave_password_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LeavePasswordActivityBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      // The id is assigned before each search so that it still holds the failing id when a break
      // leaves the block. Lookups follow alphabetical id order: clear_password, then
      // done_textview, then password_edittext.
      id = R.id.clear_password;
      TextView clearPassword = rootView.findViewById(id);
      if (clearPassword == null) {
        break missingId;
      }

      id = R.id.done_textview;
      TextView doneTextview = rootView.findViewById(id);
      if (doneTextview == null) {
        break missingId;
      }

      id = R.id.password_edittext;
      EditText passwordEdittext = rootView.findViewById(id);
      if (passwordEdittext == null) {
        break missingId;
      }

      return new LeavePasswordActivityBinding((LinearLayout) rootView, clearPassword, doneTextview,
          passwordEdittext);
    }
    // The exception carries the full resource name of the first id that was not found, for example
    // the one for password_edittext if only that view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

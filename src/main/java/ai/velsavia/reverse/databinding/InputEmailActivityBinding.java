/*
 * Binds input_email_activity, keeping two TextViews and an EditText found under its LinearLayout
 * root. inflate creates the tree unattached, adds it to parent only when attachToParent is true,
 * and calls bind. bind resolves all three children or throws; since it is the only caller of the
 * private constructor, every instance has non-null fields.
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
 * View binding for input_email_activity.
 */
public final class InputEmailActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView clearEmail;

  @NonNull
  public final TextView doneTextview;

  @NonNull
  public final EditText emailEdittext;

  /**
   * Only bind calls this, after every lookup has returned non-null.
   */
  private InputEmailActivityBinding(@NonNull LinearLayout rootView, @NonNull TextView clearEmail,
      @NonNull TextView doneTextview, @NonNull EditText emailEdittext) {
    this.rootView = rootView;
    this.clearEmail = clearEmail;
    this.doneTextview = doneTextview;
    this.emailEdittext = emailEdittext;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InputEmailActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InputEmailActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching; parent must be non-null when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.input_email_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InputEmailActivityBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each step overwrites id before its lookup, so a break leaves id on the first missing view.
    // With clear_email absent, neither later lookup runs and clear_email is reported.
    missingId: {
      id = R.id.clear_email;
      TextView clearEmail = rootView.findViewById(id);
      if (clearEmail == null) {
        break missingId;
      }

      id = R.id.done_textview;
      TextView doneTextview = rootView.findViewById(id);
      if (doneTextview == null) {
        break missingId;
      }

      id = R.id.email_edittext;
      // If this id is on a view that is not an EditText, this line throws ClassCastException.
      EditText emailEdittext = rootView.findViewById(id);
      if (emailEdittext == null) {
        break missingId;
      }

      return new InputEmailActivityBinding((LinearLayout) rootView, clearEmail, doneTextview,
          emailEdittext);
    }
    // Converts the failed int id to its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

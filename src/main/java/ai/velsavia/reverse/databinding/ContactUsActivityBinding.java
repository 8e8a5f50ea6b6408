/*
 * Binds the contact_us_activity layout: two EditTexts and two TextViews are found under a
 * LinearLayout root and kept in public final fields. inflate builds the tree without attaching it,
 * optionally adds it to a parent, then calls bind. bind either returns a binding whose four views
 * are all non-null or throws naming the missing one.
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
 * View binding for contact_us_activity.
 */
public final class ContactUsActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView clearEmail;

  @NonNull
  public final EditText contentEdittext;

  @NonNull
  public final EditText emailEdittext;

  @NonNull
  public final TextView sendTextview;

  /**
   * Private, so only bind creates instances, and only after every lookup has succeeded.
   */
  private ContactUsActivityBinding(@NonNull LinearLayout rootView, @NonNull TextView clearEmail,
      @NonNull EditText contentEdittext, @NonNull EditText emailEdittext,
      @NonNull TextView sendTextview) {
    this.rootView = rootView;
    this.clearEmail = clearEmail;
    this.contentEdittext = contentEdittext;
    this.emailEdittext = emailEdittext;
    this.sendTextview = sendTextview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContactUsActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContactUsActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by hand below, so the inflater gets false; when attachToParent is true,
    // parent must be non-null.
    View root = inflater.inflate(R.layout.contact_us_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContactUsActivityBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Lookups run in the order clear_email, content_edittext, email_edittext, send_textview and
    // stop at the first miss. id then still holds that miss; for example, a tree lacking both
    // email_edittext and send_textview reports only email_edittext.
    missingId: {
      id = R.id.clear_email;
      TextView clearEmail = rootView.findViewById(id);
      if (clearEmail == null) {
        break missingId;
      }

      id = R.id.content_edittext;
      // If this id is on a view that is not an EditText, this line fails with ClassCastException
      // instead of taking the null branch.
      EditText contentEdittext = rootView.findViewById(id);
      if (contentEdittext == null) {
        break missingId;
      }

      id = R.id.email_edittext;
      EditText emailEdittext = rootView.findViewById(id);
      if (emailEdittext == null) {
        break missingId;
      }

      id = R.id.send_textview;
      TextView sendTextview = rootView.findViewById(id);
      if (sendTextview == null) {
        break missingId;
      }

      // The cast requires the layout root itself to be a LinearLayout.
      return new ContactUsActivityBinding((LinearLayout) rootView, clearEmail, contentEdittext,
          emailEdittext, sendTextview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

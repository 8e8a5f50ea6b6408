/*
 * Gives typed access to the views of the myinfo_activity layout: a LinearLayout root, a nickname
 * input with a control that clears it, and text views for a date, an email and a done action. The
 * inflate methods build the tree and pass it to bind. bind looks up each child by id and throws as
 * soon as one is missing.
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
 * View binding for myinfo_activity.
 */
public final class MyinfoActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView clearNickname;

  @NonNull
  public final TextView dateTextview;

  @NonNull
  public final TextView doneTextview;

  @NonNull
  public final TextView emailTextview;

  @NonNull
  public final EditText nicknameEdittext;

  /**
   * Private, so only a bind that has found all five children can create an instance. The root is
   * kept apart from the public fields and is exposed through getRoot.
   */
  private MyinfoActivityBinding(@NonNull LinearLayout rootView, @NonNull TextView clearNickname,
      @NonNull TextView dateTextview, @NonNull TextView doneTextview,
      @NonNull TextView emailTextview, @NonNull EditText nicknameEdittext) {
    this.rootView = rootView;
    this.clearNickname = clearNickname;
    this.dateTextview = dateTextview;
    this.doneTextview = doneTextview;
    this.emailTextview = emailTextview;
    this.nicknameEdittext = nicknameEdittext;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MyinfoActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MyinfoActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Giving the parent lets the inflater create layout parameters for that container, but the
    // view is attached only by addView below. That path needs a non-null parent.
    View root = inflater.inflate(R.layout.myinfo_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MyinfoActivityBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      // Children are searched in alphabetical id order. The id is assigned before each search, so
      // that, for example, a missing email_textview leaves id set to R.id.email_textview when the
      // block is left.
      id = R.id.clear_nickname;
      TextView clearNickname = rootView.findViewById(id);
      if (clearNickname == null) {
        break missingId;
      }

      id = R.id.date_textview;
      TextView dateTextview = rootView.findViewById(id);
      if (dateTextview == null) {
        break missingId;
      }

      id = R.id.done_textview;
      TextView doneTextview = rootView.findViewById(id);
      if (doneTextview == null) {
        break missingId;
      }

      id = R.id.email_textview;
      TextView emailTextview = rootView.findViewById(id);
      if (emailTextview == null) {
        break missingId;
      }

      id = R.id.nickname_edittext;
      EditText nicknameEdittext = rootView.findViewById(id);
      if (nicknameEdittext == null) {
        break missingId;
      }

      return new MyinfoActivityBinding((LinearLayout) rootView, clearNickname, dateTextview,
          doneTextview, emailTextview, nicknameEdittext);
    }
    // Resolves the failing id to its resource name and throws, so a layout that has lost one of
    // these ids fails at bind time rather than later.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

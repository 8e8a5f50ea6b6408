/*
 * Binds extra_input_activity: two TextViews and an EditText are found under a LinearLayout root
 * and kept in public final fields. inflate builds the tree, attaches it to parent only when asked,
 * and calls bind. bind resolves every child or throws, so any returned instance has all three
 * views.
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
 * View binding for extra_input_activity.
 */
public final class ExtraInputActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView clearNickname;

  @NonNull
  public final TextView doneTextview;

  @NonNull
  public final EditText nicknameEdittext;

  /**
   * Private, so instances come only from bind after every lookup has succeeded.
   */
  private ExtraInputActivityBinding(@NonNull LinearLayout rootView, @NonNull TextView clearNickname,
      @NonNull TextView doneTextview, @NonNull EditText nicknameEdittext) {
    this.rootView = rootView;
    this.clearNickname = clearNickname;
    this.doneTextview = doneTextview;
    this.nicknameEdittext = nicknameEdittext;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ExtraInputActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ExtraInputActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching; when attachToParent is true, parent must be
    // non-null.
    View root = inflater.inflate(R.layout.extra_input_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ExtraInputActivityBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Lookups run clear_nickname, done_textview, nickname_edittext and stop at the first miss. If
    // done_textview is absent, the message names it and nickname_edittext is never checked.
    missingId: {
      id = R.id.clear_nickname;
      TextView clearNickname = rootView.findViewById(id);
      if (clearNickname == null) {
        break missingId;
      }

      id = R.id.done_textview;
      TextView doneTextview = rootView.findViewById(id);
      if (doneTextview == null) {
        break missingId;
      }

      id = R.id.nickname_edittext;
      // If this id is on a view that is not an EditText, this line throws ClassCastException
      // instead of taking the null branch.
      EditText nicknameEdittext = rootView.findViewById(id);
      if (nicknameEdittext == null) {
        break missingId;
      }

      return new ExtraInputActivityBinding((LinearLayout) rootView, clearNickname, doneTextview,
          nicknameEdittext);
    }
    // id still holds the failed id, and its resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

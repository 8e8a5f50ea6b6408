/*
 * Wraps the view tree of the leave_account_activity layout and gives typed access to its root
 * LinearLayout, a done text view, a text input and four reason text views. Both inflate methods
 * end in bind, and a tree that is already inflated can go to bind directly. bind finds each child
 * by id once and then builds the binding, so reading a public field later needs no further search.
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
 * View binding for leave_account_activity.
 */
public final class LeaveAccountActivityBinding implements ViewBinding {
  /**
   * Top-level view of the layout. bind casts the root it is given to LinearLayout, so a root of
   * any other type fails there with a ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView doneTextview;

  @NonNull
  public final EditText inputEdittext;

  @NonNull
  public final TextView reason1stTextview;

  @NonNull
  public final TextView reason2ndTextview;

  @NonNull
  public final TextView reason3rdTextview;

  @NonNull
  public final TextView reason4thTextview;

  /**
   * Private, so every instance comes from bind, which has already found every child view. Each
   * field is final and is set only here.
   */
  private LeaveAccountActivityBinding(@NonNull LinearLayout rootView,
      @NonNull TextView doneTextview, @NonNull EditText inputEdittext,
      @NonNull TextView reason1stTextview, @NonNull TextView reason2ndTextview,
      @NonNull TextView reason3rdTextview, @NonNull TextView reason4thTextview) {
    this.rootView = rootView;
    this.doneTextview = doneTextview;
    this.inputEdittext = inputEdittext;
    this.reason1stTextview = reason1stTextview;
    this.reason2ndTextview = reason2ndTextview;
    this.reason3rdTextview = reason3rdTextview;
    this.reason4thTextview = reason4thTextview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LeaveAccountActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent. The root therefore gets no layout parameters from a container and
    // is not attached to anything.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LeaveAccountActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with false so the inflater can build layout parameters that suit that
    // parent without adding the view. The view is added below only when asked, and then parent
    // must be non-null.
    View root = inflater.inflate(R.layout.leave_account_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LeaveAccountActivityBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      // Each lookup stores its id before it searches, so after a break the id still names the view
      // that was not found. For example, if reason_2nd_textview is absent, the first three lookups
      // succeed and id holds R.id.reason_2nd_textview. Lookups run in alphabetical order of the id
      // names, so only the first absent one is reported.
      id = R.id.done_textview;
      TextView doneTextview = rootView.findViewById(id);
      if (doneTextview == null) {
        break missingId;
      }

      id = R.id.input_edittext;
      EditText inputEdittext = rootView.findViewById(id);
      if (inputEdittext == null) {
        break missingId;
      }

      id = R.id.reason_1st_textview;
      TextView reason1stTextview = rootView.findViewById(id);
      if (reason1stTextview == null) {
        break missingId;
      }

      id = R.id.reason_2nd_textview;
      TextView reason2ndTextview = rootView.findViewById(id);
      if (reason2ndTextview == null) {
        break missingId;
      }

      id = R.id.reason_3rd_textview;
      TextView reason3rdTextview = rootView.findViewById(id);
      if (reason3rdTextview == null) {
        break missingId;
      }

      id = R.id.reason_4th_textview;
      TextView reason4thTextview = rootView.findViewById(id);
      if (reason4thTextview == null) {
        break missingId;
      }

      return new LeaveAccountActivityBinding((LinearLayout) rootView, doneTextview, inputEdittext,
          reason1stTextview, reason2ndTextview, reason3rdTextview, reason4thTextview);
    }
    // Reached only through a break. The resource name of the missing id, in package:type/entry
    // form, goes into the exception message so the absent view can be identified.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

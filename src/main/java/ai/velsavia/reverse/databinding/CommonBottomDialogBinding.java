/*
 * Looks up three TextViews in the common_bottom_dialog layout and keeps them, with the
 * LinearLayout root, in final fields. Callers either inflate, which builds the view tree and hands
 * it to bind, or call bind on an existing tree. bind is the only path to the private constructor,
 * so every instance holds all three views non-null.
 */
package ai.velsavia.reverse.databinding;

import ai.velsavia.reverse.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

/**
 * View binding for common_bottom_dialog.
 */
public final class CommonBottomDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView leftTextview;

  @NonNull
  public final TextView rightTextview;

  @NonNull
  public final TextView titleTextview;

  private CommonBottomDialogBinding(@NonNull LinearLayout rootView, @NonNull TextView leftTextview,
      @NonNull TextView rightTextview, @NonNull TextView titleTextview) {
    this.rootView = rootView;
    this.leftTextview = leftTextview;
    this.rightTextview = rightTextview;
    this.titleTextview = titleTextview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommonBottomDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommonBottomDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching; a non-null parent still lends layout params. When
    // attachToParent is true, parent must not be null, or addView throws.
    View root = inflater.inflate(R.layout.common_bottom_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommonBottomDialogBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // id always holds the last id tried, so breaking out leaves it naming the first missing view
    // in lookup order. For example, with left_textview and right_textview found but title_textview
    // absent, the message names title_textview.
    missingId: {
      id = R.id.left_textview;
      // findViewById searches rootView and its descendants; a match that is not a TextView fails
      // on assignment with ClassCastException.
      TextView leftTextview = rootView.findViewById(id);
      if (leftTextview == null) {
        break missingId;
      }

      id = R.id.right_textview;
      TextView rightTextview = rootView.findViewById(id);
      if (rightTextview == null) {
        break missingId;
      }

      id = R.id.title_textview;
      TextView titleTextview = rootView.findViewById(id);
      if (titleTextview == null) {
        break missingId;
      }

      return new CommonBottomDialogBinding((LinearLayout) rootView, leftTextview, rightTextview,
          titleTextview);
    }
    // getResourceName turns the int id into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

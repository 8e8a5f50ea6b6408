/*
 * Binds the alarm_character_activity layout to typed view references. inflate builds the view tree
 * from the layout resource and always passes its root to bind. bind finds the two required
 * children by id and only then builds the immutable holder. A caller that already has the tree can
 * call bind directly. If any child is missing, bind throws a NullPointerException naming that id,
 * so callers never get a holder with null fields.
 */
package ai.velsavia.reverse.databinding;

import ai.velsavia.reverse.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

/**
 * View binding for alarm_character_activity.
 */
public final class AlarmCharacterActivityBinding implements ViewBinding {
  /**
   * Kept private and read through getRoot, typed as LinearLayout because bind casts the root view
   * to that class.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout bottomLayout;

  @NonNull
  public final RecyclerView characterRecyclerview;

  /**
   * Private, so every instance comes from bind after all lookups have succeeded.
   */
  private AlarmCharacterActivityBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout bottomLayout, @NonNull RecyclerView characterRecyclerview) {
    this.rootView = rootView;
    this.bottomLayout = bottomLayout;
    this.characterRecyclerview = characterRecyclerview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AlarmCharacterActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so nothing is attached and the inflater has no container to build the
    // root's layout params from.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AlarmCharacterActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, inflate returns the layout's own root rather than the parent, which
    // is what bind needs. Attaching happens separately below, so a true attachToParent requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.alarm_character_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AlarmCharacterActivityBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // On each failed lookup the labelled block jumps straight to the error path while id still
    // holds the failing id. For example, if bottom_layout is found but character_recyclerview is
    // not, the message names character_recyclerview.
    missingId: {
      id = R.id.bottom_layout;
      LinearLayout bottomLayout = rootView.findViewById(id);
      if (bottomLayout == null) {
        break missingId;
      }

      id = R.id.character_recyclerview;
      RecyclerView characterRecyclerview = rootView.findViewById(id);
      if (characterRecyclerview == null) {
        break missingId;
      }

      // The cast runs only after both children are found; a root of another view class throws
      // ClassCastException here.
      return new AlarmCharacterActivityBinding((LinearLayout) rootView, bottomLayout,
          characterRecyclerview);
    }
    // getResourceName turns the numeric id into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Gives typed access to the six child views of alarm_character_item_layout, whose root is a
 * FrameLayout. inflate reads the layout resource and always routes the new root through bind. bind
 * checks the children in a fixed order and stops at the first one that is absent, so a holder
 * exists only when every field refers to a real view. The fields are final and set once in the
 * private constructor, which ties each holder to the tree it was bound from.
 */
package ai.velsavia.reverse.databinding;

import ai.velsavia.reverse.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

/**
 * View binding for alarm_character_item_layout.
 */
public final class AlarmCharacterItemLayoutBinding implements ViewBinding {
  /**
   * The same object that was passed to bind; getRoot returns it typed as FrameLayout.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView dateTextview;

  @NonNull
  public final FrameLayout downloadLayout;

  @NonNull
  public final LinearLayout mainLayout;

  @NonNull
  public final TextView nameTextview;

  @NonNull
  public final ImageView photoImageview;

  @NonNull
  public final ImageView typeImageview;

  /**
   * Reached only from bind's final step, so every argument has already been checked as non-null.
   */
  private AlarmCharacterItemLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull TextView dateTextview, @NonNull FrameLayout downloadLayout,
      @NonNull LinearLayout mainLayout, @NonNull TextView nameTextview,
      @NonNull ImageView photoImageview, @NonNull ImageView typeImageview) {
    this.rootView = rootView;
    this.dateTextview = dateTextview;
    this.downloadLayout = downloadLayout;
    this.mainLayout = mainLayout;
    this.nameTextview = nameTextview;
    this.photoImageview = photoImageview;
    this.typeImageview = typeImageview;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AlarmCharacterItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attachment: the root comes back detached, and no container is available to
    // build its layout params from.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AlarmCharacterItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while attachToRoot is false lets the inflater build the root's layout params
    // from parent without adding it. The optional addView below then attaches it exactly once, and
    // it needs a non-null parent.
    View root = inflater.inflate(R.layout.alarm_character_item_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AlarmCharacterItemLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // findViewById searches the whole subtree under rootView for each id. On the first null the
    // block is left with id set to that view's id, and the remaining views are not searched.
    missingId: {
      id = R.id.date_textview;
      TextView dateTextview = rootView.findViewById(id);
      if (dateTextview == null) {
        break missingId;
      }

      id = R.id.download_layout;
      FrameLayout downloadLayout = rootView.findViewById(id);
      if (downloadLayout == null) {
        break missingId;
      }

      id = R.id.main_layout;
      // main_layout is also an id in other layouts here; because the lookup is scoped to this
      // rootView, only this tree's view with that id can match.
      LinearLayout mainLayout = rootView.findViewById(id);
      if (mainLayout == null) {
        break missingId;
      }

      id = R.id.name_textview;
      TextView nameTextview = rootView.findViewById(id);
      if (nameTextview == null) {
        break missingId;
      }

      id = R.id.photo_imageview;
      ImageView photoImageview = rootView.findViewById(id);
      if (photoImageview == null) {
        break missingId;
      }

      id = R.id.type_imageview;
      ImageView typeImageview = rootView.findViewById(id);
      if (typeImageview == null) {
        break missingId;
      }

      // The cast to FrameLayout happens only after all six lookups succeed; a root of another
      // class throws ClassCastException instead.
      return new AlarmCharacterItemLayoutBinding((FrameLayout) rootView, dateTextview,
          downloadLayout, mainLayout, nameTextview, photoImageview, typeImageview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Only the first missing id is reported, even when several views are absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

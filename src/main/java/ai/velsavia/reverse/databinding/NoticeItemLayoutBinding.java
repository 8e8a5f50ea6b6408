/*
 * Gives typed access to the views of the notice_item_layout layout: a LinearLayout root, an inner
 * LinearLayout, title and date text views, and two plain views, one a divider and one a new
 * marker. The inflate methods create the tree and bind resolves all five children by id. A missing
 * child stops binding with an exception that names it.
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
 * View binding for notice_item_layout.
 */
public final class NoticeItemLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Declared as plain View, so the element under bottom_divider may be any widget type. Only View
   * members are available through this field.
   */
  @NonNull
  public final View bottomDivider;

  @NonNull
  public final TextView dateTextview;

  /**
   * A second LinearLayout that is a descendant of the root. It is found by its own id and is a
   * separate object from the root.
   */
  @NonNull
  public final LinearLayout mainLayout;

  @NonNull
  public final View newIconView;

  @NonNull
  public final TextView titleTextview;

  /**
   * Private, and reached only once bind has found all five children. Each field is final.
   */
  private NoticeItemLayoutBinding(@NonNull LinearLayout rootView, @NonNull View bottomDivider,
      @NonNull TextView dateTextview, @NonNull LinearLayout mainLayout, @NonNull View newIconView,
      @NonNull TextView titleTextview) {
    this.rootView = rootView;
    this.bottomDivider = bottomDivider;
    this.dateTextview = dateTextview;
    this.mainLayout = mainLayout;
    this.newIconView = newIconView;
    this.titleTextview = titleTextview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NoticeItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NoticeItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent provides layout parameters without the view being attached. When attachToParent
    // is true, addView below attaches it, and that needs a non-null parent.
    View root = inflater.inflate(R.layout.notice_item_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NoticeItemLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      // Lookups run in alphabetical id order: bottom_divider, date_textview, main_layout,
      // new_icon_view and title_textview. The id is set before each search so that a break keeps
      // the id that failed.
      id = R.id.bottom_divider;
      View bottomDivider = rootView.findViewById(id);
      if (bottomDivider == null) {
        break missingId;
      }

      id = R.id.date_textview;
      TextView dateTextview = rootView.findViewById(id);
      if (dateTextview == null) {
        break missingId;
      }

      id = R.id.main_layout;
      LinearLayout mainLayout = rootView.findViewById(id);
      if (mainLayout == null) {
        break missingId;
      }

      id = R.id.new_icon_view;
      View newIconView = rootView.findViewById(id);
      if (newIconView == null) {
        break missingId;
      }

      id = R.id.title_textview;
      TextView titleTextview = rootView.findViewById(id);
      if (titleTextview == null) {
        break missingId;
      }

      return new NoticeItemLayoutBinding((LinearLayout) rootView, bottomDivider, dateTextview,
          mainLayout, newIconView, titleTextview);
    }
    // Names the first absent view in that order. If both new_icon_view and title_textview are
    // missing, only new_icon_view is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

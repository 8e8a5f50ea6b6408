/*
 * Binds alarm_fragment: a FrameLayout root holding a RecyclerView, an empty-state group of one
 * layout and two text views, and a main_layout container. A caller gets a holder either from
 * inflate, which creates the tree and passes its root to bind, or from bind on a tree it already
 * has. Both paths run the same id checks, so a returned holder always has all five views.
 */
package ai.velsavia.reverse.databinding;

import ai.velsavia.reverse.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

/**
 * View binding for alarm_fragment.
 */
public final class AlarmFragmentBinding implements ViewBinding {
  /**
   * Exposed only through getRoot; bind fills it by casting the root view it was given.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView alarmRecyclerview;

  @NonNull
  public final TextView emptyBtnTextview;

  @NonNull
  public final LinearLayout emptyLayout;

  @NonNull
  public final TextView emptyTitleTextview;

  @NonNull
  public final LinearLayout mainLayout;

  /**
   * Private; the only caller is bind, after every lookup has returned a view.
   */
  private AlarmFragmentBinding(@NonNull FrameLayout rootView,
      @NonNull RecyclerView alarmRecyclerview, @NonNull TextView emptyBtnTextview,
      @NonNull LinearLayout emptyLayout, @NonNull TextView emptyTitleTextview,
      @NonNull LinearLayout mainLayout) {
    this.rootView = rootView;
    this.alarmRecyclerview = alarmRecyclerview;
    this.emptyBtnTextview = emptyBtnTextview;
    this.emptyLayout = emptyLayout;
    this.emptyTitleTextview = emptyTitleTextview;
    this.mainLayout = mainLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AlarmFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root is not attached and gets no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AlarmFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout's root is returned rather than the parent because attachToRoot is false. A true
    // attachToParent then calls addView on parent, so parent must be non-null in that case.
    View root = inflater.inflate(R.layout.alarm_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AlarmFragmentBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // id is overwritten before each lookup, so on a break it names the view that returned null;
    // checks run in the order written.
    missingId: {
      id = R.id.alarm_recyclerview;
      RecyclerView alarmRecyclerview = rootView.findViewById(id);
      if (alarmRecyclerview == null) {
        break missingId;
      }

      id = R.id.empty_btn_textview;
      TextView emptyBtnTextview = rootView.findViewById(id);
      if (emptyBtnTextview == null) {
        break missingId;
      }

      id = R.id.empty_layout;
      // findViewById is generic and the assignment casts its result; a view with this id that is
      // not a LinearLayout throws ClassCastException instead of failing the null check.
      LinearLayout emptyLayout = rootView.findViewById(id);
      if (emptyLayout == null) {
        break missingId;
      }

      id = R.id.empty_title_textview;
      TextView emptyTitleTextview = rootView.findViewById(id);
      if (emptyTitleTextview == null) {
        break missingId;
      }

      id = R.id.main_layout;
      LinearLayout mainLayout = rootView.findViewById(id);
      if (mainLayout == null) {
        break missingId;
      }

      // Reached only when all five children exist; the root must also be a FrameLayout or this
      // cast throws.
      return new AlarmFragmentBinding((FrameLayout) rootView, alarmRecyclerview, emptyBtnTextview,
          emptyLayout, emptyTitleTextview, mainLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The exception is NullPointerException carrying the resource name, for example one ending in
    // id/empty_layout when that view is absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

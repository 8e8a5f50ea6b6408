/*
 * Gives typed access to the eight views of the stamp_item_layout layout, whose root is a
 * LinearLayout. Either inflate overload builds the view tree and hands it to bind. bind looks up
 * each child by ID in a fixed order and constructs the binding only once all of them are found.
 * Callers then reach the views through the public final fields and the whole tree through getRoot.
 */
package ai.velsavia.reverse.databinding;

import ai.velsavia.reverse.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

/**
 * Every field is set once by the private constructor, and bind is its only caller, so every
 * instance holds non-null views from one inflated tree.
 */
public final class StampItemLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView ampmTextview;

  @NonNull
  public final TextView dayTextview;

  @NonNull
  public final ImageView photoImageview;

  @NonNull
  public final TextView raptimeTextview;

  @NonNull
  public final TextView timeTextview;

  @NonNull
  public final TextView weekTextview;

  @NonNull
  public final LinearLayout weekTitleLayout;

  @NonNull
  public final TextView weekTitleTextview;

  private StampItemLayoutBinding(@NonNull LinearLayout rootView, @NonNull TextView ampmTextview,
      @NonNull TextView dayTextview, @NonNull ImageView photoImageview,
      @NonNull TextView raptimeTextview, @NonNull TextView timeTextview,
      @NonNull TextView weekTextview, @NonNull LinearLayout weekTitleLayout,
      @NonNull TextView weekTitleTextview) {
    this.rootView = rootView;
    this.ampmTextview = ampmTextview;
    this.dayTextview = dayTextview;
    this.photoImageview = photoImageview;
    this.raptimeTextview = raptimeTextview;
    this.timeTextview = timeTextview;
    this.weekTextview = weekTextview;
    this.weekTitleLayout = weekTitleLayout;
    this.weekTitleTextview = weekTitleTextview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout_ attributes from the XML are not turned into
   * layout params until the view is added to a container.
   */
  @NonNull
  public static StampItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StampItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so the returned view is the inflated root itself,
    // while a non-null parent still supplies its layout params; attaching is done by hand below,
    // which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.stamp_item_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StampItemLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // id is reassigned before each lookup, so a break leaves id naming the view that was absent;
    // for example, if day_textview is missing, the ampm check passes, id becomes R.id.day_textview
    // and the message reports that name.
    missingId: {
      id = R.id.ampm_textview;
      TextView ampmTextview = rootView.findViewById(id);
      if (ampmTextview == null) {
        break missingId;
      }

      id = R.id.day_textview;
      TextView dayTextview = rootView.findViewById(id);
      if (dayTextview == null) {
        break missingId;
      }

      id = R.id.photo_imageview;
      ImageView photoImageview = rootView.findViewById(id);
      if (photoImageview == null) {
        break missingId;
      }

      id = R.id.raptime_textview;
      TextView raptimeTextview = rootView.findViewById(id);
      if (raptimeTextview == null) {
        break missingId;
      }

      id = R.id.time_textview;
      TextView timeTextview = rootView.findViewById(id);
      if (timeTextview == null) {
        break missingId;
      }

      id = R.id.week_textview;
      TextView weekTextview = rootView.findViewById(id);
      if (weekTextview == null) {
        break missingId;
      }

      id = R.id.week_title_layout;
      LinearLayout weekTitleLayout = rootView.findViewById(id);
      if (weekTitleLayout == null) {
        break missingId;
      }

      id = R.id.week_title_textview;
      TextView weekTitleTextview = rootView.findViewById(id);
      if (weekTitleTextview == null) {
        break missingId;
      }

      // The cast assumes the passed view is this layout's LinearLayout root; any other view type
      // fails here with ClassCastException.
      return new StampItemLayoutBinding((LinearLayout) rootView, ampmTextview, dayTextview,
          photoImageview, raptimeTextview, timeTextview, weekTextview, weekTitleLayout,
          weekTitleTextview);
    }
    // Reached only through a break; getResourceName turns the numeric ID into its
    // package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

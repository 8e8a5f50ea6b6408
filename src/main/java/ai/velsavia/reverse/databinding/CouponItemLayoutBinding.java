/*
 * Binds coupon_item_layout: six child views (a plain View, an ImageView and four TextViews) are
 * found under a LinearLayout root and kept in public final fields. inflate builds the tree
 * unattached and passes it to bind. bind looks the children up one by one and either returns a
 * fully populated binding or throws on the first missing one. No field can be null after
 * construction, because only bind reaches the private constructor.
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
 * View binding for coupon_item_layout.
 */
public final class CouponItemLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as plain View, so any view type with this id satisfies the lookup.
   */
  @NonNull
  public final View bottomDivider;

  @NonNull
  public final TextView dateTextview;

  @NonNull
  public final ImageView photoImageview;

  @NonNull
  public final TextView statusTextview;

  @NonNull
  public final TextView subtitleTextview;

  @NonNull
  public final TextView titleTextview;

  private CouponItemLayoutBinding(@NonNull LinearLayout rootView, @NonNull View bottomDivider,
      @NonNull TextView dateTextview, @NonNull ImageView photoImageview,
      @NonNull TextView statusTextview, @NonNull TextView subtitleTextview,
      @NonNull TextView titleTextview) {
    this.rootView = rootView;
    this.bottomDivider = bottomDivider;
    this.dateTextview = dateTextview;
    this.photoImageview = photoImageview;
    this.statusTextview = statusTextview;
    this.subtitleTextview = subtitleTextview;
    this.titleTextview = titleTextview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CouponItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CouponItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets false; attaching is done below only when attachToParent is true, which
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.coupon_item_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CouponItemLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Order matters for error reporting: bottom_divider, date_textview, photo_imageview,
    // status_textview, subtitle_textview, title_textview. If photo_imageview and title_textview
    // are both absent, the block breaks at photo_imageview and only that name appears in the
    // message.
    missingId: {
      id = R.id.bottom_divider;
      // Because the target type is View, no ClassCastException can arise here, unlike the later
      // typed lookups.
      View bottomDivider = rootView.findViewById(id);
      if (bottomDivider == null) {
        break missingId;
      }

      id = R.id.date_textview;
      TextView dateTextview = rootView.findViewById(id);
      if (dateTextview == null) {
        break missingId;
      }

      id = R.id.photo_imageview;
      ImageView photoImageview = rootView.findViewById(id);
      if (photoImageview == null) {
        break missingId;
      }

      id = R.id.status_textview;
      TextView statusTextview = rootView.findViewById(id);
      if (statusTextview == null) {
        break missingId;
      }

      id = R.id.subtitle_textview;
      TextView subtitleTextview = rootView.findViewById(id);
      if (subtitleTextview == null) {
        break missingId;
      }

      id = R.id.title_textview;
      TextView titleTextview = rootView.findViewById(id);
      if (titleTextview == null) {
        break missingId;
      }

      // The cast fails with ClassCastException when the layout root is not a LinearLayout.
      return new CouponItemLayoutBinding((LinearLayout) rootView, bottomDivider, dateTextview,
          photoImageview, statusTextview, subtitleTextview, titleTextview);
    }
    // id still holds the failed id at this point; getResourceName converts it to its full resource
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

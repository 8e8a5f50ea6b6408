/*
 * Binds coupon_box_activity, keeping a TextView and a RecyclerView found under its LinearLayout
 * root. inflate creates the tree unattached, adds it to parent only on request, and defers to
 * bind. bind is the only route to the private constructor, so both views are non-null in every
 * instance.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

/**
 * View binding for coupon_box_activity.
 */
public final class CouponBoxActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView couponEmptyTextview;

  @NonNull
  public final RecyclerView couponRecyclerview;

  private CouponBoxActivityBinding(@NonNull LinearLayout rootView,
      @NonNull TextView couponEmptyTextview, @NonNull RecyclerView couponRecyclerview) {
    this.rootView = rootView;
    this.couponEmptyTextview = couponEmptyTextview;
    this.couponRecyclerview = couponRecyclerview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CouponBoxActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CouponBoxActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false stops the inflater from attaching, while a non-null parent still supplies layout
    // params; attachToParent true with a null parent throws at addView.
    View root = inflater.inflate(R.layout.coupon_box_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CouponBoxActivityBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // If coupon_empty_textview is missing, the RecyclerView lookup never runs; id keeps the failed
    // id so the thrown message names it.
    missingId: {
      id = R.id.coupon_empty_textview;
      TextView couponEmptyTextview = rootView.findViewById(id);
      if (couponEmptyTextview == null) {
        break missingId;
      }

      id = R.id.coupon_recyclerview;
      // A view with this id that is not a RecyclerView throws ClassCastException on assignment.
      RecyclerView couponRecyclerview = rootView.findViewById(id);
      if (couponRecyclerview == null) {
        break missingId;
      }

      return new CouponBoxActivityBinding((LinearLayout) rootView, couponEmptyTextview,
          couponRecyclerview);
    }
    // The int id is mapped to its resource name so the message shows a name rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

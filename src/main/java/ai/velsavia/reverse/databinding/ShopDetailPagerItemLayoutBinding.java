/*
 * Binds shop_detail_pager_item_layout, a LinearLayout root holding one RecyclerView. Both inflate
 * overloads create the view and pass it to bind, which finds the list by id and returns a binding
 * with both references or throws naming the id that was not found.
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
 * View binding for shop_detail_pager_item_layout.
 */
public final class ShopDetailPagerItemLayoutBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind casts the passed view to LinearLayout, so a root of another type
   * throws ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView shopDetailRecyclerview;

  private ShopDetailPagerItemLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView shopDetailRecyclerview) {
    this.rootView = rootView;
    this.shopDetailRecyclerview = shopDetailRecyclerview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShopDetailPagerItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShopDetailPagerItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here; it is attached below, so it must be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.shop_detail_pager_item_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShopDetailPagerItemLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      id = R.id.shop_detail_recyclerview;
      RecyclerView shopDetailRecyclerview = rootView.findViewById(id);
      if (shopDetailRecyclerview == null) {
        break missingId;
      }

      return new ShopDetailPagerItemLayoutBinding((LinearLayout) rootView, shopDetailRecyclerview);
    }
    // Reached only when the single lookup returned null, so the message always names
    // shop_detail_recyclerview.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

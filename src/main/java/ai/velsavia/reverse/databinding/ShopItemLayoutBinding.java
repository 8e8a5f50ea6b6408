/*
 * Binds shop_item_layout, a LinearLayout root holding a group TextView and two ImageViews with the
 * ids new_imageview and photo_imageview. Either inflate overload creates the view and calls bind,
 * which finds the three children in order and returns the binding or throws naming the first
 * missing id.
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
 * View binding for shop_item_layout.
 */
public final class ShopItemLayoutBinding implements ViewBinding {
  /**
   * Only exposed by getRoot; the cast in bind means the root must be a LinearLayout or a
   * ClassCastException follows.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView groupTextview;

  @NonNull
  public final ImageView newImageview;

  @NonNull
  public final ImageView photoImageview;

  private ShopItemLayoutBinding(@NonNull LinearLayout rootView, @NonNull TextView groupTextview,
      @NonNull ImageView newImageview, @NonNull ImageView photoImageview) {
    this.rootView = rootView;
    this.groupTextview = groupTextview;
    this.newImageview = newImageview;
    this.photoImageview = photoImageview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShopItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShopItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent gives the root its layout params; because attaching is done separately below,
    // attachToParent true with a null parent throws.
    View root = inflater.inflate(R.layout.shop_item_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShopItemLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each step sets id before searching, so a break leaves id naming the missing view; if
    // new_imageview is missing, photo_imageview is never looked up.
    missingId: {
      id = R.id.group_textview;
      TextView groupTextview = rootView.findViewById(id);
      if (groupTextview == null) {
        break missingId;
      }

      id = R.id.new_imageview;
      ImageView newImageview = rootView.findViewById(id);
      if (newImageview == null) {
        break missingId;
      }

      id = R.id.photo_imageview;
      ImageView photoImageview = rootView.findViewById(id);
      if (photoImageview == null) {
        break missingId;
      }

      return new ShopItemLayoutBinding((LinearLayout) rootView, groupTextview, newImageview,
          photoImageview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

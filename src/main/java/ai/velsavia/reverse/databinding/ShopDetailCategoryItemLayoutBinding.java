/*
 * Wraps a view inflated from shop_detail_category_item_layout, whose root is a LinearLayout, and
 * keeps direct references to its name TextView and photo ImageView. Both inflate overloads create
 * the view and hand it to bind, and bind can also be called on a view built elsewhere. bind
 * resolves each child once and either returns a binding with every field set or throws, so holders
 * never see a null view.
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
 * View binding for shop_detail_category_item_layout.
 */
public final class ShopDetailCategoryItemLayoutBinding implements ViewBinding {
  /**
   * Exposed only through getRoot; bind casts the passed view to LinearLayout, so any other root
   * type throws ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView nameTextview;

  @NonNull
  public final ImageView photoImageview;

  private ShopDetailCategoryItemLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull TextView nameTextview, @NonNull ImageView photoImageview) {
    this.rootView = rootView;
    this.nameTextview = nameTextview;
    this.photoImageview = photoImageview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShopDetailCategoryItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShopDetailCategoryItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root; attaching
    // happens below, so parent must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.shop_detail_category_item_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShopDetailCategoryItemLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // id keeps the last identifier tried, so a break leaves it naming the first missing view; with
    // no name_textview the photo lookup never runs.
    missingId: {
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

      return new ShopDetailCategoryItemLayoutBinding((LinearLayout) rootView, nameTextview,
          photoImageview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

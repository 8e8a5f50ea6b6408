/*
 * Binds the shop_banner_item_layout layout, which has a ConstraintLayout root and one image view.
 * The inflate methods create the tree and bind finds the image view by id, throwing if it is
 * absent.
 */
package ai.velsavia.reverse.databinding;

import ai.velsavia.reverse.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * View binding for shop_banner_item_layout.
 */
public final class ShopBannerItemLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView bannerImageview;

  /**
   * Only bind creates an instance, once the image view has been found. Both references are final.
   */
  private ShopBannerItemLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView bannerImageview) {
    this.rootView = rootView;
    this.bannerImageview = bannerImageview;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShopBannerItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is not attached and gets no container layout
    // parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShopBannerItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only shapes layout parameters. Attaching is done by addView when
    // requested and needs a non-null parent.
    View root = inflater.inflate(R.layout.shop_banner_item_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShopBannerItemLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      // The single id is stored before the search so that the failure path after the block can
      // name it.
      id = R.id.banner_imageview;
      ImageView bannerImageview = rootView.findViewById(id);
      if (bannerImageview == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout. Any other root type makes this cast throw a
      // ClassCastException.
      return new ShopBannerItemLayoutBinding((ConstraintLayout) rootView, bannerImageview);
    }
    // With only one lookup, this path always reports banner_imageview.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

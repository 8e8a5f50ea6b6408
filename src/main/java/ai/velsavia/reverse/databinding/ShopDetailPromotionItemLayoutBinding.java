/*
 * Binds shop_detail_promotion_item_layout, a LinearLayout root holding an ImageView, a TextView
 * and a YouTubePlayerView from the android-youtube-player library. The inflate overloads create
 * the view and pass it to bind, which looks up the three children in order and either builds the
 * binding or throws naming the first missing id.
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

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;

/**
 * View binding for shop_detail_promotion_item_layout.
 */
public final class ShopDetailPromotionItemLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView promotionImageview;

  @NonNull
  public final TextView promotionTextview;

  /**
   * bind only finds and stores this player view; nothing here initializes it or loads a video.
   */
  @NonNull
  public final YouTubePlayerView promotionVideoview;

  private ShopDetailPromotionItemLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView promotionImageview, @NonNull TextView promotionTextview,
      @NonNull YouTubePlayerView promotionVideoview) {
    this.rootView = rootView;
    this.promotionImageview = promotionImageview;
    this.promotionTextview = promotionTextview;
    this.promotionVideoview = promotionVideoview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShopDetailPromotionItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root has no container layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShopDetailPromotionItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for layout params; attaching is done by hand below, which requires a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.shop_detail_promotion_item_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShopDetailPromotionItemLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // id holds the identifier of the lookup in progress, so if promotion_textview is missing the
    // break leaves id at that value and the video lookup never runs.
    missingId: {
      id = R.id.promotion_imageview;
      ImageView promotionImageview = rootView.findViewById(id);
      if (promotionImageview == null) {
        break missingId;
      }

      id = R.id.promotion_textview;
      TextView promotionTextview = rootView.findViewById(id);
      if (promotionTextview == null) {
        break missingId;
      }

      id = R.id.promotion_videoview;
      YouTubePlayerView promotionVideoview = rootView.findViewById(id);
      if (promotionVideoview == null) {
        break missingId;
      }

      return new ShopDetailPromotionItemLayoutBinding((LinearLayout) rootView, promotionImageview,
          promotionTextview, promotionVideoview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

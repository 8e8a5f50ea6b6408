/*
 * Binds shop_detail_item_layout, a LinearLayout root with twelve child views: title, content,
 * price, buy and component texts, three hashtag text slots, new and extend images, an inner
 * LinearLayout and a plain top margin View. The inflate overloads build the view and pass it to
 * bind, which looks up every child by id in a fixed order. It then either creates the binding or
 * throws naming the first id it could not find, so a binding never holds a null field.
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
 * View binding for shop_detail_item_layout.
 */
public final class ShopDetailItemLayoutBinding implements ViewBinding {
  /**
   * Reachable only through getRoot; bind casts the passed view to LinearLayout after all twelve
   * lookups succeed, so a root of another type throws ClassCastException at that point.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView buyTextview;

  @NonNull
  public final TextView componentTextview;

  @NonNull
  public final TextView contentTextview;

  @NonNull
  public final ImageView extendView;

  @NonNull
  public final TextView hashtag1Textview;

  @NonNull
  public final TextView hashtag2Textview;

  @NonNull
  public final TextView hashtag3Textview;

  @NonNull
  public final LinearLayout mainLayout;

  @NonNull
  public final ImageView newImageview;

  @NonNull
  public final TextView priceTextview;

  @NonNull
  public final TextView titleTextview;

  /**
   * Declared as plain View, so whatever class the layout uses for this id is accepted; the other
   * fields fail with ClassCastException in bind if their view is not of the declared type.
   */
  @NonNull
  public final View topMarginView;

  /**
   * Private, so instances come only from bind, which passes views it has already checked for null.
   */
  private ShopDetailItemLayoutBinding(@NonNull LinearLayout rootView, @NonNull TextView buyTextview,
      @NonNull TextView componentTextview, @NonNull TextView contentTextview,
      @NonNull ImageView extendView, @NonNull TextView hashtag1Textview,
      @NonNull TextView hashtag2Textview, @NonNull TextView hashtag3Textview,
      @NonNull LinearLayout mainLayout, @NonNull ImageView newImageview,
      @NonNull TextView priceTextview, @NonNull TextView titleTextview,
      @NonNull View topMarginView) {
    this.rootView = rootView;
    this.buyTextview = buyTextview;
    this.componentTextview = componentTextview;
    this.contentTextview = contentTextview;
    this.extendView = extendView;
    this.hashtag1Textview = hashtag1Textview;
    this.hashtag2Textview = hashtag2Textview;
    this.hashtag3Textview = hashtag3Textview;
    this.mainLayout = mainLayout;
    this.newImageview = newImageview;
    this.priceTextview = priceTextview;
    this.titleTextview = titleTextview;
    this.topMarginView = topMarginView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShopDetailItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no container layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShopDetailItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater create matching layout params while attachToRoot stays
    // false; attaching is then done by hand, so a null parent with attachToParent true throws on
    // addView.
    View root = inflater.inflate(R.layout.shop_detail_item_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShopDetailItemLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each lookup reassigns id before searching, so after a break id still names the view that was
    // missing and the later lookups are skipped.
    missingId: {
      id = R.id.buy_textview;
      TextView buyTextview = rootView.findViewById(id);
      if (buyTextview == null) {
        break missingId;
      }

      id = R.id.component_textview;
      TextView componentTextview = rootView.findViewById(id);
      if (componentTextview == null) {
        break missingId;
      }

      id = R.id.content_textview;
      TextView contentTextview = rootView.findViewById(id);
      if (contentTextview == null) {
        break missingId;
      }

      id = R.id.extend_view;
      ImageView extendView = rootView.findViewById(id);
      if (extendView == null) {
        break missingId;
      }

      // The hashtag slots are checked in order 1, 2, 3; if slot 2 is absent, slot 3 is never
      // searched and the message names hashtag_2_textview.
      id = R.id.hashtag_1_textview;
      TextView hashtag1Textview = rootView.findViewById(id);
      if (hashtag1Textview == null) {
        break missingId;
      }

      id = R.id.hashtag_2_textview;
      TextView hashtag2Textview = rootView.findViewById(id);
      if (hashtag2Textview == null) {
        break missingId;
      }

      id = R.id.hashtag_3_textview;
      TextView hashtag3Textview = rootView.findViewById(id);
      if (hashtag3Textview == null) {
        break missingId;
      }

      id = R.id.main_layout;
      LinearLayout mainLayout = rootView.findViewById(id);
      if (mainLayout == null) {
        break missingId;
      }

      id = R.id.new_imageview;
      ImageView newImageview = rootView.findViewById(id);
      if (newImageview == null) {
        break missingId;
      }

      id = R.id.price_textview;
      TextView priceTextview = rootView.findViewById(id);
      if (priceTextview == null) {
        break missingId;
      }

      id = R.id.title_textview;
      TextView titleTextview = rootView.findViewById(id);
      if (titleTextview == null) {
        break missingId;
      }

      id = R.id.top_margin_view;
      View topMarginView = rootView.findViewById(id);
      if (topMarginView == null) {
        break missingId;
      }

      return new ShopDetailItemLayoutBinding((LinearLayout) rootView, buyTextview,
          componentTextview, contentTextview, extendView, hashtag1Textview, hashtag2Textview,
          hashtag3Textview, mainLayout, newImageview, priceTextview, titleTextview, topMarginView);
    }
    // getResourceName turns the numeric id into its package:type/entry form for the message,
    // giving a name that can be found in the layout file.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds shop_title_item_layout, whose root is itself a TextView with no child lookups, so the
 * binding only wraps and returns that view.
 */
package ai.velsavia.reverse.databinding;

import ai.velsavia.reverse.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

/**
 * View binding for shop_title_item_layout.
 */
public final class ShopTitleItemLayoutBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  private ShopTitleItemLayoutBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ShopTitleItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, leaving the TextView detached and without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShopTitleItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.shop_title_item_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShopTitleItemLayoutBinding bind(@NonNull View rootView) {
    // With no child lookup to dereference rootView, this check is what keeps a null from being
    // stored, since casting null to TextView does not throw.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ShopTitleItemLayoutBinding((TextView) rootView);
  }
}

/*
 * Binds shop_fragment, whose root is a CoordinatorLayout holding an AppBarLayout, a banner
 * FrameLayout, a banner ViewPager, a LinearLayout container, a search EditText and a RecyclerView.
 * The inflate overloads build the view tree and hand it to bind, which resolves all six children
 * by id in a fixed order. It returns a binding only when every one is found; otherwise it throws
 * naming the first missing id.
 */
package ai.velsavia.reverse.databinding;

import ai.velsavia.reverse.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;

/**
 * View binding for shop_fragment.
 */
public final class ShopFragmentBinding implements ViewBinding {
  /**
   * bind casts the passed view to CoordinatorLayout, so a layout whose root is another type throws
   * ClassCastException once all six lookups succeed.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appbarLayout;

  @NonNull
  public final FrameLayout bannerLayout;

  @NonNull
  public final ViewPager bannerViewpager;

  @NonNull
  public final LinearLayout recommandContainer;

  @NonNull
  public final EditText searchEdittext;

  @NonNull
  public final RecyclerView shopRecyclerview;

  private ShopFragmentBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appbarLayout, @NonNull FrameLayout bannerLayout,
      @NonNull ViewPager bannerViewpager, @NonNull LinearLayout recommandContainer,
      @NonNull EditText searchEdittext, @NonNull RecyclerView shopRecyclerview) {
    this.rootView = rootView;
    this.appbarLayout = appbarLayout;
    this.bannerLayout = bannerLayout;
    this.bannerViewpager = bannerViewpager;
    this.recommandContainer = recommandContainer;
    this.searchEdittext = searchEdittext;
    this.shopRecyclerview = shopRecyclerview;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShopFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the root is neither attached nor given container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShopFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params to the inflated root; the attach happens below, so a null
    // parent with attachToParent true throws NullPointerException from addView.
    View root = inflater.inflate(R.layout.shop_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShopFragmentBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Lookups run in declaration order and each overwrites id first, so if banner_viewpager is
    // missing the break leaves id at that value and the last three views are never searched.
    missingId: {
      id = R.id.appbar_layout;
      AppBarLayout appbarLayout = rootView.findViewById(id);
      if (appbarLayout == null) {
        break missingId;
      }

      id = R.id.banner_layout;
      FrameLayout bannerLayout = rootView.findViewById(id);
      if (bannerLayout == null) {
        break missingId;
      }

      id = R.id.banner_viewpager;
      ViewPager bannerViewpager = rootView.findViewById(id);
      if (bannerViewpager == null) {
        break missingId;
      }

      id = R.id.recommand_container;
      LinearLayout recommandContainer = rootView.findViewById(id);
      if (recommandContainer == null) {
        break missingId;
      }

      id = R.id.search_edittext;
      EditText searchEdittext = rootView.findViewById(id);
      if (searchEdittext == null) {
        break missingId;
      }

      id = R.id.shop_recyclerview;
      RecyclerView shopRecyclerview = rootView.findViewById(id);
      if (shopRecyclerview == null) {
        break missingId;
      }

      // Every argument reaching this constructor has been checked non-null above, which is what
      // lets the fields be declared @NonNull.
      return new ShopFragmentBinding((CoordinatorLayout) rootView, appbarLayout, bannerLayout,
          bannerViewpager, recommandContainer, searchEdittext, shopRecyclerview);
    }
    // getResourceName converts the numeric id to its package:type/entry name so the exception
    // message points at the layout entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

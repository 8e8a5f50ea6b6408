/*
 * Binds home_activity: four LinearLayouts and a ViewPager are found under a LinearLayout root and
 * kept in public final fields. inflate builds the tree, attaches it only when asked, and passes it
 * to bind. bind looks each child up in turn and either returns a binding with all five views
 * non-null or throws naming the first one absent. No link between the ViewPager and the four
 * layouts is made here.
 */
package ai.velsavia.reverse.databinding;

import ai.velsavia.reverse.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

/**
 * View binding for home_activity.
 */
public final class HomeActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout alarmTabLayout;

  /**
   * Typed as the androidx ViewPager, so the view with this id must be that class or a subclass.
   */
  @NonNull
  public final ViewPager fragmentViewpager;

  @NonNull
  public final LinearLayout settingTabLayout;

  @NonNull
  public final LinearLayout shopTabLayout;

  @NonNull
  public final LinearLayout stampTabLayout;

  private HomeActivityBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout alarmTabLayout,
      @NonNull ViewPager fragmentViewpager, @NonNull LinearLayout settingTabLayout,
      @NonNull LinearLayout shopTabLayout, @NonNull LinearLayout stampTabLayout) {
    this.rootView = rootView;
    this.alarmTabLayout = alarmTabLayout;
    this.fragmentViewpager = fragmentViewpager;
    this.settingTabLayout = settingTabLayout;
    this.shopTabLayout = shopTabLayout;
    this.stampTabLayout = stampTabLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false stops the inflater from attaching; attachToParent true with a null parent throws at
    // addView.
    View root = inflater.inflate(R.layout.home_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeActivityBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Lookups run alarm_tab_layout, fragment_viewpager, setting_tab_layout, shop_tab_layout,
    // stamp_tab_layout. If shop_tab_layout and stamp_tab_layout are both absent, the break happens
    // at shop_tab_layout and only that name is reported.
    missingId: {
      id = R.id.alarm_tab_layout;
      // A view with this id that is not a LinearLayout throws ClassCastException here, not the
      // missing-view exception.
      LinearLayout alarmTabLayout = rootView.findViewById(id);
      if (alarmTabLayout == null) {
        break missingId;
      }

      id = R.id.fragment_viewpager;
      ViewPager fragmentViewpager = rootView.findViewById(id);
      if (fragmentViewpager == null) {
        break missingId;
      }

      id = R.id.setting_tab_layout;
      LinearLayout settingTabLayout = rootView.findViewById(id);
      if (settingTabLayout == null) {
        break missingId;
      }

      id = R.id.shop_tab_layout;
      LinearLayout shopTabLayout = rootView.findViewById(id);
      if (shopTabLayout == null) {
        break missingId;
      }

      id = R.id.stamp_tab_layout;
      LinearLayout stampTabLayout = rootView.findViewById(id);
      if (stampTabLayout == null) {
        break missingId;
      }

      // The root cast needs the layout's top view to be a LinearLayout as well.
      return new HomeActivityBinding((LinearLayout) rootView, alarmTabLayout, fragmentViewpager,
          settingTabLayout, shopTabLayout, stampTabLayout);
    }
    // id holds the failed id, and getResourceName gives its full name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

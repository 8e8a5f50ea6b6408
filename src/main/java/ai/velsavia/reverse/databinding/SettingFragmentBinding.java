/*
 * Binds the setting_fragment layout, whose root is a ScrollView, and gives typed access to ten
 * descendants. These are seven text views, a ViewPager with a ScrollingPagerIndicator, a
 * LinearLayout and a plain View. Both inflate methods go through bind, which searches the tree
 * once per id. Binding succeeds only when all ten are present, and otherwise throws an exception
 * that names the first missing id.
 */
package ai.velsavia.reverse.databinding;

import ai.velsavia.reverse.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import ru.tinkoff.scrollingpagerindicator.ScrollingPagerIndicator;

/**
 * View binding for setting_fragment.
 */
public final class SettingFragmentBinding implements ViewBinding {
  /**
   * The root is a ScrollView, so bind's cast needs the layout's top element to be a ScrollView.
   * The public fields are descendants below it, and findViewById reaches them by searching the
   * whole tree.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextView alarmFuncView;

  /**
   * An indicator widget from the scrollingpagerindicator library. It is bound here only as a
   * reference, and this class does not link it to the ViewPager below.
   */
  @NonNull
  public final ScrollingPagerIndicator artistsIndicator;

  @NonNull
  public final ViewPager artistsViewpager;

  @NonNull
  public final TextView contactUsView;

  @NonNull
  public final TextView couponboxView;

  @NonNull
  public final TextView myinfoView;

  /**
   * Plain View, so any widget type may sit under notice_new_icon_view. It is separate from
   * noticeView, which must be a LinearLayout.
   */
  @NonNull
  public final View noticeNewIconView;

  @NonNull
  public final LinearLayout noticeView;

  @NonNull
  public final TextView reviewView;

  @NonNull
  public final TextView serviceInfoView;

  /**
   * Private, and called only from bind after all ten lookups have succeeded. The fields are final
   * and are set once in parameter order.
   */
  private SettingFragmentBinding(@NonNull ScrollView rootView, @NonNull TextView alarmFuncView,
      @NonNull ScrollingPagerIndicator artistsIndicator, @NonNull ViewPager artistsViewpager,
      @NonNull TextView contactUsView, @NonNull TextView couponboxView,
      @NonNull TextView myinfoView, @NonNull View noticeNewIconView,
      @NonNull LinearLayout noticeView, @NonNull TextView reviewView,
      @NonNull TextView serviceInfoView) {
    this.rootView = rootView;
    this.alarmFuncView = alarmFuncView;
    this.artistsIndicator = artistsIndicator;
    this.artistsViewpager = artistsViewpager;
    this.contactUsView = contactUsView;
    this.couponboxView = couponboxView;
    this.myinfoView = myinfoView;
    this.noticeNewIconView = noticeNewIconView;
    this.noticeView = noticeView;
    this.reviewView = reviewView;
    this.serviceInfoView = serviceInfoView;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a container. The resulting ScrollView has no parent-derived layout
    // parameters and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed for layout parameters only. The view joins the parent through addView
    // below when attachToParent is true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.setting_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingFragmentBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      // The ten lookups run in alphabetical id order, from alarm_func_view to service_info_view.
      // The id is set before each search so that a break keeps the failing id.
      id = R.id.alarm_func_view;
      TextView alarmFuncView = rootView.findViewById(id);
      if (alarmFuncView == null) {
        break missingId;
      }

      id = R.id.artists_indicator;
      // The declared local type sets the expected class. If the view under artists_indicator is of
      // another type, the assignment fails with a ClassCastException rather than a null result.
      ScrollingPagerIndicator artistsIndicator = rootView.findViewById(id);
      if (artistsIndicator == null) {
        break missingId;
      }

      id = R.id.artists_viewpager;
      ViewPager artistsViewpager = rootView.findViewById(id);
      if (artistsViewpager == null) {
        break missingId;
      }

      id = R.id.contact_us_view;
      TextView contactUsView = rootView.findViewById(id);
      if (contactUsView == null) {
        break missingId;
      }

      id = R.id.couponbox_view;
      TextView couponboxView = rootView.findViewById(id);
      if (couponboxView == null) {
        break missingId;
      }

      id = R.id.myinfo_view;
      TextView myinfoView = rootView.findViewById(id);
      if (myinfoView == null) {
        break missingId;
      }

      id = R.id.notice_new_icon_view;
      View noticeNewIconView = rootView.findViewById(id);
      if (noticeNewIconView == null) {
        break missingId;
      }

      id = R.id.notice_view;
      LinearLayout noticeView = rootView.findViewById(id);
      if (noticeView == null) {
        break missingId;
      }

      id = R.id.review_view;
      TextView reviewView = rootView.findViewById(id);
      if (reviewView == null) {
        break missingId;
      }

      id = R.id.service_info_view;
      TextView serviceInfoView = rootView.findViewById(id);
      if (serviceInfoView == null) {
        break missingId;
      }

      return new SettingFragmentBinding((ScrollView) rootView, alarmFuncView, artistsIndicator,
          artistsViewpager, contactUsView, couponboxView, myinfoView, noticeNewIconView, noticeView,
          reviewView, serviceInfoView);
    }
    // Only the first missing id in lookup order is reported. For example, if both contact_us_view
    // and review_view are absent, the message names contact_us_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds app_terms_detail_activity, a LinearLayout root holding a platform WebView and a title text
 * view. inflate creates the tree and passes it to bind, which requires both ids. If either is
 * absent, bind throws naming the first one that is missing.
 */
package ai.velsavia.reverse.databinding;

import ai.velsavia.reverse.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

/**
 * View binding for app_terms_detail_activity.
 */
public final class AppTermsDetailActivityBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind sets it by casting the given root view.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final WebView detailWebView;

  @NonNull
  public final TextView topBarTitle;

  /**
   * Private; instances come only from bind once both lookups succeed.
   */
  private AppTermsDetailActivityBinding(@NonNull LinearLayout rootView,
      @NonNull WebView detailWebView, @NonNull TextView topBarTitle) {
    this.rootView = rootView;
    this.detailWebView = detailWebView;
    this.topBarTitle = topBarTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AppTermsDetailActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the root is returned detached and gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AppTermsDetailActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout root comes back because attachToRoot is false. addView then needs parent to be
    // non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.app_terms_detail_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AppTermsDetailActivityBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // If both views are missing, only detailWebView is reported, since it is checked first.
    missingId: {
      id = R.id.detailWebView;
      WebView detailWebView = rootView.findViewById(id);
      if (detailWebView == null) {
        break missingId;
      }

      id = R.id.top_bar_title;
      TextView topBarTitle = rootView.findViewById(id);
      if (topBarTitle == null) {
        break missingId;
      }

      // The root cast to LinearLayout runs last and throws ClassCastException for any other root
      // class.
      return new AppTermsDetailActivityBinding((LinearLayout) rootView, detailWebView, topBarTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message holds the resource name of the id that failed.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

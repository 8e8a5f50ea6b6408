/*
 * Binds app_terms_activity: a LinearLayout root with five check boxes, four text views and two
 * AppTermsWebView instances from this project's terms package. inflate creates the tree and hands
 * its root to bind. bind looks up all eleven ids one after another and builds the holder only if
 * every lookup succeeds; otherwise it throws, naming the first absent id. The fields are final and
 * public, so callers read views directly from the holder.
 */
package ai.velsavia.reverse.databinding;

import ai.velsavia.reverse.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import ai.velsavia.reverse.terms.AppTermsWebView;

/**
 * View binding for app_terms_activity.
 */
public final class AppTermsActivityBinding implements ViewBinding {
  /**
   * Private; getRoot returns it typed as LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox agreeAllCheckBox;

  @NonNull
  public final TextView agreeAllTextView;

  @NonNull
  public final TextView confirmTextView;

  @NonNull
  public final CheckBox marketingCheckBox;

  @NonNull
  public final CheckBox nighPushCheckBox;

  @NonNull
  public final CheckBox privacyCheckBox;

  @NonNull
  public final TextView privacyTextView;

  /**
   * The view inflated with this id must be an AppTermsWebView or a subclass, or bind fails with
   * ClassCastException at its lookup.
   */
  @NonNull
  public final AppTermsWebView privacyWebview;

  @NonNull
  public final CheckBox serviceCheckBox;

  @NonNull
  public final TextView serviceTextView;

  @NonNull
  public final AppTermsWebView serviceWebview;

  /**
   * Five parameters are CheckBoxes and four are TextViews, so a swap would still compile; the
   * order must match bind's constructor call.
   */
  private AppTermsActivityBinding(@NonNull LinearLayout rootView,
      @NonNull CheckBox agreeAllCheckBox, @NonNull TextView agreeAllTextView,
      @NonNull TextView confirmTextView, @NonNull CheckBox marketingCheckBox,
      @NonNull CheckBox nighPushCheckBox, @NonNull CheckBox privacyCheckBox,
      @NonNull TextView privacyTextView, @NonNull AppTermsWebView privacyWebview,
      @NonNull CheckBox serviceCheckBox, @NonNull TextView serviceTextView,
      @NonNull AppTermsWebView serviceWebview) {
    this.rootView = rootView;
    this.agreeAllCheckBox = agreeAllCheckBox;
    this.agreeAllTextView = agreeAllTextView;
    this.confirmTextView = confirmTextView;
    this.marketingCheckBox = marketingCheckBox;
    this.nighPushCheckBox = nighPushCheckBox;
    this.privacyCheckBox = privacyCheckBox;
    this.privacyTextView = privacyTextView;
    this.privacyWebview = privacyWebview;
    this.serviceCheckBox = serviceCheckBox;
    this.serviceTextView = serviceTextView;
    this.serviceWebview = serviceWebview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AppTermsActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attachment; the returned root is detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AppTermsActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the inflater returns this layout's root, which bind casts. If
    // attachToParent is true, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.app_terms_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AppTermsActivityBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Lookups follow the order written. For example, if agreeAllCheckBox, agreeAllTextView and
    // confirmTextView are found but marketingCheckBox is not, id holds R.id.marketingCheckBox and
    // the remaining seven views are never searched.
    missingId: {
      id = R.id.agreeAllCheckBox;
      CheckBox agreeAllCheckBox = rootView.findViewById(id);
      if (agreeAllCheckBox == null) {
        break missingId;
      }

      id = R.id.agreeAllTextView;
      TextView agreeAllTextView = rootView.findViewById(id);
      if (agreeAllTextView == null) {
        break missingId;
      }

      id = R.id.confirmTextView;
      TextView confirmTextView = rootView.findViewById(id);
      if (confirmTextView == null) {
        break missingId;
      }

      id = R.id.marketingCheckBox;
      CheckBox marketingCheckBox = rootView.findViewById(id);
      if (marketingCheckBox == null) {
        break missingId;
      }

      id = R.id.nighPushCheckBox;
      CheckBox nighPushCheckBox = rootView.findViewById(id);
      if (nighPushCheckBox == null) {
        break missingId;
      }

      id = R.id.privacyCheckBox;
      CheckBox privacyCheckBox = rootView.findViewById(id);
      if (privacyCheckBox == null) {
        break missingId;
      }

      id = R.id.privacyTextView;
      TextView privacyTextView = rootView.findViewById(id);
      if (privacyTextView == null) {
        break missingId;
      }

      id = R.id.privacyWebview;
      // A view with this id of another class throws ClassCastException rather than reaching the
      // null check.
      AppTermsWebView privacyWebview = rootView.findViewById(id);
      if (privacyWebview == null) {
        break missingId;
      }

      id = R.id.serviceCheckBox;
      CheckBox serviceCheckBox = rootView.findViewById(id);
      if (serviceCheckBox == null) {
        break missingId;
      }

      id = R.id.serviceTextView;
      TextView serviceTextView = rootView.findViewById(id);
      if (serviceTextView == null) {
        break missingId;
      }

      id = R.id.serviceWebview;
      AppTermsWebView serviceWebview = rootView.findViewById(id);
      if (serviceWebview == null) {
        break missingId;
      }

      // Reached only when all eleven children exist; the root must be a LinearLayout or the cast
      // throws.
      return new AppTermsActivityBinding((LinearLayout) rootView, agreeAllCheckBox,
          agreeAllTextView, confirmTextView, marketingCheckBox, nighPushCheckBox, privacyCheckBox,
          privacyTextView, privacyWebview, serviceCheckBox, serviceTextView, serviceWebview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Only the first missing id is named, even if several are absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds app_terms_list_activity, three text views under a LinearLayout root. inflate creates the
 * tree and bind resolves the three ids in order. bind throws for the first one absent, so a holder
 * only ever carries non-null views.
 */
package ai.velsavia.reverse.databinding;

import ai.velsavia.reverse.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

/**
 * View binding for app_terms_list_activity.
 */
public final class AppTermsListActivityBinding implements ViewBinding {
  /**
   * Private root returned by getRoot; it is the view passed to bind, cast to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView oslTextView;

  @NonNull
  public final TextView privacyTextView;

  @NonNull
  public final TextView tosTextView;

  /**
   * Private; all three text views are the same type, so their order must match bind's call.
   */
  private AppTermsListActivityBinding(@NonNull LinearLayout rootView, @NonNull TextView oslTextView,
      @NonNull TextView privacyTextView, @NonNull TextView tosTextView) {
    this.rootView = rootView;
    this.oslTextView = oslTextView;
    this.privacyTextView = privacyTextView;
    this.tosTextView = tosTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AppTermsListActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates without a parent, so nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AppTermsListActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false gives back this layout's root for bind. The later addView requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.app_terms_list_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AppTermsListActivityBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // privacyTextView is also an id in app_terms_activity; the search is scoped to this rootView,
    // so only this tree's view matches. On a break, id names the first missing view.
    missingId: {
      id = R.id.oslTextView;
      TextView oslTextView = rootView.findViewById(id);
      if (oslTextView == null) {
        break missingId;
      }

      id = R.id.privacyTextView;
      TextView privacyTextView = rootView.findViewById(id);
      if (privacyTextView == null) {
        break missingId;
      }

      id = R.id.tosTextView;
      TextView tosTextView = rootView.findViewById(id);
      if (tosTextView == null) {
        break missingId;
      }

      // Built only after all three lookups succeed; the LinearLayout cast throws if the root has
      // another class.
      return new AppTermsListActivityBinding((LinearLayout) rootView, oslTextView, privacyTextView,
          tosTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Only the first missing id appears in the message.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

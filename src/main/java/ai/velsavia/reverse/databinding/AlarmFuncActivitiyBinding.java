/*
 * Holds typed references to the three text views of alarm_func_activitiy under a LinearLayout
 * root. inflate creates the tree and bind does the lookups. bind throws on the first absent id, so
 * the constructor only ever receives non-null views.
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
 * View binding for alarm_func_activitiy.
 */
public final class AlarmFuncActivitiyBinding implements ViewBinding {
  /**
   * Returned unchanged by getRoot; it is the same view bind received, cast to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView earphoneModeTextview;

  @NonNull
  public final TextView marketingTextview;

  @NonNull
  public final TextView nightpushTextview;

  /**
   * Private, so instances exist only through bind or inflate.
   */
  private AlarmFuncActivitiyBinding(@NonNull LinearLayout rootView,
      @NonNull TextView earphoneModeTextview, @NonNull TextView marketingTextview,
      @NonNull TextView nightpushTextview) {
    this.rootView = rootView;
    this.earphoneModeTextview = earphoneModeTextview;
    this.marketingTextview = marketingTextview;
    this.nightpushTextview = nightpushTextview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AlarmFuncActivitiyBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching, giving back a detached root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AlarmFuncActivitiyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the layout root that bind expects. Attaching
    // is a separate addView, which needs parent to be non-null.
    View root = inflater.inflate(R.layout.alarm_func_activitiy, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AlarmFuncActivitiyBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Lookups go in the order earphone_mode_textview, marketing_textview, nightpush_textview. If
    // marketing_textview is missing, id holds that id at the break and nightpush_textview is never
    // searched.
    missingId: {
      id = R.id.earphone_mode_textview;
      TextView earphoneModeTextview = rootView.findViewById(id);
      if (earphoneModeTextview == null) {
        break missingId;
      }

      id = R.id.marketing_textview;
      TextView marketingTextview = rootView.findViewById(id);
      if (marketingTextview == null) {
        break missingId;
      }

      id = R.id.nightpush_textview;
      TextView nightpushTextview = rootView.findViewById(id);
      if (nightpushTextview == null) {
        break missingId;
      }

      // Built only after all three lookups succeed; the cast throws if the root is not a
      // LinearLayout.
      return new AlarmFuncActivitiyBinding((LinearLayout) rootView, earphoneModeTextview,
          marketingTextview, nightpushTextview);
    }
    // The resource name of the failing id goes into the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

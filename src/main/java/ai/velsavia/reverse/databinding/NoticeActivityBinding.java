/*
 * Binds the notice_activity layout, which has a LinearLayout root and a single RecyclerView child.
 * Inflating goes through bind, which finds the RecyclerView by id or throws an exception that
 * names the missing id.
 */
package ai.velsavia.reverse.databinding;

import ai.velsavia.reverse.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

/**
 * View binding for notice_activity.
 */
public final class NoticeActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView noticeRecyclerview;

  /**
   * Only bind creates an instance, after the RecyclerView lookup has succeeded. Both references
   * are final.
   */
  private NoticeActivityBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView noticeRecyclerview) {
    this.rootView = rootView;
    this.noticeRecyclerview = noticeRecyclerview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NoticeActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NoticeActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout parameters. The view is attached by addView, and only
    // when the caller asks.
    View root = inflater.inflate(R.layout.notice_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NoticeActivityBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      // With a single child there is only one possible failing id. Assigning it first keeps the
      // same failure path that the larger bindings use.
      id = R.id.notice_recyclerview;
      RecyclerView noticeRecyclerview = rootView.findViewById(id);
      if (noticeRecyclerview == null) {
        break missingId;
      }

      return new NoticeActivityBinding((LinearLayout) rootView, noticeRecyclerview);
    }
    // The exception message ends with the resource name of notice_recyclerview when that view is
    // absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

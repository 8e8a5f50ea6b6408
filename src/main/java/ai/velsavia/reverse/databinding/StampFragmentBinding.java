/*
 * Binds stamp_fragment, a LinearLayout root holding a RecyclerView, a LinearLayout with the id
 * empty_layout and four TextViews with the ids date_title_textview, today_textview,
 * empty_title_textview and empty_btn_textview. The inflate overloads create the view and pass it
 * to bind, which resolves the six children in a fixed order. It returns a binding only when all
 * are found; otherwise it throws naming the first missing id.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

/**
 * View binding for stamp_fragment.
 */
public final class StampFragmentBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind casts the passed view to LinearLayout, so a root of another type
   * throws ClassCastException after the six lookups.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView dateTitleTextview;

  @NonNull
  public final TextView emptyBtnTextview;

  @NonNull
  public final LinearLayout emptyLayout;

  @NonNull
  public final TextView emptyTitleTextview;

  @NonNull
  public final RecyclerView stampRecyclerview;

  @NonNull
  public final TextView todayTextview;

  private StampFragmentBinding(@NonNull LinearLayout rootView, @NonNull TextView dateTitleTextview,
      @NonNull TextView emptyBtnTextview, @NonNull LinearLayout emptyLayout,
      @NonNull TextView emptyTitleTextview, @NonNull RecyclerView stampRecyclerview,
      @NonNull TextView todayTextview) {
    this.rootView = rootView;
    this.dateTitleTextview = dateTitleTextview;
    this.emptyBtnTextview = emptyBtnTextview;
    this.emptyLayout = emptyLayout;
    this.emptyTitleTextview = emptyTitleTextview;
    this.stampRecyclerview = stampRecyclerview;
    this.todayTextview = todayTextview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StampFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent: the root stays detached and gets no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StampFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build layout params with attachToRoot false; the explicit
    // addView below then needs parent non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.stamp_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StampFragmentBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // id is overwritten before every lookup, so a break leaves it naming the missing view; if
    // empty_layout is absent, none of empty_title_textview, stamp_recyclerview or today_textview
    // is searched.
    missingId: {
      id = R.id.date_title_textview;
      TextView dateTitleTextview = rootView.findViewById(id);
      if (dateTitleTextview == null) {
        break missingId;
      }

      id = R.id.empty_btn_textview;
      TextView emptyBtnTextview = rootView.findViewById(id);
      if (emptyBtnTextview == null) {
        break missingId;
      }

      id = R.id.empty_layout;
      LinearLayout emptyLayout = rootView.findViewById(id);
      if (emptyLayout == null) {
        break missingId;
      }

      id = R.id.empty_title_textview;
      TextView emptyTitleTextview = rootView.findViewById(id);
      if (emptyTitleTextview == null) {
        break missingId;
      }

      id = R.id.stamp_recyclerview;
      RecyclerView stampRecyclerview = rootView.findViewById(id);
      if (stampRecyclerview == null) {
        break missingId;
      }

      id = R.id.today_textview;
      TextView todayTextview = rootView.findViewById(id);
      if (todayTextview == null) {
        break missingId;
      }

      return new StampFragmentBinding((LinearLayout) rootView, dateTitleTextview, emptyBtnTextview,
          emptyLayout, emptyTitleTextview, stampRecyclerview, todayTextview);
    }
    // Runs only after a break; getResourceName turns the failed id into its package:type/entry
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

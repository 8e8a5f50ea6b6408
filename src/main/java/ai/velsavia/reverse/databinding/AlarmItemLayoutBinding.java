/*
 * Binds alarm_item_layout, a FrameLayout root with ten required children: text views, image views
 * and a volume ProgressBar. inflate produces the root, and bind walks the ten ids in sequence. The
 * first missing id in that sequence is the one named in the exception message. A holder is made
 * only after all ten lookups return views, and its public final fields then stay fixed to that
 * tree.
 */
package ai.velsavia.reverse.databinding;

import ai.velsavia.reverse.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

/**
 * View binding for alarm_item_layout.
 */
public final class AlarmItemLayoutBinding implements ViewBinding {
  /**
   * Private root returned by getRoot, already cast to FrameLayout by bind.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView ampmTextview;

  @NonNull
  public final LinearLayout mainLayout;

  @NonNull
  public final TextView memoTextview;

  @NonNull
  public final TextView nameTextview;

  @NonNull
  public final ImageView photoImageview;

  @NonNull
  public final ImageView soundImageview;

  @NonNull
  public final TextView timeTextview;

  @NonNull
  public final ImageView vibImageview;

  /**
   * Typed as ProgressBar; if the view with volume_progressbar is of another class, bind fails with
   * ClassCastException at its lookup.
   */
  @NonNull
  public final ProgressBar volumeProgressbar;

  @NonNull
  public final TextView weekTextview;

  /**
   * Several parameters share a type: five TextViews and three ImageViews. The compiler cannot
   * catch two swapped arguments, so this order must match the call in bind.
   */
  private AlarmItemLayoutBinding(@NonNull FrameLayout rootView, @NonNull TextView ampmTextview,
      @NonNull LinearLayout mainLayout, @NonNull TextView memoTextview,
      @NonNull TextView nameTextview, @NonNull ImageView photoImageview,
      @NonNull ImageView soundImageview, @NonNull TextView timeTextview,
      @NonNull ImageView vibImageview, @NonNull ProgressBar volumeProgressbar,
      @NonNull TextView weekTextview) {
    this.rootView = rootView;
    this.ampmTextview = ampmTextview;
    this.mainLayout = mainLayout;
    this.memoTextview = memoTextview;
    this.nameTextview = nameTextview;
    this.photoImageview = photoImageview;
    this.soundImageview = soundImageview;
    this.timeTextview = timeTextview;
    this.vibImageview = vibImageview;
    this.volumeProgressbar = volumeProgressbar;
    this.weekTextview = weekTextview;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AlarmItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is passed, so the root is returned detached and gets no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AlarmItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns this layout's root for bind. The manual addView
    // below then runs only when attachToParent is true, and requires a non-null parent.
    View root = inflater.inflate(R.layout.alarm_item_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AlarmItemLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each step sets id before its lookup, so a break leaves id naming the failed view. If
    // ampm_textview is present but main_layout is missing, the error names main_layout, and the
    // eight later lookups are skipped.
    missingId: {
      id = R.id.ampm_textview;
      TextView ampmTextview = rootView.findViewById(id);
      if (ampmTextview == null) {
        break missingId;
      }

      id = R.id.main_layout;
      LinearLayout mainLayout = rootView.findViewById(id);
      if (mainLayout == null) {
        break missingId;
      }

      id = R.id.memo_textview;
      TextView memoTextview = rootView.findViewById(id);
      if (memoTextview == null) {
        break missingId;
      }

      id = R.id.name_textview;
      TextView nameTextview = rootView.findViewById(id);
      if (nameTextview == null) {
        break missingId;
      }

      id = R.id.photo_imageview;
      ImageView photoImageview = rootView.findViewById(id);
      if (photoImageview == null) {
        break missingId;
      }

      id = R.id.sound_imageview;
      ImageView soundImageview = rootView.findViewById(id);
      if (soundImageview == null) {
        break missingId;
      }

      id = R.id.time_textview;
      TextView timeTextview = rootView.findViewById(id);
      if (timeTextview == null) {
        break missingId;
      }

      id = R.id.vib_imageview;
      ImageView vibImageview = rootView.findViewById(id);
      if (vibImageview == null) {
        break missingId;
      }

      id = R.id.volume_progressbar;
      ProgressBar volumeProgressbar = rootView.findViewById(id);
      if (volumeProgressbar == null) {
        break missingId;
      }

      id = R.id.week_textview;
      TextView weekTextview = rootView.findViewById(id);
      if (weekTextview == null) {
        break missingId;
      }

      // Reached only when all ten children exist; the FrameLayout cast on the root can still throw
      // ClassCastException.
      return new AlarmItemLayoutBinding((FrameLayout) rootView, ampmTextview, mainLayout,
          memoTextview, nameTextview, photoImageview, soundImageview, timeTextview, vibImageview,
          volumeProgressbar, weekTextview);
    }
    // Only one id is reported per failure, even if several views are missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds alarm_preview_activity under a LinearLayout root. Besides a FrameLayout, image views and a
 * bottom LinearLayout, the tree holds a PlayerView from the ExoPlayer UI library. inflate creates
 * the tree from the layout and passes its root to bind. bind resolves six ids in order and either
 * builds the holder or throws for the first one that is missing.
 */
package ai.velsavia.reverse.databinding;

import ai.velsavia.reverse.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.exoplayer2.ui.PlayerView;

/**
 * View binding for alarm_preview_activity.
 */
public final class AlarmPreviewActivityBinding implements ViewBinding {
  /**
   * Returned by getRoot; it is the view given to bind, cast to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout bottomLayout;

  @NonNull
  public final FrameLayout videoLayout;

  @NonNull
  public final ImageView videoPhotoImageview;

  /**
   * bind only finds this view; it assigns no player to it.
   */
  @NonNull
  public final PlayerView videoPlayerview;

  @NonNull
  public final ImageView videoTalkImageview;

  @NonNull
  public final ImageView voicePhotoImageview;

  /**
   * Private, and all four ImageView-or-layout arguments arrive already null-checked from bind;
   * argument order must match bind's call, because three parameters are ImageViews.
   */
  private AlarmPreviewActivityBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout bottomLayout, @NonNull FrameLayout videoLayout,
      @NonNull ImageView videoPhotoImageview, @NonNull PlayerView videoPlayerview,
      @NonNull ImageView videoTalkImageview, @NonNull ImageView voicePhotoImageview) {
    this.rootView = rootView;
    this.bottomLayout = bottomLayout;
    this.videoLayout = videoLayout;
    this.videoPhotoImageview = videoPhotoImageview;
    this.videoPlayerview = videoPlayerview;
    this.videoTalkImageview = videoTalkImageview;
    this.voicePhotoImageview = voicePhotoImageview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AlarmPreviewActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and attachToParent false, so the root is not added anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AlarmPreviewActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout root, not the parent, comes back because attachToRoot is false. Attaching happens
    // only through addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.alarm_preview_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AlarmPreviewActivityBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // On the first null lookup the block is left with id set to that view's id, and the later
    // views are not searched.
    missingId: {
      id = R.id.bottom_layout;
      LinearLayout bottomLayout = rootView.findViewById(id);
      if (bottomLayout == null) {
        break missingId;
      }

      id = R.id.video_layout;
      FrameLayout videoLayout = rootView.findViewById(id);
      if (videoLayout == null) {
        break missingId;
      }

      id = R.id.video_photo_imageview;
      ImageView videoPhotoImageview = rootView.findViewById(id);
      if (videoPhotoImageview == null) {
        break missingId;
      }

      id = R.id.video_playerview;
      // The assignment casts the found view to PlayerView; a view of another class under this id
      // throws ClassCastException.
      PlayerView videoPlayerview = rootView.findViewById(id);
      if (videoPlayerview == null) {
        break missingId;
      }

      id = R.id.video_talk_imageview;
      ImageView videoTalkImageview = rootView.findViewById(id);
      if (videoTalkImageview == null) {
        break missingId;
      }

      id = R.id.voice_photo_imageview;
      ImageView voicePhotoImageview = rootView.findViewById(id);
      if (voicePhotoImageview == null) {
        break missingId;
      }

      // Built only when all six children are found; the root cast can still throw if the root is
      // not a LinearLayout.
      return new AlarmPreviewActivityBinding((LinearLayout) rootView, bottomLayout, videoLayout,
          videoPhotoImageview, videoPlayerview, videoTalkImageview, voicePhotoImageview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message carries the resource name of the single id that failed first.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

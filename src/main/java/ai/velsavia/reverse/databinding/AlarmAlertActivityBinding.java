/*
 * Gives typed, final references to the views of the alarm_alert_activity layout, including an
 * ExoPlayer PlayerView for video playback. inflate builds the view tree unattached and passes its
 * root to bind. bind looks up the fifteen required views by id one after another and either calls
 * the private constructor with all of them or throws an exception naming the first id it could not
 * find. Nothing here changes after construction, so one binding belongs to exactly one inflated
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
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.exoplayer2.ui.PlayerView;

/**
 * View binding for alarm_alert_activity.
 */
public final class AlarmAlertActivityBinding implements ViewBinding {
  /**
   * Must be a LinearLayout: bind casts its argument, so another root type fails with
   * ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView ampmTextview;

  @NonNull
  public final LinearLayout bottomLayout;

  /**
   * Named as a layout but typed as TextView; the element with id default_layout must be a TextView
   * or a subclass, or bind fails with ClassCastException.
   */
  @NonNull
  public final TextView defaultLayout;

  @NonNull
  public final TextView raptimeTextview;

  @NonNull
  public final TextView snooze10mTextview;

  @NonNull
  public final TextView snooze1mTextview;

  @NonNull
  public final TextView snooze5mTextview;

  @NonNull
  public final TextView snoozeTextview;

  @NonNull
  public final TextView timeTextview;

  @NonNull
  public final TextView turnoffTextview;

  @NonNull
  public final FrameLayout videoLayout;

  @NonNull
  public final ImageView videoPhotoImageview;

  /**
   * A view from the ExoPlayer UI library; the layout must declare that class under
   * video_playerview for the lookup to type-check at run time.
   */
  @NonNull
  public final PlayerView videoPlayerview;

  @NonNull
  public final ImageView videoTalkImageview;

  @NonNull
  public final ImageView voicePhotoImageview;

  /**
   * Only bind calls this, after every lookup returned a view, so no field here is ever null.
   */
  private AlarmAlertActivityBinding(@NonNull LinearLayout rootView, @NonNull TextView ampmTextview,
      @NonNull LinearLayout bottomLayout, @NonNull TextView defaultLayout,
      @NonNull TextView raptimeTextview, @NonNull TextView snooze10mTextview,
      @NonNull TextView snooze1mTextview, @NonNull TextView snooze5mTextview,
      @NonNull TextView snoozeTextview, @NonNull TextView timeTextview,
      @NonNull TextView turnoffTextview, @NonNull FrameLayout videoLayout,
      @NonNull ImageView videoPhotoImageview, @NonNull PlayerView videoPlayerview,
      @NonNull ImageView videoTalkImageview, @NonNull ImageView voicePhotoImageview) {
    this.rootView = rootView;
    this.ampmTextview = ampmTextview;
    this.bottomLayout = bottomLayout;
    this.defaultLayout = defaultLayout;
    this.raptimeTextview = raptimeTextview;
    this.snooze10mTextview = snooze10mTextview;
    this.snooze1mTextview = snooze1mTextview;
    this.snooze5mTextview = snooze5mTextview;
    this.snoozeTextview = snoozeTextview;
    this.timeTextview = timeTextview;
    this.turnoffTextview = turnoffTextview;
    this.videoLayout = videoLayout;
    this.videoPhotoImageview = videoPhotoImageview;
    this.videoPlayerview = videoPlayerview;
    this.videoTalkImageview = videoTalkImageview;
    this.voicePhotoImageview = voicePhotoImageview;
  }

  /**
   * The same object bind was given, seen as a LinearLayout.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * No parent: the root is inflated without container layout parameters and stays detached.
   */
  @NonNull
  public static AlarmAlertActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AlarmAlertActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here so that inflate returns the layout's own root rather than
    // parent; the parent still lends layout parameters.
    View root = inflater.inflate(R.layout.alarm_alert_activity, parent, false);
    // Requires a non-null parent when true; the root is added at the end of parent's children.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each lookup searches rootView and its descendants; a required view found anywhere in that tree
   * is accepted.
   */
  @NonNull
  public static AlarmAlertActivityBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      // Lookups run in alphabetical order of the id names, and id is updated before each one so
      // the throw below can name the failed view.
      id = R.id.ampm_textview;
      TextView ampmTextview = rootView.findViewById(id);
      if (ampmTextview == null) {
        break missingId;
      }

      id = R.id.bottom_layout;
      LinearLayout bottomLayout = rootView.findViewById(id);
      if (bottomLayout == null) {
        break missingId;
      }

      id = R.id.default_layout;
      TextView defaultLayout = rootView.findViewById(id);
      if (defaultLayout == null) {
        break missingId;
      }

      id = R.id.raptime_textview;
      TextView raptimeTextview = rootView.findViewById(id);
      if (raptimeTextview == null) {
        break missingId;
      }

      id = R.id.snooze_10m_textview;
      TextView snooze10mTextview = rootView.findViewById(id);
      if (snooze10mTextview == null) {
        break missingId;
      }

      id = R.id.snooze_1m_textview;
      TextView snooze1mTextview = rootView.findViewById(id);
      if (snooze1mTextview == null) {
        break missingId;
      }

      id = R.id.snooze_5m_textview;
      TextView snooze5mTextview = rootView.findViewById(id);
      if (snooze5mTextview == null) {
        break missingId;
      }

      id = R.id.snooze_textview;
      TextView snoozeTextview = rootView.findViewById(id);
      if (snoozeTextview == null) {
        break missingId;
      }

      id = R.id.time_textview;
      TextView timeTextview = rootView.findViewById(id);
      if (timeTextview == null) {
        break missingId;
      }

      id = R.id.turnoff_textview;
      TextView turnoffTextview = rootView.findViewById(id);
      if (turnoffTextview == null) {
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

      // Reached only when none of the fifteen lookups broke out of the labeled block.
      return new AlarmAlertActivityBinding((LinearLayout) rootView, ampmTextview, bottomLayout,
          defaultLayout, raptimeTextview, snooze10mTextview, snooze1mTextview, snooze5mTextview,
          snoozeTextview, timeTextview, turnoffTextview, videoLayout, videoPhotoImageview,
          videoPlayerview, videoTalkImageview, voicePhotoImageview);
    }
    // id still holds the failed lookup's id; getResourceName gives its full package:id/entry name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Failing here surfaces a layout mismatch as soon as the view is bound, not later on first use
    // of a view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

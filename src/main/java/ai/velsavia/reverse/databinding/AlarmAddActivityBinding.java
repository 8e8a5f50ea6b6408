/*
 * Holds direct references to the views of the alarm_add_activity layout, so callers need no
 * lookups of their own. The static inflate methods create the view tree and hand it to bind. bind
 * looks up each required view by id, in a fixed order, and either builds the binding or throws
 * naming the first view it could not find. Every reference is final and set once by the private
 * constructor, so an instance always mirrors one inflated tree.
 */
package ai.velsavia.reverse.databinding;

import ai.velsavia.reverse.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

/**
 * View binding for alarm_add_activity.
 */
public final class AlarmAddActivityBinding implements ViewBinding {
  /**
   * The layout's root; bind casts the given view to LinearLayout, so a root of another type fails
   * there with ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Public and final: callers read and change these views directly but cannot swap them for
   * others.
   */
  @NonNull
  public final TextView dateTextview;

  @NonNull
  public final TextView friTextview;

  @NonNull
  public final SeekBar loudnessSeekbar;

  @NonNull
  public final EditText memoEdittext;

  @NonNull
  public final TextView monTextview;

  @NonNull
  public final TextView nameTextview;

  @NonNull
  public final ImageView photoImageview;

  @NonNull
  public final TextView satTextview;

  @NonNull
  public final TextView snoozeTextview;

  @NonNull
  public final TextView sunTextview;

  @NonNull
  public final TextView thuTextview;

  /**
   * The layout's time_picker element must be a TimePicker, or the typed lookup in bind fails with
   * ClassCastException.
   */
  @NonNull
  public final TimePicker timePicker;

  @NonNull
  public final TextView tueTextview;

  @NonNull
  public final TextView vibrationTextview;

  @NonNull
  public final TextView volumeTextview;

  @NonNull
  public final TextView wedTextview;

  /**
   * Private, so instances come only from bind, which has already checked that none of these views
   * is null.
   */
  private AlarmAddActivityBinding(@NonNull LinearLayout rootView, @NonNull TextView dateTextview,
      @NonNull TextView friTextview, @NonNull SeekBar loudnessSeekbar,
      @NonNull EditText memoEdittext, @NonNull TextView monTextview, @NonNull TextView nameTextview,
      @NonNull ImageView photoImageview, @NonNull TextView satTextview,
      @NonNull TextView snoozeTextview, @NonNull TextView sunTextview,
      @NonNull TextView thuTextview, @NonNull TimePicker timePicker, @NonNull TextView tueTextview,
      @NonNull TextView vibrationTextview, @NonNull TextView volumeTextview,
      @NonNull TextView wedTextview) {
    this.rootView = rootView;
    this.dateTextview = dateTextview;
    this.friTextview = friTextview;
    this.loudnessSeekbar = loudnessSeekbar;
    this.memoEdittext = memoEdittext;
    this.monTextview = monTextview;
    this.nameTextview = nameTextview;
    this.photoImageview = photoImageview;
    this.satTextview = satTextview;
    this.snoozeTextview = snoozeTextview;
    this.sunTextview = sunTextview;
    this.thuTextview = thuTextview;
    this.timePicker = timePicker;
    this.tueTextview = tueTextview;
    this.vibrationTextview = vibrationTextview;
    this.volumeTextview = volumeTextview;
    this.wedTextview = wedTextview;
  }

  /**
   * Returns the exact view that bind received, narrowed to LinearLayout.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout parameters from a container and is not
   * attached anywhere.
   */
  @NonNull
  public static AlarmAddActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AlarmAddActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates unattached: the parent only supplies layout parameters for the root, and
    // attaching is done by hand below so that bind still receives the layout's own root.
    View root = inflater.inflate(R.layout.alarm_add_activity, parent, false);
    // When attachToParent is true, parent must not be null, or addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up each required view at or below rootView; a view found at any depth counts, and the
   * first null result stops the search.
   */
  @NonNull
  public static AlarmAddActivityBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      // id always holds the id being looked up, so after a break it names the view that was
      // missing.
      id = R.id.date_textview;
      TextView dateTextview = rootView.findViewById(id);
      if (dateTextview == null) {
        break missingId;
      }

      id = R.id.fri_textview;
      TextView friTextview = rootView.findViewById(id);
      if (friTextview == null) {
        break missingId;
      }

      id = R.id.loudness_seekbar;
      SeekBar loudnessSeekbar = rootView.findViewById(id);
      if (loudnessSeekbar == null) {
        break missingId;
      }

      id = R.id.memo_edittext;
      EditText memoEdittext = rootView.findViewById(id);
      if (memoEdittext == null) {
        break missingId;
      }

      id = R.id.mon_textview;
      TextView monTextview = rootView.findViewById(id);
      if (monTextview == null) {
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

      id = R.id.sat_textview;
      TextView satTextview = rootView.findViewById(id);
      if (satTextview == null) {
        break missingId;
      }

      id = R.id.snooze_textview;
      TextView snoozeTextview = rootView.findViewById(id);
      if (snoozeTextview == null) {
        break missingId;
      }

      id = R.id.sun_textview;
      TextView sunTextview = rootView.findViewById(id);
      if (sunTextview == null) {
        break missingId;
      }

      id = R.id.thu_textview;
      TextView thuTextview = rootView.findViewById(id);
      if (thuTextview == null) {
        break missingId;
      }

      id = R.id.time_picker;
      TimePicker timePicker = rootView.findViewById(id);
      if (timePicker == null) {
        break missingId;
      }

      id = R.id.tue_textview;
      TextView tueTextview = rootView.findViewById(id);
      if (tueTextview == null) {
        break missingId;
      }

      id = R.id.vibration_textview;
      TextView vibrationTextview = rootView.findViewById(id);
      if (vibrationTextview == null) {
        break missingId;
      }

      id = R.id.volume_textview;
      TextView volumeTextview = rootView.findViewById(id);
      if (volumeTextview == null) {
        break missingId;
      }

      id = R.id.wed_textview;
      TextView wedTextview = rootView.findViewById(id);
      if (wedTextview == null) {
        break missingId;
      }

      // Reached only when all sixteen lookups succeeded.
      return new AlarmAddActivityBinding((LinearLayout) rootView, dateTextview, friTextview,
          loudnessSeekbar, memoEdittext, monTextview, nameTextview, photoImageview, satTextview,
          snoozeTextview, sunTextview, thuTextview, timePicker, tueTextview, vibrationTextview,
          volumeTextview, wedTextview);
    }
    // getResourceName turns the numeric id into its full name of the form package:id/entry, so the
    // message names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown at bind time, so a layout lacking a view fails at once rather than at later use of a
    // null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

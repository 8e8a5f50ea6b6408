/*
 * Binds the setting_artist_history_item_layout layout and gives typed access to its LinearLayout
 * root, date and title text views, and a photo image view. The inflate methods end in bind, which
 * looks up the three children once and throws if any is missing.
 */
package ai.velsavia.reverse.databinding;

import ai.velsavia.reverse.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

/**
 * View binding for setting_artist_history_item_layout.
 */
public final class SettingArtistHistoryItemLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView dateTextview;

  @NonNull
  public final ImageView photoImageview;

  @NonNull
  public final TextView titleTextview;

  /**
   * Only bind calls this, after all three lookups have found their views. The references are
   * final.
   */
  private SettingArtistHistoryItemLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull TextView dateTextview, @NonNull ImageView photoImageview,
      @NonNull TextView titleTextview) {
    this.rootView = rootView;
    this.dateTextview = dateTextview;
    this.photoImageview = photoImageview;
    this.titleTextview = titleTextview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingArtistHistoryItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the view is created on its own and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingArtistHistoryItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent shapes the layout parameters, while attaching happens only through the explicit
    // addView. A true flag with a null parent cannot be used.
    View root = inflater.inflate(R.layout.setting_artist_history_item_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingArtistHistoryItemLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      // The three ids are searched in alphabetical order. Assigning the id before each search
      // means a break, for example on a missing photo_imageview, leaves that id ready for the
      // error message.
      id = R.id.date_textview;
      TextView dateTextview = rootView.findViewById(id);
      if (dateTextview == null) {
        break missingId;
      }

      id = R.id.photo_imageview;
      ImageView photoImageview = rootView.findViewById(id);
      if (photoImageview == null) {
        break missingId;
      }

      id = R.id.title_textview;
      TextView titleTextview = rootView.findViewById(id);
      if (titleTextview == null) {
        break missingId;
      }

      return new SettingArtistHistoryItemLayoutBinding((LinearLayout) rootView, dateTextview,
          photoImageview, titleTextview);
    }
    // Turns the id of the absent view into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

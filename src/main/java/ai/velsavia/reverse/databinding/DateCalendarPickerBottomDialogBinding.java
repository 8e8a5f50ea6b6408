/*
 * Binds date_calendar_picker_bottom_dialog, keeping a DatePicker and two TextViews found under its
 * LinearLayout root. inflate creates the views without attaching them, adds them to parent when
 * asked, and hands the tree to bind. bind resolves all three children or throws, so a returned
 * binding never holds a null view.
 */
package ai.velsavia.reverse.databinding;

import ai.velsavia.reverse.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

/**
 * View binding for date_calendar_picker_bottom_dialog.
 */
public final class DateCalendarPickerBottomDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final DatePicker datePicker;

  @NonNull
  public final TextView leftTextview;

  @NonNull
  public final TextView rightTextview;

  private DateCalendarPickerBottomDialogBinding(@NonNull LinearLayout rootView,
      @NonNull DatePicker datePicker, @NonNull TextView leftTextview,
      @NonNull TextView rightTextview) {
    this.rootView = rootView;
    this.datePicker = datePicker;
    this.leftTextview = leftTextview;
    this.rightTextview = rightTextview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DateCalendarPickerBottomDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DateCalendarPickerBottomDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false keeps the tree detached, and parent only shapes layout params. With
    // attachToParent true, parent must be non-null.
    View root = inflater.inflate(R.layout.date_calendar_picker_bottom_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DateCalendarPickerBottomDialogBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Lookups stop at the first null, and id then holds that id. For example, a tree with
    // date_picker but no left_textview reports left_textview and never checks right_textview.
    missingId: {
      id = R.id.date_picker;
      // A view with this id that is not a DatePicker throws ClassCastException on assignment
      // instead of reaching the null check.
      DatePicker datePicker = rootView.findViewById(id);
      if (datePicker == null) {
        break missingId;
      }

      id = R.id.left_textview;
      TextView leftTextview = rootView.findViewById(id);
      if (leftTextview == null) {
        break missingId;
      }

      id = R.id.right_textview;
      TextView rightTextview = rootView.findViewById(id);
      if (rightTextview == null) {
        break missingId;
      }

      return new DateCalendarPickerBottomDialogBinding((LinearLayout) rootView, datePicker,
          leftTextview, rightTextview);
    }
    // Converts the failed int id to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

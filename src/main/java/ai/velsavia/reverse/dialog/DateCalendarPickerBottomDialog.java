/*
 * A bottom-sheet date picker with cancel and confirm buttons that reports the chosen date to
 * DialogOnClickListener with a 1-based month. Callers may seed and bound the picker before showing
 * it. They receive 0, 0, 0 when the user backs out through the left button or by cancelling.
 */
package ai.velsavia.reverse.dialog;

import ai.velsavia.reverse.databinding.DateCalendarPickerBottomDialogBinding;

import android.content.Context;
import android.view.LayoutInflater;

import com.google.android.material.bottomsheet.BottomSheetDialog;

public class DateCalendarPickerBottomDialog extends BottomSheetDialog {
    private DateCalendarPickerBottomDialogBinding mViewBinding;
    private DialogOnClickListener dialogOnClickListener;
    public DateCalendarPickerBottomDialog(Context context) {
        super(context);
        mViewBinding = DateCalendarPickerBottomDialogBinding.inflate(LayoutInflater.from(context));
        setContentView(mViewBinding.getRoot());
        // Touching outside no longer cancels, but the back key still does and reaches the cancel
        // listener below.
        setCanceledOnTouchOutside(false);
        setOnCancelListener(di -> {
            if (dialogOnClickListener != null){
                dialogOnClickListener.onClick(0, 0, 0);
            }
        });
        mViewBinding.leftTextview.setOnClickListener(v -> {
            dismiss();
            if (dialogOnClickListener != null){
                dialogOnClickListener.onClick(0, 0, 0);
            }
        });

        mViewBinding.rightTextview.setOnClickListener(v -> {
            dismiss();
            if (dialogOnClickListener != null){
                // DatePicker months are 0-based, so picking 12 March gives getMonth 2 and the
                // listener receives (year, 3, 12).
                dialogOnClickListener.onClick(mViewBinding.datePicker.getYear(),
                        mViewBinding.datePicker.getMonth()+1,
                        mViewBinding.datePicker.getDayOfMonth());
            }
        });
    }

    public void setUpdateDate(int year, int month, int day) {
        // Takes a 1-based month and converts it back, e.g. month 3 becomes 2 for March.
        mViewBinding.datePicker.updateDate(year,month-1,day);
    }

    /**
     * Both bounds are epoch milliseconds, as DatePicker expects.
     */
    public void setMaxDate(long maxDate) {
        mViewBinding.datePicker.setMaxDate(maxDate);
    }

    public void setMinDate(long minDate) {
        mViewBinding.datePicker.setMinDate(minDate);
    }

    public void addOnClickListener(DialogOnClickListener onClickListener){
        dialogOnClickListener = onClickListener;
    }

    public interface DialogOnClickListener{
        void onClick(int year, int month, int day);
    }
}

/*
 * A bottom-sheet date picker with a single done button that reports year, 1-based month and day to
 * the registered listener. The setters seed and bound the picker and use the same 1-based month as
 * the callback.
 */
package ai.velsavia.reverse.dialog;

import ai.velsavia.reverse.databinding.DateSpinnerPickerBottomDialogBinding;

import android.content.Context;
import android.view.LayoutInflater;

import com.google.android.material.bottomsheet.BottomSheetDialog;

public class DateSpinnerPickerBottomDialog extends BottomSheetDialog {
    private DateSpinnerPickerBottomDialogBinding mViewBinding;
    private DialogOnClickListener dialogOnClickListener;
    public DateSpinnerPickerBottomDialog(Context context) {
        super(context);
        mViewBinding = DateSpinnerPickerBottomDialogBinding.inflate(LayoutInflater.from(context));
        setContentView(mViewBinding.getRoot());
        // No cancel listener is set, so a back-press cancel closes the dialog without calling the
        // listener; only the done button reports a date.
        setCanceledOnTouchOutside(false);
        mViewBinding.doneTextview.setOnClickListener(v -> {
            dismiss();
            if (dialogOnClickListener != null){
                // Adds 1 to the 0-based month, so December arrives as 12.
                dialogOnClickListener.onClick(mViewBinding.datePicker.getYear(),
                        mViewBinding.datePicker.getMonth()+1,
                        mViewBinding.datePicker.getDayOfMonth());
            }
        });

    }

    public void setUpdateDate(int year, int month, int day) {
        // Month 1 means January and is shifted to DatePicker's 0-based 0.
        mViewBinding.datePicker.updateDate(year,month-1,day);
    }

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

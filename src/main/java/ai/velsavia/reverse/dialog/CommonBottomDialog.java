/*
 * A bottom-sheet confirmation dialog with a title and two optional buttons that reports the user's
 * choice to one DialogOnClickListener as a boolean: false for the left button, true for the right.
 * Callers configure the title and each button with the setters, which change the views of the
 * binding inflated in the constructor. The listener is registered with addOnClickListener, and
 * cancelling the dialog reports to it as well.
 */
package ai.velsavia.reverse.dialog;

import ai.velsavia.reverse.R;
import ai.velsavia.reverse.databinding.CommonBottomDialogBinding;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialog;

public class CommonBottomDialog extends BottomSheetDialog {
    private CommonBottomDialogBinding mViewBinding;
    private Context context;
    private DialogOnClickListener dialogOnClickListener;
    /**
     * Resource IDs are never 0, so passing this in place of a string ID hides that button.
     */
    public static final int HIDE_BUTTON = 0;
    public CommonBottomDialog(Context context) {
        super(context);
        mViewBinding = CommonBottomDialogBinding.inflate(LayoutInflater.from(context));
        setContentView(mViewBinding.getRoot());
        this.context = context;
        // A cancel, such as a back press or a touch outside, is mapped to a button result: false
        // while the left button is visible, otherwise true, so a dialog whose only button is the
        // right one treats cancel as confirmation.
        setOnCancelListener(di -> {
            if (dialogOnClickListener != null){
                if (mViewBinding.leftTextview.getVisibility() == View.VISIBLE){
                    if (dialogOnClickListener != null) {
                        dialogOnClickListener.onClick(false);
                    }
                } else {
                    if (dialogOnClickListener != null) {
                        dialogOnClickListener.onClick(true);
                    }
                }
            }
        });
    }

    public void setTitle(int textColor, int title) {
        mViewBinding.titleTextview.setTextColor(textColor);
        mViewBinding.titleTextview.setText(title);
    }

    public void setTitle(int textColor, String title) {
        mViewBinding.titleTextview.setTextColor(textColor);
        mViewBinding.titleTextview.setText(title);
    }

    public void setLeftText(int textColor, int left, int bg) {
        if (left == HIDE_BUTTON){
            mViewBinding.leftTextview.setVisibility(View.GONE);
        } else {
            mViewBinding.leftTextview.setVisibility(View.VISIBLE);
            mViewBinding.leftTextview.setTextColor(textColor);
            mViewBinding.leftTextview.setText(left);
            mViewBinding.leftTextview.setBackgroundResource(bg);
            // The click dismisses before notifying; dismiss does not fire the cancel listener, so
            // each click reports exactly once.
            mViewBinding.leftTextview.setOnClickListener(v -> {
                dismiss();
                if (dialogOnClickListener != null) {
                    dialogOnClickListener.onClick(false);
                }
            });
        }
    }

    public void setRightText(int textColor, int right, int bg) {
        if (right == HIDE_BUTTON){
            mViewBinding.rightTextview.setVisibility(View.GONE);
        } else {
            mViewBinding.rightTextview.setVisibility(View.VISIBLE);
            mViewBinding.rightTextview.setTextColor(textColor);
            mViewBinding.rightTextview.setText(right);
            mViewBinding.rightTextview.setBackgroundResource(bg);
            mViewBinding.rightTextview.setOnClickListener(v -> {
                dismiss();
                if (dialogOnClickListener != null) {
                    dialogOnClickListener.onClick(true);
                }
            });
        }
    }


    /**
     * Overrides Dialog.setTitle so an int string ID lands in the binding's title view, in black,
     * instead of in the window title.
     */
    @Override
    public void setTitle(int title) {
        setTitle(context.getResources().getColor(R.color.black), title);
    }

    public void setTitle(String title) {
        setTitle(context.getResources().getColor(R.color.black), title);
    }

    /**
     * Default styles: accent-colored text on the white stroked background for the left button, and
     * in setRightText below, white text on the blue background for the right.
     */
    public void setLeftText(int left) {
        setLeftText(context.getResources().getColor(R.color.colorAccent), left, R.drawable.rectangle_radius_24dp_stroke_1dp_white_bg);
    }

    public void setRightText(int right) {
        setRightText(context.getResources().getColor(R.color.white), right, R.drawable.rectangle_radius_24dp_blue_bg);
    }

    /**
     * Only one listener is kept; a later call replaces it, and null stops all callbacks.
     */
    public void addOnClickListener(DialogOnClickListener onClickListener){
        dialogOnClickListener = onClickListener;
    }

    public interface DialogOnClickListener{
        void onClick(boolean isConfirm);
    }
}

/*
 * A centered loading dialog that neither a touch outside nor the back key can close, so code that
 * shows it must also dismiss it.
 */
package ai.velsavia.reverse.dialog;

import ai.velsavia.reverse.R;
import ai.velsavia.reverse.databinding.LoadingDialogBinding;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

public class LoadingDialog extends Dialog {
    public LoadingDialog(Context context) {
        super(context, R.style.AppTheme_LoadingDialog);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        // Wrap-content sizing with center gravity keeps the window sized to its content in the
        // middle of the screen.
        window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
        setContentView(LoadingDialogBinding.inflate(getLayoutInflater()).getRoot());
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void onBackPressed() {
    }

}

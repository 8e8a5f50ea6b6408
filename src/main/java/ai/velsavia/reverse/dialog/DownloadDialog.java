/*
 * A centered progress dialog for downloads that cannot be cancelled by the user; its bar counts in
 * hundredths of a percent. The view binding is created in onCreate, which runs on the first show,
 * so setProgressBar may only be called after show.
 */
package ai.velsavia.reverse.dialog;

import ai.velsavia.reverse.R;
import ai.velsavia.reverse.databinding.DownloadDialogBinding;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Window;
import android.view.WindowManager;

public class DownloadDialog extends Dialog {

    private DownloadDialogBinding mViewBinding;
    private Context mContext;

    public DownloadDialog(Context context){
        super(context,  R.style.AppTheme_LoadingDialog);
        mContext = context;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
        mViewBinding = DownloadDialogBinding.inflate(LayoutInflater.from(mContext));
        setContentView(mViewBinding.getRoot());
        // A max of 10000 gives two decimal places of percent: 37.25% is passed as 3725.
        mViewBinding.downloadProgressbar.setMax(100*100);
        mViewBinding.downloadProgressbar.setProgress(0);
        setCanceledOnTouchOutside(false);
    }

    public void setProgressBar(int progress){
        mViewBinding.downloadProgressbar.setProgress(progress);
    }

    /**
     * Left empty so the back key cannot close the dialog; it must be dismissed in code.
     */
    @Override
    public void onBackPressed() {
    }

}

/*
 * Shows the current user's alarms in a two-column grid, lets the user tap one and returns its id
 * to the caller as the activity result. Each tap stores the alarm in mAlarmModel. If the alarm's
 * files are not on the device yet, a download dialog runs ResourceManager.unzip, and the bottom
 * actions stay disabled until the model reports itself downloaded. The preview and select handlers
 * both read mAlarmModel and do nothing before the first tap.
 */
package ai.velsavia.reverse.alarm.character;

import ai.velsavia.reverse.GlideApp;
import ai.velsavia.reverse.R;
import ai.velsavia.reverse.alarm.character.adapter.AlarmCharacterAdapter;
import ai.velsavia.reverse.alarm.preview.AlarmPreviewActivity;
import ai.velsavia.reverse.base.BaseActivity;
import ai.velsavia.reverse.common.api.model.AlarmModel;
import ai.velsavia.reverse.common.api.model.UserModel;
import ai.velsavia.reverse.databinding.AlarmCharacterActivityBinding;
import ai.velsavia.reverse.dialog.DownloadDialog;
import ai.velsavia.reverse.manager.ResourceManager;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

public class AlarmCharacterActivity extends BaseActivity {

    private AlarmCharacterActivityBinding mViewBinding;
    /**
     * Last tapped alarm, set by downloadAlarmData before any download starts, so preview and
     * select use it even while its files are still being unpacked.
     */
    private AlarmModel mAlarmModel;
    /**
     * Id from the "characterId" extra, used by the adapter to mark the previously chosen alarm; if
     * the extra is absent it is null and no cell is marked.
     */
    private String mCheckedId;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mViewBinding = AlarmCharacterActivityBinding.inflate(getLayoutInflater());
        setContentView(mViewBinding.getRoot());

        mCheckedId = getIntent().getStringExtra("characterId");

        UserModel userModel = getCurrentUser(this);

        mViewBinding.characterRecyclerview.setLayoutManager(new GridLayoutManager(this, 2));
        // Each item tap goes to downloadAlarmData through the lambda.
        mViewBinding.characterRecyclerview.setAdapter(new AlarmCharacterAdapter(this, userModel.getAlarms(), mCheckedId, model -> downloadAlarmData(model), GlideApp.with(this)));

        // Stays disabled until a tapped alarm is known to be downloaded.
        mViewBinding.bottomLayout.setEnabled(false);
    }


    public void onTopLeftAction(View view) {
        onBackPressed();
    }

    public void onTopRightAction(View view) {

    }

    /**
     * Opens the preview by id only; AlarmPreviewActivity looks the alarm up again in the current
     * user's alarms.
     */
    public void onAlarmPreview(View view) {
        if (mAlarmModel != null) {
            Intent intent = new Intent(this, AlarmPreviewActivity.class);
            intent.putExtra("characterId", mAlarmModel.getId());
            startActivity(intent);
        }
    }

    /**
     * Sends the chosen id back with RESULT_OK and closes; with no tapped alarm the screen stays
     * open and no result is set.
     */
    public void onAlarmSelected(View view) {
        if (mAlarmModel != null) {
            Intent intent = new Intent();
            intent.putExtra("characterId", mAlarmModel.getId());
            setResult(Activity.RESULT_OK, intent);

            finish();
        }
    }
    
    private void downloadAlarmData(AlarmModel model) {
        mAlarmModel = model;

        if (model.isDownloaded(this)) {
            mViewBinding.bottomLayout.setEnabled(true);
        }
        else {
            mViewBinding.bottomLayout.setEnabled(false);

            DownloadDialog dialog = new DownloadDialog(this);
            dialog.show();

            // The listener only touches views inside runOnUiThread, and any exception raised while
            // posting is reported to Crashlytics.
            ResourceManager.unzip(this, model.getId(), model.getAlarmFile(), new ResourceManager.OnUnzipListener() {
                @Override
                public void onProgress(int percent, boolean result, boolean isError) {
                    try {
                        runOnUiThread(() -> {
                            // A result or error ends the progress. The button state is then read
                            // again from isDownloaded instead of from result, so a failed unzip
                            // leaves it disabled. The adapter refresh hides the download badge
                            // once the files exist.
                            if (result || isError) {
                                dialog.dismiss();
                                mViewBinding.bottomLayout.setEnabled(model.isDownloaded(AlarmCharacterActivity.this));

                                mViewBinding.characterRecyclerview.getAdapter().notifyDataSetChanged();
                            }
                            else {
                                dialog.setProgressBar(percent);
                            }
                        });
                    } catch (Exception e) {
                        FirebaseCrashlytics.getInstance().recordException(e);
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure() {
                    try {
                        runOnUiThread(() -> {
                            dialog.dismiss();

                            Toast.makeText(AlarmCharacterActivity.this, R.string.error_message, Toast.LENGTH_SHORT).show();
                        });
                    } catch (Exception e) {
                        FirebaseCrashlytics.getInstance().recordException(e);
                        e.printStackTrace();
                    }
                }
            });
        }
    }
}

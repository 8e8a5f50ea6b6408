/*
 * Runs the screen that creates or edits one alarm. onCreate fills the time picker, the weekday
 * views, the date and the sound toggles either from the stored alarm found by id or from defaults
 * for a new alarm. The public View handlers then change those views and the two fields mDate and
 * mCharacterId. Character picking goes out to AlarmCharacterActivity and comes back through
 * onActivityResult under REQUEST_CHARACTER. onTopRightAction reads every view back into a new
 * AlarmData, replaces or appends it in a copy of the stored list and hands that list to
 * AlarmDataManager.
 */
package ai.velsavia.reverse.alarm.add;

import ai.velsavia.reverse.GlideApp;
import ai.velsavia.reverse.R;
import ai.velsavia.reverse.alarm.character.AlarmCharacterActivity;
import ai.velsavia.reverse.base.BaseActivity;
import ai.velsavia.reverse.common.api.model.AlarmModel;
import ai.velsavia.reverse.common.api.model.ArtistModel;
import ai.velsavia.reverse.common.api.model.UserModel;
import ai.velsavia.reverse.common.database.data.AlarmData;
import ai.velsavia.reverse.databinding.AlarmAddActivityBinding;
import ai.velsavia.reverse.dialog.DateCalendarPickerBottomDialog;
import ai.velsavia.reverse.manager.AlarmDataManager;
import ai.velsavia.reverse.manager.ResourceManager;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Adds an alarm, or edits the one whose id comes as the int extra "alarmId". Saving stores the
 * whole list through AlarmDataManager and returns RESULT_OK; back leaves without saving.
 */
public class AlarmAddActivity extends BaseActivity {
    /**
     * Request code for picking a character in AlarmCharacterActivity.
     */
    private static final int REQUEST_CHARACTER = 4873;

    private AlarmAddActivityBinding mViewBinding;
    /**
     * Sunday-to-Saturday views. Their index matches the boolean arrays built in onCreate and
     * onTopRightAction and the order of the week arguments to AlarmData, so reordering this array
     * would shift every saved weekday.
     */
    private View[] mWeekViews;
    /**
     * The alarm being edited, or null for a new one.
     */
    private AlarmData mEditAlarm;
    /**
     * Id of the chosen character. It is looked up in the current user's characters to get the
     * name, artist, type and photo. It comes from the edited alarm, from the user's first
     * character, or from the picker's result.
     */
    private String mCharacterId;
    /**
     * "yyyy/MM/dd" for a one-time alarm on that day, or empty.
     */
    private String mDate = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mViewBinding = AlarmAddActivityBinding.inflate(getLayoutInflater());
        setContentView(mViewBinding.getRoot());

        // Sunday comes first here, matching the isSunday..isSaturday order below.
        mWeekViews = new View[]{mViewBinding.sunTextview, mViewBinding.monTextview, mViewBinding.tueTextview,
                mViewBinding.wedTextview, mViewBinding.thuTextview, mViewBinding.friTextview, mViewBinding.satTextview};
        mViewBinding.timePicker.setIs24HourView(false);

        // A missing extra reads as -1. A null lookup result sets the screen up for a new alarm in
        // the else branch.
        mEditAlarm = AlarmDataManager.getAlarmItemByID(getIntent().getIntExtra("alarmId", -1), AlarmDataManager.getAlarmList(this, false));
        if (mEditAlarm != null) {
            mViewBinding.timePicker.setHour(mEditAlarm.getHourOfDay());
            mViewBinding.timePicker.setMinute(mEditAlarm.getMinute());
            boolean[] week = {mEditAlarm.isSunday(), mEditAlarm.isMonday(), mEditAlarm.isTuesday(), mEditAlarm.isWednesday(),
                    mEditAlarm.isThursday(), mEditAlarm.isFriday(), mEditAlarm.isSaturday()};
            for (int i = 0; i < mWeekViews.length; i++) {
                mWeekViews[i].setSelected(week[i]);
            }
            // A null or empty stored date becomes "", so later isEmpty checks see one value for
            // "no date".
            mDate = TextUtils.isEmpty(mEditAlarm.getDate()) ? "" : mEditAlarm.getDate();
            mCharacterId = mEditAlarm.getCharacterId();
            mViewBinding.volumeTextview.setSelected(mEditAlarm.isVolume());
            mViewBinding.loudnessSeekbar.setProgress(mEditAlarm.getLoudness());
            mViewBinding.vibrationTextview.setSelected(mEditAlarm.isVibration());
            // Any snooze value above 0 shows as on, but saving writes back only 1 or 0, so a
            // larger stored value becomes 1 after an edit.
            mViewBinding.snoozeTextview.setSelected(mEditAlarm.getSnooze() > 0);
            mViewBinding.memoEdittext.setText(mEditAlarm.getMemo());
        } else {
            // HomeActivity opens this screen only when the user owns a character.
            mCharacterId = getCurrentUser(this).getAlarms().get(0).getId();
            // A new alarm starts with volume, vibration and snooze on; loudness keeps whatever the
            // seek bar starts with.
            mViewBinding.volumeTextview.setSelected(true);
            mViewBinding.vibrationTextview.setSelected(true);
            mViewBinding.snoozeTextview.setSelected(true);
        }
        // Both views are derived from the fields set in the branch above, so they must run after
        // it.
        updateDateView();
        updateCharacterView();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, another request code or a null intent leaves the current character
        // unchanged.
        if (requestCode == REQUEST_CHARACTER && resultCode == RESULT_OK && data != null) {
            mCharacterId = data.getStringExtra("characterId");
            updateCharacterView();
        }
    }

    public void onTopLeftAction(View view) {
        onBackPressed();
    }

    /**
     * Saves the alarm: a new one takes the next free id and starts on, an edited one keeps its id
     * and on/off state.
     */
    public void onTopRightAction(View view) {
        // When mCharacterId is not among the user's characters, character is null, artist is null,
        // both JSON fields are saved as null and the type falls back to voice.
        UserModel userModel = getCurrentUser(this);
        AlarmModel character = userModel.getAlarm(mCharacterId);
        ArtistModel artist = character != null ? userModel.getArtist(character.getArtistId()) : null;

        boolean repeat = false;
        boolean[] week = new boolean[mWeekViews.length];
        for (int i = 0; i < mWeekViews.length; i++) {
            week[i] = mWeekViews[i].isSelected();
            // repeat becomes true as soon as any weekday is selected.
            repeat |= week[i];
        }

        // An edit keeps its id so the stored entry is replaced; a new alarm takes the next id from
        // AlarmDataManager.
        int id = mEditAlarm != null ? mEditAlarm.getId() : AlarmDataManager.getNextAlarmID(this);
        // The time is packed as four digits: 7:05 gives "0705". A new alarm starts on, while an
        // edit keeps its on/off state. Repeat holds only with a weekday and no date; onWeekday and
        // the date listener clear each other, so normally only one of them is set.
        AlarmData alarm = new AlarmData(id,
                mViewBinding.loudnessSeekbar.getProgress(),
                mViewBinding.snoozeTextview.isSelected() ? 1 : 0,
                mCharacterId,
                String.format(Locale.US, "%02d%02d", mViewBinding.timePicker.getHour(), mViewBinding.timePicker.getMinute()),
                mEditAlarm == null || mEditAlarm.isOn(),
                repeat && TextUtils.isEmpty(mDate),
                mViewBinding.volumeTextview.isSelected(),
                mViewBinding.vibrationTextview.isSelected(),
                week[0], week[1], week[2], week[3], week[4], week[5], week[6],
                character != null && "videoCall".equals(character.getType()) ? AlarmData.AlarmType.ALARM_TYPE_VIDEO_CALL : AlarmData.AlarmType.ALARM_TYPE_VOICE,
                mViewBinding.memoEdittext.getText().toString(),
                mDate,
                artist != null ? artist.getJsonObject().toString() : null,
                character != null ? character.getJsonObject().toString() : null);

        // A copy, because saveAlarmList refills the cached list from the list it is given.
        List<AlarmData> alarmList = new ArrayList<>(AlarmDataManager.getAlarmList(this, true));
        // An existing entry is replaced at its position so the list order is kept; a new alarm
        // goes to the end.
        AlarmData old = AlarmDataManager.getAlarmItemByID(id, alarmList);
        if (old != null) {
            alarmList.set(alarmList.indexOf(old), alarm);
        } else {
            alarmList.add(alarm);
        }
        AlarmDataManager.saveAlarmList(this, alarmList);

        // Only this path sets RESULT_OK; leaving with back sets no result, so the caller gets
        // RESULT_CANCELED.
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Weekdays and a date exclude each other: choosing a weekday clears the date.
     */
    public void onWeekday(View view) {
        // Even deselecting a weekday clears the date, because the clear runs on every tap.
        view.setSelected(!view.isSelected());
        mDate = "";
        updateDateView();
    }

    /**
     * Picks the day of a one-time alarm from today on; cancelling clears it.
     */
    public void onSelectDate(View view) {
        DateCalendarPickerBottomDialog dialog = new DateCalendarPickerBottomDialog(this);
        // The minimum sits one second before now, so that the current moment, and with it today,
        // is not below it.
        dialog.setMinDate(System.currentTimeMillis() - 1000);
        if (!TextUtils.isEmpty(mDate)) {
            // Splitting the stored "yyyy/MM/dd" on '/' gives year, month and day in the same form
            // the listener's values were stored in, so the dialog reopens on the saved day.
            String[] date = mDate.split("/");
            dialog.setUpdateDate(Integer.parseInt(date[0]), Integer.parseInt(date[1]), Integer.parseInt(date[2]));
        }
        dialog.addOnClickListener((year, month, day) -> {
            // A year of 0 from the dialog means no date and clears mDate. Otherwise the values are
            // zero-padded to four, two and two digits, keeping the slash form that the split above
            // relies on.
            mDate = year == 0 ? "" : String.format(Locale.US, "%04d/%02d/%02d", year, month, day);
            if (year != 0) {
                // Choosing a date unselects every weekday, so the alarm becomes one-time.
                for (View weekView : mWeekViews) {
                    weekView.setSelected(false);
                }
            }
            updateDateView();
        });
        dialog.show();
    }

    public void onSelectCharacter(View view) {
        Intent intent = new Intent(this, AlarmCharacterActivity.class);
        // The current id goes to the picker so it can start from the present choice.
        intent.putExtra("characterId", mCharacterId);
        startActivityForResult(intent, REQUEST_CHARACTER);
    }

    /**
     * Volume, vibration and snooze are on/off toggles shown by their selected state.
     */
    public void onToggle(View view) {
        // Only the selected state changes; onTopRightAction reads it back at save time.
        view.setSelected(!view.isSelected());
    }

    private void updateDateView() {
        if (TextUtils.isEmpty(mDate)) {
            mViewBinding.dateTextview.setText(R.string.alarm_add_no_date);
        } else {
            // Dots are only for display; mDate keeps slashes because onSelectDate splits on '/'.
            mViewBinding.dateTextview.setText(mDate.replace('/', '.'));
        }
    }

    private void updateCharacterView() {
        UserModel userModel = getCurrentUser(this);
        AlarmModel character = userModel.getAlarm(mCharacterId);
        mViewBinding.nameTextview.setText(character != null ? character.getName() : "?");
        File png = ResourceManager.getCharacterPNG(this, mCharacterId);
        ArtistModel artist = character != null ? userModel.getArtist(character.getArtistId()) : null;
        // The photo comes from the local character PNG first, then the artist's image URL; with
        // neither, the model is null and the placeholder stays in the circle-cropped view.
        GlideApp.with(this).load(png != null ? png : (artist != null ? artist.getImage() : null))
                .circleCrop()
                .placeholder(R.drawable.setting_artist_placeholder)
                .into(mViewBinding.photoImageview);
    }
}

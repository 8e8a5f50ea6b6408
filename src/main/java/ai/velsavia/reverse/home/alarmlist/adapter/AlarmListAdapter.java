/*
 * Binds each stored alarm to a row of the home alarm list. For each row it resolves the alarm's
 * character, from the alarm itself or else from the current user, and the artist the same way. It
 * then fills in the time, the weekdays, sound and vibration, the memo and a round photo. Tapping a
 * row opens the alarm editor. A long press offers deletion, and tapping the photo toggles the
 * alarm on or off. Both changes edit the shared list, save it whole through AlarmDataManager and
 * redraw every row.
 */
package ai.velsavia.reverse.home.alarmlist.adapter;

import ai.velsavia.reverse.GlideRequest;
import ai.velsavia.reverse.GlideRequests;
import ai.velsavia.reverse.R;
import ai.velsavia.reverse.alarm.add.AlarmAddActivity;
import ai.velsavia.reverse.common.api.model.AlarmModel;
import ai.velsavia.reverse.common.api.model.ArtistModel;
import ai.velsavia.reverse.common.api.model.UserModel;
import ai.velsavia.reverse.common.database.data.AlarmData;
import ai.velsavia.reverse.databinding.AlarmItemLayoutBinding;
import ai.velsavia.reverse.dialog.CommonBottomDialog;
import ai.velsavia.reverse.home.HomeActivity;
import ai.velsavia.reverse.manager.AlarmDataManager;
import ai.velsavia.reverse.manager.ResourceManager;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.io.File;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class AlarmListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    /**
     * This is the caller's own list, not a copy. Deletions and on/off toggles change it in place,
     * so the caller's list changes with them.
     */
    private List<AlarmData> itemArray;
    /**
     * One drawable request builder is made once and shared by all rows. Each load goes through a
     * clone of it.
     */
    private final GlideRequest<Drawable> requestBuilder;

    public AlarmListAdapter(Context context, List<AlarmData> data, GlideRequests requests) {
        this.context = context;
        itemArray = data;
        requestBuilder = requests.asDrawable();
    }

    @Override
    public AlarmItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AlarmItemViewHolder(AlarmItemLayoutBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // Any exception while binding is sent to Crashlytics. The row is then left only partly
        // bound instead of crashing the list.
        try {
            // The context must be a HomeActivity. The click handlers below make the same cast.
            UserModel currentUserModel = ((HomeActivity) this.context).getCurrentUser(this.context);
            AlarmItemLayoutBinding viewBinding = ((AlarmItemViewHolder) holder).viewBinding;
            final AlarmData data = itemArray.get(position);

            // A character stored in the alarm wins. Otherwise it is looked up by id among the
            // current user's alarms and may come back null, which shows as "?".
            final AlarmModel alarmModel;
            if (data.getCharacter() != null) {
                alarmModel = data.getCharacter();
            } else {
                alarmModel = currentUserModel.getAlarm(data.getCharacterId());
            }

            // The artist comes from the alarm if stored there, else from the resolved character's
            // artist id. With no character it stays null.
            final ArtistModel artistModel;
            if (data.getArtist() != null) {
                artistModel = data.getArtist();
            } else if (alarmModel != null) {
                artistModel = currentUserModel.getArtist(alarmModel.getArtistId());
            } else {
                artistModel = null;
            }


            // The editor gets the alarm's id. HomeActivity receives the result under request code
            // 4872.
            viewBinding.mainLayout.setOnClickListener(view -> {
                Intent intent = new Intent(this.context, AlarmAddActivity.class);
                intent.putExtra("alarmId", data.getId());
                ((HomeActivity) this.context).startActivityForResult(intent, 4872);
            });

            viewBinding.mainLayout.setOnLongClickListener(view -> {
                CommonBottomDialog dialog = new CommonBottomDialog(this.context);
                dialog.setTitle(String.format(this.context.getString(R.string.alarm_list_delete_popup), alarmModel != null ? alarmModel.getName() : "?"));
                dialog.setLeftText(context.getResources().getColor(R.color.pink), R.string.btn_cancel, R.drawable.rectangle_radius_24dp_stroke_1dp_white_bg);
                dialog.setRightText(context.getResources().getColor(R.color.white), R.string.btn_confirm, R.drawable.rectangle_radius_24dp_pink_bg);
                // Only the right-hand confirm button deletes. Cancel just closes the dialog.
                dialog.addOnClickListener(isRightClick -> {
                    if (isRightClick) {
                        // 삭제
                        itemArray.remove(data);
                        // The row is removed by equals() from the shared list. The full list is
                        // saved before every row is redrawn.
                        AlarmDataManager.saveAlarmList(this.context, itemArray);
                        notifyDataSetChanged();

                        ((HomeActivity) context).getFirebaseAnalytics().logEvent("alarmDelete", null);

                    }
                });
                dialog.show();
                // Returning true consumes the long press, so the row's click does not also fire.
                return true;
            });

            // Alarms that are off are dimmed to 30% opacity.
            if (data.isOn()) {
                viewBinding.mainLayout.setAlpha(1);
            } else {
                viewBinding.mainLayout.setAlpha(0.3f);
            }
            // Today's calendar is set to the alarm's 24-hour time only to get the AM/PM name in
            // the device language. For example, hourOfDay 14 gives the locale's PM text.
            Calendar cal = Calendar.getInstance();
            cal.set(Calendar.HOUR_OF_DAY, data.getHourOfDay());
            cal.set(Calendar.MINUTE, data.getMinute());

            viewBinding.ampmTextview.setText(cal.getDisplayName(Calendar.AM_PM, Calendar.LONG, Locale.getDefault()));
            // Both fields are zero-padded to two digits, so hour 7 and minute 5 show as "07:05".
            viewBinding.timeTextview.setText(String.format("%02d:%02d", data.getHour(), data.getMinute()));

            // INVISIBLE rather than GONE keeps the icons' space, so rows line up whether or not a
            // feature is set.
            viewBinding.vibImageview.setVisibility(data.isVibration() ? View.VISIBLE : View.INVISIBLE);
            viewBinding.soundImageview.setVisibility(data.isVolume() ? View.VISIBLE : View.INVISIBLE);
            viewBinding.volumeProgressbar.setProgress(data.getLoudness());
            viewBinding.volumeProgressbar.setVisibility(data.isVolume() ? View.VISIBLE : View.INVISIBLE);

            viewBinding.weekTextview.setText(data.getWeekText(context));

            viewBinding.nameTextview.setText(alarmModel != null ? alarmModel.getName() : "?");
            viewBinding.nameTextview.setSelected(true);

            viewBinding.memoTextview.setText(itemArray.get(position).getMemo());
            viewBinding.memoTextview.setSelected(true);

            // A local PNG for the character is preferred. If there is none, the artist's image is
            // loaded, and a null image leaves the placeholder showing.
            File png = ResourceManager.getCharacterPNG(context, data.getCharacterId());
            if (png != null) {
                requestBuilder.circleCrop().clone().load(png).placeholder(R.drawable.setting_artist_placeholder).into(viewBinding.photoImageview);
            } else {
                requestBuilder.circleCrop()
                        .clone()
                        .load(artistModel != null ? artistModel.getImage(): null)
                        .placeholder(R.drawable.setting_artist_placeholder)
                        .into(viewBinding.photoImageview);
            }

            if (data.isOn()) {
                viewBinding.photoImageview.setBackgroundResource(R.drawable.oval_blue_white_stroke_bg);
            } else {
                viewBinding.photoImageview.setBackground(null);
            }
            // Tapping the photo flips the alarm and saves the whole list. A next-alarm toast
            // appears only when switching on. The on/off state is logged after the redraw.
            viewBinding.photoImageview.setOnClickListener(view -> {
                data.setOn(!data.isOn());
                AlarmDataManager.saveAlarmList(this.context, itemArray);
                if (data.isOn()) {
                    AlarmDataManager.showNextAlarmToast(this.context, data);
                }
                notifyDataSetChanged();

                Bundle params = new Bundle();
                params.putString("onoff", data.isOn() ? "on" : "off");
                ((HomeActivity) context).getFirebaseAnalytics().logEvent("alarmOnoff", params);
            });
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return itemArray.size();
    }

    /**
     * The holder only keeps the row's binding. onBindViewHolder casts every holder to this type.
     */
    private class AlarmItemViewHolder extends RecyclerView.ViewHolder {
        public final AlarmItemLayoutBinding viewBinding;

        public AlarmItemViewHolder(AlarmItemLayoutBinding binding) {
            super(binding.getRoot());
            this.viewBinding = binding;
        }
    }
}

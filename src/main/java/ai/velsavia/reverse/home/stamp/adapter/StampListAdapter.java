/*
 * Binds stamp records to rows grouped under week and day headings. Each row is compared with the
 * one before it. The week heading is hidden when both fall in the same WEEK_OF_YEAR and
 * WEEK_OF_MONTH, and the day number and weekday are blanked when both share a DAY_OF_YEAR. The
 * photo comes from a local character PNG first, then from the artist of the matching alarm, and
 * otherwise from a placeholder. The item list is read live from the caller's list, so the caller
 * must notify after changing it.
 */
package ai.velsavia.reverse.home.stamp.adapter;

import ai.velsavia.reverse.GlideRequest;
import ai.velsavia.reverse.GlideRequests;
import ai.velsavia.reverse.R;
import ai.velsavia.reverse.common.api.model.AlarmModel;
import ai.velsavia.reverse.common.api.model.ArtistModel;
import ai.velsavia.reverse.common.api.model.UserModel;
import ai.velsavia.reverse.common.database.data.StampData;
import ai.velsavia.reverse.databinding.StampItemLayoutBinding;
import ai.velsavia.reverse.home.HomeActivity;
import ai.velsavia.reverse.manager.ResourceManager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class StampListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private class StampItemViewHolder extends RecyclerView.ViewHolder {
        public final StampItemLayoutBinding viewBinding;

        public StampItemViewHolder(StampItemLayoutBinding binding) {
            super(binding.getRoot());
            viewBinding = binding;
        }
    }

    /**
     * Seven labels indexed by WEEK_OF_MONTH minus one; the bind step clamps the index into 0..6.
     */
    private final static int WEEK_OF_MONTH_TEXT[] = {
            R.string.alarmhistory_week1,
            R.string.alarmhistory_week2,
            R.string.alarmhistory_week3,
            R.string.alarmhistory_week4,
            R.string.alarmhistory_week5,
            R.string.alarmhistory_week6,
            R.string.alarmhistory_week7
        };

    /**
     * Indexed by DAY_OF_WEEK minus one: Calendar.SUNDAY is 1 and maps to index 0, and SATURDAY is
     * 7 and maps to index 6.
     */
    private final static int DAY_OF_WEEK_TEXT[] = {
            R.string.alarmlist_Sunday,
            R.string.alarmlist_Monday,
            R.string.alarmlist_Tuesday,
            R.string.alarmlist_Wednesday,
            R.string.alarmlist_Thursday,
            R.string.alarmlist_Friday,
            R.string.alarmlist_Saturday
        };

    private Context context;
    private List<StampData> itemArray;
    /**
     * Built once from asDrawable; each bind applies circleCrop and clones it before load, so each
     * row's load and target go on its own request.
     */
    private final GlideRequest<Drawable> requestBuilder;

    public StampListAdapter(Context context, List<StampData> items, GlideRequests glideRequests) {
        this.context = context;
        this.itemArray = items;
        this.requestBuilder = glideRequests.asDrawable();
    }

    @NonNull
    @Override
    public StampItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new StampItemViewHolder(StampItemLayoutBinding.inflate(
                LayoutInflater.from(context), parent, false));
    }

    @SuppressLint("DefaultLocale")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        StampItemLayoutBinding viewBinding = ((StampItemViewHolder)holder).viewBinding;
        StampData stampData = itemArray.get(position);
        // Null for the first row, so row 0 always shows both the week heading and the day.
        StampData prev = (position == 0? null : itemArray.get(position - 1));

        // week section
        int weekOfMonth = stampData.getCalendar().get(Calendar.WEEK_OF_MONTH) - 1;
        // A WEEK_OF_MONTH outside 1..7 falls back to the first label instead of indexing past the
        // array.
        if (weekOfMonth < 0 || weekOfMonth > 6) {
            weekOfMonth = 0;
        }
        // Reset to visible before the check because holders are recycled, and a row could
        // otherwise keep GONE from an earlier binding.
        viewBinding.weekTitleLayout.setVisibility(View.VISIBLE);
        viewBinding.weekTitleTextview.setText(WEEK_OF_MONTH_TEXT[weekOfMonth]);
        // Both week fields must match. Two stamps on Monday and Wednesday of one week share the
        // heading. A week that crosses a month boundary has the same WEEK_OF_YEAR but a different
        // WEEK_OF_MONTH, so the heading shows again.
        if (prev != null && stampData.getCalendar().get(Calendar.WEEK_OF_YEAR) == prev.getCalendar().get(Calendar.WEEK_OF_YEAR) &&
                stampData.getCalendar().get(Calendar.WEEK_OF_MONTH) == prev.getCalendar().get(Calendar.WEEK_OF_MONTH)) {
            viewBinding.weekTitleLayout.setVisibility(View.GONE);
        }

        // day section
        viewBinding.dayTextview.setVisibility(View.VISIBLE);
        viewBinding.weekTextview.setVisibility(View.VISIBLE);
        viewBinding.dayTextview.setText(String.format("%02d", stampData.getCalendar().get(Calendar.DAY_OF_MONTH)));
        viewBinding.weekTextview.setText(DAY_OF_WEEK_TEXT[stampData.getCalendar().get(Calendar.DAY_OF_WEEK) - 1]);
        if (prev != null && stampData.getCalendar().get(Calendar.DAY_OF_YEAR) == prev.getCalendar().get(Calendar.DAY_OF_YEAR)) {
            // INVISIBLE rather than GONE keeps the column's width, so times in rows of the same
            // day stay aligned.
            viewBinding.dayTextview.setVisibility(View.INVISIBLE);
            viewBinding.weekTextview.setVisibility(View.INVISIBLE);
        }

        // time section
        viewBinding.ampmTextview.setText(stampData.getCalendar().getDisplayName(Calendar.AM_PM, Calendar.LONG, Locale.getDefault()));
        viewBinding.timeTextview.setText(stampData.getHHmm());
        viewBinding.raptimeTextview.setText(stampData.getRapTimeText());

        // The local file wins. Only without one is the user looked up to find an alarm for this
        // character and its artist's image.
        File localImage = ResourceManager.getCharacterPNG(context, stampData.getCharacterId());
        if (localImage != null) {
            requestBuilder.circleCrop().clone().load(localImage).into(viewBinding.photoImageview);
        }
        else {
            // Requires the adapter to be built with a HomeActivity as its context.
            UserModel user = ((HomeActivity)context).getCurrentUser(context);
            AlarmModel alarm = user.getAlarm(stampData.getCharacterId());
            if (alarm != null) {
                ArtistModel artist = user.getArtist(alarm.getArtistId());
                requestBuilder.circleCrop().clone().load(
                        (artist != null? artist.getImage() : null)
                    ).into(viewBinding.photoImageview);
            }
            else {
                // default
                requestBuilder.circleCrop().clone().load(R.drawable.setting_artist_placeholder).into(viewBinding.photoImageview);
            }
        }
    }

    @Override
    public int getItemCount() {
        // Read from the shared list on each call, so it follows the caller's clear-and-refill.
        return itemArray.size();
    }
}

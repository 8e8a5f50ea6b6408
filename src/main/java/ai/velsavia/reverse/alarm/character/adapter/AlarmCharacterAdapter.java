/*
 * Binds the alarm list to grid cells that show a photo, a type icon, the name and the purchase
 * date. Two ids drive cell state: checkedId, given by the caller, makes a cell activated, and
 * selectedId, the last tapped id, makes it selected. A tap updates selectedId, redraws every cell
 * and passes the model to ItemClickListener. The photo comes from a local PNG when ResourceManager
 * has one, otherwise from the matching artist's image.
 */
package ai.velsavia.reverse.alarm.character.adapter;

import ai.velsavia.reverse.GlideRequest;
import ai.velsavia.reverse.GlideRequests;
import ai.velsavia.reverse.R;
import ai.velsavia.reverse.alarm.character.AlarmCharacterActivity;
import ai.velsavia.reverse.common.api.model.AlarmModel;
import ai.velsavia.reverse.common.api.model.ArtistModel;
import ai.velsavia.reverse.common.api.model.UserModel;
import ai.velsavia.reverse.databinding.AlarmCharacterItemLayoutBinding;
import ai.velsavia.reverse.manager.ResourceManager;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public class AlarmCharacterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<AlarmModel> itemArray;
    private ItemClickListener itemClickListener;
    /**
     * Null until the first tap, so no cell starts selected.
     */
    private String selectedId;
    private String checkedId;

    /**
     * Shared Glide builder; each bind clones it before load so one cell's source and target are
     * not written into it.
     */
    private final GlideRequest<Drawable> requestBuilder;

    public interface ItemClickListener {
        void onClickItem(AlarmModel alarmModel);
    }

    private class AlarmCharacterItemViewHolder extends RecyclerView.ViewHolder {

        public final AlarmCharacterItemLayoutBinding viewBinding;
        public AlarmCharacterItemViewHolder(AlarmCharacterItemLayoutBinding binding) {
            super(binding.getRoot());
            viewBinding = binding;
        }
    }

    public AlarmCharacterAdapter(Context context, List<AlarmModel> itemList, String checkedId, ItemClickListener listener, GlideRequests glideRequests) {
        this.context = context;
        this.itemArray = itemList;
        this.checkedId = checkedId;

        itemClickListener = listener;

        requestBuilder = glideRequests.asDrawable();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AlarmCharacterItemViewHolder(AlarmCharacterItemLayoutBinding.inflate(LayoutInflater.from(context), parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        AlarmCharacterItemLayoutBinding binding = ((AlarmCharacterItemViewHolder) holder).viewBinding;
        AlarmModel model = itemArray.get(position);

        // Gives year.month.day followed by " ~", with English locale formatting.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy.MM.dd ~", Locale.ENGLISH);

        // The download badge is visible only while the alarm's files are missing.
        binding.downloadLayout.setVisibility(model.isDownloaded(context) ? View.GONE : View.VISIBLE);

        File photoFile = ResourceManager.getCharacterPNG(context, model.getId());
        if (photoFile != null) {
            requestBuilder.circleCrop().clone().load(photoFile).into(binding.photoImageview);
        }
        else {
            // This cast needs the adapter's context to be an AlarmCharacterActivity, which
            // supplies the current user.
            UserModel userModel = ((AlarmCharacterActivity) context).getCurrentUser(context);
            ArtistModel artistModel = userModel.getArtist(model.getArtistId());

            // When no artist matches getArtistId, null is passed to Glide as the image source.
            requestBuilder.circleCrop().clone().load(artistModel != null ? artistModel.getImage() : null).into(binding.photoImageview);
        }

        // Any type other than "voice" gets the video icon.
        binding.typeImageview.setImageResource(model.getType().equals("voice") ? R.drawable.ic_alarm_setting_list_voice_24 : R.drawable.ic_alarm_setting_list_video_24);

        binding.nameTextview.setText(model.getName());
        binding.dateTextview.setText(formatter.format(model.getPurchaseTime()));

        // Selected marks the tapped cell; activated marks the caller's current choice, so both can
        // show at once on different cells.
        binding.mainLayout.setSelected(model.getId().equals(selectedId));
        binding.mainLayout.setActivated(model.getId().equals(checkedId));

        binding.mainLayout.setOnClickListener(v -> {
            selectedId = model.getId();
            // A full refresh is needed so the previously selected cell is rebound and loses its
            // selected state.
            notifyDataSetChanged();

            if (itemClickListener != null)  {
                itemClickListener.onClickItem(model);
            }
        });
    }

    @Override
    public int getItemCount() {
        return itemArray.size();
    }
}

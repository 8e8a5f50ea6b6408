package ai.velsavia.reverse.home.shop.detail.adapter;

import ai.velsavia.reverse.GlideRequest;
import ai.velsavia.reverse.GlideRequests;
import ai.velsavia.reverse.R;
import ai.velsavia.reverse.common.api.model.ArtistModel;
import ai.velsavia.reverse.common.api.model.PackageModel;
import ai.velsavia.reverse.common.api.model.UserModel;
import ai.velsavia.reverse.databinding.ShopDetailItemLayoutBinding;
import ai.velsavia.reverse.databinding.ShopDetailPromotionItemLayoutBinding;
import ai.velsavia.reverse.home.shop.detail.ShopDetailActivity;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener;

import java.util.Calendar;
import java.util.HashSet;
import java.util.List;

/**
 * Row 0 is always the artist promotion, followed by one row per package. Adapter position =
 * package index + 1.
 */
public class ShopDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int VIEW_TYPE_PROMOTION_ITEM = 0;
    private static final int VIEW_TYPE_PACKAGE_ITEM = 1;
    private Context context;
    private ArtistModel artistModel;
    private List<PackageModel> itemArray;
    private ItemClickListener itemClickListener;
    private ItemEventListener itemEventListener;
    /**
     * Holds the ids of packages whose description is expanded. Keying by id keeps the state
     * correct when holders are recycled.
     */
    private HashSet<String> extendSet = new HashSet<>();
    /**
     * Stays null until the promotion player reports ready.
     */
    private YouTubePlayer youTubePlayer;
    private GlideRequest<Drawable> requestBuilder;

    /**
     * Constructor of the adapter class.
     * 1. Get data.
     * 2. Get image load instance.
     *
     * @param context           Current context.
     * @param artistModel       Current artist data.
     * @param itemArray         Package item data array.
     * @param itemClickListener Click event callback.
     * @param itemEventListener Complicated event callback.
     * @param requests          Glide load request.
     */
    public ShopDetailAdapter(
            Context context,
            ArtistModel artistModel,
            List<PackageModel> itemArray,
            ItemClickListener itemClickListener,
            ItemEventListener itemEventListener,
            GlideRequests requests
    ) {
        // Get data.
        this.context = context;
        this.artistModel = artistModel;
        this.itemArray = itemArray;
        this.itemClickListener = itemClickListener;
        this.itemEventListener = itemEventListener;

        // Get glide instance.
        this.requestBuilder = requests.asDrawable();
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 is the promotion row.
        int viewType = VIEW_TYPE_PACKAGE_ITEM;
        if (position == 0) {
            viewType = VIEW_TYPE_PROMOTION_ITEM;
        }
        return viewType;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // View type judgment and resource feeding.
        if (viewType == VIEW_TYPE_PROMOTION_ITEM) {
            holder = new ShopDetailAdapter.ShopDetailPromotionViewHolder(ShopDetailPromotionItemLayoutBinding.inflate(LayoutInflater.from(context), parent, false));
        } else {
            holder = new ShopDetailAdapter.ShopDetailItemViewHolder(ShopDetailItemLayoutBinding.inflate(LayoutInflater.from(context), parent, false));
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == VIEW_TYPE_PROMOTION_ITEM) {
            // Update view.
            ((ShopDetailAdapter.ShopDetailPromotionViewHolder) holder).updateView(artistModel, position);
        } else {
            // Get item data.
            PackageModel item = getItem(position);
            // The cast requires the adapter's context to be ShopDetailActivity.
            UserModel userModel = ((ShopDetailActivity) context).getCurrentUser(context);
            ((ShopDetailAdapter.ShopDetailItemViewHolder) holder).updateView(item, userModel, position);
        }
    }

    /**
     * Get package item data by position.
     *
     * @param position position that want to get the data.
     * @return PackageModel.
     */
    public PackageModel getItem(int position) {
        // Shifts past the promotion row, so position 1 gives index 0. Position 0 is not a package
        // and would give index -1.
        return itemArray.get(position - 1);
    }

    /**
     * Even with no packages, the count is 1 so the promotion row still shows.
     */
    @Override
    public int getItemCount() {
        // Original count (packages) + 1 = promotion + packages.
        return itemArray.size() + 1;
    }

    /**
     * Public function to let activity/fragment stop the youtube player.
     */
    public void stopPromotionVideo() {
        try {
            // Before the player is ready, the field is null and the pause falls into the catch.
            youTubePlayer.pause();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Package item view holder class.
     * 1. Load content information by data and action event.
     * 2. Display view as needed information.
     */
    private class ShopDetailItemViewHolder extends RecyclerView.ViewHolder {
        // View binding instance.
        public final ShopDetailItemLayoutBinding viewBinding;

        public ShopDetailItemViewHolder(ShopDetailItemLayoutBinding viewBinding) {
            super(viewBinding.getRoot());

            // Get view binding instance.
            this.viewBinding = viewBinding;
        }

        /**
         * Update item content
         *
         * @param packageModel Package data.
         * @param userModel    Current user data.
         * @param position     Item position.
         */
        public void updateView(PackageModel packageModel, UserModel userModel, int position) {
            // Extend/summarize view listener.
            viewBinding.mainLayout.setTag(packageModel.getId());
            viewBinding.mainLayout.setOnClickListener(v -> {
                String packageId = (String) v.getTag();
                // The id is read from the view's tag, which is reset on every bind, so it matches
                // the row currently shown.
                if (extendSet.contains(packageId)) {
                    // Close action.
                    extendSet.remove(packageId);
                } else {
                    // Open action.
                    extendSet.add(packageId);
                    // Posted so the expand callback runs after this click handler, including the
                    // refresh below, has finished.
                    viewBinding.mainLayout.post(() -> itemEventListener.onExtended(position));
                }

                // Refresh content.
                notifyDataSetChanged();
            });

            // Purchase button.
            viewBinding.buyTextview.setEnabled(!userModel.isPurchased(packageModel));
            // A package the user already owns shows "in use" with its button disabled.
            viewBinding.buyTextview.setText(userModel.isPurchased(packageModel) ? R.string.btn_shop_item_in_use : R.string.btn_shop_item_buy);
            viewBinding.buyTextview.setOnClickListener(v -> {
                if (itemClickListener != null) {
                    itemClickListener.onBuyItem(packageModel);
                }
            });

            // Title content.
            viewBinding.titleTextview.setText(packageModel.getName());
            viewBinding.priceTextview.setText(packageModel.getPrice());
            viewBinding.componentTextview.setText(packageModel.getComponent() + "  |  " + context.getString(R.string.shop_item_no_deadline));

            // Tag (hashtag)
            String[] hashtagArray = packageModel.getTag().split(" ");
            // Tags are split on single spaces and only the first three are shown. Any exception is
            // recorded to Crashlytics, and the binding carries on.
            try {
                // With fewer than three tags the rest are cleared, so a recycled row drops the tags
                // of the package it showed before.
                viewBinding.hashtag1Textview.setText(hashtagArray[0]);
                viewBinding.hashtag2Textview.setText(hashtagArray.length > 1 ? hashtagArray[1] : "");
                viewBinding.hashtag3Textview.setText(hashtagArray.length > 2 ? hashtagArray[2] : "");
            } catch (Exception e) {
                FirebaseCrashlytics.getInstance().recordException(e);
                e.printStackTrace();
            }

            // Description content.
            viewBinding.contentTextview.setText(packageModel.getText());

            // Extend or hide the description.
            if (extendSet.contains(packageModel.getId())) {
                // The selected state of extendView reflects whether the description is open.
                viewBinding.extendView.setSelected(true);
                viewBinding.contentTextview.setVisibility(View.VISIBLE);
            } else {
                viewBinding.extendView.setSelected(false);
                viewBinding.contentTextview.setVisibility(View.GONE);
            }

            // Display the new tag within 7 days of the start date.
            Calendar startCalendar = Calendar.getInstance();
            // The "new" badge shows until 7 days after the package start. A package started 6 days
            // ago shows it, and one started 7 or more days ago does not.
            startCalendar.setTime(packageModel.getStartAt());
            startCalendar.add(Calendar.DAY_OF_MONTH, 7);
            Calendar nowCalendar = Calendar.getInstance();
            if (nowCalendar.before(startCalendar)) {
                viewBinding.topMarginView.setVisibility(View.VISIBLE);
                viewBinding.newImageview.setVisibility(View.VISIBLE);
            } else {
                viewBinding.topMarginView.setVisibility(View.GONE);
                viewBinding.newImageview.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Promotion view holder.
     * 1. Load YouTube video information.
     * 2. Display as the promotion type (image/video) & description.
     */
    private class ShopDetailPromotionViewHolder extends RecyclerView.ViewHolder {
        // View binding instance.
        public final ShopDetailPromotionItemLayoutBinding viewBinding;

        public ShopDetailPromotionViewHolder(ShopDetailPromotionItemLayoutBinding viewBinding) {
            super(viewBinding.getRoot());

            // Get view binding instance.
            this.viewBinding = viewBinding;
        }

        /**
         * Load promotion view content by artist model.
         *
         * @param artistModel Artist data.
         * @param position    Item position (not in use)
         */
        public void updateView(ArtistModel artistModel, int position) {
            // Load promotion data.
            try {
                // Automatic initialization is turned off so that the explicit initialize call
                // below is the only one.
                viewBinding.promotionVideoview.setEnableAutomaticInitialization(false);
                // If type = image, display the image.
                if ("image".equals(artistModel.getPromoType())) {
                    viewBinding.promotionVideoview.setVisibility(View.GONE);
                    viewBinding.promotionImageview.setVisibility(View.VISIBLE);
                    requestBuilder
                            .fitCenter()
                            .clone()
                            .load(artistModel.getPromo())
                            .into(viewBinding.promotionImageview);
                } else if ("video".equals(artistModel.getPromoType())) {
                    viewBinding.promotionVideoview.setVisibility(View.VISIBLE);
                    viewBinding.promotionImageview.setVisibility(View.GONE);

                    // Observe youtube video.
                    ShopDetailActivity currentActivity = (ShopDetailActivity) context;
                    // Registering the view as an observer makes the player follow the activity's
                    // lifecycle.
                    currentActivity.getLifecycle().addObserver(viewBinding.promotionVideoview);
                    viewBinding.promotionVideoview.setEnableAutomaticInitialization(false);

                    // Initialize YouTube player view.
                    viewBinding.promotionVideoview.initialize(new AbstractYouTubePlayerListener() {
                        @Override
                        public void onReady(@NonNull YouTubePlayer youTubePlayer) {
                            // Load video Id.
                            ShopDetailAdapter.this.youTubePlayer = youTubePlayer;
                            // cueVideo loads the video at 0 seconds without starting playback.
                            ShopDetailAdapter.this.youTubePlayer.cueVideo(ShopDetailAdapter.this.artistModel.getPromo(), 0);
                        }
                    }, false);
                } else {
                    // An unknown promotion type hides both the image and the video.
                    viewBinding.promotionVideoview.setVisibility(View.GONE);
                    viewBinding.promotionImageview.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                // The failure is recorded, and the description below is still set.
                FirebaseCrashlytics.getInstance().recordException(e);
                e.printStackTrace();
            }
            // Description content.
            viewBinding.promotionTextview.setText(artistModel.getText());
        }
    }

    /**
     * Click interface callback definition.
     */
    public interface ItemClickListener {
        void onBuyItem(PackageModel packageModel);
    }

    /**
     * Complicated event callback definition.
     */
    public interface ItemEventListener {
        /**
         * The position is the adapter position, which includes the promotion row offset.
         */
        void onExtended(int position);
    }
}

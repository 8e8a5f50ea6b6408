/*
 * Backs the shop grid. Position 0 is a title row and each later position shows one group, so
 * adapter positions are offset by one from list indexes. itemArray is the full list from the
 * caller and filteredList is what is shown. They start as the same list, and the filter swaps
 * filteredList for a matching subset or back to the full list, refreshing everything in
 * publishResults. Each cell shows the group name, a new marker for seven days after the last
 * addition, and a rounded, centre-cropped image loaded through a cloned Glide request.
 */
package ai.velsavia.reverse.home.shop.adapter;

import ai.velsavia.reverse.GlideRequest;
import ai.velsavia.reverse.GlideRequests;
import ai.velsavia.reverse.common.api.model.GroupModel;
import ai.velsavia.reverse.databinding.ShopItemLayoutBinding;
import ai.velsavia.reverse.databinding.ShopTitleItemLayoutBinding;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class ShopAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable {
    public interface ItemClickListener {
        void onClickItem(GroupModel itemModel);
    }

    /**
     * Position 0 uses VIEW_TYPE_TITLE and every other position uses VIEW_TYPE_ITEM; the fragment's
     * span lookup relies on VIEW_TYPE_TITLE to give the title a full row.
     */
    public static final int VIEW_TYPE_TITLE = 0, VIEW_TYPE_ITEM = 1, TITLE_VIEW_INDEX = 1;

    private Context context;

    private List<GroupModel> itemArray, filteredList;

    private ItemClickListener itemClickListener;

    private final GlideRequest<Drawable> requestBuilder;

    private float roundingRadius;

    public ShopAdapter(
            Context context,
            List<GroupModel> itemArray,
            ItemClickListener itemClickListener,
            GlideRequests glideRequests
    ) {
        this.context = context;
        this.itemArray = itemArray;
        // Starts as the same object as itemArray, so changes the caller makes to that list show up
        // here until a filter result replaces this reference.
        this.filteredList = itemArray;
        this.itemClickListener = itemClickListener;

        // request options (default)
        this.requestBuilder = glideRequests.asDrawable().fitCenter();

        // rounded corner
        this.roundingRadius = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                4,
                context.getResources().getDisplayMetrics()
        );
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final RecyclerView.ViewHolder viewHolder;

        // title view
        if (viewType == VIEW_TYPE_TITLE) {
            viewHolder = new ShopTitleItemViewHolder(ShopTitleItemLayoutBinding.inflate(
                    LayoutInflater.from(this.context),
                    parent,
                    false
            ));
        }
        // normal view
        else {
            viewHolder = new ShopItemViewHolder(ShopItemLayoutBinding.inflate(
                    LayoutInflater.from(this.context),
                    parent,
                    false
            ));
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Only item rows are bound; the title row keeps whatever its layout shows.
        if (getItemViewType(position) == VIEW_TYPE_ITEM) {
                final ShopItemViewHolder itemHolder = (ShopItemViewHolder) holder;
            // binding
            final ShopItemLayoutBinding viewBinding = itemHolder.viewBinding;

                // get item
                final GroupModel itemModel = this.getItem(position);

                // update group name
                viewBinding.groupTextview.setText(itemModel.getName());

                // check new
                Calendar lastAddDate = Calendar.getInstance();
                // New for seven days after lastAdded: a group added on the 1st at 09:00 shows the
                // marker until the 8th at 09:00. Both branches set visibility because a recycled
                // holder keeps the previous row's state.
                lastAddDate.setTime(itemModel.getLastAdded());
                lastAddDate.add(Calendar.DATE, 7);
                Calendar currentDate = Calendar.getInstance();
                if (currentDate.before(lastAddDate)) {
                    viewBinding.newImageview.setVisibility(View.VISIBLE);
                } else {
                    viewBinding.newImageview.setVisibility(View.GONE);
                }

                // update group image
                requestBuilder
                        .clone()
                        .load(itemModel.getImage())
                        .transform(new CenterCrop(),
                                new RoundedCorners((int) this.roundingRadius))
                        .into(viewBinding.photoImageview);

                // add click listener
                if (this.itemClickListener != null) {
                    // A new listener is set on every bind, replacing the one from the row this
                    // holder showed before, so a recycled cell opens its current group.
                    itemHolder.itemView.setOnClickListener(v -> {
                        this.itemClickListener.onClickItem(itemModel);
                    });
                }
            }
    }

    /**
     * One more than the shown groups, to make room for the title row; with no groups the count is
     * 1 and only the title appears.
     */
    @Override
    public int getItemCount() {
        // title + item array
        return filteredList.size() + 1;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            protected FilterResults performFiltering(CharSequence charSequence) {
                // Runs on a background thread, so it only builds the result. The field that the
                // grid reads is replaced in publishResults, on the UI thread.
                FilterResults filterResults = new FilterResults();
                // Matching is a case-insensitive substring test on each group's search key: "ab"
                // matches both "Cab" and "ABC".
                String key = charSequence.toString();
                if (key.isEmpty()) {
                    filterResults.values = itemArray;
                } else {
                    // This local list shadows the field.
                    List<GroupModel> filteredList = new ArrayList<>();
                    for (GroupModel model : itemArray) {
                        if (model.getSearchKey().toLowerCase().contains(key.toLowerCase())) {
                            filteredList.add(model);
                        }
                    }

                    // When nothing matches, the full list is shown instead of an empty grid, so a
                    // search with no hits looks the same as no search.
                    if (filteredList.size() > 0) {
                        filterResults.values = filteredList;
                    } else {
                        filterResults.values = itemArray;
                    }
                }

                return filterResults;
            }

            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // The cast holds because performFiltering only ever stores a List<GroupModel> in
                // values.
                ShopAdapter.this.filteredList = (List<GroupModel>) filterResults.values;
                ShopAdapter.this.notifyDataSetChanged();
            }
        };
    }

    public GroupModel getItem(int position) {
        // Adapter position 1 maps to index 0 because position 0 is the title.
        return filteredList.get(position - 1);
    }

    @Override
    public int getItemViewType(int position) {
        // title view
        if (position == 0) {
            return VIEW_TYPE_TITLE;
        }

        return VIEW_TYPE_ITEM;
    }

    private class ShopTitleItemViewHolder extends RecyclerView.ViewHolder {
        public final ShopTitleItemLayoutBinding viewBinding;

        public ShopTitleItemViewHolder(@NonNull ShopTitleItemLayoutBinding viewBinding) {
            super(viewBinding.getRoot());

            this.viewBinding = viewBinding;
        }
    }

    private class ShopItemViewHolder extends RecyclerView.ViewHolder {
        public final ShopItemLayoutBinding viewBinding;

        public ShopItemViewHolder(@NonNull ShopItemLayoutBinding viewBinding) {
            super(viewBinding.getRoot());

            this.viewBinding = viewBinding;
        }
    }
}

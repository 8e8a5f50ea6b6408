/*
 * Shows the shop screen: a banner pager, a row of recommended artists and a searchable two-column
 * grid of groups, all filled from the ShopInfo that ShopViewModel publishes through LiveData.
 * onViewCreated wires up the view model, the grid adapter and the search box. Each onResume asks
 * the view model to reload, and every non-null emission then redraws the banners, the
 * recommendation row and the grid, in that order. The grid adapter is built on mItemArray itself,
 * so updateGroupView refreshes the grid by refilling that same list object and notifying the
 * adapter. Taps on grid cells, recommended artists and banners start ShopDetailActivity,
 * WebDetailActivity or an outside viewer.
 */
package ai.velsavia.reverse.home.shop;

import ai.velsavia.reverse.GlideApp;
import ai.velsavia.reverse.base.BaseFragment;
import ai.velsavia.reverse.common.api.info.ShopInfo;
import ai.velsavia.reverse.common.api.model.ArtistModel;
import ai.velsavia.reverse.common.api.model.BannerModel;
import ai.velsavia.reverse.common.api.model.GroupModel;
import ai.velsavia.reverse.databinding.ShopFragmentBinding;
import ai.velsavia.reverse.databinding.ShopRecommendationItemLayoutBinding;
import ai.velsavia.reverse.home.common.WebDetailActivity;
import ai.velsavia.reverse.home.shop.adapter.BannerAdapter;
import ai.velsavia.reverse.home.shop.adapter.ShopAdapter;
import ai.velsavia.reverse.home.shop.detail.ShopDetailActivity;
import ai.velsavia.reverse.home.shop.viewmodel.ShopViewModel;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class ShopFragment extends BaseFragment {
    private ShopFragmentBinding mViewBinding;

    private ShopViewModel mViewModel;

    /**
     * Handed to ShopAdapter as its backing list. It must be cleared and refilled in place;
     * assigning a new list here would leave the adapter holding the old one.
     */
    private List<GroupModel> mItemArray = new ArrayList<>();

    public static ShopFragment newInstance() {
        return new ShopFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mViewBinding = ShopFragmentBinding.inflate(inflater, container, false);
        return mViewBinding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mViewModel = new ViewModelProvider(this).get(ShopViewModel.class);
        mViewModel.initView(getActivity(), this, getView());

        // live data listener
        mViewModel.getLiveData().observe(getViewLifecycleOwner(), shopInfo -> {
            // Null emissions are ignored and the previous content stays on screen. Each update
            // step has its own try/catch, so a failure in one section still lets the later
            // sections update.
            if (shopInfo != null) {
                // store
                setShopInfo(shopInfo);

                // update
                updateBannerView();
                updateRecommendationView(shopInfo);
                updateGroupView(shopInfo);
            }
        });

        // recycler view
        mViewBinding.shopRecyclerview.setLayoutManager(new GridLayoutManager(getActivity(), 2));

        // recycler view adapter
        mViewBinding.shopRecyclerview.setAdapter(
                new ShopAdapter(
                        getActivity(),
                        mItemArray,
                        model -> {
                            // launch shop detail activity
                            Intent intent = new Intent(getActivity(), ShopDetailActivity.class);
                            // Only the group id is passed from a grid cell; the recommendation row
                            // below also passes an artist id.
                            intent.putExtra("groupId", model.getId());
                            startActivity(intent);
                        },
                        GlideApp.with(this)
                )
        );

        // recycler grid option
        GridLayoutManager layoutManager = (GridLayoutManager) mViewBinding.shopRecyclerview.getLayoutManager();
        // Position 0 is ShopAdapter's title row. Returning the full span count (2) gives it a
        // whole row, while each group cell takes one of the two columns.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (mViewBinding.shopRecyclerview.getAdapter().getItemViewType(position) == ShopAdapter.VIEW_TYPE_TITLE) {
                    return layoutManager.getSpanCount();
                }

                return 1;
            }
        });

        // search text listener
        mViewBinding.searchEdittext.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            // Every text change re-runs the adapter's filter with the whole current text, not just
            // the changed part, so clearing the box restores the full list.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                ((ShopAdapter) mViewBinding.shopRecyclerview.getAdapter()).getFilter().filter(s);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // on touch search edittext
        mViewBinding.searchEdittext.setOnTouchListener((v, event) -> {
            // collapse app bar view
            mViewBinding.appbarLayout.setExpanded(false);
            // Returning false leaves the touch unconsumed, so the EditText still receives it and
            // takes focus as usual; the listener only adds the app bar collapse.
            return false;
        });
    }

    @Override
    public void onResume() {
        // The reload runs on every resume, not only the first, so coming back from a detail screen
        // fetches the list again.
        super.onResume();

        // api
        mViewModel.shopListInfo();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The binding holds the view tree, which is destroyed here while the fragment object may
        // live on; clearing the reference releases those views.
        mViewBinding = null;
    }

    /**
     * Banner data comes from the view model rather than from the emitted ShopInfo. An empty list
     * hides the whole banner section; otherwise a fresh BannerAdapter is set on each update,
     * replacing the previous pages.
     */
    private void updateBannerView() {
        // array
        ArrayList<BannerModel> itemArray;

        try {
            // model
            itemArray = mViewModel.shopBannerInfo();
            // check
            if (itemArray.size() > 0) {
                // set visibility
                mViewBinding.bannerLayout.setVisibility(View.VISIBLE);

                // banner view pager adapter
                mViewBinding.bannerViewpager.setAdapter(
                        new BannerAdapter(
                                getActivity(),
                                itemArray,
                                model -> {
                                    // A CTA type of "in" opens the link inside the app with the
                                    // banner title; any other value hands the CTA string to the
                                    // system as an ACTION_VIEW URI. Failures, such as no app being
                                    // able to handle that URI, are recorded to Crashlytics instead
                                    // of crashing the tap.
                                    try {
                                        // inner link
                                        if (model.getCtaType().equals("in")) {
                                            Intent intent = new Intent(getActivity(), WebDetailActivity.class);
                                            intent.putExtra("title", model.getTitle());
                                            intent.putExtra("url", model.getCTA());
                                            startActivity(intent);
                                        }
                                        // outer link
                                        else {
                                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(model.getCTA()));
                                            startActivity(intent);
                                        }
                                    } catch (Exception e) {
                                        FirebaseCrashlytics.getInstance().recordException(e);
                                        e.printStackTrace();
                                    }
                                },
                                GlideApp.with(this)
                        )
                );
            } else {
                // hide layout
                mViewBinding.bannerLayout.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            // Also catches a null list from the view model, which throws at size(), and reports it
            // without affecting the other sections.
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds the recommendation container from scratch. removeAllViews runs first so repeated
     * emissions do not stack duplicate entries; then one item view is inflated per artist.
     */
    private void updateRecommendationView(ShopInfo shopInfo) {
        try {
            // array item
            ArrayList<ArtistModel> itemArray = shopInfo.getRecommendArtists();

            // clear container
            mViewBinding.recommandContainer.removeAllViews();

            // item binding
            ShopRecommendationItemLayoutBinding itemLayoutBinding;

            for (ArtistModel itemModel : itemArray) {
                itemLayoutBinding = ShopRecommendationItemLayoutBinding.inflate(getLayoutInflater());
                View rootView = itemLayoutBinding.getRoot();

                // check new
                Calendar lastAddDate = Calendar.getInstance();
                // An artist counts as new for seven days after its last addition: if lastAdded is
                // noon on the 1st, the cutoff is noon on the 8th, and the photo stays activated
                // until then.
                lastAddDate.setTime(itemModel.getLastAdded());
                lastAddDate.add(Calendar.DATE, 7);
                Calendar currentDate = Calendar.getInstance();
                if (currentDate.before(lastAddDate)) {
                    itemLayoutBinding.photoImageview.setActivated(true);
                } else {
                    itemLayoutBinding.photoImageview.setActivated(false);
                }

                // update name
                itemLayoutBinding.nameTextview.setText(itemModel.getName());
                // Selection lets the name TextView run a marquee if its layout enables one; an
                // unselected TextView does not scroll.
                itemLayoutBinding.nameTextview.setSelected(true);

                // update image
                GlideApp.with(this)
                        .asDrawable()
                        .circleCrop()
                        .clone()
                        .load(itemModel.getImage())
                        .into(itemLayoutBinding.photoImageview);

                // update tag
                rootView.setTag(itemModel);

                // add click listener
                rootView.setOnClickListener(view -> {
                    // tag
                    ArtistModel artistModel = (ArtistModel) view.getTag();

                    // launch shop detail activity
                    Intent intent = new Intent(getActivity(), ShopDetailActivity.class);
                    // The listener reads the artist back from the view's tag rather than from the
                    // loop variable. Both the group id and the artist id are sent to the detail
                    // screen.
                    intent.putExtra("groupId", artistModel.getGroupId());
                    intent.putExtra("artistId", artistModel.getId());
                    startActivity(intent);
                });

                // add to container
                mViewBinding.recommandContainer.addView(rootView);
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    /**
     * Copies the groups into the shared list and notifies the adapter. If groupModels is null,
     * addAll throws after the clear, so the grid is left empty and the error is reported.
     */
    private void updateGroupView(ShopInfo shopInfo) {
        try {
            // clear item array
            mItemArray.clear();

            // add
            mItemArray.addAll(shopInfo.groupModels);

            // noti adapter data update
            mViewBinding.shopRecyclerview.getAdapter().notifyDataSetChanged();
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }
}

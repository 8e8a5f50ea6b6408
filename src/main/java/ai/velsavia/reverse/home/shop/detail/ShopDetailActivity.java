/*
 * Shows one group's artists as tabs over a pager of per-artist package pages, and passes in-app
 * purchase results to the pager adapter. onCreate needs a group id from the intent, starts
 * billing, then builds tabs and pager from the shop info's artist list for that group. The tab
 * listener and the page listener share mCurrentPosition: on a change, each pauses the promotion
 * video of the outgoing artist's page, updates the position, then moves the other widget.
 * onProductPurchased hands mPurchasedItem and the transaction to the pager adapter, so that field
 * must hold the chosen package when the purchase callback arrives.
 */
package ai.velsavia.reverse.home.shop.detail;

import ai.velsavia.reverse.GlideApp;
import ai.velsavia.reverse.R;
import ai.velsavia.reverse.base.BaseActivity;
import ai.velsavia.reverse.common.api.info.ShopInfo;
import ai.velsavia.reverse.common.api.model.ArtistModel;
import ai.velsavia.reverse.common.api.model.PackageModel;
import ai.velsavia.reverse.databinding.ShopDetailActivityBinding;
import ai.velsavia.reverse.databinding.ShopDetailCategoryItemLayoutBinding;
import ai.velsavia.reverse.home.shop.detail.adapter.ShopDetailAdapter;
import ai.velsavia.reverse.home.shop.detail.adapter.ShopDetailPagerAdapter;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * The processor is built with this activity as its handler, so billing events arrive through the
 * four handler methods below.
 */
public class ShopDetailActivity extends BaseActivity implements BillingProcessor.IBillingHandler {
    /**
     * Google billing processor.
     */
    public BillingProcessor mBillingProcessor;

    /**
     * Shop information instance.
     */
    public ShopInfo mShopInfo;

    /**
     * Group ID that passed by Intent.
     */
    private String mGroupId;

    /**
     * Artist ID that passed by Intent.
     */
    private String mArtistId;

    /**
     * Current tab position.
     */
    private int mCurrentPosition = 0;

    /**
     * Current purchase item.
     */
    public PackageModel mPurchasedItem;

    /**
     * A list to load all the item for tab count.
     */
    private ArrayList<ArtistModel> mItemArray = new ArrayList<>();

    /**
     * ViewBinding instance.
     */
    private ShopDetailActivityBinding mViewBinding;

    /**
     * Create the instances.
     *
     * @param savedInstanceState A map that contains data supplied during onSaveInstanceState(Bundle).
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Call super.
        super.onCreate(savedInstanceState);

        // Inflate layout.
        mViewBinding = ShopDetailActivityBinding.inflate(getLayoutInflater());
        View rootView = mViewBinding.getRoot();
        setContentView(rootView);

        // Google Purchase
        String base64Key = getString(R.string.app_license_key);
        // The licence key comes from a string resource; the activity is both the context and the
        // handler.
        mBillingProcessor = new BillingProcessor(this, base64Key, this);
        mBillingProcessor.initialize();

        // Get shared info instance.
        mShopInfo = getShopInfo();

        // Receive data form Intent.
        mGroupId = getIntent().getStringExtra("groupId");
        // Only the group id is required; a missing artist id falls back to the group's first
        // artist below.
        mArtistId = getIntent().getStringExtra("artistId");

        // Close the page if GroupId not found.
        if (TextUtils.isEmpty(mGroupId)) {
            // The billing processor already exists at this point and is still released in
            // onDestroy.
            finish();
            return;
        }

        // Use first artistId if ArtistId not found.
        if (TextUtils.isEmpty(mArtistId)) {
            // mCurrentPosition is still 0 here, so this takes the group's first artist; an empty
            // artist list would throw.
            mArtistId = mShopInfo
                    .getGroupModel(mGroupId)
                    .getArtists()
                    .get(mCurrentPosition);
        }

        // Set title.
        mViewBinding.topBarTitle.setText(mShopInfo
                .getGroupModel(mGroupId)
                .getName());

        // Firebase analytics
        Bundle groupBundle = new Bundle();
        groupBundle.putString("group", mGroupId);
        // Logged once per creation, before any tab exists.
        getFirebaseAnalytics().logEvent("groupView", groupBundle);

        // Initialize tab.
        initTabLayout();
    }

    /**
     * Purchase-flow results must be forwarded here for the billing library to finish a purchase;
     * the null check covers results arriving after onDestroy cleared the field.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mBillingProcessor != null) {
            mBillingProcessor.handleActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mBillingProcessor != null) {
            // The processor is released and nulled so that later onActivityResult calls skip it.
            mBillingProcessor.release();
            mBillingProcessor = null;
        }
    }

    /**
     * Nothing waits on initialization, so this callback is left empty.
     */
    @Override
    public void onBillingInitialized() {

    }

    @Override
    public void onProductPurchased(String productId, TransactionDetails details) {
        // Google Purchase
        ShopDetailPagerAdapter pagerAdapter = (ShopDetailPagerAdapter) mViewBinding.viewPager.getAdapter();
        // The pager's adapter is cast and used to verify the receipt for mPurchasedItem; a null
        // field is passed on as is.
        pagerAdapter.shopVerifyReceipt(mViewBinding.viewPager, mPurchasedItem, details);
    }

    @Override
    public void onBillingError(int errorCode, Throwable error) {
        // Every billing error shows the same generic toast, and the code and throwable are
        // discarded.
        Toast.makeText(this, R.string.error_message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onPurchaseHistoryRestored() {

    }

    /**
     * Top bar left action.
     *
     * @param v Trigger view.
     */
    public void onTopLeftAction(View v) {
        onBackPressed();
    }

    /**
     * Load tab items and adapter.
     */
    private void initTabLayout() {
        // Load artist array.
        mItemArray = mShopInfo.getArtists(mGroupId);

        // Load tab and tab item.
        for (ArtistModel artistModel : mItemArray) {
            // Generate tab custom view.
            ShopDetailCategoryItemLayoutBinding tabViewBinding = ShopDetailCategoryItemLayoutBinding.inflate(getLayoutInflater());
            View tabView = tabViewBinding.getRoot();
            TabLayout.Tab tab = mViewBinding.tabLayout.newTab().setCustomView(tabView);
            // The tag lets both tab listeners get the artist model back from the tab.
            tab.setTag(artistModel);

            // Load circle image.
            GlideApp.with(this)
                    .asDrawable()
                    .circleCrop()
                    .clone()
                    .load(artistModel.getImage())
                    .into(tabViewBinding.photoImageview);

            // Set artist name.
            tabViewBinding.nameTextview.setText(artistModel.getName());

            // Find current tab position.
            if (artistModel.getId().equals(mArtistId)) {
                // If no artist id matches, mCurrentPosition stays 0 and the first tab is used.
                mCurrentPosition = mItemArray.indexOf(artistModel);
            } else {
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(artistModel.getLastAdded());
                calendar.add(Calendar.DAY_OF_MONTH, 7);
                Calendar nowCalendar = Calendar.getInstance();
                // The tab is marked as new while now is under 7 days past lastAdded. For example,
                // 3 days ago gives a limit 4 days ahead, so it is activated; 10 days ago gives a
                // limit 3 days past, so it is not. The starting tab skips this, and
                // onTabUnselected applies it when that tab loses selection.
                tabView.setActivated(nowCalendar.before(calendar));
            }

            // Add to tab layout.
            mViewBinding.tabLayout.addTab(tab);
        }
        // Hide tab layout if tab count is less than 2.
        mViewBinding.tabLayout.setVisibility(mItemArray.size() <= 1 ? View.GONE : View.VISIBLE);

        // Select current item at first time.
        mViewBinding.tabLayout.selectTab(mViewBinding.tabLayout.getTabAt(mCurrentPosition));
        // The first selection is made before this listener exists, so it neither moves the pager
        // nor logs analytics.
        mViewBinding.tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                try {
                    // Get current artist.
                    ArtistModel artistModel = (ArtistModel) tab.getTag();
                    // The position comes from looking up the tagged model in the same list that
                    // built the tabs.
                    int newPosition = mItemArray.indexOf(artistModel);

                    // Swap view pager.
                    if (mCurrentPosition != newPosition) {
                        // try to stop current youTubePlayer.
                        try {
                            // The outgoing page is found by a view tag equal to the artist's id;
                            // if nothing matches, no video is paused.
                            RecyclerView currentRecyclerView = mViewBinding.viewPager.findViewWithTag(mItemArray.get(mCurrentPosition).getId());
                            if (currentRecyclerView != null) {
                                ShopDetailAdapter adapter = (ShopDetailAdapter) currentRecyclerView.getAdapter();
                                if (adapter != null) {
                                    // stopPromotionVideo catches the failure when no YouTube
                                    // player has been ready yet.
                                    adapter.stopPromotionVideo();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // The position is stored before the pager moves, so the onPageSelected
                        // call that follows sees no change and does not select the tab again.
                        mCurrentPosition = newPosition;
                        mViewBinding.viewPager.setCurrentItem(mCurrentPosition);
                    }

                    // Firebase analytics
                    Bundle bundle = new Bundle();
                    bundle.putString("artist", artistModel.getId());
                    getFirebaseAnalytics().logEvent("artistView", bundle);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                try {
                    // Get current artist.
                    ArtistModel artistModel = (ArtistModel) tab.getTag();
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(artistModel.getLastAdded());
                    calendar.add(Calendar.DAY_OF_MONTH, 7);
                    Calendar nowCalendar = Calendar.getInstance();
                    // This applies the same 7-day rule as the initial tab setup, so a tab shows
                    // the new marker again once it is no longer selected.
                    tab.getCustomView().setActivated(nowCalendar.before(calendar));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // Load adapter.
        mViewBinding.viewPager.setAdapter(new ShopDetailPagerAdapter(this, mViewBinding.viewPager, mItemArray));
        // The pager jumps to the starting page before its listener is added, so that first change
        // runs none of the listener's logic.
        mViewBinding.viewPager.setCurrentItem(mCurrentPosition);
        mViewBinding.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Select tab.
                if (mCurrentPosition != position) {
                    // try to stop current youTubePlayer.
                    try {
                        RecyclerView currentRecyclerView = mViewBinding.viewPager.findViewWithTag(mItemArray.get(mCurrentPosition).getId());
                        if (currentRecyclerView != null) {
                            ShopDetailAdapter adapter = (ShopDetailAdapter) currentRecyclerView.getAdapter();
                            if (adapter != null) {
                                adapter.stopPromotionVideo();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    mCurrentPosition = position;
                    // mCurrentPosition is updated first, so the onTabSelected call this triggers
                    // skips the pager move and only logs the artist view.
                    mViewBinding.tabLayout.selectTab(mViewBinding.tabLayout.getTabAt(mCurrentPosition));
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }
}

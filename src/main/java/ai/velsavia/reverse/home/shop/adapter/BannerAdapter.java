/*
 * Supplies ViewPager pages, one per BannerModel, each an image loaded by Glide with centre
 * cropping and 4dp rounded corners. instantiateItem inflates a page, adds it to the container
 * itself and returns the page view as the key. That lets isViewFromObject compare by identity and
 * lets destroyItem remove that same view. Taps go to the caller's listener with the page's model;
 * with a null listener, no click listener is set.
 */
package ai.velsavia.reverse.home.shop.adapter;

import ai.velsavia.reverse.GlideRequest;
import ai.velsavia.reverse.GlideRequests;
import ai.velsavia.reverse.common.api.model.BannerModel;
import ai.velsavia.reverse.databinding.ShopBannerItemLayoutBinding;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

import java.util.ArrayList;

public class BannerAdapter extends PagerAdapter {
    public interface ItemClickListener {
        void onClickItem(BannerModel model);
    }

    private Context context = null;

    private ArrayList<BannerModel> itemArray;

    private ItemClickListener itemClickListener;

    /**
     * Base request shared by all pages. Each page clones it before loading, so per-page settings
     * never change the shared builder.
     */
    private final GlideRequest<Drawable> requestBuilder;

    /**
     * Corner radius in pixels, computed as 4dp times the screen density (for example 8px at
     * density 2.0); it is truncated to int when used.
     */
    private float roundingRadius;

    public BannerAdapter(
            Context context,
            ArrayList<BannerModel> itemArray,
            ItemClickListener itemClickListener,
            GlideRequests glideRequests
    ) {
        this.context = context;
        this.itemArray = itemArray;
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

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // binding
        ShopBannerItemLayoutBinding viewBinding = ShopBannerItemLayoutBinding.inflate(
                LayoutInflater.from(this.context),
                container,
                false
        );

        // item model
        final BannerModel itemModel = this.itemArray.get(position);

        // root layout
        final ConstraintLayout outerRootLayout = viewBinding.getRoot();

        // update image
        requestBuilder
                .clone()
                .load(itemModel.getImageLink())
                .transform(new CenterCrop(),
                        new RoundedCorners((int) this.roundingRadius))
                .into(viewBinding.bannerImageview);

        // add click listener
        if (this.itemClickListener != null) {
            // The lambda captures this position's model, so each page reports its own banner.
            viewBinding.bannerImageview.setOnClickListener(v -> {
                this.itemClickListener.onClickItem(itemModel);
            });
        }

        // add views
        container.addView(outerRootLayout);

        return outerRootLayout;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // The object is the page view returned by instantiateItem, so it can be removed directly.
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return this.itemArray.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }
}

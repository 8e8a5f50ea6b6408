/*
 * Runs a ViewPager with one page per artist in the list. Each page shows how many days have passed
 * since that artist's purchase, a caption built from the current user's name and the artist's
 * name, and the artist's image, circle-cropped through Glide. The constructor captures the list by
 * reference, a drawable request builder and the current user once. instantiateItem inflates and
 * fills a page, adds it to the container and returns the view itself as the page key.
 * isViewFromObject and destroyItem rely on that key being the view.
 */
package ai.velsavia.reverse.home.setting.adapter;

import ai.velsavia.reverse.GlideRequest;
import ai.velsavia.reverse.GlideRequests;
import ai.velsavia.reverse.R;
import ai.velsavia.reverse.common.api.ApiManager;
import ai.velsavia.reverse.common.api.model.ArtistModel;
import ai.velsavia.reverse.common.api.model.BannerModel;
import ai.velsavia.reverse.common.api.model.UserModel;
import ai.velsavia.reverse.databinding.SettingArtistHistoryItemLayoutBinding;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;
import java.util.Calendar;

public class ArtistHistoryAdapter extends PagerAdapter {
    /**
     * Milliseconds in one day (86,400,000), which fits in an int. Dividing epoch milliseconds by
     * it turns a time into a day number.
     */
    private final int ONE_DAY = 24 * 60 * 60 * 1000;
    public interface ItemClickListener {
        void onClickItem(BannerModel item);
    }

    private Context context = null;
    private ArrayList<ArtistModel> itemArray;

    /**
     * Shared base request. Each page clones it, so circleCrop and load never change this builder.
     */
    private final GlideRequest<Drawable> requestBuilder;

    /**
     * Read once in the constructor. A later change to the user is not shown until a new adapter is
     * built.
     */
    private UserModel userModel;

    public ArtistHistoryAdapter(Context context, ArrayList<ArtistModel> itemArray, GlideRequests requestManager) {
        this.context = context;
        this.itemArray = itemArray;
        requestBuilder = requestManager.asDrawable();
        userModel = ApiManager.getCurrentUser(context);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // instantiateItem returns the page's root view as its key, so a plain identity check is
        // enough here.
        return view == object;
    }

    @Override
    public int getCount() {
        return this.itemArray.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        final ArtistModel item = this.itemArray.get(position);
        // Inflated without attaching, so the explicit addView further down adds the page exactly
        // once.
        SettingArtistHistoryItemLayoutBinding viewBinding = SettingArtistHistoryItemLayoutBinding.inflate(LayoutInflater.from(context), container, false);
        View view = viewBinding.getRoot();

        Calendar calendar = Calendar.getInstance(); //현재 날짜/시간 등의 각종 정보 얻기
        // The purchase time must be non-null, because Calendar.setTime dereferences it.
        calendar.setTime(item.getPurchaseTime());

        Calendar today = Calendar.getInstance(); //현재 날짜/시간 등의 각종 정보 얻기

        // Days since purchase, counting the purchase day as day 1
        long start_day = (calendar.getTimeInMillis() + calendar.get(Calendar.ZONE_OFFSET) + calendar.get(Calendar.DST_OFFSET)) / ONE_DAY;
        long end_day = (today.getTimeInMillis() + today.get(Calendar.ZONE_OFFSET) + today.get(Calendar.DST_OFFSET)) / ONE_DAY;
        // Day numbers count whole 24-hour blocks since the epoch, moved by the zone's offset, so
        // they split at local midnight. Example: start_day 19000 and end_day 19002 give 3.
        long result = 1 + (end_day - start_day);

        viewBinding.dateTextview.setText(String.format(context.getString(R.string.setting_alarm_d_day), result));
        // The caption format takes the username first and the artist name second.
        viewBinding.titleTextview.setText(String.format(context.getString(R.string.setting_alarm_d_day_hint),userModel.getUsername(), item.getName()));

        requestBuilder.clone().circleCrop().load(item.getImage()).into(viewBinding.photoImageview);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // The object is the View that instantiateItem returned, so this cast holds.
        container.removeView((View) object);
    }
}

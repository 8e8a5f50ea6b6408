/*
 * Binds CouponModel items to rows that show an image, title, subtitle, creation date and a status
 * label. Each bind compares the coupon's due date with today in local days. An active coupon shows
 * a D-day count and a clickable row; an expired one shows an expired label and no click handler.
 * The list is read by reference from its owner, so the owner's changes show once it calls
 * notifyDataSetChanged. A single Glide request template built in the constructor is cloned for
 * each row.
 */
package ai.velsavia.reverse.home.setting.couponbox.adapter;

import ai.velsavia.reverse.GlideRequest;
import ai.velsavia.reverse.GlideRequests;
import ai.velsavia.reverse.R;
import ai.velsavia.reverse.common.api.model.CouponModel;
import ai.velsavia.reverse.databinding.CouponItemLayoutBinding;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.Calendar;
import java.util.List;

public class CouponAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	/**
	 * Milliseconds in a day, 86,400,000, which fits in an int.
	 */
	private final int ONE_DAY = 1000 * 60 * 60 * 24;
	private List<CouponModel> itemArray;
	private ItemClickListener itemClickListener;
	private Context context;
	/**
	 * Built once from the supplied GlideRequests and cloned on each bind, so one row's load and
	 * transforms never change the shared template.
	 */
	private GlideRequest<Drawable> requestBuilder;
	private float roundingRadius;
	
	public CouponAdapter(Context context, List<CouponModel> itemArray, ItemClickListener listener, GlideRequests requests) {
		this.context = context;
		this.itemArray = itemArray;
		this.itemClickListener = listener;
		this.requestBuilder = requests.asDrawable();
		// 8dp converted to pixels for the current display, e.g. 24px at density 3.0, then cast to
		// int for the rounded corners.
		roundingRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, context.getResources().getDisplayMetrics());
	}
	
	@NonNull
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		// attachToParent is false because RecyclerView attaches rows itself.
		CouponItemLayoutBinding binding = CouponItemLayoutBinding.inflate(LayoutInflater.from(context), parent, false);
		return new CouponItemViewHolder(binding);
	}
	
	@Override
	public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
		CouponItemViewHolder couponHolder = (CouponItemViewHolder) holder;
		CouponItemLayoutBinding viewBinding = couponHolder.viewBinding;
		
		CouponModel data = itemArray.get(position);
		// CenterCrop runs before RoundedCorners, so the corners are cut from the already cropped
		// image.
		requestBuilder.clone()
				.load(data.getImage())
				.transform(new CenterCrop(), new RoundedCorners((int) roundingRadius))
				.into(viewBinding.photoImageview);
		
		viewBinding.titleTextview.setText(data.getTitle());
		viewBinding.subtitleTextview.setText(data.getSubtitle());
		viewBinding.dateTextview.setText(data.getDateString("yyyy.MM.dd", data.getCreated()));
		
		try {
			// If anything in this block throws, the error is logged and the binding continues with
			// the divider below.
			Calendar dueCal = Calendar.getInstance();
			dueCal.setTime(data.getDueDate());
			// Day numbers come from epoch millis, moved by the zone's offset, divided by a day, so
			// they count local days. A coupon due today gives 0 and stays active; one due yesterday
			// gives -1.
			long dueDay = (dueCal.getTimeInMillis() + dueCal.get(Calendar.ZONE_OFFSET) + dueCal.get(Calendar.DST_OFFSET)) / ONE_DAY;
			// The same conversion for the current moment, so both values are local day numbers and
			// their difference counts whole days.
			Calendar nowCal = Calendar.getInstance();
			long nowDay = (nowCal.getTimeInMillis() + nowCal.get(Calendar.ZONE_OFFSET) + nowCal.get(Calendar.DST_OFFSET)) / ONE_DAY;
			// For example, a due day of 19001 and a current day of 19000 give 1.
			long daysLeft = dueDay - nowDay;
			
			// Zero counts as active, so a coupon is still tappable on its due day.
			if (daysLeft >= 0) {
				viewBinding.statusTextview.setEnabled(true);
				// The format string receives daysLeft as a long argument.
				viewBinding.statusTextview.setText(String.format(context.getString(R.string.couponbox_coupon_d_day), daysLeft));
				// Holders are recycled, so the listener is set on every bind, and the expired
				// branch clears it for the same reason.
				couponHolder.itemView.setOnClickListener(view -> {
					if (itemClickListener != null) {
						itemClickListener.onClickItem(data);
					}
				});
			} else {
				viewBinding.statusTextview.setEnabled(false);
				viewBinding.statusTextview.setText(R.string.couponbox_coupon_expried);
				couponHolder.itemView.setOnClickListener(null);
			}
			
		} catch (Exception e) {
			FirebaseCrashlytics.getInstance().recordException(e);
			e.printStackTrace();
		}
		
		// Only the last row shows its divider. INVISIBLE keeps the divider's space on the other
		// rows, so every row has the same height.
		if (position == getItemCount() - 1) {
			viewBinding.bottomDivider.setVisibility(View.VISIBLE);
		} else {
			viewBinding.bottomDivider.setVisibility(View.INVISIBLE);
		}
	}
	
	@Override
	public int getItemCount() {
		return itemArray.size();
	}
	
	//ViewHolder
	private class CouponItemViewHolder extends RecyclerView.ViewHolder {
		public final CouponItemLayoutBinding viewBinding;
		
		public CouponItemViewHolder(CouponItemLayoutBinding viewBinding) {
			super(viewBinding.getRoot());
			this.viewBinding = viewBinding;
		}
	}
	
	/**
	 * Implemented by the owning screen and called with the tapped coupon only while that coupon is
	 * active.
	 */
	public interface ItemClickListener {
		void onClickItem(CouponModel model);
	}
}

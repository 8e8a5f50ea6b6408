/*
 * Shows the user's coupons in a vertical list. onCreate binds a CouponAdapter to the mItemArray
 * list this activity owns, then shopCoupons fetches coupons through ApiManager while the loading
 * dialog is up. The response callback appends parsed coupons to that same list and tells the
 * adapter to redraw, so the list is changed in place and never replaced. Tapping an active coupon
 * opens its form link in whichever app handles ACTION_VIEW for that URI.
 */
package ai.velsavia.reverse.home.setting.couponbox;

import ai.velsavia.reverse.GlideApp;
import ai.velsavia.reverse.R;
import ai.velsavia.reverse.base.BaseActivity;
import ai.velsavia.reverse.common.api.ApiManager;
import ai.velsavia.reverse.common.api.callback.RequestCallback;
import ai.velsavia.reverse.common.api.model.CouponModel;
import ai.velsavia.reverse.databinding.CouponBoxActivityBinding;
import ai.velsavia.reverse.home.setting.couponbox.adapter.CouponAdapter;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;

public class CouponBoxActivity extends BaseActivity {
	/**
	 * Shared by reference with CouponAdapter; only the shopCoupons response adds to it.
	 */
	private ArrayList<CouponModel> mItemArray = new ArrayList<>();
	private CouponBoxActivityBinding mViewBinding;
	
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		mViewBinding = CouponBoxActivityBinding.inflate(getLayoutInflater());
		setContentView(mViewBinding.getRoot());
		// Hidden until the request finishes, so the empty message does not appear while loading.
		mViewBinding.couponEmptyTextview.setVisibility(View.GONE);
		
		mViewBinding.couponRecyclerview.setLayoutManager(new LinearLayoutManager(this));
		// The adapter only calls this for coupons that are not yet past due. A null link or a link
		// no app can open throws inside the try, and the error is logged to Crashlytics instead of
		// ending the activity.
		mViewBinding.couponRecyclerview.setAdapter(new CouponAdapter(this, mItemArray, model -> {
			try {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(model.getFormLink())));
			} catch (Exception e) {
				FirebaseCrashlytics.getInstance().recordException(e);
				e.printStackTrace();
			}
		}, GlideApp.with(this)));
		
		// Request API Call
		shopCoupons();
	}
	
	/**
	 * Has the View-argument shape of a click handler and behaves like the back button.
	 */
	public void onTopLeftAction(View v) {
		onBackPressed();
	}
	
	/**
	 * Shows the loading dialog before the request; each callback dismisses it.
	 */
	private void shopCoupons() {
		showLoadingDialog();
		ApiManager.shopCoupons(this, new RequestCallback<JsonObject>() {
			@Override
			public void onResponse(JsonObject response) {
				try {
					// Dismissed first so the dialog closes even if the parsing below throws.
					dismissLoadingDialog();
					// A response without a coupons key adds nothing, so an otherwise empty list
					// shows the empty message.
					if (response.has("coupons")) {
						JsonArray couponList = response.get("coupons").getAsJsonArray();
						for (int i = 0; i < couponList.size(); i++) {
							JsonObject jsonObject = couponList.get(i).getAsJsonObject();
							mItemArray.add(new CouponModel(jsonObject));
						}
					}
					
					// For example, 3 parsed coupons hide the empty text and 0 show it.
					mViewBinding.couponEmptyTextview.setVisibility(mItemArray.size() > 0 ? View.GONE : View.VISIBLE);
					mViewBinding.couponRecyclerview.getAdapter().notifyDataSetChanged();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
			@Override
			public void onException(int statusCode, Exception exception) {
				dismissLoadingDialog();
				// On failure the empty message is shown whatever the list holds, and a short error
				// toast follows.
				mViewBinding.couponEmptyTextview.setVisibility(View.VISIBLE);
				Toast.makeText(CouponBoxActivity.this, R.string.error_message, Toast.LENGTH_SHORT).show();
			}
		});
	}
}

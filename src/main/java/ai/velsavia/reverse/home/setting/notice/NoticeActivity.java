/*
 * Lists current notices read through getFirebaseRemoteConfig with the key notice, not through an
 * API call. onCreate binds a NoticeAdapter to mItemArray, replaces its contents with the filtered
 * result of noticeInfo and redraws. noticeInfo parses the JSON and keeps featured Android notices
 * whose date window includes now. Tapping a notice opens its CTA either in WebDetailActivity or
 * through an external ACTION_VIEW intent.
 */
package ai.velsavia.reverse.home.setting.notice;

import ai.velsavia.reverse.R;
import ai.velsavia.reverse.base.BaseActivity;
import ai.velsavia.reverse.common.api.model.NoticeModel;
import ai.velsavia.reverse.databinding.NoticeActivityBinding;
import ai.velsavia.reverse.home.common.WebDetailActivity;
import ai.velsavia.reverse.home.setting.notice.adapter.NoticeAdapter;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Calendar;

public class NoticeActivity extends BaseActivity {
	private ArrayList<NoticeModel> mItemArray = new ArrayList<>();
	private NoticeActivityBinding mViewBinding;
	
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		mViewBinding = NoticeActivityBinding.inflate(getLayoutInflater());
		setContentView(mViewBinding.getRoot());
		
		mViewBinding.noticeRecyclerview.setLayoutManager(new LinearLayoutManager(this));
		// A CTA type of exactly "in" opens the link inside the app under the notifications title;
		// any other type goes to an external handler. A null CTA type throws into the catch and is
		// logged.
		mViewBinding.noticeRecyclerview.setAdapter(new NoticeAdapter(this, mItemArray, model -> {
			try {
				if (model.getCtaType().equals("in")) {
					Intent intent = new Intent(this, WebDetailActivity.class);
					intent.putExtra("title", getString(R.string.nav_notification));
					intent.putExtra("url", model.getCTA());
					startActivity(intent);
					
				} else {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(model.getCTA())));
				}
			} catch (Exception e) {
				FirebaseCrashlytics.getInstance().recordException(e);
				e.printStackTrace();
			}
		}));
		
		// Cleared before filling, so the list holds only this load's result.
		mItemArray.clear();
		mItemArray.addAll(noticeInfo());
		mViewBinding.noticeRecyclerview.getAdapter().notifyDataSetChanged();
	}
	
	public void onTopLeftAction(View v) {
		onBackPressed();
	}
	
	/**
	 * Builds a new list on each call. If parsing fails, whatever was collected before the failure
	 * is returned, which may be empty.
	 */
	public ArrayList<NoticeModel> noticeInfo() {
		ArrayList<NoticeModel> result = new ArrayList<>();
		try {
			String remoteConfig = getFirebaseRemoteConfig("notice");
			// A null or empty config value yields an empty list.
			if (!TextUtils.isEmpty(remoteConfig)) {
				
				Gson gson = new Gson();
				JsonObject root = gson.fromJson(remoteConfig, JsonObject.class);
				
				// JSON without a notices array also yields an empty list.
				if (root.has("notices")) {
					JsonArray itemArray = root.get("notices").getAsJsonArray();
					for (int i = 0; i < itemArray.size(); i++) {
						
						NoticeModel model = new NoticeModel(itemArray.get(i).getAsJsonObject());
						
						Calendar today = Calendar.getInstance();
						
						Calendar startCal = Calendar.getInstance();
						startCal.setTime(model.getStartDate());
						
						Calendar endCal = Calendar.getInstance();
						endCal.setTime(model.getEndDate());
						
						// Start and end are inclusive, so a notice is kept when start <= now <=
						// end. For example, start yesterday and end tomorrow keeps it; start
						// tomorrow drops it. Non-featured notices are skipped, and so are notices
						// whose getOS does not contain android.
						if (model.isFeatured() && model.getOS().contains("android") && !startCal.after(today) && !endCal.before(today)) {
							result.add(model);
						}
					}
				}
			}
		} catch (Exception e) {
			// A notice that fails to parse ends the loop, and notices after it are not read.
			FirebaseCrashlytics.getInstance().recordException(e);
			e.printStackTrace();
		}
		
		return result;
	}
}

/*
 * Runs the shop detail pager, with one page per artist, and each page is a vertical list of that
 * artist's packages. It also handles the buy, receipt-check and download steps those lists start.
 * A buy tap reaches buyPackageItem and then a confirm dialog. From there it goes either to the
 * billing purchase flow or, when a transaction already exists, to shopVerifyReceipt. A verified
 * receipt consumes the purchase, runs downPackageItem to unpack the package's files, and redraws
 * the artist's list. Context is cast to ShopDetailActivity throughout to reach its shop info,
 * billing processor and mPurchasedItem, so the adapter only works inside that activity.
 */
package ai.velsavia.reverse.home.shop.detail.adapter;

import ai.velsavia.reverse.GlideApp;
import ai.velsavia.reverse.R;
import ai.velsavia.reverse.common.api.ApiManager;
import ai.velsavia.reverse.common.api.callback.RequestCallback;
import ai.velsavia.reverse.common.api.model.ArtistModel;
import ai.velsavia.reverse.common.api.model.PackageModel;
import ai.velsavia.reverse.common.api.model.UserModel;
import ai.velsavia.reverse.databinding.ShopDetailPagerItemLayoutBinding;
import ai.velsavia.reverse.dialog.CommonBottomDialog;
import ai.velsavia.reverse.dialog.DownloadDialog;
import ai.velsavia.reverse.home.shop.detail.ShopDetailActivity;
import ai.velsavia.reverse.manager.ResourceManager;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.ArrayList;

public class ShopDetailPagerAdapter extends PagerAdapter {

    /**
     * Must be a ShopDetailActivity, because every cast below fails with ClassCastException
     * otherwise.
     */
    private Context context = null;
    /**
     * One page per entry, in order: getCount returns its size and instantiateItem indexes it by
     * position directly.
     */
    private ArrayList<ArtistModel> itemArray = null;
    /**
     * Handed to shopVerifyReceipt so it can find a page's list by tag after a purchase.
     */
    private ViewPager viewPager = null;


    public ShopDetailPagerAdapter(Context context, ViewPager viewPager, ArrayList<ArtistModel> data) {
        this.context = context;
        this.viewPager = viewPager;
        this.itemArray = data;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Inflated with attachToParent false, so the view is added to the container explicitly
        // below and then returned as the page key.
        ShopDetailPagerItemLayoutBinding shopDetailPagerItemLayoutBinding = ShopDetailPagerItemLayoutBinding.inflate(LayoutInflater.from(context), container, false);
        LinearLayout pagerRootLayout = shopDetailPagerItemLayoutBinding.getRoot();

        ArtistModel item = itemArray.get(position);
        shopDetailPagerItemLayoutBinding.shopDetailRecyclerview.setLayoutManager(new LinearLayoutManager(context));
        // The package list for this artist comes from the activity's shop info, and buy taps go to
        // buyPackageItem. The second callback keeps the last row in view: when it reports the
        // final position, the scroll is posted so that it runs later on the UI thread, not inside
        // the callback.
        shopDetailPagerItemLayoutBinding.shopDetailRecyclerview.setAdapter(new ShopDetailAdapter(context, item, ((ShopDetailActivity) context).getShopInfo().getPackages(item), this::buyPackageItem, pos -> {
            try {
                if (pos == shopDetailPagerItemLayoutBinding.shopDetailRecyclerview.getAdapter().getItemCount() - 1) {
                    shopDetailPagerItemLayoutBinding.shopDetailRecyclerview.post(() -> {
                        shopDetailPagerItemLayoutBinding.shopDetailRecyclerview.getLayoutManager().scrollToPosition(pos);
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }, GlideApp.with((ShopDetailActivity) context)));
        // This artist id tag lets shopVerifyReceipt locate this page's list with findViewWithTag
        // and refresh it after a purchase.
        shopDetailPagerItemLayoutBinding.shopDetailRecyclerview.setTag(item.getId());

        container.addView(pagerRootLayout);
        // The root view itself serves as the page key, which is why isViewFromObject compares by
        // identity.
        return pagerRootLayout;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the same root view that instantiateItem added and returned for this position.
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return itemArray.size();
    }


    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    public void buyPackageItem(PackageModel data) {
        // A version code above 100 turns the dialog into the update prompt, and the confirm button
        // then opens the store page instead of buying.
        boolean mustUpdateVersion = data.getVersionCode() > 100;

        // Without the in-app billing service nothing can be bought, so the user only sees a toast
        // and no dialog opens.
        if (!BillingProcessor.isIabServiceAvailable(context)) {
            Toast.makeText(context, R.string.noti_os_error_message, Toast.LENGTH_SHORT).show();
            return;
        }

        String alertMessage = String.format(context.getString(R.string.shop_item_buy_confirm_popup), data.getName());
        // If the user already has an alarm for any character the package covers, the confirm text
        // becomes the package alert, and one match is enough. Example: alarms [a, b] with the user
        // holding b gives the alert text.
        for (String characterId : data.getAlarms()) {
            if (((ShopDetailActivity) context).getCurrentUser(context).getAlarm(characterId) != null) {
                alertMessage = context.getString(R.string.shop_item_package_alert_popup);
                break;
            }
        }

        // The update message overrides whichever text was chosen above.
        alertMessage = mustUpdateVersion ? context.getString(R.string.noti_app_version_error_message) : alertMessage;

        CommonBottomDialog commonBottomDialog = new CommonBottomDialog(context);
        commonBottomDialog.setTitle(alertMessage);
        commonBottomDialog.setLeftText(R.string.btn_cancel);
        commonBottomDialog.setRightText(R.string.btn_confirm);
        // Only the confirm button acts; cancelling just closes the dialog.
        commonBottomDialog.addOnClickListener(isOk -> {
            if (isOk) {
                if (mustUpdateVersion) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("market://details?id=" + context.getPackageName()));
                    // With no store app, nothing handles the link; the exception is recorded.
                    try {
                        context.startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        FirebaseCrashlytics.getInstance().recordException(e);
                    }
                } else {
                    ((ShopDetailActivity) context).mPurchasedItem = data;
                    // The package is kept in the activity's mPurchasedItem, and its ids are read
                    // from there below. A transaction already recorded for the in-app id skips the
                    // purchase flow and goes straight to receipt verification. With none, a
                    // purchaseTry event is logged and the purchase flow starts.
                    TransactionDetails transactionDetails = ((ShopDetailActivity) context).mBillingProcessor.getPurchaseTransactionDetails(((ShopDetailActivity) context).mPurchasedItem.getInappId());
                    if (transactionDetails == null) {
                        Bundle bundle = new Bundle();
                        bundle.putString("package", ((ShopDetailActivity) context).mPurchasedItem.getId());
                        ((ShopDetailActivity) context).getFirebaseAnalytics().logEvent("purchaseTry", bundle);
                        ((ShopDetailActivity) context).mBillingProcessor.purchase((ShopDetailActivity) context, ((ShopDetailActivity) context).mPurchasedItem.getInappId());
                    } else {
                        shopVerifyReceipt(viewPager, ((ShopDetailActivity) context).mPurchasedItem, transactionDetails);
                    }
                }
            }
        });
        commonBottomDialog.show();
    }

    public void downPackageItem(PackageModel packageModel) {
        DownloadDialog downloadDialog = new DownloadDialog(context);
        downloadDialog.show();

        // Unpacks every alarm file the shop info lists for this package while the download dialog
        // shows progress. Each listener update is moved onto the UI thread with runOnUiThread
        // before it touches a dialog or toast.
        ResourceManager.unzipAll(context, ((ShopDetailActivity) context).getShopInfo().getAlarms(packageModel), new ResourceManager.OnUnzipListener() {
            @Override
            public void onProgress(int currentProgress, boolean complete, boolean error) {
                try {
                    ((ShopDetailActivity) context).runOnUiThread(() -> {
                        // Completion and error both close the progress dialog. Completion shows
                        // the apply message and an error the error message. Only intermediate
                        // progress updates the bar.
                        if (complete || error) {
                            downloadDialog.dismiss();
                            if (error) {
                                Toast.makeText(context, R.string.error_message, Toast.LENGTH_SHORT).show();
                                return;
                            }

                            CommonBottomDialog commonBottomDialog = new CommonBottomDialog(context);
                            commonBottomDialog.setTitle(String.format(context.getString(R.string.shop_item_buy_apply_popup), packageModel.getName()));
                            commonBottomDialog.setLeftText(CommonBottomDialog.HIDE_BUTTON);
                            commonBottomDialog.setRightText(R.string.btn_confirm);
                            commonBottomDialog.show();
                        } else {
                            downloadDialog.setProgressBar(currentProgress);
                        }
                    });
                } catch (Exception e) {
                    // A failed cast or UI call is recorded instead of escaping the listener.
                    FirebaseCrashlytics.getInstance().recordException(e);
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure() {
                // Failure closes the progress dialog and shows the same error toast as an error
                // progress report.
                try {
                    ((ShopDetailActivity) context).runOnUiThread(() -> {
                        downloadDialog.dismiss();
                        Toast.makeText(context, R.string.error_message, Toast.LENGTH_SHORT).show();
                    });
                } catch (Exception e) {
                    FirebaseCrashlytics.getInstance().recordException(e);
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Sends the Play purchase data and signature to the server for this package; with a null
     * transaction the body is an empty JSON object. It uses the viewPager argument, not the field,
     * to find the list to refresh.
     */
    public void shopVerifyReceipt(ViewPager viewPager, PackageModel data, TransactionDetails transactionDetails) {
        ((ShopDetailActivity) context).showLoadingDialog();

        JsonObject jsonObject = new JsonObject();
        if (transactionDetails != null) {
            jsonObject.addProperty("data", transactionDetails.purchaseInfo.responseData);
            jsonObject.addProperty("signature", transactionDetails.purchaseInfo.signature);
        }
        ApiManager.shopVerifyReceipt(context, new Gson().toJson(jsonObject), data.getId(), new RequestCallback<UserModel>() {
            @Override
            public void onResponse(UserModel response) {
                try {
                    ((ShopDetailActivity) context).dismissLoadingDialog();

                    Bundle bundle = new Bundle();
                    bundle.putString("package", data.getId());
                    ((ShopDetailActivity) context).getFirebaseAnalytics().logEvent("purchase", bundle);

                    ((ShopDetailActivity) context).mBillingProcessor.consumePurchase(data.getInappId());
                    // The purchase is consumed first, which lets the same in-app id be bought
                    // again. Then the files are unpacked, and the page tagged with the package's
                    // artist id redraws its list. If that page is not attached, findViewWithTag
                    // returns null and the exception is recorded below.
                    downPackageItem(data);
                    ((RecyclerView) viewPager.findViewWithTag(data.getArtistId())).getAdapter().notifyDataSetChanged();
                } catch (Exception e) {
                    FirebaseCrashlytics.getInstance().recordException(e);
                    e.printStackTrace();
                }
            }

            @Override
            public void onException(int statusCode, Exception e) {
                ((ShopDetailActivity) context).dismissLoadingDialog();
                // On a server error the loading dialog closes, and the purchase is neither
                // consumed nor downloaded.
                Toast.makeText(context, R.string.error_message, Toast.LENGTH_SHORT).show();
            }
        });
    }
}

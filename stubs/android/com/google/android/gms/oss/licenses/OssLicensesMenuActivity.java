/*
 * Stand-in for play-services-oss-licenses' OssLicensesMenuActivity (no registry here serves it):
 * a plain screen that shows the title it was given.
 */
package com.google.android.gms.oss.licenses;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The open-source licences screen; the title comes from {@link #setActivityTitle(String)}.
 */
public class OssLicensesMenuActivity extends AppCompatActivity {
    private static String sTitle;

    public static void setActivityTitle(String title) {
        sTitle = title;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(sTitle);
        TextView titleView = new TextView(this);
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        titleView.setPadding(padding, padding, padding, padding);
        titleView.setTextSize(20);
        titleView.setText(sTitle);
        setContentView(titleView);
    }
}

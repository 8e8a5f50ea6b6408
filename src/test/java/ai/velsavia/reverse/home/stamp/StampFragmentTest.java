package ai.velsavia.reverse.home.stamp;

import static ai.velsavia.reverse.home.alarmlist.AlarmListFragmentTest.click;
import static ai.velsavia.reverse.home.alarmlist.AlarmListFragmentTest.row;
import static ai.velsavia.reverse.home.alarmlist.AlarmListFragmentTest.tab;
import static ai.velsavia.reverse.home.alarmlist.AlarmListFragmentTest.text;
import static org.junit.Assert.assertEquals;

import ai.velsavia.reverse.*;
import ai.velsavia.reverse.alarm.add.AlarmAddActivity;
import ai.velsavia.reverse.common.database.data.StampData;
import ai.velsavia.reverse.home.HomeActivity;
import ai.velsavia.reverse.home.setting.alarmfunc.AlarmFuncActivity;
import ai.velsavia.reverse.manager.StampDataManager;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowDialog;

import java.util.GregorianCalendar;

/** Job 16: the stamp history on Home's second tab. */
@RunWith(RobolectricTestRunner.class)
public class StampFragmentTest {
    private final Context context = AppHost.context();
    private final int list = R.id.stamp_recyclerview;

    @Before
    public void setUp() throws Exception {
        AppHost.server();
        AppHost.signUp("stamp" + System.nanoTime() + "@example.com");
    }

    private static void stamp(Context context, int day, int hour) {
        long time = new GregorianCalendar(2024, 2, day, hour, 5).getTimeInMillis();
        StampDataManager.addStampItem(context, new StampData(0, "c1", "+00:0" + hour, time, ""));
    }

    private HomeActivity stampTab() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.stamp_tab_layout).performClick();
        assertEquals(HomeActivity.TAB_INDEX_STAMP_LIST, tab(home));
        return home;
    }

    private void assertRow(HomeActivity home, int position, String week, String day, String time) {
        View row = row(home, list, position);
        assertEquals(week, row.findViewById(R.id.week_title_layout).getVisibility() == View.VISIBLE ? text(row, R.id.week_title_textview) : null);
        assertEquals(day, row.findViewById(R.id.day_textview).getVisibility() == View.VISIBLE
                ? text(row, R.id.day_textview) + " " + text(row, R.id.week_textview) : null);
        assertEquals(time, text(row, R.id.ampm_textview) + " " + text(row, R.id.time_textview) + " " + text(row, R.id.raptime_textview));
    }

    @Test
    public void stampsGroupByWeekAndDayUnderTheMonthTitle() {
        // March 2024: the 17th (Sunday) starts week 4, the 16th ends week 3.
        int[][] stamps = {{20, 8}, {20, 7}, {17, 9}, {16, 1}, {12, 2}, {11, 3}, {10, 4}, {9, 5}, {8, 6}, {7, 7}, {6, 8}};
        for (int[] s : stamps) stamp(context, s[0], s[1]);
        HomeActivity home = stampTab();
        assertRow(home, 0, "Week 4", "20 Wed", "AM 08:05 +00:08");
        assertRow(home, 1, null, null, "AM 07:05 +00:07");
        assertRow(home, 2, null, "17 Sun", "AM 09:05 +00:09");
        assertRow(home, 3, "Week 3", "16 Sat", "AM 01:05 +00:01");
        assertEquals("2024.03", text(home.getWindow().getDecorView(), R.id.date_title_textview));

        RecyclerView view = home.findViewById(list);
        row(home, list, stamps.length - 1);
        home.findViewById(R.id.today_textview).performClick();
        AppHost.idleFor(100);
        assertEquals(0, ((LinearLayoutManager) view.getLayoutManager()).findFirstVisibleItemPosition());
    }

    @Test
    public void emptyHistoryLeadsToTheShopOrTheAddScreenAndDeletingAllEmptiesIt() {
        HomeActivity home = stampTab();
        View tab = (View) home.findViewById(list).getParent();
        assertEquals(context.getString(R.string.alarmhistory_null_no_download), text(tab, R.id.empty_title_textview));
        tab.findViewById(R.id.empty_btn_textview).performClick();
        assertEquals(HomeActivity.TAB_INDEX_SHOP, tab(home));

        AppHost.buy("p1", "reverse_p1");
        stamp(context, 1, 1);
        home = stampTab();
        View stampTab = (View) home.findViewById(list).getParent();
        assertEquals(View.GONE, stampTab.findViewById(R.id.empty_layout).getVisibility());
        AlarmFuncActivity functions = Robolectric.buildActivity(AlarmFuncActivity.class).setup().get();
        click(functions, R.string.alarm_func_remove_history);
        ShadowDialog.getLatestDialog().findViewById(R.id.right_textview).performClick();
        AppHost.idleFor(300);
        assertEquals(View.VISIBLE, stampTab.findViewById(R.id.empty_layout).getVisibility());
        assertEquals(context.getString(R.string.alarmhistory_null_no_setting), text(stampTab, R.id.empty_title_textview));
        stampTab.findViewById(R.id.empty_btn_textview).performClick();
        AppHost.launchNext(AlarmAddActivity.class);
    }
}

/*
 * Runs HomeActivity against AppHost's server with a newly signed-up user and an alarm store reset
 * before each test, using helpers statically imported from AlarmDataManagerTest. Alarms and stamps
 * are written through the managers, then read back row by row from the lists on Home's first two
 * tabs. The tests cover row order, on/off toggling with the system alarm and toast it produces,
 * delete by long press, and stamp rows grouped under week and day headers with a month title. They
 * also cover the empty states, whose button leads to the shop tab before any purchase and to the
 * add screen after one. row, text and tab are public static so other tests can reuse them.
 */
package ai.velsavia.reverse.home;

import static ai.velsavia.reverse.AppHost.click;
import static ai.velsavia.reverse.manager.AlarmDataManagerTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import ai.velsavia.reverse.*;
import ai.velsavia.reverse.alarm.add.AlarmAddActivity;
import ai.velsavia.reverse.common.database.data.StampData;
import ai.velsavia.reverse.home.setting.alarmfunc.AlarmFuncActivity;
import ai.velsavia.reverse.manager.*;

import android.app.*;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.*;
import androidx.viewpager.widget.ViewPager;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

import java.util.*;

/** The alarm list and the stamp history, Home's first two tabs. */
@RunWith(RobolectricTestRunner.class)
public class AlarmTabsTest {
    private final Context context = AppHost.context();
    private final int history = R.id.stamp_recyclerview;

    /** The list's row at this position, scrolled to and laid out. */
    public static View row(Activity activity, int list, int position) {
        // Scrolling first and idling lets the RecyclerView bind a holder for that position.
        // Without this, findViewHolderForAdapterPosition is null for off-screen rows and itemView
        // throws.
        RecyclerView view = activity.findViewById(list);
        view.scrollToPosition(position);
        AppHost.idleFor(100);
        return view.findViewHolderForAdapterPosition(position).itemView;
    }

    public static String text(View view, int id) {
        // Reads a TextView's text under the given parent, so it works on rows, tabs and dialog
        // decor views alike.
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    public static int tab(HomeActivity home) {
        // Idles first so a page change started by a click has settled before the pager is read.
        AppHost.idleFor(100);
        return ((ViewPager) home.findViewById(R.id.fragment_viewpager)).getCurrentItem();
    }

    /** The row's "a hh:mm" and week line. */
    private static String line(View row) {
        // Example: "AM 07:30 " for an alarm with an empty week line.
        return text(row, R.id.ampm_textview) + " " + text(row, R.id.time_textview) + " " + text(row, R.id.week_textview);
    }

    @Before
    public void setUp() throws Exception {
        AppHost.server();
        resetAlarms(context);
        // The nanoTime in the address makes each test register a fresh user on the server.
        AppHost.signUp("tabs" + System.nanoTime() + "@example.com");
    }

    @Test
    public void rowsAreSortedAndTurnedOnOffAndDeleted() {
        // Buying p1 is what moves the empty alarm list from the "no download" state to the "no
        // setting" state, as the empty-list test shows.
        AppHost.buy("p1", "reverse_p1");
        Calendar seven = minute(0);
        seven.set(Calendar.HOUR_OF_DAY, 7);
        seven.set(Calendar.MINUTE, 30);
        // seven is 07:30 today, two is 14:30 today, and inThreeDays is 00:30 three days later.
        Calendar two = (Calendar) seven.clone();
        two.add(Calendar.HOUR_OF_DAY, 7);
        Calendar inThreeDays = (Calendar) seven.clone();
        inThreeDays.add(Calendar.DATE, 3);
        inThreeDays.set(Calendar.HOUR_OF_DAY, 0);
        // The day mask 0b0001010 is read back as Monday and Wednesday. Alarm 3 is the only one
        // saved on, as its full alpha and the later toggles show.
        save(context, alarm(1, "c1", two, false, 0b0001010, false, "gym"), alarm(2, "c2", seven, false, 0, false, ""),
                alarm(3, "c1", inThreeDays, true, 0, true, ""));
        var home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        int list = R.id.alarm_recyclerview;

        View first = row(home, list, 0);
        // The expected order is 00:30, 07:30, 14:30, so the alarm three days away comes first. Its
        // week line shows its date instead of day names.
        assertEquals("AM 12:30 " + format("yyyy/MM/dd", inThreeDays), line(first));
        assertEquals(1f, first.findViewById(R.id.main_layout).getAlpha(), 0);
        assertEquals("AM 07:30 ", line(row(home, list, 1)));
        View last = row(home, list, 2);
        assertEquals("PM 02:30 Mon Wed", line(last));
        assertEquals("Mina's Hello gym", text(last, R.id.name_textview) + " " + text(last, R.id.memo_textview));
        // Rows of alarms that are off are drawn at 0.3 alpha; the row of the alarm that is on is
        // at full alpha.
        assertEquals(0.3f, last.findViewById(R.id.main_layout).getAlpha(), 0.01);

        var alarms = shadowOf(context.getSystemService(AlarmManager.class));
        first.findViewById(R.id.photo_imageview).performClick();
        // Tapping alarm 3's photo turns it off, so nothing is scheduled and no toast appears.
        assertNull(alarms.peekNextScheduledAlarm());
        assertEquals(0, ShadowToast.shownToastCount());
        row(home, list, 1).findViewById(R.id.photo_imageview).performClick();
        // If 07:30 today has already passed, the expected trigger moves to tomorrow's 07:30.
        if (!seven.after(Calendar.getInstance())) seven.add(Calendar.DATE, 1);
        assertEquals(seven.getTimeInMillis(), alarms.peekNextScheduledAlarm().getTriggerAtMs());
        var stored = AlarmDataManager.getAlarmItemByID(2, AlarmDataManager.getAlarmList(context, true));
        assertTrue(stored.isOn());
        // Turning alarm 2 on shows a toast whose text must equal getNextAlarmText for the stored
        // alarm.
        assertEquals(AlarmDataManager.getNextAlarmText(context, stored), ShadowToast.getTextOfLatestToast());

        // The last row is alarm 1 ("gym"); a long press asks to delete it, and the right button
        // confirms.
        row(home, list, 2).findViewById(R.id.main_layout).performLongClick();
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals("Delete the Mina's Hello alarm?", text(dialog, R.id.title_textview));
        dialog.findViewById(R.id.right_textview).performClick();
        assertNull(AlarmDataManager.getAlarmItemByID(1, AlarmDataManager.getAlarmList(context, true)));
        assertEquals(2, ((RecyclerView) home.findViewById(list)).getAdapter().getItemCount());
        // The tab view sits two parents above the list and stays selected while any alarm is on,
        // which here is alarm 2.
        View tab = (View) home.findViewById(list).getParent().getParent();
        assertTrue(tab.isSelected());
        // Deletes the two remaining alarms, always taking row 0 because the list shrinks after
        // each delete.
        for (int left = 2; left > 0; left--) {
            row(home, list, 0).findViewById(R.id.main_layout).performLongClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.right_textview).performClick();
        }
        assertFalse("no alarm is on", tab.isSelected());
    }

    @Test
    public void emptyListLeadsToTheShopOrTheAddScreen() {
        // The first pass has no purchase, so the button switches to the shop tab. The purchase
        // made there turns the second pass, on a new HomeActivity, into the "no setting" state,
        // whose button opens AlarmAddActivity.
        for (int title : new int[] {R.string.alarmlist_null_no_download, R.string.alarmlist_null_no_setting}) {
            HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
            View tab = (View) home.findViewById(R.id.alarm_recyclerview).getParent();
            AppHost.idleFor(100);
            assertEquals(context.getString(title), text(tab, R.id.empty_title_textview));
            tab.findViewById(R.id.empty_btn_textview).performClick();
            if (title == R.string.alarmlist_null_no_setting) {
                AppHost.launchNext(AlarmAddActivity.class);
            } else {
                assertEquals(HomeActivity.TAB_INDEX_SHOP, tab(home));
                AppHost.buy("p1", "reverse_p1");
            }
        }
    }

    private void stamp(int day, int hour) {
        // Month 2 is March because GregorianCalendar counts months from 0. Minute 5 gives the
        // ":05" seen in row times, and each hour used is a single digit, so the offset text reads
        // "+00:0h".
        long time = new GregorianCalendar(2024, 2, day, hour, 5).getTimeInMillis();
        StampDataManager.addStampItem(context, new StampData(0, "c1", "+00:0" + hour, time, ""));
    }

    private HomeActivity stampTab() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Clicks the stamp tab and checks that the pager has moved to the stamp list.
        home.findViewById(R.id.stamp_tab_layout).performClick();
        assertEquals(HomeActivity.TAB_INDEX_STAMP_LIST, tab(home));
        return home;
    }

    private void assertRow(HomeActivity home, int position, String week, String day, String time) {
        View row = row(home, history, position);
        // null stands for a hidden header, so one argument checks both whether the header shows
        // and its text.
        assertEquals(week, row.findViewById(R.id.week_title_layout).getVisibility() == View.VISIBLE ? text(row, R.id.week_title_textview) : null);
        assertEquals(day, row.findViewById(R.id.day_textview).getVisibility() == View.VISIBLE
                ? text(row, R.id.day_textview) + " " + text(row, R.id.week_textview) : null);
        assertEquals(time, text(row, R.id.ampm_textview) + " " + text(row, R.id.time_textview) + " " + text(row, R.id.raptime_textview));
    }

    @Test
    public void stampsGroupByWeekAndDayUnderTheMonthTitle() {
        // March 2024: the 17th (Sunday) starts week 4, the 16th ends week 3.
        int[][] stamps = {{20, 8}, {20, 7}, {17, 9}, {16, 1}, {12, 2}, {11, 3}, {10, 4}, {9, 5}, {8, 6}, {7, 7}, {6, 8}};
        for (int[] s : stamps) stamp(s[0], s[1]);
        HomeActivity home = stampTab();
        // Rows come newest first. A week title appears only on the first row of a week, and a day
        // label only on the first row of a day. So row 1 has neither, and row 2 has a day label
        // but no week title.
        assertRow(home, 0, "Week 4", "20 Wed", "AM 08:05 +00:08");
        assertRow(home, 1, null, null, "AM 07:05 +00:07");
        assertRow(home, 2, null, "17 Sun", "AM 09:05 +00:09");
        assertRow(home, 3, "Week 3", "16 Sat", "AM 01:05 +00:01");
        assertEquals("2024.03", text(home.getWindow().getDecorView(), R.id.date_title_textview));

        // Scrolls to the oldest row so that the "today" button then has to bring position 0 back
        // to the top.
        row(home, history, stamps.length - 1);
        home.findViewById(R.id.today_textview).performClick();
        AppHost.idleFor(100);
        assertEquals(0, ((LinearLayoutManager) ((RecyclerView) home.findViewById(history)).getLayoutManager()).findFirstVisibleItemPosition());

        // A list lower than a row: no row shows whole, and the title follows the top one.
        RecyclerView list = home.findViewById(history);
        // One pixel is shorter than any row, and scrolling 5 pixels still leaves the top row
        // partly in view.
        list.getLayoutParams().height = 1;
        list.requestLayout();
        AppHost.idleFor(100);
        list.scrollBy(0, 5);
        assertEquals("2024.03", text(home.getWindow().getDecorView(), R.id.date_title_textview));
    }

    @Test
    public void emptyHistoryLeadsToTheShopOrTheAddScreenAndDeletingAllEmptiesIt() {
        HomeActivity home = stampTab();
        View tab = (View) home.findViewById(history).getParent();
        // Without a purchase, the empty history shows the "no download" title, and its button
        // switches to the shop tab.
        assertEquals(context.getString(R.string.alarmhistory_null_no_download), text(tab, R.id.empty_title_textview));
        tab.findViewById(R.id.empty_btn_textview).performClick();
        assertEquals(HomeActivity.TAB_INDEX_SHOP, tab(home));

        AppHost.buy("p1", "reverse_p1");
        stamp(1, 1);
        home = stampTab();
        tab = (View) home.findViewById(history).getParent();
        // After a purchase and one stamp on March 1, a new Home shows the list instead of the
        // empty layout.
        assertEquals(View.GONE, tab.findViewById(R.id.empty_layout).getVisibility());
        click(Robolectric.buildActivity(AlarmFuncActivity.class).setup().get(), R.string.alarm_func_remove_history);
        ShadowDialog.getLatestDialog().findViewById(R.id.right_textview).performClick();
        // Gives the history deletion, confirmed in AlarmFuncActivity, time to reach the list still
        // open in the earlier Home.
        AppHost.idleFor(300);
        assertEquals(View.VISIBLE, tab.findViewById(R.id.empty_layout).getVisibility());
        // Now that a package is owned, the empty state shows the "no setting" title, and its
        // button opens the add screen.
        assertEquals(context.getString(R.string.alarmhistory_null_no_setting), text(tab, R.id.empty_title_textview));
        tab.findViewById(R.id.empty_btn_textview).performClick();
        AppHost.launchNext(AlarmAddActivity.class);
    }
}

package ai.velsavia.reverse.home.alarmlist;

import static ai.velsavia.reverse.manager.AlarmDataManagerTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import ai.velsavia.reverse.*;
import ai.velsavia.reverse.alarm.add.AlarmAddActivity;
import ai.velsavia.reverse.home.HomeActivity;
import ai.velsavia.reverse.manager.AlarmDataManager;

import android.app.*;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

import java.util.*;

/** Job 10: the alarm list on Home's first tab. */
@RunWith(RobolectricTestRunner.class)
public class AlarmListFragmentTest {
    private final Context context = AppHost.context();

    /** Clicks the view that shows this text, or the row holding it, as the user would. */
    public static void click(Activity activity, int text) {
        ArrayList<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, activity.getString(text), View.FIND_VIEWS_WITH_TEXT);
        View view = found.get(0);
        while (!view.isClickable()) view = (View) view.getParent();
        view.performClick();
    }

    /** The list's row at this position, scrolled to and laid out. */
    public static View row(Activity activity, int list, int position) {
        RecyclerView view = activity.findViewById(list);
        view.scrollToPosition(position);
        AppHost.idleFor(100);
        return view.findViewHolderForAdapterPosition(position).itemView;
    }

    public static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    public static int tab(HomeActivity home) {
        AppHost.idleFor(100);
        return ((ViewPager) home.findViewById(R.id.fragment_viewpager)).getCurrentItem();
    }

    /** Today's time of day as "a hh:mm" and the week line. */
    private static String line(View row) {
        return text(row, R.id.ampm_textview) + " " + text(row, R.id.time_textview) + " " + text(row, R.id.week_textview);
    }

    @Before
    public void setUp() throws Exception {
        AppHost.server();
        resetAlarms(context);
        AppHost.signUp("list" + System.nanoTime() + "@example.com");
    }

    @Test
    public void rowsAreSortedAndTurnedOnOffAndDeleted() {
        AppHost.buy("p1", "reverse_p1");
        Calendar inThreeDays = minute(3 * 24 * 60);
        inThreeDays.set(Calendar.HOUR_OF_DAY, 0);
        inThreeDays.set(Calendar.MINUTE, 15);
        Calendar seven = minute(0);
        seven.set(Calendar.HOUR_OF_DAY, 7);
        seven.set(Calendar.MINUTE, 30);
        Calendar two = (Calendar) seven.clone();
        two.set(Calendar.HOUR_OF_DAY, 14);
        save(context, alarm(1, "c1", two, false, 0b0001010, false, "gym"), alarm(2, "c2", seven, false, 0, false, ""),
                alarm(3, "c1", inThreeDays, true, 0, true, ""));
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        int list = R.id.alarm_recyclerview;

        View first = row(home, list, 0);
        assertEquals("AM 12:15 " + format("yyyy/MM/dd", inThreeDays), line(first));
        assertEquals(1f, first.findViewById(R.id.main_layout).getAlpha(), 0);
        assertEquals("AM 07:30 ", line(row(home, list, 1)));
        View last = row(home, list, 2);
        assertEquals("PM 02:30 Mon Wed", line(last));
        assertEquals("Mina's Hello gym", text(last, R.id.name_textview) + " " + text(last, R.id.memo_textview));
        assertEquals(0.3f, last.findViewById(R.id.main_layout).getAlpha(), 0.01);

        var alarms = shadowOf(context.getSystemService(AlarmManager.class));
        first.findViewById(R.id.photo_imageview).performClick();
        assertNull(alarms.peekNextScheduledAlarm());
        assertEquals(0, ShadowToast.shownToastCount());
        row(home, list, 1).findViewById(R.id.photo_imageview).performClick();
        if (!seven.after(Calendar.getInstance())) seven.add(Calendar.DATE, 1);
        assertEquals(seven.getTimeInMillis(), alarms.peekNextScheduledAlarm().getTriggerAtMs());
        var stored = AlarmDataManager.getAlarmItemByID(2, AlarmDataManager.getAlarmList(context, true));
        assertTrue(stored.isOn());
        assertEquals(AlarmDataManager.getNextAlarmText(context, stored), ShadowToast.getTextOfLatestToast());

        row(home, list, 2).findViewById(R.id.main_layout).performLongClick();
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals("Delete the Mina's Hello alarm?", text(dialog, R.id.title_textview));
        dialog.findViewById(R.id.right_textview).performClick();
        assertNull(AlarmDataManager.getAlarmItemByID(1, AlarmDataManager.getAlarmList(context, true)));
        assertEquals(2, ((RecyclerView) home.findViewById(list)).getAdapter().getItemCount());
    }

    @Test
    public void emptyListLeadsToTheShopOrTheAddScreen() {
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
}

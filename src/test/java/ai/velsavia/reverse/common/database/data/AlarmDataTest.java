/*
 * Builds AlarmData through one helper that fixes every constructor argument except the "HHmm"
 * time, the repeat flag, the date, three weekday flags and the character JSON. Checks the
 * conversion to 24-hour and 12-hour fields, the week line's choice between weekday names and a set
 * date, and parsing of the stored character snapshot. Robolectric supplies the Context that
 * getWeekText takes.
 */
package ai.velsavia.reverse.common.database.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** An alarm's time on the 12-hour clock, its day line and its stored character snapshot. */
@RunWith(RobolectricTestRunner.class)
public class AlarmDataTest {

    /**
     * With sun, mon and sat all true the week line reads "Sun Mon Sat", so those arguments fill
     * the Sunday, Monday and Saturday slots. The other weekday slots are always false.
     */
    private static AlarmData alarm(String time, boolean repeat, String date, boolean sun, boolean mon, boolean sat, String character) {
        return new AlarmData(1, 50, 0, "c1", time, true, repeat, true, true, sun, mon, false, false, false, false, sat,
                AlarmData.AlarmType.ALARM_TYPE_VOICE, "", date, null, character);
    }

    @Test
    public void hoursAgreeBetweenTheClocks() {
        String[] times = {"0005", "1230", "1307", "2359"};
        // Each row is {hour of day, 12-hour hour, minute}. "0005" gives hour of day 0, which shows
        // as 12 on the 12-hour clock; "1230" stays 12; "1307" becomes 1.
        int[][] expected = {{0, 12, 5}, {12, 12, 30}, {13, 1, 7}, {23, 11, 59}};
        for (int i = 0; i < times.length; i++) {
            AlarmData data = alarm(times[i], false, "", false, false, false, null);
            assertEquals(times[i], expected[i][0], data.getHourOfDay());
            assertEquals(times[i], expected[i][1], data.getHour());
            assertEquals(times[i], expected[i][2], data.getMinute());
        }
    }

    @Test
    public void weekTextNamesTheRepeatDaysOrTheDate() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals("Sun Mon Sat", alarm("0700", true, "", true, true, true, null).getWeekText(context).toString());
        // A non-empty date replaces the day names even when repeat is on and a day is flagged.
        assertEquals("2030/05/01", alarm("0700", true, "2030/05/01", true, false, false, null).getWeekText(context).toString());
        // With repeat off and a null date, the line is empty although Sunday is flagged.
        assertEquals("", alarm("0700", false, null, true, false, false, null).getWeekText(context).toString());
    }

    @Test
    public void characterSnapshotIsParsedBack() {
        AlarmData data = alarm("0700", false, "", false, false, false, "{\"id\":\"c1\",\"name\":\"Mina\",\"type\":\"videoCall\"}");
        assertEquals("Mina", data.getCharacter().getName());
        // The snapshot names no artist, so getArtist is null, and text that is not JSON gives a
        // null character instead of an exception.
        assertNull(data.getArtist());
        assertNull(alarm("0700", false, "", false, false, false, "not json").getCharacter());
    }
}

package ai.velsavia.reverse.common.database.data;

import ai.velsavia.reverse.R;
import ai.velsavia.reverse.common.api.model.AlarmModel;
import ai.velsavia.reverse.common.api.model.ArtistModel;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * One alarm, a row of the alarmData table. The time is "HHmm" (24 h, zero-padded), the date
 * "yyyy/MM/dd" or empty, the loudness 0..100 (percent of the ring stream's maximum volume), and
 * artistData / characterData are JSON snapshots of the chosen ArtistModel and AlarmModel.
 */
public class AlarmData {

    /**
     * How the alarm appears when it rings; the id is stored in the type column.
     */
    public enum AlarmType {
        ALARM_TYPE_VOICE(0),
        ALARM_TYPE_VIDEO_CALL(1);

        private final int id;

        AlarmType(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }

        /**
         * The type with this id; an unknown id gives the voice type.
         */
        public static AlarmType getType(int id) {
            for (AlarmType type : values()) {
                if (type.id == id) return type;
            }
            return ALARM_TYPE_VOICE;
        }
    }

    private static final int[] WEEKDAY_TEXT = {
            R.string.alarmlist_Sunday,
            R.string.alarmlist_Monday,
            R.string.alarmlist_Tuesday,
            R.string.alarmlist_Wednesday,
            R.string.alarmlist_Thursday,
            R.string.alarmlist_Friday,
            R.string.alarmlist_Saturday
    };

    private final int id;
    private final int loudness;
    private final int snooze;
    private final String characterId;
    private final String time;
    private boolean isOn;
    private boolean repeat;
    private final boolean volume;
    private final boolean vibration;
    private final boolean[] weekdays;
    private final AlarmType type;
    private final String memo;
    private final String date;
    private final String artistData;
    private final String characterData;

    public AlarmData(int id, int loudness, int snooze, String characterId, String time, boolean isOn, boolean repeat,
                     boolean volume, boolean vibration, boolean sun, boolean mon, boolean tue, boolean wed,
                     boolean thu, boolean fri, boolean sat, AlarmType type, String memo, String date,
                     String artistData, String characterData) {
        this.id = id;
        this.loudness = loudness;
        this.snooze = snooze;
        this.characterId = characterId;
        this.time = time;
        this.isOn = isOn;
        this.repeat = repeat;
        this.volume = volume;
        this.vibration = vibration;
        this.weekdays = new boolean[] {sun, mon, tue, wed, thu, fri, sat};
        this.type = type;
        this.memo = memo;
        this.date = date;
        this.artistData = artistData;
        this.characterData = characterData;
    }

    /**
     * Stand-in for an alarm that isn't stored: on at 00:00, sound at 70 and vibration, no
     * character.
     */
    public AlarmData(int id) {
        this(id, 70, 0, null, "0000", true, false, true, true, false, false, false, false, false,
                false, false, AlarmType.ALARM_TYPE_VOICE, "", "", null, null);
    }

    public int getId() {
        return id;
    }

    public boolean isOn() {
        return isOn;
    }

    public void setOn(boolean on) {
        isOn = on;
    }

    public boolean isRepeat() {
        return repeat;
    }

    public void setRepeat(boolean repeat) {
        this.repeat = repeat;
    }

    /**
     * "HHmm", 24 h.
     */
    public String getTime() {
        return time;
    }

    /**
     * 0..23.
     */
    public int getHourOfDay() {
        return Integer.parseInt(time.substring(0, 2));
    }

    /**
     * The hour on a 12-hour clock, 1..12 (12 for noon and midnight).
     */
    public int getHour() {
        int hour = getHourOfDay() % 12;
        return hour == 0 ? 12 : hour;
    }

    public int getMinute() {
        return Integer.parseInt(time.substring(2, 4));
    }

    public String getCharacterId() {
        return characterId;
    }

    public boolean isVolume() {
        return volume;
    }

    public boolean isVibration() {
        return vibration;
    }

    /**
     * 0..100.
     */
    public int getLoudness() {
        return loudness;
    }

    /**
     * Above 0 when the alarm may be snoozed.
     */
    public int getSnooze() {
        return snooze;
    }

    public boolean isSunday() {
        return weekdays[0];
    }

    public boolean isMonday() {
        return weekdays[1];
    }

    public boolean isTuesday() {
        return weekdays[2];
    }

    public boolean isWednesday() {
        return weekdays[3];
    }

    public boolean isThursday() {
        return weekdays[4];
    }

    public boolean isFriday() {
        return weekdays[5];
    }

    public boolean isSaturday() {
        return weekdays[6];
    }

    public AlarmType getType() {
        return type;
    }

    public String getMemo() {
        return memo;
    }

    /**
     * "yyyy/MM/dd" for a one-time alarm on that day, else empty or null.
     */
    public String getDate() {
        return date;
    }

    public String getArtistData() {
        return artistData;
    }

    public String getCharacterData() {
        return characterData;
    }

    /**
     * The character snapshot stored with the alarm, or null.
     */
    public AlarmModel getCharacter() {
        JsonObject json = parse(characterData);
        return json == null ? null : new AlarmModel(json);
    }

    /**
     * The artist snapshot stored with the alarm, or null.
     */
    public ArtistModel getArtist() {
        JsonObject json = parse(artistData);
        return json == null ? null : new ArtistModel(json);
    }

    private static JsonObject parse(String text) {
        try {
            return TextUtils.isEmpty(text) ? null : JsonParser.parseString(text).getAsJsonObject();
        } catch (RuntimeException e) {
            return null;
        }
    }

    /**
     * The day line of the alarm list: the date of a one-time alarm on a date, the short names of
     * the weekdays of a repeating one ("Mon Wed Fri"), else empty (the next occurrence of the time).
     */
    public CharSequence getWeekText(Context context) {
        if (!TextUtils.isEmpty(date)) {
            return date;
        }
        StringBuilder text = new StringBuilder();
        if (repeat) {
            for (int i = 0; i < weekdays.length; i++) {
                if (weekdays[i]) {
                    if (text.length() > 0) text.append(' ');
                    text.append(context.getString(WEEKDAY_TEXT[i]));
                }
            }
        }
        return text.toString();
    }
}

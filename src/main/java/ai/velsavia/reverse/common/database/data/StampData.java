package ai.velsavia.reverse.common.database.data;

import java.util.Calendar;
import java.util.Locale;

/**
 * One stamp of the history: an alarm the user turned off, with the time it rang and how long it
 * rang ("rap time" text as shown, e.g. "+02:05").
 */
public class StampData {

    private final int id;
    private final String characterId;
    private final String rapTimeText;
    private final long alarmTimeMillis;
    private final String memo;

    /**
     * @param id              0 for a new stamp; the database gives it an id
     * @param alarmTimeMillis the ring time in epoch milliseconds
     */
    public StampData(int id, String characterId, String rapTimeText, long alarmTimeMillis, String memo) {
        this.id = id;
        this.characterId = characterId;
        this.rapTimeText = rapTimeText;
        this.alarmTimeMillis = alarmTimeMillis;
        this.memo = memo;
    }

    public int getId() {
        return id;
    }

    public String getCharacterId() {
        return characterId;
    }

    public String getRapTimeText() {
        return rapTimeText;
    }

    public String getMemo() {
        return memo;
    }

    /**
     * The ring time.
     */
    public Calendar getCalendar() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(alarmTimeMillis);
        return calendar;
    }

    /**
     * The ring time as 12-hour "hh:mm" (12 for noon and midnight); the list shows AM/PM beside it.
     */
    public String getHHmm() {
        Calendar calendar = getCalendar();
        int hour = calendar.get(Calendar.HOUR);
        return String.format(Locale.ENGLISH, "%02d:%02d", hour == 0 ? 12 : hour, calendar.get(Calendar.MINUTE));
    }
}

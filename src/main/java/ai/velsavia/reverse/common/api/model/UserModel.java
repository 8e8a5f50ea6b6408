package ai.velsavia.reverse.common.api.model;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The signed-in user: {"userId","email","type":"email"|"google","username","birthYear",
 * "birthMonth","birthDay","session","created","packages":[id],"alarms":[alarm],"artists":[artist]}.
 * The alarms and artists are the ones the user owns.
 */
public class UserModel extends BaseModel {

    private final List<AlarmModel> mAlarms = new ArrayList<>();
    private final ArrayList<ArtistModel> mArtists = new ArrayList<>();

    public UserModel(JsonObject jsonObject) {
        super(jsonObject);
        for (JsonElement element : getArray("alarms")) {
            mAlarms.add(new AlarmModel(element.getAsJsonObject()));
        }
        for (JsonElement element : getArray("artists")) {
            mArtists.add(new ArtistModel(element.getAsJsonObject()));
        }
    }

    public JsonObject getJsonObject() {
        return mJsonObject;
    }

    /**
     * Null when the user has no session (not signed in).
     */
    public String getSession() {
        String session = getString("session");
        return session.isEmpty() ? null : session;
    }

    public String getUserId() {
        return getString("userId");
    }

    /**
     * How the account was made: "email" or "google".
     */
    public String getType() {
        return getString("type");
    }

    public String getUsername() {
        return getString("username");
    }

    public String getEmail() {
        return getString("email");
    }

    /**
     * 0 when unset.
     */
    public int getBirthYear() {
        return (int) getLong("birthYear");
    }

    /**
     * 1 to 12; 0 when unset.
     */
    public int getBirthMonth() {
        return (int) getLong("birthMonth");
    }

    public int getBirthDay() {
        return (int) getLong("birthDay");
    }

    public List<AlarmModel> getAlarms() {
        return mAlarms;
    }

    /**
     * The owned character with this id, or null.
     */
    public AlarmModel getAlarm(String characterId) {
        for (AlarmModel alarm : mAlarms) {
            if (alarm.getId().equals(characterId)) return alarm;
        }
        return null;
    }

    public ArrayList<ArtistModel> getArtists() {
        return mArtists;
    }

    /**
     * The owned artist with this id, or null.
     */
    public ArtistModel getArtist(String artistId) {
        for (ArtistModel artist : mArtists) {
            if (artist.getId().equals(artistId)) return artist;
        }
        return null;
    }

    public boolean isPurchased(PackageModel packageModel) {
        return getStringList("packages").contains(packageModel.getId());
    }
}

package ai.velsavia.reverse.common.api.model;

import ai.velsavia.reverse.manager.ResourceManager;

import android.content.Context;

import com.google.gson.JsonObject;

import java.util.Date;

/**
 * An alarm character: {"id","artistId","name","type":"voice"|"videoCall","alarmFile":"<zip url>"},
 * with "purchaseTime" when it comes from the user.
 */
public class AlarmModel extends BaseModel {

    public AlarmModel(JsonObject jsonObject) {
        super(jsonObject);
    }

    public JsonObject getJsonObject() {
        return mJsonObject;
    }

    public String getId() {
        return getString("id");
    }

    public String getArtistId() {
        return getString("artistId");
    }

    public String getName() {
        return getString("name");
    }

    /**
     * "voice" or "videoCall".
     */
    public String getType() {
        return getString("type");
    }

    /**
     * URL of the character's zip file.
     */
    public String getAlarmFile() {
        return getString("alarmFile");
    }

    public Date getPurchaseTime() {
        return getDate("purchaseTime");
    }

    /**
     * True when the unpacked photo and ring sound are on disk.
     */
    public boolean isDownloaded(Context context) {
        return ResourceManager.getCharacterFile(context, getId(), "character.png") != null
                && ResourceManager.getCharacterFile(context, getId(), "sound.wav") != null;
    }
}

package ai.velsavia.reverse.common.api.model;

import com.google.gson.JsonObject;

import java.util.Date;
import java.util.List;

/**
 * A package for sale: {"id","artistId","name","price","component","tag","text","startAt",
 * "versionCode","inappId","alarms":["c1","c2"]}.
 */
public class PackageModel extends BaseModel {

    public PackageModel(JsonObject jsonObject) {
        super(jsonObject);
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
     * The shown price text, e.g. "$1.99".
     */
    public String getPrice() {
        return getString("price");
    }

    public String getComponent() {
        return getString("component");
    }

    /**
     * Space-separated hashtags.
     */
    public String getTag() {
        return getString("tag");
    }

    public String getText() {
        return getString("text");
    }

    public Date getStartAt() {
        return getDate("startAt");
    }

    /**
     * The lowest app version code that can use the package.
     */
    public int getVersionCode() {
        return (int) getLong("versionCode");
    }

    /**
     * The store's product id (SKU).
     */
    public String getInappId() {
        return getString("inappId");
    }

    /**
     * The ids of the package's alarm characters.
     */
    public List<String> getAlarms() {
        return getStringList("alarms");
    }
}

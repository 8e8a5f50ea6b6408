/*
 * Read-only view of one artist group's JSON object; every getter reads the wrapped object afresh,
 * so a missing or null field gives an empty string, epoch 0 or an empty list instead of failing.
 */
package ai.velsavia.reverse.common.api.model;

import com.google.gson.JsonObject;

import java.util.Date;
import java.util.List;

/**
 * A group of artists: {"id","name","image","searchKey","lastAdded","artists":["a1","a2"]}.
 */
public class GroupModel extends BaseModel {

    public GroupModel(JsonObject jsonObject) {
        super(jsonObject);
    }

    public String getId() {
        return getString("id");
    }

    public String getName() {
        return getString("name");
    }

    public String getImage() {
        return getString("image");
    }

    public String getSearchKey() {
        return getString("searchKey");
    }

    public Date getLastAdded() {
        return getDate("lastAdded");
    }

    /**
     * The ids of the group's artists, in shop order.
     */
    public List<String> getArtists() {
        // A new list on each call, so callers may change it freely.
        return getStringList("artists");
    }
}

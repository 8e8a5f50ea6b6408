/*
 * Wraps the shop reply: the constructor parses the "groups", "artists", "packages" and "alarms"
 * arrays once into model lists in catalogue order. The lookups are linear scans of those lists by
 * id. The "recommend" ids are read from the stored JSON on each call. A missing or non-array key
 * yields an empty list instead of failing.
 */
package ai.velsavia.reverse.common.api.info;

import ai.velsavia.reverse.common.api.model.AlarmModel;
import ai.velsavia.reverse.common.api.model.ArtistModel;
import ai.velsavia.reverse.common.api.model.GroupModel;
import ai.velsavia.reverse.common.api.model.PackageModel;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The shop catalogue: {"groups":[group],"artists":[artist],"packages":[package],"alarms":[alarm],
 * "recommend":[artist id]}. Lookups keep the catalogue's order.
 */
public class ShopInfo {

    /**
     * Kept so getJsonObject can hand it back and getRecommendArtists can read "recommend" later.
     */
    private final JsonObject mJsonObject;

    /**
     * Groups are exposed directly as a public list; the artists, packages and characters are
     * reachable only through the lookups below.
     */
    public final ArrayList<GroupModel> groupModels = new ArrayList<>();
    private final List<ArtistModel> mArtists = new ArrayList<>();
    private final List<PackageModel> mPackages = new ArrayList<>();
    private final List<AlarmModel> mAlarms = new ArrayList<>();

    public ShopInfo(JsonObject jsonObject) {
        mJsonObject = jsonObject;
        // Each key is read on its own, so a missing "packages" array, for example, leaves only
        // that list empty.
        for (JsonObject item : objects("groups")) groupModels.add(new GroupModel(item));
        for (JsonObject item : objects("artists")) mArtists.add(new ArtistModel(item));
        for (JsonObject item : objects("packages")) mPackages.add(new PackageModel(item));
        for (JsonObject item : objects("alarms")) mAlarms.add(new AlarmModel(item));
    }

    private List<JsonObject> objects(String key) {
        List<JsonObject> result = new ArrayList<>();
        if (mJsonObject.has(key) && mJsonObject.get(key).isJsonArray()) {
            for (JsonElement element : mJsonObject.getAsJsonArray(key)) {
                // An element that is not an object makes getAsJsonObject throw. Built inside
                // ApiManager's shop parser, that reaches the callback as CODE_NETWORK_ERROR.
                result.add(element.getAsJsonObject());
            }
        }
        return result;
    }

    /**
     * The JSON this was built from; new ShopInfo(getJsonObject()) rebuilds it.
     */
    public JsonObject getJsonObject() {
        return mJsonObject;
    }

    private ArtistModel getArtist(String artistId) {
        for (ArtistModel artist : mArtists) {
            // The first artist with the id wins when ids repeat.
            if (artist.getId().equals(artistId)) return artist;
        }
        return null;
    }

    private ArrayList<ArtistModel> getArtistsById(List<String> artistIds) {
        ArrayList<ArtistModel> result = new ArrayList<>();
        // The result follows the order of the ids given, and ids with no artist are dropped, so
        // the result may be shorter.
        for (String id : artistIds) {
            ArtistModel artist = getArtist(id);
            if (artist != null) result.add(artist);
        }
        return result;
    }

    /**
     * The artists named under "recommend", in that order; unknown ids are skipped.
     */
    public ArrayList<ArtistModel> getRecommendArtists() {
        List<String> ids = new ArrayList<>();
        // The ids are read from the JSON on every call rather than cached in the constructor.
        if (mJsonObject.has("recommend")) {
            for (JsonElement element : mJsonObject.getAsJsonArray("recommend")) ids.add(element.getAsString());
        }
        return getArtistsById(ids);
    }

    /**
     * The group with this id, or null.
     */
    public GroupModel getGroupModel(String groupId) {
        for (GroupModel group : groupModels) {
            if (group.getId().equals(groupId)) return group;
        }
        return null;
    }

    /**
     * The group's artists in the order of its artist ids; empty for an unknown group.
     */
    public ArrayList<ArtistModel> getArtists(String groupId) {
        GroupModel group = getGroupModel(groupId);
        return group == null ? new ArrayList<>() : getArtistsById(group.getArtists());
    }

    /**
     * The packages of this artist.
     */
    public List<PackageModel> getPackages(ArtistModel artist) {
        List<PackageModel> result = new ArrayList<>();
        for (PackageModel item : mPackages) {
            // Packages are matched by artist id over the whole list, in catalogue order.
            if (item.getArtistId().equals(artist.getId())) result.add(item);
        }
        return result;
    }

    /**
     * The characters of this package, in its order; unknown ids are skipped.
     */
    public List<AlarmModel> getAlarms(PackageModel packageModel) {
        List<AlarmModel> result = new ArrayList<>();
        // For each id in the package, the first character with that id is taken. A repeated id in
        // the package appears twice in the result, and the cost is ids times characters.
        for (String id : packageModel.getAlarms()) {
            for (AlarmModel alarm : mAlarms) {
                if (alarm.getId().equals(id)) {
                    result.add(alarm);
                    break;
                }
            }
        }
        return result;
    }
}

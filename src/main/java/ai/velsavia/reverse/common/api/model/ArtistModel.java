package ai.velsavia.reverse.common.api.model;

import com.google.gson.JsonObject;

import java.util.Date;

/**
 * An artist: {"id","groupId","name","image","lastAdded","promoType":"image"|"video","promo","text"},
 * with "purchaseTime" when it comes from the user.
 */
public class ArtistModel extends BaseModel {

    public ArtistModel(JsonObject jsonObject) {
        super(jsonObject);
    }

    public JsonObject getJsonObject() {
        return mJsonObject;
    }

    public String getId() {
        return getString("id");
    }

    public String getGroupId() {
        return getString("groupId");
    }

    public String getName() {
        return getString("name");
    }

    public String getImage() {
        return getString("image");
    }

    public Date getLastAdded() {
        return getDate("lastAdded");
    }

    /**
     * "image" or "video".
     */
    public String getPromoType() {
        return getString("promoType");
    }

    /**
     * An image URL, or a YouTube video id for the "video" promo type.
     */
    public String getPromo() {
        return getString("promo");
    }

    public String getText() {
        return getString("text");
    }

    public Date getPurchaseTime() {
        return getDate("purchaseTime");
    }
}

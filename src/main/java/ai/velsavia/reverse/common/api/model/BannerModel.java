package ai.velsavia.reverse.common.api.model;

import com.google.gson.JsonObject;

/**
 * A shop banner from Remote Config key "banner" ({"banners":[...]}): a notice's fields plus
 * "imageLink", the picture shown.
 */
public class BannerModel extends NoticeModel {

    public BannerModel(JsonObject jsonObject) {
        super(jsonObject);
    }

    public String getImageLink() {
        return getString("imageLink");
    }
}

package ai.velsavia.reverse.common.api.model;

import com.google.gson.JsonObject;

import java.util.Date;

/**
 * A shop banner from Remote Config key "banner" ({"banners":[...]}): {"title","imageLink",
 * "startDate","endDate" (epoch ms),"featured":bool,"os":"android,ios","ctaType":"in"|"out",
 * "cta":"<url>"}.
 */
public class BannerModel extends BaseModel {

    public BannerModel(JsonObject jsonObject) {
        super(jsonObject);
    }

    public String getTitle() {
        return getString("title");
    }

    public String getImageLink() {
        return getString("imageLink");
    }

    public Date getStartDate() {
        return getDate("startDate");
    }

    public Date getEndDate() {
        return getDate("endDate");
    }

    /**
     * Only featured banners are shown.
     */
    public boolean isFeatured() {
        return getBoolean("featured");
    }

    /**
     * The systems the banner is for, e.g. "android,ios".
     */
    public String getOS() {
        return getString("os");
    }

    /**
     * "in" opens the link in the app's web screen, anything else outside.
     */
    public String getCtaType() {
        return getString("ctaType");
    }

    public String getCTA() {
        return getString("cta");
    }
}

package ai.velsavia.reverse.common.api.model;

import com.google.gson.JsonObject;

import java.util.Date;

/**
 * A notice from Remote Config key "notice" ({"notices":[...]}): {"title","startDate","endDate"
 * (epoch ms),"featured":bool,"os":"android,ios","ctaType":"in"|"out","cta":"<url>"}.
 */
public class NoticeModel extends BaseModel {

    public NoticeModel(JsonObject jsonObject) {
        super(jsonObject);
    }

    public String getTitle() {
        return getString("title");
    }

    public Date getStartDate() {
        return getDate("startDate");
    }

    public Date getEndDate() {
        return getDate("endDate");
    }

    /**
     * Only featured notices are shown.
     */
    public boolean isFeatured() {
        return getBoolean("featured");
    }

    /**
     * The systems the notice is for, e.g. "android,ios".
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

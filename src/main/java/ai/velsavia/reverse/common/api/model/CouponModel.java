/*
 * Read-only view of one coupon's JSON object: each getter reads its field through BaseModel on
 * every call, so a missing or null field gives an empty string or, for the dates, epoch 0.
 */
package ai.velsavia.reverse.common.api.model;

import com.google.gson.JsonObject;

import java.util.Date;

/**
 * A coupon: {"id","title","subtitle","image","formLink","created","dueDate"}.
 */
public class CouponModel extends BaseModel {

    public CouponModel(JsonObject jsonObject) {
        super(jsonObject);
    }

    public String getTitle() {
        return getString("title");
    }

    public String getSubtitle() {
        return getString("subtitle");
    }

    public String getImage() {
        return getString("image");
    }

    /**
     * The link of the form that redeems the coupon.
     */
    public String getFormLink() {
        return getString("formLink");
    }

    /**
     * A missing "created" reads as epoch 0, not null.
     */
    public Date getCreated() {
        return getDate("created");
    }

    public Date getDueDate() {
        return getDate("dueDate");
    }
}

package ai.velsavia.reverse.common.api.model;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Base of the models: each wraps the JSON object it was built from and reads its fields on
 * demand. A missing or null field reads as "", 0, false, an empty list, or the date of epoch 0
 * (dates are epoch milliseconds).
 */
public abstract class BaseModel {

    protected final JsonObject mJsonObject;

    protected BaseModel(JsonObject jsonObject) {
        mJsonObject = jsonObject != null ? jsonObject : new JsonObject();
    }

    private JsonElement get(String key) {
        JsonElement element = mJsonObject.get(key);
        return element == null || element.isJsonNull() ? null : element;
    }

    protected String getString(String key) {
        JsonElement element = get(key);
        return element == null ? "" : element.getAsString();
    }

    protected long getLong(String key) {
        JsonElement element = get(key);
        return element == null ? 0 : element.getAsLong();
    }

    protected boolean getBoolean(String key) {
        JsonElement element = get(key);
        return element != null && element.getAsBoolean();
    }

    protected Date getDate(String key) {
        return new Date(getLong(key));
    }

    protected JsonArray getArray(String key) {
        JsonElement element = get(key);
        return element != null && element.isJsonArray() ? element.getAsJsonArray() : new JsonArray();
    }

    protected List<String> getStringList(String key) {
        List<String> result = new ArrayList<>();
        for (JsonElement element : getArray(key)) {
            result.add(element.getAsString());
        }
        return result;
    }

    /**
     * Formats a date with a SimpleDateFormat pattern in the default locale.
     */
    public String getDateString(String pattern, Date date) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }
}

/*
 * Builds UserModel objects from hand-written JSON and checks lookups by id. A package counts as
 * purchased when its id is in the user's packages array, and alarms and artists are found by id,
 * with null for ids the user does not hold. A user whose JSON has no arrays gets empty lists, not
 * null, and a missing session reads as null.
 */
package ai.velsavia.reverse.common.api.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Test;

/** What the user owns: packages, characters and artists. */
public class UserModelTest {

    private static JsonObject json(String text) {
        return new Gson().fromJson(text, JsonObject.class);
    }

    @Test
    public void ownedItemsAreFoundAndOthersAreNot() {
        UserModel user = new UserModel(json("{\"session\":\"s1\",\"packages\":[\"p1\"],"
                + "\"alarms\":[{\"id\":\"c1\",\"artistId\":\"a1\"}],\"artists\":[{\"id\":\"a1\"}]}"));
        assertTrue(user.isPurchased(new PackageModel(json("{\"id\":\"p1\"}"))));
        assertFalse(user.isPurchased(new PackageModel(json("{\"id\":\"p2\"}"))));
        // Chains the two lookups: alarm c1 carries artistId a1, which must resolve through
        // getArtist.
        assertEquals("a1", user.getArtist(user.getAlarm("c1").getArtistId()).getId());
        assertNull(user.getAlarm("c2"));
        assertNull(user.getArtist("a2"));
    }

    @Test
    public void aUserWithoutItemsOrSessionHasEmptyLists() {
        UserModel user = new UserModel(json("{\"userId\":\"u1\"}"));
        assertTrue(user.getAlarms().isEmpty());
        assertTrue(user.getArtists().isEmpty());
        assertNull(user.getSession());
    }
}

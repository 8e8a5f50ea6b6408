/*
 * Checks that ShopInfo lookups still work after the catalogue is written back to JSON text with
 * Gson and parsed again into a second ShopInfo, which every assertion queries. The expected lists
 * follow the order of the catalogue's own reference arrays: group g1 lists a2 before a1, recommend
 * lists a3 before a1, and package p1 lists c2 before c1. They do not follow the top-level artists
 * or alarms arrays. Unknown ids give null or an empty list.
 */
package ai.velsavia.reverse.common.api.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import ai.velsavia.reverse.common.api.model.AlarmModel;
import ai.velsavia.reverse.common.api.model.ArtistModel;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** Catalogue lookups, after the round trip through the stored "shop_info" text. */
public class ShopInfoTest {

    /**
     * Artist a3 belongs to g2, which has no group entry, so a3 can only be reached through the
     * recommend list.
     */
    private static final String SHOP = """
            {"groups":[{"id":"g1","name":"Group","artists":["a2","a1"]}],
             "artists":[{"id":"a1","groupId":"g1"},{"id":"a2","groupId":"g1"},{"id":"a3","groupId":"g2"}],
             "packages":[{"id":"p1","artistId":"a1","alarms":["c2","c1"]},{"id":"p2","artistId":"a2","alarms":["c3"]}],
             "alarms":[{"id":"c1"},{"id":"c2"},{"id":"c3"}],
             "recommend":["a3","a1"]}""";

    private static List<String> artistIds(List<ArtistModel> artists) {
        List<String> ids = new ArrayList<>();
        for (ArtistModel artist : artists) ids.add(artist.getId());
        return ids;
    }

    @Test
    public void lookupsKeepTheCatalogueOrder() {
        Gson gson = new Gson();
        // The first ShopInfo only produces the stored text, so any data that getJsonObject drops
        // would surface in the second instance's lookups.
        String stored = gson.toJson(new ShopInfo(gson.fromJson(SHOP, JsonObject.class)).getJsonObject());
        ShopInfo shop = new ShopInfo(gson.fromJson(stored, JsonObject.class));

        assertEquals("Group", shop.getGroupModel("g1").getName());
        assertNull(shop.getGroupModel("g9"));
        assertEquals(List.of("a2", "a1"), artistIds(shop.getArtists("g1")));
        assertTrue(shop.getArtists("g9").isEmpty());
        assertEquals(List.of("a3", "a1"), artistIds(shop.getRecommendArtists()));

        // Index 1 is a1 because g1 lists a2 first, and p1 is the only package whose artistId is
        // a1.
        ArtistModel a1 = shop.getArtists("g1").get(1);
        assertEquals(1, shop.getPackages(a1).size());
        List<String> alarms = new ArrayList<>();
        for (AlarmModel alarm : shop.getAlarms(shop.getPackages(a1).get(0))) alarms.add(alarm.getId());
        assertEquals(List.of("c2", "c1"), alarms);
    }
}

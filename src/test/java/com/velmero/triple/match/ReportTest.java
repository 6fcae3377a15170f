/*
 * Checks what flowerReport posts and the ids in it. A report carries country, package, the data's
 * fields, action, device, group, version and startup id. The device id is the trimmed android_id,
 * or a random UUID when there is none, and is kept once chosen. The group is a kept bucket from 0
 * to 19.
 */
package com.velmero.triple.match;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.provider.Settings;

import org.json.JSONObject;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ReportTest extends FlowerTestBase {

    /**
     * The keys come out in the order they were put, which the order assertions rely on.
     */
    private static List<String> keys(JSONObject report) {
        List<String> keys = new ArrayList<>();
        for (Iterator<String> it = report.keys(); it.hasNext(); ) {
            keys.add(it.next());
        }
        return keys;
    }

    @Test
    public void reportPostsTheFieldsInOrderWithTheActionArgumentWinning() throws Exception {
        // Idling first lets the start work store a country.
        idle();
        FlowerInteractionSdk.flowerReport("level_end",
                "{\"level\":3,\"action\":\"other\",\"country\":\"XX\"}");

        JSONObject report = report("level_end");
        // A data field named like a report field keeps its place; the report's value wins.
        assertEquals(List.of("country", "package", "level", "action", "device", "group",
                "version", "aid"), keys(report));
        // Country is put before the data is merged, so the data's XX replaces it; action is put
        // last, so the argument replaces the data's other while keeping the data's position.
        assertEquals("XX", report.getString("country"));
        assertEquals("com.velmero.triple.match", report.getString("package"));
        assertEquals(3, report.getInt("level"));
        assertEquals("level_end", report.getString("action"));
        assertEquals(FlowerInteractionSdk.getGroupValue(), report.getString("group"));
        assertEquals("12001", report.getString("version"));
        // aid is the stored startup id.
        assertEquals(FlowerDataStorage.getStartupId(app), report.getString("aid"));
    }

    @Test
    public void reportWithInvalidDataIsSentWithoutExtraFields() throws Exception {
        idle();
        // {level is not valid JSON, so no data fields are merged, and action lands after aid
        // because it is put last.
        FlowerInteractionSdk.flowerReport("broken", "{level");

        JSONObject report = report("broken");
        assertEquals(List.of("country", "package", "device", "group", "version", "aid", "action"),
                keys(report));
        // The country is the one the start work stored from the device, US here.
        assertEquals("US", report.getString("country"));
    }

    // Android answers android_id from Settings.System out of the secure settings; Robolectric
    // keeps it where it is put.
    @Test
    public void deviceIdIsTheAndroidIdOnceChosenAndKept() {
        Settings.System.putString(app.getContentResolver(), "android_id", " a1b2 ");
        assertEquals("a1b2", FlowerInteractionSdk.getDeviceIdValue());
        // The new android_id is ignored because the first id was kept.
        Settings.System.putString(app.getContentResolver(), "android_id", "c3d4");
        assertEquals("a1b2", FlowerInteractionSdk.getDeviceIdValue());
    }

    @Test
    public void withoutAndroidIdTheDeviceIdIsAKeptUuid() {
        // With no android_id set, a lower-case UUID is generated, and the same one comes back on
        // the next call.
        String deviceId = FlowerInteractionSdk.getDeviceIdValue();
        assertTrue(deviceId.matches("[0-9a-f]{8}(-[0-9a-f]{4}){3}-[0-9a-f]{12}"));
        assertEquals(deviceId, FlowerInteractionSdk.getDeviceIdValue());
    }

    @Test
    public void groupIsARandomBucketKeptAcrossCallsAndVersionAndHeaderAreFixed() {
        String group = FlowerInteractionSdk.getGroupValue();
        // The bucket lies in 0 to 19, is the stored value, and comes back unchanged; -10 must
        // never be returned as the group.
        assertTrue(Integer.parseInt(group) >= 0 && Integer.parseInt(group) < 20);
        assertEquals(group, FlowerDataStorage.getFlowerGroupValue(app));
        assertEquals(group, FlowerInteractionSdk.getGroupValue());
        assertNotEquals("-10", group);
        // Version and header are fixed strings.
        assertEquals("12001", FlowerInteractionSdk.getVersionValue());
        assertEquals("zforw3mtv", FlowerInteractionSdk.getHeaderValue());
    }
}

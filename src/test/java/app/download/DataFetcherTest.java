/*
 * Asks DataFetcher for each list type in turn and checks that the server's answer holds a
 * non-empty list under data_apps, and that an unknown type reaches the error callback.
 */
package app.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.atomic.AtomicReference;
import org.json.JSONObject;
import org.junit.Test;
import testing.AppTestBase;

public class DataFetcherTest extends AppTestBase {

    @Test
    public void eachListTypeComesFromTheServerAndAnUnknownOneIsAnError() throws Exception {
        // Each pair is a type and the array key its answer uses; fonts answers under list_font,
        // the rest under items.
        String[][] typesAndLists = {{"theme", "items"}, {"frames", "items"}, {"sticker", "items"},
                {"audio", "items"}, {"fonts", "list_font"}, {"font", "items"}};
        for (String[] type : typesAndLists) {
            String[] answer = fetch(type[0]);
            assertEquals(type[0], "ok", answer[0]);
            JSONObject apps = new JSONObject(answer[1]).getJSONObject("data_apps");
            assertTrue(type[0], apps.getJSONArray(type[1]).length() > 0);
        }
        assertEquals("error", fetch("nothing")[0]);
    }

    private String[] fetch(String type) {
        // Holds the outcome tag, ok or error, then the data or message; it stays null until a
        // callback runs.
        AtomicReference<String[]> answer = new AtomicReference<>();
        new DataFetcher(app, new DataFetcher.DataListener() {
            @Override
            public void onSuccess(String data) {
                answer.set(new String[]{"ok", data});
            }

            @Override
            public void onError(String message) {
                answer.set(new String[]{"error", message});
            }
        }).fetchData(type);
        // Waits until either callback has set the answer.
        runUntil(type, () -> answer.get() != null, 15);
        return answer.get();
    }
}

/*
 * Runs RemoteStore's get and put against a local RestStoreServer. Before each test, reflection
 * rewrites UrlConstants' URL format fields so that their scheme and host point at the server. Each
 * call then waits up to 20 seconds on a future that the store's callback completes with the ok
 * flag and the body text.
 */
package sharing;

import static org.junit.Assert.*;

import app.util.CalendarDate;
import gameprovider.JsonMediaType;
import java.lang.reflect.Field;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import reststore.RestStoreServer;

@RunWith(RobolectricTestRunner.class)
public class RemoteStoreTest {
    private final RemoteStore store = new RemoteStore();
    private RestStoreServer server;

    @Before
    public void pointUrlsAtServer() throws Exception {
        server = new RestStoreServer();
        for (String name : new String[] {"configUrlFormat", "feedbackUrlFormat", "logUrlFormat"}) {
            Field field = UrlConstants.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, ((String) field.get(null)).replaceFirst("^\\w+://[^/]+", server.baseUrl()));
        }
    }

    @After
    public void stop() {
        server.close();
    }

    private String call(boolean get, String url, RequestBody body) throws Exception {
        CompletableFuture<String> done = new CompletableFuture<>();
        gameprovider.CompletionCallback callback = (res, ok, ex) -> {
            try {
                // When the response is null, the exception's simple class name is reported.
                // Otherwise the body text follows the ok flag.
                done.complete(ok + " " + (res == null ? ex.getClass().getSimpleName() : ((ResponseBody) res).string()));
            } catch (Exception e) {
                done.completeExceptionally(e);
            }
        };
        if (get) {
            store.get(url, callback);
        } else {
            store.put(url, body, callback);
        }
        // If the callback never fires, get throws TimeoutException after 20 seconds.
        return done.get(20, TimeUnit.SECONDS);
    }

    @Test
    public void getsConfigAndFailsOn404AndUnreachableHost() throws Exception {
        server.put("/config/v2/slot3.json", "{\"version\":4}");
        assertEquals("true {\"version\":4}", call(true, UrlConstants.formatConfigUrl(3), null));
        // Slot 4 was never stored on the server, so this get reports false.
        assertEquals("false null", call(true, UrlConstants.formatConfigUrl(4), null));
        // With the server closed, the next request cannot connect.
        server.close();
        assertEquals("false ConnectException", call(true, UrlConstants.formatConfigUrl(3), null));
    }

    @Test
    public void putsFeedbackAndLogBodiesAtTheirPaths() throws Exception {
        CalendarDate date = new CalendarDate(2024, 5, 6);
        String feedback = "{\"f\":\"|0|hi;\"}";
        call(false, UrlConstants.formatFeedbackUrl(date, "en-US"), RequestBody.create(feedback, JsonMediaType.JSON_TYPE));
        // The date and locale form the path: 2024-5-6 and en-US give
        // /feedback/20240506/en-US.json.
        assertEquals(feedback, server.get("/feedback/20240506/en-US.json"));
        call(false, UrlConstants.formatLogUrl(date, 0, "abc_D1", 7), RequestBody.create("{\"home\":\"-\"}", JsonMediaType.JSON_TYPE));
        // Here the date parts are not zero-padded. They are followed by 0, the id, and s plus 7.
        assertEquals("{\"home\":\"-\"}", server.get("/logs/2024/5/6/0/abc_D1/s7.json"));
    }
}

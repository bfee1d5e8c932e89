/*
 * Drives NewspaperActivity and CategoryActivity under Robolectric against the local HttpServer,
 * which is started before each test and stopped after it. Each test opens a screen with an id
 * extra and waits in await until the parse task has set the list adapter. It then builds rows
 * straight from the adapter and checks their titles, tiles, pictures and the article intent.
 * answers and asked are shared between the server's handler threads and the test thread. Two tests
 * swap AsyncTask's executor through ShadowPausedAsyncTask, one to make downloads fail and one to
 * hold the parse back.
 */
package com.galleto.newspapers.cl.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.galleto.newspapers.cl.R;
import com.galleto.newspapers.cl.view.NewsItem;
import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/**
 * NewspaperActivity and CategoryActivity against a local server that stands for the area service at
 * the address of the area_service_url setting: it answers each feed link with the body of
 * {@link #answers}, or with status 500 when there is none.
 */
@RunWith(RobolectricTestRunner.class)
public class AreaScreensTest {

    /**
     * Keyed by the decoded feed link; these are concurrent collections because the server's
     * threads read and write them while the test thread also uses them.
     */
    private final Map<String, String> answers = new ConcurrentHashMap<>();
    /**
     * Filled after each exchange is closed, so its size counts the feeds whose answer has been
     * fully sent.
     */
    private final Set<String> asked = ConcurrentHashMap.newKeySet();
    private HttpServer server;
    /**
     * Uses the same port as the service, so an item's imageurl leads back to this server's
     * /img.png context.
     */
    private String image;

    @Before
    public void startAreaService() throws Exception {
        // The server takes the port and path of area_service_url, so the screens' requests reach
        // it with the setting unchanged.
        URL service = new URL(RuntimeEnvironment.getApplication().getString(R.string.area_service_url));
        image = "http://localhost:" + service.getPort() + "/img.png";
        byte[] png = Files.readAllBytes(Paths.get("src/main/res/drawable/star.png"));
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), service.getPort()), 0);
        server.createContext(service.getPath(), exchange -> {
            // Drops the first four characters of the raw query and URL-decodes the rest, undoing
            // the encoding ConnectionHandler applies to the link it appends.
            String feed = URLDecoder.decode(exchange.getRequestURI().getRawQuery().substring(4), "UTF-8");
            String body = answers.getOrDefault(feed, "");
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            // A feed without an answer gets 500 and an empty body, which
            // ConnectionHandler.getAreas turns into null because it accepts only HTTP_OK.
            exchange.sendResponseHeaders(answers.containsKey(feed) ? 200 : 500, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
            asked.add(feed);
        });
        server.createContext("/img.png", exchange -> {
            exchange.getResponseHeaders().set("Content-Type", "image/png");
            exchange.sendResponseHeaders(200, png.length);
            exchange.getResponseBody().write(png);
            exchange.close();
        });
        server.start();
    }

    @After
    public void stopAreaService() {
        // A delay of 0 stops the server at once, without waiting for exchanges in progress.
        server.stop(0);
    }

    /** Runs the main looper until the background tasks have brought the screen to that state. */
    private static void await(BooleanSupplier done) throws InterruptedException {
        // 1000 rounds with a 10 ms sleep give about 10 s. Each round first idles the main looper,
        // so results posted by pool threads reach the screen before the check.
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            Thread.sleep(10);
        }
        fail("not reached in 10 s");
    }

    private static <T extends Activity> T open(Class<T> screen, String extra, int id) {
        Intent intent = new Intent().setClassName("com.galleto.newspapers.cl", screen.getName()).putExtra(extra, id);
        // setup takes the activity through create, start and resume, so the screen is shown before
        // this returns.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static ListView areaList(Activity activity) throws InterruptedException {
        ListView list = activity.findViewById(R.id.newspaperListView);
        // The adapter is set only when the parse task's result arrives, so this waits for the
        // parse.
        await(() -> list.getAdapter() != null);
        return list;
    }

    /** The tiles of the area row at that position; rows are built in order, as the list does. */
    private static LinearLayout tiles(ListView list, int position) {
        for (int i = 0; i < position; i++) {
            list.getAdapter().getView(i, null, list);
        }
        return (LinearLayout) list.getAdapter().getView(position, null, list).findViewById(R.id.newspaperAreaLinearLayout);
    }

    private static String rowTitle(ListView list, int position) {
        TextView title = (TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.newspaperAreaTitle);
        // A row built without a title view gives null, as happens while the pool rejects its
        // download.
        return title == null ? null : title.getText().toString();
    }

    private static String title(LinearLayout tiles, int i) {
        return ((TextView) tiles.getChildAt(i).findViewById(R.id.newspaperAreaNewsItemTitle)).getText().toString();
    }

    @Test
    public void newspaperScreenShowsEachAreasNewsAsTilesThatOpenTheArticle() throws Exception {
        // The first item's &amp; must show as &, and that item has no imageurl; the second item
        // points at the local picture.
        answers.put("https://www.latercera.com/feed/", "{\"items\":[{\"title\":\"Sube el cobre &amp; el dólar\","
                + "\"link\":\"https://www.latercera.com/a1\"},{\"title\":\"Gana la Roja\","
                + "\"link\":\"https://www.latercera.com/a2\",\"imageurl\":\"" + image + "\"}]}");
        // The body stops mid-object, so the JSON is unreadable.
        answers.put("https://www.latercera.com/categoria/politica/feed/", "{\"items\": [{\"title\": \"sin cierre\"");
        // Id 3 is La Tercera, the fourth entry of MainActivityTest.NEWSPAPERS.
        NewspaperActivity activity = open(NewspaperActivity.class, "newspaper_id", 3);
        // The progress dialog is up as soon as the screen is set up, before the parse has
        // finished.
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);

        ListView list = areaList(activity);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("La Tercera", ((TextView) activity.findViewById(R.id.newspaperTitle)).getText().toString());
        // The count includes the blank last row that the activities append.
        assertEquals(8, list.getAdapter().getCount());

        LinearLayout portada = tiles(list, 0);
        await(() -> portada.getChildCount() == 2);
        assertEquals("Sube el cobre & el dólar", title(portada, 0));
        assertEquals("Gana la Roja", title(portada, 1));
        ImageView picture = (ImageView) portada.getChildAt(1).findViewById(R.id.newspaperAreaNewsItemImage);
        // The picture arrives after the tile, through its own download; the first tile, which has
        // no imageurl, gets none.
        await(() -> picture.getDrawable() != null);
        assertNull(((ImageView) portada.getChildAt(0).findViewById(R.id.newspaperAreaNewsItemImage)).getDrawable());

        // a service error and unreadable JSON leave their rows without tiles
        LinearLayout nacional = tiles(list, 1);
        LinearLayout politica = tiles(list, 2);
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        // At this point rows 0 to 2 have reached the service and no pool thread is still running,
        // so the nacional and politica downloads are over; the idle below delivers their posted
        // results.
        await(() -> asked.size() >= 3 && pool.getActiveCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
        // A row starts with one empty tile, and a failed download leaves that tile as its only
        // child.
        assertTrue(((NewsItem) nacional.getChildAt(0)).isEmpty());
        assertEquals(1, nacional.getChildCount());
        assertTrue(((NewsItem) politica.getChildAt(0)).isEmpty());

        // Clicking the tile starts NewsActivity with the article's link and title under the extras
        // NewsActivity reads.
        portada.getChildAt(1).performClick();
        Intent article = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewsActivity.class.getName(), article.getComponent().getClassName());
        assertEquals("https://www.latercera.com/a2", article.getStringExtra("url_key"));
        assertEquals("Gana la Roja", article.getStringExtra("title_key"));
    }

    @Test
    public void categoryScreenTitlesItsRowsWithNewspaperAndArea() throws Exception {
        answers.put("https://www.latercera.com/categoria/deportes/feed/",
                "{\"items\":[{\"title\":\"Colo-Colo campeón\",\"link\":\"https://www.latercera.com/d1\"}]}");
        // Category 4 is Deportes, the fifth in the categories list; only La Tercera's Deportes
        // feed has an answer.
        CategoryActivity activity = open(CategoryActivity.class, "category_id", 4);

        ListView list = areaList(activity);
        assertEquals("Deportes", ((TextView) activity.findViewById(R.id.newspaperTitle)).getText().toString());
        assertEquals(12, list.getAdapter().getCount());
        // Category rows are titled with the area's view name, the newspaper first and then the
        // area.
        assertEquals("El Mercurio - Deportes", ((TextView) list.getAdapter().getView(0, null, list)
                .findViewById(R.id.newspaperAreaTitle)).getText().toString());

        LinearLayout laTercera = tiles(list, 2);
        // The row's single empty tile is filled in place, not joined by a second one.
        await(() -> !((NewsItem) laTercera.getChildAt(0)).isEmpty());
        assertEquals(1, laTercera.getChildCount());
        assertEquals("Colo-Colo campeón", title(laTercera, 0));
    }

    @Test
    public void rowsAskedOutOfOrderOrWhoseAreaFailsToLoadKeepTheirPlace() throws Exception {
        ListView areas = areaList(open(NewspaperActivity.class, "newspaper_id", 3));
        ListView category = areaList(open(CategoryActivity.class, "category_id", 4));
        // the list has built rows 0 to 2; one that jumps to a position asks for that row first
        assertEquals("Cultura", rowTitle(areas, 4));
        assertEquals("La Cuarta - Deportes", rowTitle(category, 4));

        // a pool that takes no more tasks fails the row's download: an empty row and the message
        ShadowPausedAsyncTask.overrideExecutor(task -> {
            throw new RejectedExecutionException();
        });
        // Row 3 is built while the pool rejects tasks: its download fails, the row has no title
        // view and the source_unavailable toast shows.
        assertNull(rowTitle(areas, 3));
        assertNull(rowTitle(category, 3));
        assertEquals(areas.getContext().getString(R.string.source_unavailable), ShadowToast.getTextOfLatestToast());
        // With the default executor back, row 3 builds with its title and row 4 keeps its own.
        ShadowPausedAsyncTask.overrideExecutor(null);
        assertEquals("Mundo", rowTitle(areas, 3));
        assertEquals("Cooperativa - Deportes", rowTitle(category, 3));
        assertEquals("Cultura", rowTitle(areas, 4));
    }

    @Test
    public void anIdThatNamesNothingShowsSourceUnavailable() throws Exception {
        // Id 22 is one past the 22 newspapers, so ParseNewspaperTask finds none and calls
        // showSourceUnavailable.
        NewspaperActivity activity = open(NewspaperActivity.class, "newspaper_id", 22);

        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(activity.getString(R.string.source_unavailable), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cancellingTheProgressDialogClosesTheScreen() {
        // the parse is held back until the dialog is cancelled, as a slow one would be
        List<Runnable> held = new ArrayList<>();
        // The executor stores each task instead of running it.
        ShadowPausedAsyncTask.overrideExecutor(held::add);
        CategoryActivity activity = open(CategoryActivity.class, "category_id", 0);

        ShadowDialog.getLatestDialog().cancel();
        // The held parse runs only after the cancel, and the idle delivers its result.
        held.forEach(Runnable::run);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        // The screen is closing, and the late result set no adapter.
        assertNull(((ListView) activity.findViewById(R.id.newspaperListView)).getAdapter());
    }
}

package com.galleto.newspapers.cl.view.listeners;

import static com.galleto.newspapers.cl.activities.MainActivityTest.favorites;
import static com.galleto.newspapers.cl.activities.MainActivityTest.start;
import static com.galleto.newspapers.cl.activities.MainActivityTest.tabList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.webkit.WebView;
import android.widget.ListView;

import com.galleto.newspapers.cl.R;
import com.galleto.newspapers.cl.activities.CategoryActivity;
import com.galleto.newspapers.cl.activities.MainActivity;
import com.galleto.newspapers.cl.activities.NewsActivity;
import com.galleto.newspapers.cl.activities.NewspaperActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class OpenScreensTest {

    private static Intent tap(MainActivity activity, ListView list, int position) {
        list.performItemClick(null, position, list.getAdapter().getItemId(position));
        return shadowOf(activity).getNextStartedActivity();
    }

    private static void assertOpensNews(Intent intent, String url, String title) {
        assertEquals(NewsActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(url, intent.getStringExtra("url_key"));
        assertEquals(title, intent.getStringExtra("title_key"));
    }

    @Test
    public void newspaperRowOpensItsAreasOrItsOnlyPage() {
        MainActivity activity = start();
        ListView list = tabList(activity, 0, R.id.newspapersList);

        Intent areas = tap(activity, list, 3);
        assertEquals(NewspaperActivity.class.getName(), areas.getComponent().getClassName());
        assertEquals(3, areas.getIntExtra("newspaper_id", -1));

        assertOpensNews(tap(activity, list, 6), "https://www.observador.cl/", "El Observador");
        assertNull(tap(activity, list, 22));
    }

    @Test
    public void favoriteRowSendsTheNewspapersIdNotItsRow() {
        favorites().edit().putBoolean("Pulso", true).commit();
        MainActivity activity = start();

        Intent areas = tap(activity, tabList(activity, 2, R.id.favoritesList), 0);
        assertEquals(NewspaperActivity.class.getName(), areas.getComponent().getClassName());
        assertEquals(10, areas.getIntExtra("newspaper_id", -1));
    }

    @Test
    public void categoryRowOpensItsAreasOrItsOnlyPage() {
        MainActivity activity = start();
        ListView list = tabList(activity, 1, R.id.categoriesList);

        Intent areas = tap(activity, list, 1);
        assertEquals(CategoryActivity.class.getName(), areas.getComponent().getClassName());
        assertEquals(1, areas.getIntExtra("category_id", -1));

        assertOpensNews(tap(activity, list, 10), "https://www.cooperativa.cl/noticias/rss/ciencia.xml", "Ciencia");
        assertNull(tap(activity, list, 11));
    }

    @Test
    public void withoutAConnectionOnlyTheMessageShows() {
        MainActivity activity = start();
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);

        assertNull(tap(activity, tabList(activity, 0, R.id.newspapersList), 3));
        assertEquals(activity.getString(R.string.no_internet), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void newsActivityShowsThePageUnderItsTitle() {
        Intent intent = new Intent(Intent.ACTION_VIEW).putExtra("url_key", "https://www.observador.cl/")
                .putExtra("title_key", "El Observador");
        intent.setClassName("com.galleto.newspapers.cl", NewsActivity.class.getName());
        NewsActivity activity = Robolectric.buildActivity(NewsActivity.class, intent).setup().get();

        assertEquals("El Observador", activity.getSupportActionBar().getTitle().toString());
        WebView page = activity.findViewById(R.id.newsWebView);
        assertEquals("https://www.observador.cl/", shadowOf(page).getLastLoadedUrl());
    }
}

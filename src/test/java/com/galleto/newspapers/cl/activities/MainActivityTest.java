/*
 * Tests MainActivity under Robolectric: its three tabs, the newspaper and category lists with
 * their blank last rows, favorites kept in the FavoritesPreference shared preferences, the share
 * item and the rate prompt. The static helpers open the screen with setup, select a tab as a tap
 * does and idle the main looper, then read the list the tab's fragment built. Favorites are stored
 * as newspaper name to Boolean, the form that NewspaperTO.isFavorite reads.
 */
package com.galleto.newspapers.cl.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.galleto.newspapers.cl.R;
import com.galleto.newspapers.cl.fragment.FavoritesFragment;
import com.galleto.newspapers.cl.to.NewspaperTO;

import hotchemi.android.rate.AppRate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * The newspapers in data-file order; a name's index is the newspaper id the parse tasks look
     * up, e.g. La Tercera is 3.
     */
    static final String[] NEWSPAPERS = {"El Mercurio", "Las Últimas Noticias", "Diario Financiero",
            "La Tercera", "Cooperativa", "El Mostrador", "El Observador", "La Cuarta", "Publimetro",
            "Estrategia", "Pulso", "SoyChile", "El Gráfico", "24 Horas", "El Ovallino", "El Día",
            "Diario Chañarcillo", "La Prensa", "La Prensa Austral", "EL Heraldo", "La Nación", "Cambio 21"};

    public static SharedPreferences favorites() {
        // The file the screen reads favorites from, holding newspaper names mapped to Booleans.
        return RuntimeEnvironment.getApplication().getSharedPreferences("FavoritesPreference", Context.MODE_PRIVATE);
    }

    public static MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Selects the tab as a tap does and returns the list its fragment set up. */
    public static ListView tabList(MainActivity activity, int tab, int listId) {
        ((TabLayout) activity.findViewById(R.id.tabs)).getTabAt(tab).select();
        // Idling runs the tab change, so the fragment's list exists before the lookup.
        shadowOf(Looper.getMainLooper()).idle();
        return activity.findViewById(listId);
    }

    private static CheckBox favoriteBox(ListView list, int position) {
        // Each call builds a new row, so the box shows the stored state at that moment.
        return (CheckBox) list.getAdapter().getView(position, null, list).findViewById(R.id.FavoriteCheckBox);
    }

    @Test
    public void startsWithThreeIconTabsOnNewspapersAndAnAnalyticsSession() {
        favorites().edit().putBoolean("La Tercera", false).commit();
        MainActivity activity = start();

        TabLayout tabs = activity.findViewById(R.id.tabs);
        assertEquals(3, tabs.getTabCount());
        for (int i = 0; i < 3; i++) {
            assertNotNull(tabs.getTabAt(i).getIcon());
            assertEquals("", tabs.getTabAt(i).getText().toString());
        }
        // a favorite stored as false does not count
        assertEquals(0, tabs.getSelectedTabPosition());
        // The analytics session is checked through the line logged under the FlurryAgent tag.
        assertTrue(ShadowLog.getLogsForTag("FlurryAgent").stream()
                .anyMatch(log -> log.msg.equals("session start: MainActivity")));
    }

    @Test
    public void opensOnFavoritesWhenAFavoriteIsStored() {
        favorites().edit().putBoolean("La Tercera", true).commit();
        MainActivity activity = start();

        // A favorite stored as true opens the screen on tab 2, and the pager follows the tab bar.
        assertEquals(2, ((TabLayout) activity.findViewById(R.id.tabs)).getSelectedTabPosition());
        assertEquals(2, ((ViewPager) activity.findViewById(R.id.pager)).getCurrentItem());
    }

    @Test
    public void newspapersTabListsTheDataFileInOrderWithIconsThenTheBlankRow() {
        ListView list = tabList(start(), 0, R.id.newspapersList);
        ListAdapter adapter = list.getAdapter();

        // There is one row more than there are newspapers: the blank NewspaperTO, whose name is ""
        // and whose checkbox is invisible.
        assertEquals(NEWSPAPERS.length + 1, adapter.getCount());
        for (int i = 0; i < NEWSPAPERS.length; i++) {
            View row = adapter.getView(i, null, list);
            TextView text = row.findViewById(R.id.newspapers_list_item_text);
            assertEquals(NEWSPAPERS[i], text.getText().toString());
            // compoundDrawables[0] is the left icon; the failure message names the newspaper that
            // lacks one.
            assertNotNull(NEWSPAPERS[i], text.getCompoundDrawables()[0]);
            assertEquals(View.VISIBLE, row.findViewById(R.id.FavoriteCheckBox).getVisibility());
        }
        assertEquals("", ((NewspaperTO) adapter.getItem(NEWSPAPERS.length)).getName());
        assertEquals(View.INVISIBLE, favoriteBox(list, NEWSPAPERS.length).getVisibility());
    }

    @Test
    public void markingAFavoriteStoresItAndTheFavoritesTabListsJustIt() {
        MainActivity activity = start();
        ListView newspapers = tabList(activity, 0, R.id.newspapersList);

        // Row 3 is La Tercera; the click stores true under its name.
        favoriteBox(newspapers, 3).performClick();
        assertTrue(favorites().getBoolean("La Tercera", false));
        // Newly built rows read the preferences, so row 3 is now checked and row 2 is not.
        assertTrue(favoriteBox(newspapers, 3).isChecked());
        assertFalse(favoriteBox(newspapers, 2).isChecked());

        ListView favoritesList = tabList(activity, 2, R.id.favoritesList);
        // The one favorite plus the blank row.
        assertEquals(2, favoritesList.getAdapter().getCount());
        assertEquals("La Tercera", ((NewspaperTO) favoritesList.getAdapter().getItem(0)).getName());
        assertTrue(favoriteBox(favoritesList, 0).isChecked());

        // Unchecking in the favorites list stores false rather than removing the key, and a newly
        // built newspapers row then shows the box unchecked.
        favoriteBox(favoritesList, 0).performClick();
        assertEquals(Boolean.FALSE, favorites().getAll().get("La Tercera"));
        assertFalse(favoriteBox(newspapers, 3).isChecked());
    }

    @Test
    public void favoritesTabWithoutFavoritesShowsTheEmptyLayout() {
        MainActivity activity = start();
        tabList(activity, 2, R.id.favoritesList);

        // With no favorites the list is absent, and the fragment's view is a TextView holding
        // favorites_empty.
        assertNull(activity.findViewById(R.id.favoritesList));
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof FavoritesFragment) {
                assertEquals(activity.getString(R.string.favorites_empty),
                        ((TextView) fragment.getView()).getText().toString());
                return;
            }
        }
        throw new AssertionError("no favorites fragment");
    }

    @Test
    public void aFavoriteNoLongerInTheDataFileLeavesJustTheBlankRow() {
        // A favorite name that matches no newspaper adds no row, so only the blank row remains.
        favorites().edit().putBoolean("Diario Cerrado", true).commit();
        ListView list = tabList(start(), 2, R.id.favoritesList);

        assertEquals(1, list.getAdapter().getCount());
    }

    @Test
    public void categoriesTabListsTheGatheredCategoriesWithIconsThenTheBlankRow() {
        ListView list = tabList(start(), 1, R.id.categoriesList);
        // Eleven named categories, then the blank row with "" and no icon.
        String[] categories = {"Avances", "Nacionales", "Internacionales", "Economía", "Deportes",
                "Tecnología", "Sociales", "Negocios", "Política", "Cultura", "Ciencia", ""};

        assertEquals(categories.length, list.getAdapter().getCount());
        for (int i = 0; i < categories.length; i++) {
            TextView text = (TextView) list.getAdapter().getView(i, null, list);
            assertEquals(categories[i], text.getText().toString());
            // The message is the category; named rows must have a left icon and the blank row must
            // have none.
            assertEquals(categories[i], !categories[i].isEmpty(), text.getCompoundDrawables()[0] != null);
        }
    }

    @Test
    public void shareItemStartsAChooserForTheStoreLink() {
        MainActivity activity = start();
        Toolbar actionBar = activity.findViewById(R.id.action_bar);

        // The share item is handled by the activity, which returns true.
        assertTrue(activity.onOptionsItemSelected(actionBar.getMenu().findItem(R.id.action_share)));

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        // The subject joins the fixed name with action_share_text, and the text is the store link.
        assertEquals("Diarios de Chile, " + activity.getString(R.string.action_share_text),
                send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals(activity.getString(R.string.np_market_url_web), send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void ratePromptWaitsForItsConditionsThenLogsTheButtonPressed() {
        MainActivity activity = start();
        // Right after start no rate dialog is shown.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // Debug mode lets showRateDialogIfMeetsConditions show the dialog now, as the assertion
        // below checks.
        AppRate.with(activity).setDebug(true);
        // AppRate holds the listener weakly: a collection before the dialog must not lose it
        System.gc();
        assertTrue(AppRate.showRateDialogIfMeetsConditions(activity));

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.np_rate_dialog_title), shadowOf(dialog).getTitle().toString());
        assertEquals(activity.getString(R.string.np_rate_dialog_ok),
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        assertEquals(activity.getString(R.string.np_rate_dialog_never),
                dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());

        // The neutral button is the "later" choice; pressing it logs "AppRate: " followed by its
        // label under MainActivity's class name.
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        // Idling runs the callbacks the click posted to the main looper before the log is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowLog.getLogsForTag(MainActivity.class.getName()).stream()
                .anyMatch(log -> log.msg.equals("AppRate: " + activity.getString(R.string.np_rate_dialog_later))));
    }
}

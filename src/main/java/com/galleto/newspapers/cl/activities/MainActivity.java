/*
 * Builds the home screen: a ViewPager with three icon-only tabs. It opens on the favorites tab
 * when any saved favorite flag is true and on the first tab otherwise. It also configures a
 * rate-this-app prompt whose button choices are logged to analytics and logcat. A share menu
 * action sends the app's store link through a chooser. Analytics sessions start in onStart and end
 * in onStop.
 */
package com.galleto.newspapers.cl.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;

import com.galleto.newspapers.cl.R;
import com.galleto.newspapers.cl.util.SharedPreferencesKeys;
import com.galleto.newspapers.cl.view.adapters.MainViewPagerAdapter;
import com.flurry.android.FlurryAgent;

import hotchemi.android.rate.AppRate;
import hotchemi.android.rate.OnClickButtonListener;

public class MainActivity extends AppCompatActivity {

    /**
     * Set in onCreate before setTabsIcons and setDefaultTab, which both read it.
     */
    TabLayout tabLayout;
    /**
     * Favorites preferences; only values stored as Boolean true count when choosing the start tab.
     */
    SharedPreferences favorites;
    // AppRate keeps only a weak reference to its listener, so the activity holds it.
    OnClickButtonListener appRateListener;

    @Override
    protected void onStart() {
        super.onStart();
        FlurryAgent.onStartSession(this, getString(R.string.flurry_api_key));
    }

    @Override
    protected void onStop() {
        super.onStop();
        FlurryAgent.onEndSession(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Must be loaded before setDefaultTab runs, since that method reads it.
        favorites = getSharedPreferences(SharedPreferencesKeys.FAVORITES_PREFERENCES.getKey(), MODE_PRIVATE);
        ViewPager mainViewPager = findViewById(R.id.pager);
        mainViewPager.setAdapter(new MainViewPagerAdapter(this, getSupportFragmentManager()));
        tabLayout = findViewById(R.id.tabs);

        // Give the TabLayout the ViewPager
        tabLayout.setupWithViewPager(mainViewPager);
        // setupWithViewPager has just created one tab per adapter page, so icons and the default
        // selection can only be applied after it.
        setTabsIcons();
        setDefaultTab();
        loadAppRate();

    }

    private void loadAppRate() {
        // Configures when and how the rating dialog appears and which labels its buttons use.
        // monitor() applies these settings, and the call after it shows the dialog only when the
        // configured conditions hold.
        AppRate.with(this)
                .setInstallDays(3)
                .setLaunchTimes(10)
                .setRemindInterval(3)
                .setShowLaterButton(true)
                .setDebug(false)
                .setCancelable(true)
                .setOnClickButtonListener(appRateListener = new OnClickButtonListener() {
                    @Override
                    public void onClickButton(int which) {
                        // Stays empty for any other button code, so such a click is logged as the
                        // bare prefix.
                        String mention = "";
                        switch (which) {
                            case DialogInterface.BUTTON_NEGATIVE:
                                mention = getString(R.string.np_rate_dialog_never);
                                break;
                            case DialogInterface.BUTTON_NEUTRAL:
                                mention = getString(R.string.np_rate_dialog_later);
                                break;
                            case DialogInterface.BUTTON_POSITIVE:
                                mention = getString(R.string.np_rate_dialog_ok);
                                break;
                        }
                        // The event name is the prefix plus the localized label of the pressed
                        // button, e.g. the OK label for the positive button.
                        FlurryAgent.logEvent("AppRate: " + mention);
                        Log.d(MainActivity.class.getName(), "AppRate: " + mention);
                    }
                })
                .setTitle(R.string.np_rate_dialog_title)
                .setMessage(R.string.np_rate_dialog_message)
                .setTextLater(R.string.np_rate_dialog_later)
                .setTextNever(R.string.np_rate_dialog_never)
                .setTextRateNow(R.string.np_rate_dialog_ok)
                .monitor();
        // Runs after monitor() so the check uses the settings configured above.
        AppRate.showRateDialogIfMeetsConditions(this);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_share, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the share item is handled here; every other id falls through to the default
        // handling.
        int id = item.getItemId();
        switch (id) {
            case R.id.action_share:
                shareApp();
                return true;

        }
        return super.onOptionsItemSelected(item);
    }

    private void setTabsIcons() {
        // Assumes the adapter supplies at least three pages, because getTabAt returns null past
        // the tab count and these calls would then throw. Labels are blanked so each tab shows
        // only its icon.
        tabLayout.getTabAt(0).setText("");
        tabLayout.getTabAt(0).setIcon(R.drawable.newspaper);
        tabLayout.getTabAt(1).setText("");
        tabLayout.getTabAt(1).setIcon(R.drawable.categories);
        tabLayout.getTabAt(2).setText("");
        tabLayout.getTabAt(2).setIcon(R.drawable.star);
    }

    private void setDefaultTab() {

        // containsValue(true) matches only Boolean true entries. A map with one false and one true
        // value selects tab 2, and an empty map selects tab 0.
        if (favorites.getAll().containsValue(true)) {
            tabLayout.getTabAt(2).select();
        } else {
            tabLayout.getTabAt(0).select();

        }
    }

    private void shareApp() {
        String subject = getString(R.string.app_name);
        // The subject becomes the app name, a comma and a space, then the share text.
        subject += ", " + getString(R.string.action_share_text);

        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
        sendIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.np_market_url_web));
        // The chooser lets the user pick any app that accepts a plain-text send, with the store
        // link as the body.
        startActivity(Intent.createChooser(sendIntent, getString(R.string.action_share)));

    }

}

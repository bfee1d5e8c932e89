/*
 * Handles taps on a newspaper list: a newspaper with several areas opens NewspaperActivity by its
 * own id, and one with a single area opens NewsActivity on that area's link, with FlurryAgent
 * events logging each load. The tapped position indexes straight into the constructor's list, so
 * its order must match the rows shown. A newspaper whose areas are null is ignored. With no
 * connection a no-internet message is shown instead.
 */
package com.galleto.newspapers.cl.view.listeners;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.galleto.newspapers.cl.activities.NewsActivity;
import com.galleto.newspapers.cl.activities.NewspaperActivity;
import com.galleto.newspapers.cl.to.AreaTO;
import com.galleto.newspapers.cl.to.NewspaperTO;
import com.galleto.newspapers.cl.util.ConnectivityHandler;
import com.flurry.android.FlurryAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewspapersListListener implements AdapterView.OnItemClickListener {

    /**
     * Intent extra key carrying the value of getId() to NewspaperActivity, unlike the category
     * listener, which sends the row position.
     */
    public static final String NEWSPAPER_ID = "newspaper_id";

    private List<NewspaperTO> newspapersTO;

    private Activity activity;

    public NewspapersListListener(Activity activity, List<NewspaperTO> newspapersTO) {
        this.activity = activity;
        this.newspapersTO = newspapersTO;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
        // the row after the last newspaper has no newspaper behind it and is ignored
        if (newspapersTO.size() != pos) {
            if (ConnectivityHandler.isConnected(activity)) {
                NewspaperTO newspaperTO = newspapersTO.get(pos);

                // Null areas skip both navigation and the load_newspaper event. The single-area
                // branch needs at least one area for get(0).
                if (newspaperTO.getAreas() != null) {
                    if (newspaperTO.getAreas().size() > 1) {
                        showNewspaperArea(newspaperTO.getId());
                    } else {
                        AreaTO areaTO = newspaperTO.getAreas().get(0);
                        String areaLink = areaTO.getLink();
                        showFullNewspaper(newspaperTO.getName(), areaLink);
                    }

                    Map<String, String> newspaperParams = new HashMap<String, String>();
                    // Records the row position rather than the newspaper id, e.g. the first row
                    // logs "0" whatever its id.
                    newspaperParams.put("id", String.valueOf(pos));
                    FlurryAgent.logEvent("load_newspaper", newspaperParams);
                }
            } else {
                ConnectivityHandler.showNoInternetMessage(activity);
            }
        }
    }

    private void showNewspaperArea(int id) {
        Intent newspaperIntent = new Intent(activity, NewspaperActivity.class);
        newspaperIntent.putExtra(NEWSPAPER_ID, id);
        activity.startActivity(newspaperIntent);
    }

    /**
     * Opens the reader on the given link and title, then logs that link as the url parameter of
     * load_full_newspaper.
     */
    private void showFullNewspaper(String title, String areaLink) {
        Intent intent = new Intent(activity, NewsActivity.class);
        intent.putExtra("url_key", areaLink);
        intent.putExtra("title_key", title);

        activity.startActivity(intent);

        // Logging number of loaded newspapers by newspapers
        Map<String, String> newspaperParams = new HashMap<String, String>();
        newspaperParams.put("url", areaLink);
        FlurryAgent.logEvent("load_full_newspaper", newspaperParams);
    }
}

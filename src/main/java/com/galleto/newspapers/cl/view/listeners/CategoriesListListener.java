/*
 * Handles taps on a category list: a category with several areas opens CategoryActivity, and one
 * with a single area opens NewsActivity on that area's link. Both cases log FlurryAgent events.
 * The tapped position indexes straight into the list given to the constructor, so its order must
 * match the rows shown. With no connection nothing opens, and a no-internet message is shown
 * instead.
 */
package com.galleto.newspapers.cl.view.listeners;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.galleto.newspapers.cl.activities.CategoryActivity;
import com.galleto.newspapers.cl.activities.NewsActivity;
import com.galleto.newspapers.cl.to.AreaTO;
import com.galleto.newspapers.cl.to.CategoryTO;
import com.galleto.newspapers.cl.util.ConnectivityHandler;
import com.flurry.android.FlurryAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CategoriesListListener implements AdapterView.OnItemClickListener {

    /**
     * Intent extra key under which showCategoryArea passes the tapped row position.
     */
    public static final String CATEGORY_ID = "category_id";

    private List<CategoryTO> categoriesTO;

    private Activity activity;

    public CategoriesListListener(Activity activity, List<CategoryTO> categoriesTO) {
        this.activity = activity;
        this.categoriesTO = categoriesTO;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
        // the row after the last category has no category behind it and is ignored
        if (categoriesTO.size() != pos) {
            if (ConnectivityHandler.isConnected(activity)) {
                CategoryTO categoryTO = categoriesTO.get(pos);

                // Any count above one goes to the area chooser. Otherwise the first area is used,
                // so a category reaching this branch needs at least one area.
                if (categoryTO.getAreas().size() > 1) {
                    showCategoryArea(pos);
                } else {
                    AreaTO areaTO = categoryTO.getAreas().get(0);
                    String areaLink = areaTO.getLink();
                    showFullNewspaper(categoryTO.getName(), areaLink);
                }

                // Logged for both branches after the screen starts. The id is the list position,
                // e.g. the third row logs "2".
                Map<String, String> newspaperParams = new HashMap<String, String>();
                newspaperParams.put("id", String.valueOf(pos));
                FlurryAgent.logEvent("load_newspaper", newspaperParams);
            } else {
                ConnectivityHandler.showNoInternetMessage(activity);
            }
        }
    }

    /**
     * Receives the list position from onItemClick, not an id held by the category.
     */
    private void showCategoryArea(int id) {
        Intent categoryIntent = new Intent(activity, CategoryActivity.class);
        categoryIntent.putExtra(CATEGORY_ID, id);
        activity.startActivity(categoryIntent);
    }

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

/*
 * Fetches the news items of one area through ConnectionHandler and turns the JSON reply into
 * NewsTO objects. Each instance is bound to either a NewspaperActivity or a CategoryActivity, and
 * getNews must be given the type that matches the constructor used.
 */
package com.galleto.newspapers.cl.biz;

import android.text.Html;

import com.galleto.newspapers.cl.activities.CategoryActivity;
import com.galleto.newspapers.cl.activities.NewspaperActivity;
import com.galleto.newspapers.cl.to.AreaTO;
import com.galleto.newspapers.cl.to.NewsTO;
import com.galleto.newspapers.cl.util.ConnectionHandler;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Area {

    /**
     * getNews treats only NEWSPAPER_NEWS specially; any other value selects the category activity.
     */
    public static int NEWSPAPER_NEWS = 0;
    public static int CATEGORY_NEWS = 1;

    private final AreaTO areaTo;
    /**
     * Only one of the two activities is set by a constructor; the other stays null.
     */
    private NewspaperActivity newspaperActivity;
    private CategoryActivity categoryActivity;


    public Area(NewspaperActivity newspaperActivity, AreaTO areaTo) {
        this.newspaperActivity = newspaperActivity;
        this.areaTo = areaTo;
    }

    public Area(CategoryActivity categoryActivity, AreaTO areaTo) {
        this.categoryActivity = categoryActivity;
        this.areaTo = areaTo;
    }

    public List<NewsTO> getNews(int newsType) {
        // With a mismatched type the null activity is passed on, e.g. when a category-built Area
        // is asked for NEWSPAPER_NEWS.
        JSONObject json = ConnectionHandler.getAreas(newsType == NEWSPAPER_NEWS ? newspaperActivity : categoryActivity, areaTo);
        return convertJson(json);
    }


    private List<NewsTO> convertJson(JSONObject json) {
        // Null json gives null. A JSONException after some items gives the items parsed so far,
        // because the list is created before the loop.
        List<NewsTO> newsList = null;
        if (json != null) {
            try {
                newsList = new ArrayList<NewsTO>();
                JSONArray jNewsArray = json.getJSONArray("items");
                for (int i = 0; i < jNewsArray.length(); i++) {
                    JSONObject jNews = jNewsArray.getJSONObject(i);
                    // Html.fromHtml turns markup and entities into plain text; a missing title or
                    // link throws and ends the loop.
                    String title = Html.fromHtml(jNews.getString("title")).toString();
                    String newsUrl = Html.fromHtml(jNews.getString("link")).toString();
                    // imageurl is optional and becomes null when absent.
                    newsList.add(createNewsObject(title, newsUrl, jNews.has("imageurl") ? Html.fromHtml(jNews.getString("imageurl")).toString() : null));
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return newsList;
    }

    private NewsTO createNewsObject(String title, String newsUrl, String imageUrl) {
        NewsTO newsTO = new NewsTO();
        newsTO.setTitle(title);
        newsTO.setUrl(newsUrl);
        newsTO.setImageUrl(imageUrl);
        return newsTO;
    }
}

/*
 * Builds one square news tile: the title text, an image fetched in the background when the news
 * has an image url, and a click that opens the article when it has a url. The tile side is the
 * window width split into four columns on tablets and three elsewhere. The empty flag stays true
 * unless a url is present, which lets area rows tell their hidden placeholder apart from real
 * news.
 */
package com.galleto.newspapers.cl.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galleto.newspapers.cl.R;
import com.galleto.newspapers.cl.activities.NewsActivity;
import com.galleto.newspapers.cl.biz.tasks.DownloadNewsImageTask;
import com.galleto.newspapers.cl.to.NewsTO;
import com.galleto.newspapers.cl.util.UIHandler;
import com.flurry.android.FlurryAgent;

import java.util.HashMap;
import java.util.Map;

public class NewsItem extends LinearLayout {
	
	private boolean empty;
	
	public NewsItem(final Activity activity, final NewsTO newsTO) {
		super(activity);
		
		this.empty = true;
		
		LayoutInflater li = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		li.inflate(R.layout.newspaper_area_news_item, this, true);
		
		int columnCount = (UIHandler.isTablet(activity) ? 4 : 3);
		
		int windowWidth = activity.getWindowManager().getDefaultDisplay().getWidth();
		// Integer division; for example a 1080-pixel-wide phone gives 1080 / 3 = 360 pixels, and
		// that one value sets both the width and the height.
		int newsItemWidth = windowWidth / columnCount;
				
		LinearLayout l = this.findViewById(R.id.newspaperAreaNewsItemLinearLayout);
		LayoutParams lp = (LayoutParams) l.getLayoutParams();
		lp.width = newsItemWidth;
		lp.height = newsItemWidth;
		l.setLayoutParams(lp);
    
        //TEXT
        TextView textNewsItem = this.findViewById(R.id.newspaperAreaNewsItemTitle);
        textNewsItem.setText(newsTO.getTitle());
        
        // Caps the title at one tile height and five lines so a long title can't stretch the tile.
        textNewsItem.setMaxHeight(newsItemWidth);
        textNewsItem.setMaxLines(5);        
        
        //IMAGE
        if (newsTO.getImageUrl() != null) {
            DownloadNewsImageTask downloadNewsImageTask = new DownloadNewsImageTask(this, newsTO.getImageUrl(), newsItemWidth);
            downloadNewsImageTask.executeAsync();
        }
        
        if (newsTO.getUrl() != null){
        	this.empty = false;
	        this.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Map<String, String> articleParams = new HashMap<String, String>();
					// Logs the article url as an analytics event before opening NewsActivity with
					// the url and title as extras.
					articleParams.put("url", newsTO.getUrl());
					FlurryAgent.logEvent("load_article", articleParams);
					
					Intent news = new Intent(activity, NewsActivity.class);
					news.putExtra("url_key", newsTO.getUrl());
					news.putExtra("title_key", newsTO.getTitle());
					activity.startActivity(news);
				}
			});
        }
	}
	
	
	public boolean isEmpty(){
		return empty;
	}
}

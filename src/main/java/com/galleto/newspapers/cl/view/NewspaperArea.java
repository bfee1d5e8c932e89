/*
 * Builds one titled row of a newspaper screen, with the same flow as the category row. The
 * constructor inflates the area layout and shows the area's name, load adds a hidden placeholder
 * and starts a DownloadAreaTask, and createNews swaps in one NewsItem per entry. The task exists
 * only after load, so the cancel and status checks need load to run first; the list adapter uses
 * them to stop far rows and restart stopped ones.
 */
package com.galleto.newspapers.cl.view;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galleto.newspapers.cl.R;
import com.galleto.newspapers.cl.activities.NewspaperActivity;
import com.galleto.newspapers.cl.biz.tasks.DownloadAreaTask;
import com.galleto.newspapers.cl.to.AreaTO;
import com.galleto.newspapers.cl.to.NewsTO;

import java.util.List;

public class NewspaperArea extends LinearLayout {

	private DownloadAreaTask task;
	
	private NewspaperActivity newspaperActivity;
	
	private AreaTO areaTO;
	
	public NewspaperArea(NewspaperActivity newspaperActivity, AreaTO areaTO) throws Exception{
		super(newspaperActivity);
		
		this.newspaperActivity = newspaperActivity;
		this.areaTO = areaTO;
		
		LayoutInflater li = (LayoutInflater) newspaperActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		li.inflate(R.layout.newspaper_area, this, true);

		TextView areaTitle = findViewById(R.id.newspaperAreaTitle);
		// The title shows getName, while the cancel log below is tagged with getViewName.
		areaTitle.setText(areaTO.getName());
		areaTitle.forceLayout();
	}
	
	public void load(){
		LinearLayout la = findViewById(R.id.newspaperAreaLinearLayout);
		
		NewsItem ni = new NewsItem(newspaperActivity, new NewsTO());
		ni.setVisibility(View.INVISIBLE);
		la.addView(ni);
				
		this.task = new DownloadAreaTask(this, this.areaTO);
		this.task.executeAsync();
	}
	
	public void createNews(List<NewsTO> news){        
        LinearLayout la = findViewById(R.id.newspaperAreaLinearLayout);
        
        if (la.getChildCount() > 0){
        	NewsItem newsItem = (NewsItem) la.getChildAt(0);
        	if (newsItem.isEmpty())        		
        		la.removeAllViews();
        }

		for (NewsTO n : news){
        	NewsItem ni = new NewsItem(this.newspaperActivity, n);
        	la.addView(ni);
		}
		
        la.forceLayout();
	}
	
	public void cancelDownloadArea(){
		// A finished task is left alone; otherwise cancel(true) also interrupts its worker thread,
		// and downloadAreaIsCancelled then reports true.
		if (task.getStatus() != AsyncTask.Status.FINISHED) {
			task.cancel(true);
			Log.i(areaTO.getViewName(), "Cancelled");
		}

	}
	
	public boolean downloadAreaIsCancelled(){
		return task.isCancelled();
	}
}

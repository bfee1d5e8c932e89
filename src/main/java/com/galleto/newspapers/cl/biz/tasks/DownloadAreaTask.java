package com.galleto.newspapers.cl.biz.tasks;

import android.os.AsyncTask;

import com.galleto.newspapers.cl.activities.CategoryActivity;
import com.galleto.newspapers.cl.activities.NewspaperActivity;
import com.galleto.newspapers.cl.biz.Area;
import com.galleto.newspapers.cl.to.AreaTO;
import com.galleto.newspapers.cl.to.NewsTO;
import com.galleto.newspapers.cl.view.CategoryArea;
import com.galleto.newspapers.cl.view.NewspaperArea;

import java.util.List;

/**
 * Fetches one area's news from the area service and hands them to the area's row. Only one of the
 * two views is set, by the constructor used.
 */
public class DownloadAreaTask extends AsyncTask<Void, Void, List<NewsTO>> {

    private NewspaperArea newspaperArea;
    private CategoryArea categoryArea;
    private final AreaTO areaTO;

    public DownloadAreaTask(NewspaperArea newspaperArea, AreaTO areaTO) {
        this.newspaperArea = newspaperArea;
        this.areaTO = areaTO;
    }

    public DownloadAreaTask(CategoryArea categoryArea, AreaTO areaTO) {
        this.categoryArea = categoryArea;
        this.areaTO = areaTO;
    }

    /**
     * Runs on the shared pool, so the areas of one screen download side by side.
     */
    public void executeAsync() {
        executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    protected List<NewsTO> doInBackground(Void... params) {
        if (newspaperArea != null) {
            return new Area((NewspaperActivity) newspaperArea.getContext(), areaTO).getNews(Area.NEWSPAPER_NEWS);
        }
        return new Area((CategoryActivity) categoryArea.getContext(), areaTO).getNews(Area.CATEGORY_NEWS);
    }

    /**
     * Null news (no link, or the service failed) leave the row as it is.
     */
    @Override
    protected void onPostExecute(List<NewsTO> news) {
        if (news == null) {
            return;
        }
        if (newspaperArea != null) {
            newspaperArea.createNews(news);
        } else {
            categoryArea.createNews(news);
        }
    }
}

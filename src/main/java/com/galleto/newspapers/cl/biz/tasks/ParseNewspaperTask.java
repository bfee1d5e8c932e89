package com.galleto.newspapers.cl.biz.tasks;

import android.os.AsyncTask;

import com.galleto.newspapers.cl.activities.NewspaperActivity;
import com.galleto.newspapers.cl.biz.NewspapersManager;
import com.galleto.newspapers.cl.to.NewspaperTO;

import java.util.List;

/**
 * Reads the newspapers in the background and hands the one asked for to NewspaperActivity.
 */
public class ParseNewspaperTask extends AsyncTask<String, Void, NewspaperTO> {

    private final NewspaperActivity activity;

    public ParseNewspaperTask(NewspaperActivity activity) {
        this.activity = activity;
    }

    /**
     * Runs on the shared pool, so several tasks of one screen run side by side.
     */
    public void executeAsync(String[] params) {
        executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
    }

    /**
     * params[0] is the newspaper's id, which is its index in the list. Null when it names none.
     */
    @Override
    protected NewspaperTO doInBackground(String... params) {
        int id = Integer.parseInt(params[0]);
        List<NewspaperTO> newspapers = new NewspapersManager(activity).getAllNewspapers();
        return newspapers != null && id >= 0 && id < newspapers.size() ? newspapers.get(id) : null;
    }

    @Override
    protected void onPostExecute(NewspaperTO newspaperTO) {
        if (newspaperTO != null) {
            activity.loadAreas(newspaperTO);
        } else {
            activity.showSourceUnavailable();
        }
    }
}

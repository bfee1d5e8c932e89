package com.galleto.newspapers.cl.biz.tasks;

import android.os.AsyncTask;

import com.galleto.newspapers.cl.activities.CategoryActivity;
import com.galleto.newspapers.cl.biz.NewspapersManager;
import com.galleto.newspapers.cl.to.CategoryTO;

import java.util.List;

/**
 * Reads the categories in the background and hands the one asked for to CategoryActivity.
 */
public class ParseCategoryTask extends AsyncTask<String, Void, CategoryTO> {

    private final CategoryActivity activity;

    public ParseCategoryTask(CategoryActivity activity) {
        this.activity = activity;
    }

    /**
     * Runs on the shared pool, so several tasks of one screen run side by side.
     */
    public void executeAsync(String[] params) {
        executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
    }

    /**
     * params[0] is the category's row position, which is its index in the list. Null when it
     * names none.
     */
    @Override
    protected CategoryTO doInBackground(String... params) {
        int id = Integer.parseInt(params[0]);
        List<CategoryTO> categories = new NewspapersManager(activity).getAllCategories();
        return categories != null && id >= 0 && id < categories.size() ? categories.get(id) : null;
    }

    @Override
    protected void onPostExecute(CategoryTO categoryTO) {
        if (categoryTO != null) {
            activity.loadAreas(categoryTO);
        } else {
            activity.showSourceUnavailable();
        }
    }
}

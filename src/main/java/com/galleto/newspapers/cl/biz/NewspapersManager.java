/*
 * Parses the raw data_sources XML once per instance and keeps both the newspaper and the category
 * list from that single parse.
 */
package com.galleto.newspapers.cl.biz;

import android.app.Activity;

import com.galleto.newspapers.cl.R;
import com.galleto.newspapers.cl.to.CategoryTO;
import com.galleto.newspapers.cl.to.NewspaperTO;
import com.galleto.newspapers.cl.util.XmlHandler;

import java.io.InputStream;
import java.util.List;

public class NewspapersManager {

    private Activity activity;
    private List<NewspaperTO> newspapers;
    private List<CategoryTO> categories;

    /**
     * Returns null until processAll or a getAll method has run.
     */
    public List<NewspaperTO> getNewspapers() {
        return newspapers;
    }

    public List<CategoryTO> getCategories() {
        return categories;
    }

    public NewspapersManager(Activity activity) {
        this.activity = activity;
    }

    public void processAll() {
        // Parses only when both lists are still null, so repeated calls reuse the stored lists. If
        // the parser left just one list null, later calls do not retry it.
        if (newspapers == null && categories == null) {
            InputStream is = activity.getResources().openRawResource(R.raw.data_sources);
            XmlHandler xmlHandler = new XmlHandler();
            xmlHandler.processData(is);
            newspapers = xmlHandler.getNewspapers();
            categories = xmlHandler.getCategories();
        }
    }

    public List<NewspaperTO> getAllNewspapers() {
        if (newspapers == null) {
            processAll();
        }
        return newspapers;
    }

    public List<CategoryTO> getAllCategories() {
        if (categories == null) {
            processAll();
        }
        return categories;
    }
}

/*
 * Loads the newspaper list once from the raw data_sources XML and keeps it in a static field
 * shared by every instance.
 */
package com.galleto.newspapers.cl.biz;

import android.app.Activity;

import com.galleto.newspapers.cl.R;
import com.galleto.newspapers.cl.to.NewspaperTO;
import com.galleto.newspapers.cl.util.XmlHandler;

import java.io.InputStream;
import java.util.List;

public class Newspaper {

    private Activity activity;
    private static List<NewspaperTO> newspapers;

    public Newspaper(Activity activity) {
        this.activity = activity;
    }

    public List<NewspaperTO> getData() {
        // Later calls, from any activity, return the cached list without parsing again.
        if (newspapers == null) {
            InputStream is = activity.getResources().openRawResource(R.raw.data_sources);
            XmlHandler xmlHandler = new XmlHandler();
            xmlHandler.processData(is);
            newspapers = xmlHandler.getNewspapers();
        }
        return newspapers;
    }
}

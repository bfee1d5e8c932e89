/*
 * Downloads a tile's picture on AsyncTask's shared pool. doInBackground decodes the image at
 * imageUrl through FileHandler.decodeFile, asking for width on both sides, and onPostExecute, on
 * the main thread, sets the result on the tile's image view.
 */
package com.galleto.newspapers.cl.biz.tasks;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.galleto.newspapers.cl.R;
import com.galleto.newspapers.cl.util.FileHandler;
import com.galleto.newspapers.cl.view.NewsItem;

import java.io.IOException;
import java.net.URL;

/**
 * Downloads a news tile's image, scaled down for the tile's width, into the tile's ImageView.
 */
public class DownloadNewsImageTask extends AsyncTask<Void, Void, Bitmap> {

    private final NewsItem newsItem;
    private final String imageUrl;
    private final int width;

    public DownloadNewsImageTask(NewsItem newsItem, String imageUrl, int width) {
        this.newsItem = newsItem;
        this.imageUrl = imageUrl;
        this.width = width;
    }

    /**
     * The shared pool lets the pictures of many tiles load side by side, instead of in turn on
     * AsyncTask's default serial executor.
     */
    public void executeAsync() {
        executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    protected Bitmap doInBackground(Void... params) {
        // A malformed imageUrl throws MalformedURLException, which is an IOException, so it too
        // ends in null.
        try {
            return FileHandler.decodeFile(new URL(imageUrl), width, width);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * A failed download leaves the tile with its title only.
     */
    @Override
    protected void onPostExecute(Bitmap bitmap) {
        if (bitmap != null) {
            ImageView image = newsItem.findViewById(R.id.newspaperAreaNewsItemImage);
            image.setImageBitmap(bitmap);
        }
    }
}

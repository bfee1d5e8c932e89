package com.galleto.newspapers.cl.util;

import android.app.Activity;

import com.galleto.newspapers.cl.R;
import com.galleto.newspapers.cl.to.AreaTO;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class ConnectionHandler {

	/**
	 * Asks the area service, whose address is the area_service_url setting, for the news of the
	 * area's feed. Returns null when the area has no link (the blank last row), on an HTTP error
	 * and on unreadable JSON.
	 */
	public static JSONObject getAreas(Activity activity, AreaTO areaTO) {
		if (areaTO.getLink() == null)
			return null;

		HttpURLConnection connection = null;
		try {
			URL url = new URL(activity.getString(R.string.area_service_url)
					+ URLEncoder.encode(areaTO.getLink(), "UTF-8"));
			connection = (HttpURLConnection) url.openConnection();
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK)
				return null;

			InputStream is = connection.getInputStream();
			try {
				return new JSONObject(FileHandler.convertFileToString(is));
			} finally {
				is.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		} finally {
			if (connection != null)
				connection.disconnect();
		}
		return null;
	}
}

/*
 * Checks the network state through the ConnectivityManager system service and shows the
 * no_internet string as a long toast; both methods need an Activity for the service and the
 * resource.
 */
package com.galleto.newspapers.cl.util;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import com.galleto.newspapers.cl.R;

public class ConnectivityHandler {

	/**
	 * True when there is an active network and it is connected.
	 */
	public static boolean isConnected(Activity activity) {
		ConnectivityManager connectivityManager = (ConnectivityManager) activity
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		// getActiveNetworkInfo gives null when there is no default network, which counts as not
		// connected.
		return networkInfo != null && networkInfo.isConnected();
	}

	public static void showNoInternetMessage(Activity activity) {
		Toast.makeText(activity, activity.getString(R.string.no_internet),
				Toast.LENGTH_LONG).show();
	}
}

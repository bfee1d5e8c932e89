package com.galleto.newspapers.cl.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public class FileHandler {

	/**
	 * Reads the bytes in 1024-byte reads and decodes them once, with the platform default charset,
	 * so a character split between two reads stays whole. On IOException it returns whatever was
	 * read so far. The caller keeps the stream; it is not closed here.
	 */
	public static String convertFileToString(InputStream is) {
		BufferedInputStream bis = new BufferedInputStream(is);
		int bytesRead;

		byte[] contents = new byte[1024];

		ByteArrayOutputStream fileContents = new ByteArrayOutputStream();

		try {
			while ((bytesRead = bis.read(contents)) != -1) {
				fileContents.write(contents, 0, bytesRead);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return fileContents.toString();

	}

	/**
	 * Two passes: the first reads only the image bounds to pick a sample size. The second needs a
	 * new connection because the first stream has been consumed. Any failure while decoding
	 * returns null; only openConnection throws.
	 */
	public static Bitmap decodeFile(URL url, int reqWidth, int reqHeight)
			throws IOException {

		URLConnection connection = url.openConnection();

		Bitmap bitmap = null;

		try {

			// First decode with inJustDecodeBounds=true to check dimensions
			final BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			// Lets the second request be answered from an installed response cache instead of the
			// network.
			connection.setUseCaches(true);
			try (InputStream bounds = connection.getInputStream()) {
				BitmapFactory.decodeStream(bounds, null, options);
			}

			// Calculate inSampleSize
			int inSampleSize = UIHandler.calculateInSampleSize(options,
					reqWidth, reqHeight);

			BitmapFactory.Options o2 = new BitmapFactory.Options();
			o2.inSampleSize = inSampleSize;

			connection = url.openConnection();

			connection.setUseCaches(true);
			try (InputStream image = connection.getInputStream()) {
				bitmap = BitmapFactory.decodeStream(image, null, o2);
			}

		} catch (Exception e) {
		}
		return bitmap;
	}
}

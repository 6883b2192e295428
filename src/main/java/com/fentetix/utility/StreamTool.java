/*
 * Reads an input stream fully into a UTF-8 string and closes streams quietly; reading does not
 * close the stream, so callers pair it with closeInputStream.
 */
package com.fentetix.utility;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class StreamTool {

	public static String convertStreamToString(InputStream is) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int len;
		while ((len = is.read(buffer)) != -1) {
			out.write(buffer, 0, len);
		}
		// Decoding once at the end keeps intact any multi-byte character that was split across two
		// 4096-byte reads.
		return out.toString("UTF-8");
	}

	public static void closeInputStream(InputStream is) {
		if (is != null) {
			try {
				is.close();
			} catch (IOException e) {
			}
		}
	}
}

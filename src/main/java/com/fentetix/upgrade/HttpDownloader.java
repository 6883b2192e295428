/*
 * Fetches URLs over HttpURLConnection. downFile is the upgrade path, download reads a text body
 * and getInputStreamFromURL opens a raw stream. downFile first opens a connection to learn the
 * content length, then opens a second stream through getInputStreamFromURL. It passes that stream
 * to FileUtils and maps a null file to -1 and a written file to 0. Every call overwrites the
 * shared url field.
 */
package com.fentetix.upgrade;

import com.fentetix.utility.Print;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class HttpDownloader {

	private static final boolean DEBUG = false;
	private static final String TAG = "HttpDownloader";

	private URL url = null;

	/**
	 * Returns 0 only when FileUtils hands back a file; exceptions and a null file both give -1.
	 */
	public int downFile(String urlStr, String path, String fileName, long fileSize) {
		InputStream input = null;
		long len = 0;
		FileUtils fileUtils = new FileUtils();
		try {
			try {
				url = new URL(urlStr);
				HttpURLConnection lenConnection = (HttpURLConnection) url.openConnection();
				input = lenConnection.getInputStream();

				// getContentLength gives -1 when the server sends no length.
				long tempLen = lenConnection.getContentLength();
				// A nonzero fileSize wins; otherwise a positive header length is used, and
				// otherwise 6000000. For example, fileSize 0 with header -1 gives 6000000.
				if (fileSize == 0) {// 如果bean中的没有这个file_size
					if (tempLen <= 0) {
						len = 6000000;// 默认6M
					} else {
						len = tempLen;
					}
				} else {
					len = fileSize;
				}
			} catch (Exception e) {
				// Failure here is only printed; len can stay 0 and the download is still
				// attempted.
				e.printStackTrace();
			}

			// If this returns null, the first read in write2SDFromInput throws, which is caught
			// there and yields null, so downFile returns -1.
			input = getInputStreamFromURL(urlStr);
			File file = fileUtils.write2SDFromInput(path, fileName, input, len);
			if (file == null) {
				return -1;
			} else {
				return 0;
			}
		} catch (Exception e) {
			Print.e(TAG, "write file error:", e);
		} finally {
			try {
				if (input != null) {
					input.close();
				}
			} catch (IOException e) {
				Print.e(TAG, "close input steam error:", e);
			}
		}
		return -1;
	}

	/**
	 * Lines are joined with no separator. On failure it returns an empty or partial string, never
	 * null.
	 */
	public String download(String urlStr) {
		StringBuffer sb = new StringBuffer();
		String line = null;
		BufferedReader buffer = null;
		try {
			url = new URL(urlStr);
			HttpURLConnection urlConn = (HttpURLConnection) url.openConnection();
			buffer = new BufferedReader(new InputStreamReader(urlConn.getInputStream()));
			while ((line = buffer.readLine()) != null) {
				sb.append(line);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (buffer != null) {
					buffer.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return sb.toString();
	}
	
	/**
	 * Returns null when the URL is malformed or the connection fails; the caller owns and closes
	 * the stream.
	 */
	public InputStream getInputStreamFromURL(String urlStr) {
		InputStream in = null;
		try {
			this.url = new URL(urlStr);
			HttpURLConnection urlConn = (HttpURLConnection) url.openConnection();
			in = urlConn.getInputStream();
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return in;
	}

}

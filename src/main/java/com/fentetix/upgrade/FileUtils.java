/*
 * Helpers that resolve names against the external storage root and write a stream into a file
 * there. write2SDFromInput is the one HttpDownloader uses. It creates the directory and an empty
 * file, copies the stream in 4 KB chunks and broadcasts download progress each time it reaches a
 * new multiple of 5 percent. A null return is how a caller learns the write failed.
 */
package com.fentetix.upgrade;

import android.content.Intent;
import android.os.Environment;

import com.fentetix.system.FenteTix;
import com.fentetix.utility.CommonTool;
import com.fentetix.utility.Print;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 文件操作
 * 
 */
public class FileUtils {

	private static final boolean DEBUG = false;
	private static final String TAG = "FileUtils";

	private static final int BUFFER_SIZE = 4 * 1024;

	/**
	 * Always ends with "/", so names are passed without a leading slash, and a dirName must itself
	 * end with "/" before a file name is appended to it.
	 */
	private final String SDPATH;

	public FileUtils() {
		SDPATH = Environment.getExternalStorageDirectory() + "/";
	}

	// 在SD卡上创建目录
	public File createSDDir(String dirName) {
		String path = SDPATH + dirName;
		File dir = new File(path);
		// mkdir creates only the last path level, so parent directories must already exist.
		dir.mkdir();
		return dir;
	}

	// 在SD卡上创建文件
	public File createSDFile(String fileName) throws IOException {
		File file = new File(SDPATH + fileName);
		// createNewFile returns false, without throwing, when the file is already there.
		file.createNewFile();
		return file;
	}

	// SDPATH ends with "/"
	public String getSDPATH() {
		return SDPATH;
	}

	// 判断SD卡上的文件夹是否存在
	public boolean isFileExist(String fileName) {
		File file = new File(SDPATH + fileName);
		return file.exists();
	}

	/**
	 * @Description 将输入流写到SDCARD中去，并返回文件
	 * @param dirName
	 *            SDCARD中的限定文件夹
	 * @param fileName
	 *            需要保存成文件的名称
	 * @param input
	 *            需要写到SDCARD的输入流
	 * @param totalNum
	 *            总长度
	 * @return SDCARD中的文件
	 */
	public File write2SDFromInput(String dirName, String fileName, InputStream input, long totalNum) {
		File file = null;
		int tempNum = 0;
		long currentNum = 0;
		// Bytes per percent: a totalNum of 6000000 gives 60000.
		long perNum = totalNum / 100;
		OutputStream output = null;
		try {
			createSDDir(dirName);
			file = createSDFile(dirName + fileName);
			// createSDFile leaves any earlier file in place, so it is deleted and recreated to
			// drop the old download of the same name.
			if (file.exists()) {// 文件已经存在先删除再创建
				file.delete();
			}
			file.createNewFile();
			output = new FileOutputStream(file);
			byte buffer[] = new byte[BUFFER_SIZE];
			int tempCount = 0;
			while ((tempCount = input.read(buffer)) != -1) {
				output.write(buffer, 0, tempCount);
				currentNum += tempCount;
				// Percent so far: 120000 bytes of 6000000 gives 2. It can pass 100 when the stream
				// is longer than totalNum.
				long progress = currentNum / perNum;

				// 进度每增加到5的倍数时通知一次
				if (progress > tempNum && progress % 5 == 0) {
					tempNum = (int) progress;
					Intent intent = new Intent("action_fentetix_notification_show_download_app");
					intent.putExtra("extra_download_progress", tempNum);
					intent.putExtra("extra_download_state", 12626);
					intent.putExtra("app", CommonTool.getPackageName());
					FenteTix.appContext.sendBroadcast(intent);
				}
			}
			output.flush();
		} catch (Exception e) {
			Print.e(TAG, "write file error:", e);
			// null tells downFile the write failed; bytes already written stay on disk.
			file = null;
		} finally {
			try {
				if (output != null) {
					output.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return file;
	}

}

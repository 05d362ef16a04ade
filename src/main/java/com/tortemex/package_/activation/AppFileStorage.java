package com.tortemex.package_.activation;

import android.content.Context;
import android.text.TextUtils;

import com.tortemex.package_.network.IoUtils;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;

/**
 * @类名描述 将词条保存到应用目录下
 */
public class AppFileStorage {

	/**
	 * write text to the private data directory of the app.
	 * 
	 * @param content the text string needs to save to file.
	 */
	public static boolean writeAppFile(Context context, String filename, String content) {
		if (content == null || TextUtils.isEmpty(filename) || TextUtils.isEmpty(content)) {
			return false;
		}
		FileOutputStream stream = null;
		try {
			// produce the output file stream in private mode of context
			stream = context.openFileOutput(filename, Context.MODE_PRIVATE);

			stream.write(content.getBytes("utf-8"));
			stream.flush();

			return true;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			IoUtils.closeQuietly(stream);
		}
		return false;
	}

	/**
	 * read text from the private data directory of the app.
	 * 
	 * @return the text string or an empty string if it can't be read.
	 */
	public static String readAppFile(Context context, String filename) {
		String result = "";
		if (context == null || TextUtils.isEmpty(filename)) {
			return result;
		}

		FileInputStream stream = null;
		try {
			// produce the input file stream in private mode of context.
			stream = context.openFileInput(filename);

			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buf = new byte[512];
			int len = -1;

			while ((len = stream.read(buf)) > -1) {
				bytes.write(buf, 0, len);
			}
			result = new String(bytes.toByteArray(), "utf-8");
		} catch (Exception e) {
			result = "";
		} finally {
			IoUtils.closeQuietly(stream);
		}

		return result;
	}
}

/*
 * Posts a multipart/form-data request over HttpURLConnection and returns the whole reply body
 * decoded as UTF-8. All text fields are written first, then each file as its own part, then the
 * closing boundary. File bytes are streamed through Tools.copy rather than loaded into memory.
 */
package com.android.qinglvqinin;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.UUID;

/**
 * 网络提交
 */
public class NetUtil {

	/**
	 * 以 multipart/form-data 提交表单：values 中每项为一个字段，files 中每个文件为名为 fileField
	 * 的一段，文件名取其键。返回服务器的回复。
	 */
	public static String postMultiParams(Context context, String url, Map<String, String> values,
			Map<String, File> files, String fileField) throws Exception {
		// A fresh random UUID is used as the boundary, so it is unlikely to occur inside a field
		// value or file content.
		String boundary = UUID.randomUUID().toString();
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setDoOutput(true);
		conn.setRequestMethod("POST");
		conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
		OutputStream out = conn.getOutputStream();
		if (values != null) {
			for (Map.Entry<String, String> entry : values.entrySet()) {
				out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + entry.getKey()
						+ "\"\r\n\r\n" + entry.getValue() + "\r\n").getBytes("UTF-8"));
			}
		}
		if (files != null) {
			for (Map.Entry<String, File> entry : files.entrySet()) {
				out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + fileField
						+ "\"; filename=\"" + entry.getKey()
						+ "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
				// Tools.copy closes the file stream once it is drained but leaves the request
				// stream open for the next part.
				Tools.copy(new FileInputStream(entry.getValue()), out);
				out.write("\r\n".getBytes());
			}
		}
		// The trailing "--" after the boundary marks the last part. The reply is read only after
		// this has been written and flushed.
		out.write(("--" + boundary + "--\r\n").getBytes());
		out.flush();
		ByteArrayOutputStream reply = new ByteArrayOutputStream();
		Tools.copy(conn.getInputStream(), reply);
		return reply.toString("UTF-8");
	}
}

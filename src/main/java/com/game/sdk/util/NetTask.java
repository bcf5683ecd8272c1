package com.game.sdk.util;

import android.content.Context;
import android.os.AsyncTask;

import java.io.InputStream;
import java.util.List;

/**
 * 所有SDK请求任务的基类：后台发送请求，返回响应文本，失败时为null。
 * 参数：(Context, url, JSON参数, 加密, 压缩, 解密响应, 解压响应)、(Context, url, 表单参数列表)
 * 或 (Context, url, 表单参数列表, 上传的文件路径)
 */
public abstract class NetTask extends AsyncTask<Object, Integer, Object> {

	@Override
	protected Object doInBackground(Object... params) {
		Context context = (Context) params[0];
		String url = (String) params[1];
		GetDataImpl dataImpl = GetDataImpl.getInstance(context);
		// A String third parameter selects the JSON form, and params[3] to params[6] must then be
		// non-null Booleans, since unboxing null throws.
		if (params[2] instanceof String) {
			InputStream in = dataImpl.doRequest(url, (String) params[2], (Boolean) params[3], (Boolean) params[4]);
			return in == null ? null : Encrypt.readNetStream(in, (Boolean) params[5], (Boolean) params[6]);
		}
		// A fourth parameter means uploading the file at that path; otherwise it is a plain form
		// request.
		InputStream in = params.length > 3 ? dataImpl.upload(url, (List<?>) params[2], (String) params[3])
				: dataImpl.doRequest(url, (List<?>) params[2]);
		return in == null ? null : Encrypt.readFromNetStream(in);
	}
}

/*
 * Reads a channel id from the installed APK by opening it as a zip archive and taking the first
 * entry whose name starts with META-INF/gamechannel. That entry is read as UTF-8 text, parsed as
 * JSON, and its agentgame string is returned. An empty string comes back when no entry matches or
 * when opening, reading or parsing fails.
 */
package com.game.sdk;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.json.JSONObject;

public class ChannelUtil {
	/**
	 * 从APK中读取渠道号
	 */
	public static String getChannelFromApk(Context context){
		
		// sourceDir is the path of the installed base APK, which can be opened as a zip archive.
		String so = context.getApplicationInfo().sourceDir;
		ZipFile zipfile = null;
		try {
			zipfile = new ZipFile(so);
			Enumeration<?> entries = zipfile.entries();		
			ZipEntry entry = null;
			String channel = "";
			String charset = "utf-8";
			
			while(entries.hasMoreElements()){//读取包下META-INF目录下的文件
				
				entry = (ZipEntry)entries.nextElement();
				String entryName = entry.getName();
				if(entryName.startsWith("META-INF/gamechannel")){
					InputStream is = null;
					is = zipfile.getInputStream(entry);
					try {
					    ByteArrayOutputStream baos = new ByteArrayOutputStream();  	
					        
						byte[] buffer = new byte[1024];  
				        int len;  
				            
				        while(-1 != (len = is.read(buffer))){  
				            baos.write(buffer, 0, len);  
				            baos.flush();
				        }  
				        String data = new String(baos.toString(charset));  
				        // 渠道号保存在JSON的agentgame字段中
						JSONObject obj = new JSONObject(data);
						channel = obj.getString("agentgame");
					} catch (Exception e) {
						e.printStackTrace();
						// A read or JSON failure, including a missing agentgame key, yields an
						// empty string, and later matching entries are not tried because of the
						// break below.
						channel = "";
					}
					// 只读取第一个匹配的渠道文件
					break;
				}
			}
			
			
			return channel;
			
		} catch (IOException io) {
			io.printStackTrace();
			return "";
		} finally{
			// Closes the archive on every exit, including the early returns above.
			if (zipfile != null) {
				try {
					zipfile.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	
	
	}
}

/*
 * Holds integer size codes for image views and appends them, with a picture type, as query
 * parameters to remote image URLs; the names come in pairs that share a code, so ORIGINAL and
 * BACKGROUND are both 0.
 */
package com.evlenix.papertape.android.util;

public class ImageViewType {

	public static final int ORIGINAL = 0;
	public static final int BACKGROUND = 0;
	public static final int LIST = 1;
	public static final int HEAD = 1;
	public static final int MESSAGE = 2;
	public static final int WALL = 2;
	public static final int DETAIL = 3;
	public static final int CHAT = 3;
	public static final int MAX_DETAIL = 4;
	public static final int DYNAMIC = 4;
	
	public static String getFileUrl(String url, int type) {
		if(!url.toLowerCase().startsWith("http://")) { // bypass relative path and local file path
			return url;
		}
		return url;
	}
	
	public static String getSizedImage(String url, int imageViewType, int pictureType) {
		if(url == null) {
			return null;
		}
		if(!url.toLowerCase().startsWith("http://")) { // bypass relative path and local file path
			return url;
		}
		
		String result;
		if(url.contains("?")) {
			result = String.format("%s&image_type=%d&picture_type=%d", url, imageViewType, pictureType);
		} else {
			result = String.format("%s?image_type=%d&picture_type=%d", url, imageViewType, pictureType);
		}
		return result;
	}
	
}

package com.evlenix.papertape.android.service;

import com.evlenix.papertape.android.BaseApplication;
import com.evlenix.papertape.android.entity.MessageMediaUploadRequest;
import com.evlenix.papertape.android.entity.MessageMediaUploadResponse;
import com.evlenix.papertape.android.entity.MessagePictureUploadRequest;
import com.evlenix.papertape.android.entity.MessagePictureUploadResponse;
import com.evlenix.papertape.android.sqlite.dao.SocketMessage;
import com.evlenix.papertape.android.util.ACache;
import com.evlenix.papertape.android.util.FileUtils;
import com.evlenix.papertape.android.util.ImageViewType;
import com.evlenix.papertape.android.util.NetworkImageLoader;
import com.evlenix.papertape.android.util.PhotoUtils;

public class UploadMedia {

	public static void uploadPhoto(final SocketMessage socketMessge,
			final IUploadCallBack callBack) {

		// The message must carry a non-null URI, since startsWith is called on it directly.
		String uri = socketMessge.getUri();

		if (uri.startsWith("file://")) {
			uri = uri.substring("file://".length());

			byte[] picture = PhotoUtils.getBitmapBytes(uri);
			// A null result and a zero-length result both count as a missing picture and take the
			// failure branch below.
			if (picture != null && picture.length != 0) {

				final MessagePictureUploadRequest request = new MessagePictureUploadRequest();
				request.setPicture(picture);
				ServiceClient
						.requestServer(
								null,
								null,
								request,
								MessagePictureUploadResponse.class,
								new ServiceClient.OnSimpleActionListener<MessagePictureUploadResponse>() {

									@Override
									public void onSuccess(
											MessagePictureUploadResponse responseDto) {
										String pictureUrl = responseDto
												.getPictureUrl();
										String pictureThumbUrl = responseDto
												.getPictureThumbUrl();
										// When the server returns no thumbnail URL, the full
										// picture URL is used for both.
										if (pictureThumbUrl == null) {
											pictureThumbUrl = pictureUrl;
										}
										pictureUrl = ImageViewType.getFileUrl(
												pictureUrl, 3);
										pictureThumbUrl = ImageViewType
												.getFileUrl(pictureThumbUrl,
														3);

										// Both URLs are cached with the same original bytes, so
										// the thumbnail entry holds the full picture data that was
										// just sent.
										NetworkImageLoader.setCache(pictureUrl,
												null, request.getPicture());

										NetworkImageLoader.setCache(
												pictureThumbUrl, null,
												request.getPicture());

										socketMessge.setUri(pictureUrl);
										socketMessge
												.setThumb_uri(pictureThumbUrl);

										// update() persists the new URIs through getUpdateValues,
										// matching the row by its id.
										socketMessge.update();

										if (callBack != null)
											callBack.onUploadSuccess();
									}

									@Override
									public void onProgress(
											int bytesWritten, int totalSize) {

									}

									@Override
									public boolean onFailure(String errorMessage) {
										// Status 3 is set on the object and also written to the
										// database before the caller is told.
										socketMessge.setStatus(3);
										socketMessge.updateStatus();
										if (callBack != null)
											callBack.onUploadFail(errorMessage);
										return false;
									}
								});
			} else {
				socketMessge.setStatus(3);
				socketMessge.updateStatus();
				if (callBack != null)
					callBack.onUploadFail("找不到发送的图片:" + uri);
			}
		} else if (uri.startsWith("http://")
				|| uri.startsWith("https://")) {
			// A remote URI needs no upload. Success is reported only when acked is 0 or status is
			// 3; otherwise neither callback is called.
			if ((socketMessge.getAcked() == 0 || socketMessge
					.getStatus() == 3)
					&& callBack != null)
				callBack.onUploadSuccess();
		} else {
			socketMessge.setStatus(3);
			socketMessge.updateStatus();
			if (callBack != null)
				callBack.onUploadFail("非法的资源地址:" + uri);
		}
	}

	/**
	 * Same scheme handling as uploadPhoto, but the raw file bytes are sent as media type 5 and
	 * cached in ACache under the returned URL. Only the URI is written back, with no thumbnail.
	 */
	public static void uploadVoice(final SocketMessage socketMessge,
			final IUploadCallBack callBack) {

		String uri = socketMessge.getUri();

		if (uri.startsWith("file://")) {
			uri = uri.substring("file://".length());

			byte[] voice = FileUtils.File2Bytes(uri);
			if (voice != null && voice.length != 0) {

				final MessageMediaUploadRequest request = new MessageMediaUploadRequest();
				request.setMedia(voice);
				request.setMediaType(5);
				ServiceClient
						.requestServer(
								null,
								null,
								request,
								MessageMediaUploadResponse.class,
								new ServiceClient.OnSimpleActionListener<MessageMediaUploadResponse>() {

									@Override
									public void onSuccess(
											MessageMediaUploadResponse responseDto) {
										String mediaUrl = responseDto
												.getMediaUrl();
										ACache mCache = ACache
												.get(BaseApplication
														.getInstance());

										// Keyed by the remote URL that is now stored on the
										// message, so a later lookup by the message's URI finds
										// the local bytes.
										mCache.put(mediaUrl, request.getMedia());

										socketMessge.setUri(mediaUrl);

										socketMessge.update();

										if (callBack != null)
											callBack.onUploadSuccess();
									}

									@Override
									public boolean onFailure(String errorMessage) {
										socketMessge.setStatus(3);
										socketMessge.updateStatus();
										if (callBack != null)
											callBack.onUploadFail(errorMessage);
										return false;
									}
								});
			} else {
				socketMessge.setStatus(3);
				socketMessge.updateStatus();
				if (callBack != null)
					callBack.onUploadFail("找不到发送的语音:" + uri);
			}
		} else if (uri.startsWith("http://")
				|| uri.startsWith("https://")) {
			if ((socketMessge.getAcked() == 0 || socketMessge
					.getStatus() == 3)
					&& callBack != null)
				callBack.onUploadSuccess();
		} else {
			socketMessge.setStatus(3);
			socketMessge.updateStatus();
			if (callBack != null)
				callBack.onUploadFail("非法的资源地址:" + uri);
		}
	}

	/**
	 * Receives the result from both upload methods; it may be null, which every call site checks.
	 */
	public interface IUploadCallBack {
		public void onUploadSuccess();

		public void onUploadFail(String errorMessage);
	}
}

/*
 * Treats exported platform data shorter than SHORTEST_DATA_LENGTH as empty and returns "" instead
 * of short or null data. requestDouban issues a GET through platform.customerProtocol, trying in
 * turn the current session, then the account string saved in PreferencesManager, then one fetched
 * from the server.
 */
package com.evlenix.papertape.android.util;

import cn.sharesdk.framework.Platform;

import com.evlenix.papertape.android.BaseActivity;
import com.evlenix.papertape.android.entity.GetDoubanAccountRequest;
import com.evlenix.papertape.android.entity.GetDoubanAccountResponse;
import com.evlenix.papertape.android.service.ServiceClient;

public class PlatformUtils {
	/**
	 * A 9-character export counts as empty; 10 or more counts as data.
	 */
	public static final int SHORTEST_DATA_LENGTH = 10;
	
	public static boolean isPlatformDataEmpty(String platformData) {
		if (platformData == null || platformData.length() < SHORTEST_DATA_LENGTH) {
			return true;
		}
		
		return false;
	}
	
	/**
	 * Never returns null: a null platform, a null export and a too-short export all give "".
	 */
	public static String exportData(Platform platform) {
		String platformData = "";
		
		if (platform != null) {
			platformData = platform.getDb().exportData();
			if (platformData == null || platformData.length() < SHORTEST_DATA_LENGTH) {
				platformData = "";
			}
		}
		
		return platformData;
	}
	
	/**
	 * Also returns "" when the platform reports itself invalid.
	 */
	public static String exportDataWhenValid(Platform platform) {
		String platformData = "";
		
		if (platform != null && platform.isValid()) {
			platformData = platform.getDb().exportData();
			if (platformData == null || platformData.length() < SHORTEST_DATA_LENGTH) {
				platformData = "";
			}
		}
		
		return platformData;
	}
	
	public static void requestDouban(final BaseActivity activity, final Platform platform, 
			final String url, final short requestCode) {
		if (platform.isValid()) {
			platform.customerProtocol(url, "GET", requestCode, null, null);
		} else {
			// The invalid account is dropped before the saved string is imported, and isValid is
			// checked again, so the server is asked only when that saved string also fails.
			platform.removeAccount();
			PreferencesManager preferencesManager = PreferencesManager.getInstance();
			String account = preferencesManager.getDoubanAccount();
			platform.getDb().importData(account);
			if (platform.isValid()) {
				platform.customerProtocol(url, "GET", requestCode, null, null);
				return;
			}
			
			GetDoubanAccountRequest requestDto = new GetDoubanAccountRequest();
			ServiceClient.requestServer(activity, "", requestDto, GetDoubanAccountResponse.class, new ServiceClient.OnSimpleActionListener<GetDoubanAccountResponse>() {
				@Override
				public void onSuccess(GetDoubanAccountResponse responseDto) {					
					// The fetched token is saved first so a later session can recover locally. The
					// request then runs without rechecking isValid.
					String account = responseDto.getToken();
					PreferencesManager preferencesManager = PreferencesManager.getInstance();
					preferencesManager.setDoubanAccount(account);
					platform.removeAccount();
					platform.getDb().importData(account);
					platform.customerProtocol(url, "GET", requestCode, null, null);
				}

				@Override
				public boolean onFailure(final String errorMessage) {
					// On failure the toast is shown and the calling activity is finished.
					activity.showCustomToast("获取豆瓣信息失败，请重试");
					activity.finish();
					return false;
				}
			});
		}
		
	}
}

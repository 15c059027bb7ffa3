/*
 * Sends signed calls to the SDK endpoint with OAuth2 bearer tokens. The constructor stores the
 * context, key, signer and user id in static fields, builds the token flow with a CredentialStore,
 * and loads any saved credential. request() refreshes an expired token, then adds the method and
 * version to the parameters. buildParams adds the device id, key, timestamp and signature, and the
 * call runs on a new transport with one retry on timeout. getApiSig is static and reads the static
 * signer and context, so constructing another instance changes signing for all instances.
 */
package com.selvanix.core.auth;

import android.content.Context;
import android.util.Pair;

import com.google.api.client.auth.oauth2.BearerToken;
import com.google.api.client.auth.oauth2.ClientParametersAuthentication;
import com.google.api.client.auth.oauth2.Credential;
import com.google.api.client.auth.oauth2.TokenErrorResponse;
import com.google.api.client.auth.oauth2.TokenResponse;
import com.google.api.client.auth.oauth2.TokenResponseException;
import com.google.api.client.http.GenericUrl;
import com.google.api.client.http.HttpContent;
import com.google.api.client.http.HttpRequest;
import com.google.api.client.http.HttpRequestFactory;
import com.google.api.client.http.HttpResponse;
import com.google.api.client.http.HttpTransport;
import com.google.api.client.http.javanet.NetHttpTransport;
import com.selvanix.core.api.RequestSigner;
import com.selvanix.core.exception.AuthException;
import com.selvanix.core.util.ApiConfig;
import com.selvanix.core.util.ClockUtils;
import com.selvanix.core.util.Logger;
import com.selvanix.core.util.SdkConstants;

import java.io.IOException;
import java.net.Proxy;
import java.net.SocketTimeoutException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.TreeMap;

public class ApiClient {

    public static final String ERR_TOKEN_NOT_EXIST = "token_not_exist";
    public static final String ERR_INVALID_GRANT = "invalid_grant";
	
    /**
     * The URLs below are computed once from ENDPOINT when the class loads, so assigning ENDPOINT
     * later does not change them.
     */
    public static String ENDPOINT = "https://" + ApiConfig.API_HOST + "/sdk";
   
    public static String TOKEN_URL = ENDPOINT + "/oauth2/token";
    public static String ACCOUNT_PAGE_URL = ENDPOINT + "/third/account";
    public static String DETAIL_PAGE_BASE_URL = "/third/detail-web";
    public static String DETAIL_PAGE_URL = ENDPOINT + DETAIL_PAGE_BASE_URL;
    /**
     * These statics are overwritten by every constructor call.
     */
    private static Context appContext;
    private static String userId;
    private final int connectTimeoutMillis = 8000;
    private final int readTimeoutMillis = 60000;
    private static RequestSigner signer;
    private Credential credential = null;
    private static String appKey;
    private OAuthFlow tokenFlow;

    private int appVersion = 1;
    private String appVersionName;
    private String deviceId;
    String userAgent = SdkConstants.USER_AGENT;

    private final String apiVersion = "1.1";

    final static com.google.api.client.c.a.a jsonFactory = new com.google.api.client.c.a.a();

    public ApiClient(String appName, Context context, String appKey,
            RequestSigner signer) {
        // Uses "NONE" as the user id for the stored credential.
        this(appName, context, appKey, signer, "NONE");
    }

    public ApiClient(String appName, Context context, String appKey,
            RequestSigner signer, String userId) {
        appContext = context;
        ApiClient.appKey = appKey;
        ApiClient.signer = signer;
        ApiClient.userId = userId;
        
        tokenFlow = new OAuthFlow.Builder(
                BearerToken.authorizationHeaderAccessMethod(),
                createHttpTransport(), jsonFactory,
                new GenericUrl(TOKEN_URL),
                new ClientParametersAuthentication(ApiClient.appKey, null),
                ApiClient.appKey).setCredentialStore(
                new CredentialStore(appContext, signer)).build();

        try {
            // If loading fails, credential stays null. Calls then carry no access_token, and
            // checkToken skips the expiry check.
            credential = tokenFlow.loadCredential(userId);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * A List value must hold Pair<String,String>. For example, key tags with [(a,x),(b,y)] becomes
     * tags[a]=x&tags[b]=y, and an empty list becomes tags= . The method also writes device_id,
     * api_key and call_id into the caller's params map.
     */
    private GenericUrl buildParams(String method,
            Map<String, Object> params, String deviceId) {
        GenericUrl url = new GenericUrl(method);
        for (Entry<String, Object> item : params.entrySet()) {
            Object o = item.getValue();
            if (o instanceof List<?>) {
                @SuppressWarnings("unchecked")
                List<Pair<String, String>> list = (List<Pair<String, String>>) o;
                if (list.isEmpty()) {
                    url.set(item.getKey(), "");
                } else {
                    for (Pair<String, String> p : list) {
                        url.set(item.getKey() + "[" + p.first + "]", p.second);
                    }
                }
            } else {
                url.set(item.getKey(), o);
            }
        }
        if (deviceId != null) {
            url.set("device_id", deviceId);
            params.put("device_id", deviceId);
        }
        url.set("api_key", appKey);
        long now = System.currentTimeMillis();
        url.set("call_id", now);
        params.put("api_key", appKey);
        params.put("call_id", now);
        // Signed after device_id, api_key and call_id are added to params, so they are covered.
        // access_token is added after signing and is not covered.
        url.set("api_sig", getApiSig(params));
        if (credential != null) {
            url.set("access_token", credential.getAccessToken());
        }
        return url;
    }

    private static HttpTransport createHttpTransport() {
        final HttpTransport httpTransport;
        
        // A null proxy builds a transport with no proxy set.
        Proxy proxy = ProxyConfig.getProxy();
        
        if(proxy != null) {        	
        	httpTransport = new NetHttpTransport.Builder()
        		    .setProxy(proxy)
        		    .build();
        }
        else {
        	httpTransport = new NetHttpTransport.Builder()
        		    .build();
        }
        return httpTransport;
    }

    /**
     * Each request gets a new transport and factory, with a RequestInitializer built around this
     * client.
     */
    private HttpRequestFactory createRequestFactory2() {
        return createHttpTransport().createRequestFactory(
                new RequestInitializer(this));
    }

    private void updateUserAgent() {
        // With version name 2.0 and code 5, the string ends in " 2.0 build5". Before
        // setAppVersionName is called, the name appears as "null".
        userAgent = String.format("%s/Xiami_SDK %s build%d",
                SdkConstants.USER_AGENT, appVersionName, appVersion);
    }

    /**
     * Sorts keys with ParamKeyComparator and concatenates key and value with no separators, so
     * {v=1.1} contributes "v1.1". A list contributes its key and then only each pair's second
     * value, joined by commas: tags with [(a,x),(b,y)] gives "tagsx,y", and an empty list gives
     * just "tags".
     */
    public static String getApiSig(Map<String, Object> params) {

        TreeMap<String, Object> map = new TreeMap<String, Object>(
                new ParamKeyComparator());
        map.putAll(params);

        Iterator<Entry<String, Object>> it = map.entrySet().iterator();
        StringBuilder uri = new StringBuilder();
        while (it.hasNext()) {
            Entry<String, Object> e = it.next();
            Object o = e.getValue();
            if (o instanceof List<?>) {
                @SuppressWarnings("unchecked")
                List<Pair<String, String>> list = (List<Pair<String, String>>) o;
                uri.append(e.getKey());
                int size = list.size();
                for (int i = 0; i < size; i++) {
                    Pair<String, String> p = list.get(i);
                    uri.append(p.second);
                    if (i < size - 1) {
                        uri.append(",");
                    }
                }
            } else {
                uri.append(e.getKey() + e.getValue());
            }
        }

        return signer.getSignedData(appContext, uri.toString());
    }
    
    public void checkToken() throws AuthException,IOException {
    	// Compares the expiry against ClockUtils' synced time, not the raw device clock.
    	if (credential != null
                && ClockUtils.getCurrentSyncMills() >= credential.getExpirationTimeMilliseconds()) {
            Logger.d("old access token expired,refresh ....");
            refreshToken();
        }
    }

	/**
	 * On success, the new credential is stored under userId and replaces the field. The error
	 * codes token_not_exist and invalid_grant become AuthException, and other codes are rethrown.
	 * If the response has no details, the exception is only printed and the old credential stays.
	 */
	public void refreshToken() throws AuthException, IOException {
		try {
		    TokenResponse resp = tokenFlow.refreshTokenRequest(credential.getRefreshToken()).execute();
		    credential = tokenFlow.createAndStoreCredential(resp, userId);
		    Logger.d("refresh by refresh token successed");
		} catch (TokenResponseException e) {
		    e.printStackTrace();
		    TokenErrorResponse error = e.getDetails();
		    if (error != null) {
		        String err = error.getError();
		        Logger.d("token response err:" + err);
		        if (ERR_TOKEN_NOT_EXIST.equals(err)
		                || ERR_INVALID_GRANT.equals(err)) {
		            Logger.d("refresh by refresh token fail.");
		            throw new AuthException();
		        } else {
		            throw e;
		        }
		    }
		}
	}

    /**
     * Signs and sends an API call, retrying once on socket timeout.
     */
    public HttpResponse request(String method, Map<String, Object> params,
            String httpMethod, HttpContent data)
            throws AuthException, IOException {
        // Only invalid_grant aborts the call here. Other token errors, IllegalArgumentException
        // and SecurityException are logged, and the call proceeds with the current credential.
        try {
            checkToken();
        } catch (TokenResponseException e) {
            e.printStackTrace();
            String err = e.getDetails().getError();
            Logger.e("error:" + err);
            if (ERR_INVALID_GRANT.equals(err)) {
                throw new AuthException();
            }
        } catch (IllegalArgumentException ie) {
            ie.printStackTrace();
            Logger.e("error:" + ie.getMessage());
        } catch (SecurityException se) {
            se.printStackTrace();
            Logger.e("error:" + se.getMessage());
        }

        // A caller's map is modified in place: method, v and the fields added by buildParams are
        // written into it.
        if (params == null) {
            params = new HashMap<String, Object>();
        }

        params.put("method", method);
        params.put("v", this.apiVersion);

        // device_id is sent only after setDeviceId has been given a non-null value.
        GenericUrl url = buildParams(ENDPOINT, params, deviceId);
        Logger.d(method);

        HttpRequest mRequest = createRequestFactory2().buildRequest(httpMethod, url,
                data);
        HttpResponse resp;
        try {
            resp = mRequest.execute();
            Logger.v("resp received.");
        } catch (SocketTimeoutException e) {
            Logger.w(method + "\nsocket time out,try again.");
            resp = mRequest.execute();
            Logger.v("resp received.");
        }
        return resp;
    }

    /**
     * Both version setters rebuild userAgent right away.
     */
    public void setAppVersion(int versionCode) {
        this.appVersion = versionCode;
        updateUserAgent();
    }

    public void setAppVersionName(String versionName) {
        appVersionName = versionName;
        updateUserAgent();
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }
}

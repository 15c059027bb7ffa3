/*
 * Sends HTTP requests for the app through one shared loopj AsyncHttpClient and turns the replies
 * into typed entities. A request entity's RouteAttr annotation picks the path and the port. Its
 * instance fields become form parameters, and the JSON reply's ret_code envelope is decoded before
 * the caller's listener runs. Session and profile values live in static fields that are loaded
 * from PreferencesManager when empty. A non-empty session id, whether set or loaded, rebuilds the
 * client through initialize, so initialize must run before any post, get or cancelRequests call.
 * RequestingUIResource holds ids with a request in flight and refuses a second request under the
 * same positive id.
 */
package com.evlenix.papertape.android.service;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.evlenix.papertape.android.BaseApplication;
import com.evlenix.papertape.android.entity.BaseEntity;
import com.evlenix.papertape.android.entity.RouteAttr;
import com.evlenix.papertape.android.util.JSONHelper;
import com.evlenix.papertape.android.util.NetWorkUtils;
import com.evlenix.papertape.android.util.NetworkImageLoader;
import com.evlenix.papertape.android.util.PreferencesManager;
import com.evlenix.papertape.android.util.ServerTimeUtils;
import com.evlenix.papertape.android.util.TextUtils;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;
import com.umeng.analytics.MobclickAgent;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.lang.ref.SoftReference;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ServiceClient {
    // Settings: -Dpapertape.host and -Dpapertape.im point the app at other servers (tests and the start example use this machine).
    private static final String BASE_HOST = System.getProperty("papertape.host", "http://203.0.113.1");
    /**
     * The four base URLs share BASE_HOST and differ only by port; getAbsoluteUrl picks one by
     * HOST_TYPE and appends the annotated path.
     */
    private static final String BASE_LOGIN_URL = BASE_HOST + ":8080";
    private static final String BASE_USER_URL = BASE_HOST + ":8081";
    private static final String BASE_LBS_URL = BASE_HOST + ":8082";
    private static final String BASE_MESSAGE_URL = BASE_HOST + ":8083";
	public final static String DEFAULT_IMAGE_URL = BASE_USER_URL;
	public final static String HOST_IP = BASE_HOST.split("//")[1];
	public static final String IM_SERVER_UIR = System.getProperty("papertape.im", "tcp://203.0.113.2:16000");
	public final static int GROUP_HOST_PORT = 9000;
	public final static int P2P_HOST_PORT = 8000;

	/**
	 * Null until initialize runs and replaced on every initialize; getRequestParams changes its
	 * retry and timeout settings, so those settings apply to every request sent afterwards.
	 */
	private static AsyncHttpClient HttpClient;
	/**
	 * In these cache fields, null or empty strings mean "not loaded yet", and each getter then
	 * reads PreferencesManager.
	 */
	private static String SessionID = null;
	private static String UserNickName = "";
	private static String UserAvatar = "";
	private static String Signature = "";
	private static String HuanxinPwd = "";
	private static String Messenger = "";
	/**
	 * Zero counts as "not loaded", so getUserId goes back to preferences on every call while the
	 * stored id is also zero; getGender treats UserGender the same way.
	 */
	private static long UserID = 0;
	private static int UserGender = 0;
	/**
	 * When true, entity posts skip the network and their handler gets a canned success reply.
	 */
	public static boolean NoNetwork = false;

	/**
	 * Field lists cached by class name; soft references let the garbage collector drop them under
	 * memory pressure, and getClassFields then rebuilds them.
	 */
	private static Map<String, SoftReference<List<Field>>> ClassFields = new ConcurrentHashMap<String, SoftReference<List<Field>>>();

	/**
	 * The id goes to preferences before initialize, because initialize reads the session id for
	 * the user agent from preferences, not from this field.
	 */
	public static void setSessionID(String sessionID) {
		SessionID = sessionID;
		PreferencesManager.getInstance().setSessionID(SessionID);
		if(!TextUtils.isEmpty(sessionID)){
			initialize(BaseApplication.getInstance());
			initializeImageLoader();
		}
	}

    /**
     * Loads the id only while the field is empty; a non-empty stored id also builds the client, so
     * the first call after process start performs the initialization that post and get depend on.
     */
    public static String getSessionID() {
        if (TextUtils.isEmpty(SessionID)) {
            SessionID = PreferencesManager.getInstance().getSessionID();
	        if(!TextUtils.isEmpty(SessionID)){
		        initialize(BaseApplication.getInstance());
		        initializeImageLoader();
	        }
        }
        return SessionID;
    }

	public static void setSignature(String signature) {
		Signature = signature;
		PreferencesManager.getInstance().setSignature(Signature);
	}

	public static String getSignature() {
		if(TextUtils.isEmpty(Signature)){
			Signature = PreferencesManager.getInstance().getSignature();
		}
		return Signature;
	}

	public static void setUserId(long userId) {
		UserID = userId;
        PreferencesManager.getInstance().setUserId(UserID);
	}

	public static long getUserId() {
		if(UserID == 0){
			UserID = PreferencesManager.getInstance().getUserId();
		}
		return UserID;
	}

	public static void setUserNickName(String nickName) {
		UserNickName = nickName;
		PreferencesManager.getInstance().setNickname(UserNickName);
	}

    public static String getUserNickName() {
		if(TextUtils.isEmpty(UserNickName)){
			UserNickName = PreferencesManager.getInstance().getNickname();
		}
		return UserNickName;
	}

	public static String getUserAvatar() {
		if(TextUtils.isEmpty(UserAvatar)){
			UserAvatar = PreferencesManager.getInstance().getUserAvatar();
		}
		return UserAvatar;
	}

	public static void setUserAvatar(String userAvatar) {
		UserAvatar = userAvatar;
		PreferencesManager.getInstance().setUserAvatar(UserAvatar);
	}

	public static String getHuanxinPwd() {
		if(TextUtils.isEmpty(HuanxinPwd)){
			HuanxinPwd = PreferencesManager.getInstance().getHuanxinPwd();
		}
		return HuanxinPwd;
	}

	public static void setHuanxinPwd(String huanxinPwd) {
		HuanxinPwd = huanxinPwd;
		PreferencesManager.getInstance().setHuanxinPwd(huanxinPwd);
	}

	public static String getMessenger() {
		if(TextUtils.isEmpty(Messenger)){
			Messenger = PreferencesManager.getInstance().getMessenger();
		}
		return Messenger;
	}

	public static void setMessenger(String messenger) {
		Messenger = messenger;
		PreferencesManager.getInstance().setMessenger(messenger);
	}

    public static void setGender(int gender) {
        UserGender = gender;
        PreferencesManager.getInstance().setUserGender(UserGender);
    }

    public static int getGender() {
        if (UserGender == 0) {
            UserGender = PreferencesManager.getInstance().getUserGender();
        }
        return UserGender;
    }

    /**
     * Falls back to the device clock while ServerTimeUtils.ServerTime is still zero, which holds
     * until a reply carrying system_time has been synchronized.
     */
    public static long getServerTime() {
        return (ServerTimeUtils.ServerTime == 0) ? System.currentTimeMillis() : ServerTimeUtils.ServerTime;
    }

	private static void initializeImageLoader() {
		// Image requests are then sent as POST with the session_id parameter built below.
		NetworkImageLoader.initializeParams("POST", getHttpParameters());
	}

    public static Map<String, String> getHttpParameters()
    {
        Map<String, String> parameters = new HashMap<String, String>();
        // Reads the SessionID field directly without the lazy load, so the value is null if no
        // session has been set or loaded yet.
        parameters.put("session_id", SessionID);
        return parameters;
    }
	
    /**
     * 取消正在执行的所有请求
     * @param context
     * @param mayInterruptIfRunning
     */
    public static void cancelRequests(Context context, boolean mayInterruptIfRunning) {
    	// A null context cancels every request on the client; otherwise only requests started with
    	// that context are cancelled.
    	if (context != null) {
    		HttpClient.cancelRequests(context, mayInterruptIfRunning);
    	} 
    	else {
    		HttpClient.cancelAllRequests(mayInterruptIfRunning);
    	}
    }
    
    /**
     * Ids of UI actions whose request is still in flight; ids of zero or below are never added.
     */
    private static HashSet<Integer> RequestingUIResource = new HashSet<Integer>();

    /**
     * POST, 不使用实体类做传输对象
     * @param resourceId
     * @param url
     * @param handler
     */
    public static void post(final int resourceId, final String url, final AsyncHttpResponseHandler handler) {
    	// A positive id that is already in flight makes this call return without sending anything,
    	// and the handler is never called; the id is removed again in both wrapped callbacks.
    	if (resourceId > 0) {
    		if (RequestingUIResource.contains(resourceId)) {
                return;
            }
            RequestingUIResource.add(resourceId);
    	}

    	// Called only for its side effect of loading the session id and possibly building the
    	// client; the field is read on the next lines.
    	getSessionID();
        RequestParams params = new RequestParams();
        // A repeatable entity lets the client send the same body again when it retries.
        params.setHttpEntityIsRepeatable(true);
        if (SessionID != null && SessionID.length() > 0) {
        	params.add("session_id", SessionID);
        }

		// The wrapper frees the id before it delegates; only onSuccess and onFailure reach the
		// caller's handler.
		HttpClient.post(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				RequestingUIResource.remove(resourceId);
				handler.onSuccess(statusCode, headers, responseBody);
			}
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				RequestingUIResource.remove(resourceId);
				handler.onFailure(statusCode, headers, responseBody, error);
			}
		});    	
    }

    /**
     * POST
     * @param context 页面
     * @param requestDto
     * @param responseHandler
     */
    public static <T extends BaseEntity, U extends BaseEntity> void post(Context context, T requestDto, ResponseHandlerInterface responseHandler) {
    	// Passes false, so fields that are null are left out of the parameters.
    	ServiceClient.post(context, requestDto, responseHandler, false);
    }

    /**
     * POST
     * @param context 页面
     * @param requestDto
     * @param responseHandler
     * @param putNullableField
     */
    public static <T extends BaseEntity, U extends BaseEntity> void post(Context context, T requestDto, ResponseHandlerInterface responseHandler, boolean putNullableField) {
        // Works on the entity's runtime class, so RouteAttr and the fields are taken from the
        // concrete subclass.
        Class<? extends BaseEntity> dtoClass = requestDto.getClass();

        DtoInfo dtoInfo = getDtoInfo(dtoClass);

        //如果设置了Server Url，则使用该url覆盖默认url
        if(requestDto.ServerUrl != null) {
            // getDtoInfo returns a new object on each call, so this override affects only the
            // current request; the path is still appended to the base chosen by hostType.
            dtoInfo.url = requestDto.ServerUrl;
        }

        // Parameters are built before the network branches, so even the canned and offline paths
        // change the client's retry and timeout settings.
        RequestParams params = getRequestParams(dtoInfo, requestDto, dtoClass, putNullableField);

        if(NoNetwork){
            responseHandler.sendStartMessage();
            // Its ret_code starts with "2" and its data is null, so ScriptureHttpResponseHandler
            // takes its empty-instance branch.
            responseHandler.sendSuccessMessage(200, null, "{'ret_code': 20010000,'msg':'OK','data':null}".getBytes());
            responseHandler.sendFinishMessage();
        }
        else{
            if(!NetWorkUtils.getIsNetworkConnected()) {
                // Offline: the failure carries code 50000000 with empty headers and body, and no
                // request is sent.
                responseHandler.sendFailureMessage(50000000, new Header[0], new byte[0], new Throwable("当前网络不可用，请检查网络"));
            }
            else{
                Log.i("ServiceClient", dtoInfo.url);
                HttpClient.post(context, ServiceClient.getAbsoluteUrl(dtoInfo), params, responseHandler);
            }
        }
    }

    /**
     * GET
     * @param context 页面
     * @param requestDto
     * @param responseHandler
     */
    public static <T extends BaseEntity, U extends BaseEntity> void get(Context context, T requestDto, ResponseHandlerInterface responseHandler) {
    	// Unlike post, get always sends null fields as empty strings and ignores ServerUrl,
    	// NoNetwork and the connectivity check.
    	Class<? extends BaseEntity> dtoClass = requestDto.getClass();
    	
    	DtoInfo dtoInfo = getDtoInfo(dtoClass);
        RequestParams params = getRequestParams(dtoInfo, requestDto, dtoClass, true);
        HttpClient.get(context, ServiceClient.getAbsoluteUrl(dtoInfo), params, responseHandler); 
    }

    /**
     * Picks the port for a request; getAbsoluteUrl sends USER, and any type without its own case,
     * to the user port.
     */
    public enum HOST_TYPE {
        LOGIN,
        LBS,
        USER,
        MESSAGE
    }

    /**
     * Per-request copy of the RouteAttr values.
     */
    private static class DtoInfo {
        public String url;
        public HOST_TYPE hostType;
        public int mediaType;
        public int timeout;
        public int retries;
    }

    /**
     * 获取请求对象的服务器信息
     * @param dtoClass
     * @return
     */
    private static DtoInfo getDtoInfo(Class<? extends BaseEntity> dtoClass) {
        // The result is null when the class lacks RouteAttr, so the entities passed to post and
        // get need the annotation.
        DtoInfo dtoInfo = null;

		// 检测请求实体对象是否包含服务器信息注解
    	RouteAttr routeAttr = dtoClass.getAnnotation(RouteAttr.class);
    	if (routeAttr != null) {
            dtoInfo = new DtoInfo();
    		dtoInfo.url = routeAttr.url();
            dtoInfo.hostType = routeAttr.hostType();
            dtoInfo.mediaType = routeAttr.mediaType();
            dtoInfo.timeout = routeAttr.timeout();
            dtoInfo.retries = routeAttr.retries();
    	}

        return dtoInfo;
    }

    /**
     * 获取绝对url
     * @param dtoInfo
     * @return
     */
    private static String getAbsoluteUrl(DtoInfo dtoInfo) {
        String absoluteUrl;

        // Example: hostType LBS with url "/near" gives BASE_HOST + ":8082/near".
        switch(dtoInfo.hostType) {
            case LOGIN:
                absoluteUrl = BASE_LOGIN_URL + dtoInfo.url;
                break;
            case LBS:
                absoluteUrl = BASE_LBS_URL + dtoInfo.url;
                break;
            case MESSAGE:
                absoluteUrl = BASE_MESSAGE_URL + dtoInfo.url;
                break;
            default:
                absoluteUrl = BASE_USER_URL + dtoInfo.url;
                break;
        }

        return absoluteUrl;
    }

    /**
     * 获取请求参数
     * @param requestDto
     * @param dtoClass
     * @return
     */
    private static <T extends BaseEntity> RequestParams getRequestParams(DtoInfo dtoInfo, T requestDto, Class<? extends BaseEntity> dtoClass, boolean putNullableParam) {
        // Only fields declared on the class itself are sent, because getClassFields uses
        // getDeclaredFields; inherited fields are not included.
        boolean hasFile = false;

        getSessionID();
        RequestParams params = new RequestParams();
        params.setHttpEntityIsRepeatable(true);

        //将传输对象的所有字段放入请求参数
        List<Field> fieldNames = getClassFields(dtoClass);
        for (Field field : fieldNames) {
        	try {
				Object obj = field.get(requestDto);
				if (obj != null) {
                    // Types are matched by simple name, ignoring case, so any field whose type's
                    // simple name is File is treated as a file upload.
                    if (field.getType().getSimpleName().equalsIgnoreCase("File")) {
                        try {
                            params.put(field.getName(), (File)obj, "application/octet-stream");
                            hasFile = true;
                        }
                        catch (FileNotFoundException e) {
                            // A missing file is only logged: the field is left out and hasFile
                            // stays false.
                            e.printStackTrace();
                        }
                    }
                    else if (field.getType().getSimpleName().equalsIgnoreCase("byte[]")) {
                        // mediaType为1时按图片上传，否则按语音文件上传
                        if(dtoInfo.mediaType == 1) {
                            // A field named avatar is uploaded as "avatar.jpg".
                            params.put(field.getName(),
                                    new ByteArrayInputStream((byte[]) obj),
                                    field.getName() + ".jpg",
                                    "image/jpg");
                        }
                        else {
                            // A field named voice is uploaded as "voice.amr".
                            params.put(field.getName(),
                                    new ByteArrayInputStream((byte[]) obj),
                                    field.getName() + ".amr",
                                    "application/octet-stream");
                        }
                        hasFile = true;
                    }
                    else {
                        // Other values are sent as their toString, for example Integer 5 as "5"
                        // and Boolean true as "true".
                        params.add(field.getName(), obj.toString());
                    }
				}
                else if (putNullableParam) {
                    // Keeps the key with an empty value, so the server still sees the field.
                    params.add(field.getName(), "");
                }
			}
			catch (IllegalAccessException e) {
				// A field that cannot be read is logged and skipped; the rest of the parameters
				// are still built.
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			}
        }
        
        if(SessionID != null && SessionID.length() > 0) {
            // Added after the entity fields, and only when a session id is known.
            params.add("session_id", SessionID);
        }

        if(hasFile) { //包含图片或语音文件的请求
            // 60 * 1000 = 60000 ms; the retry count still comes from the annotation.
            HttpClient.setMaxRetriesAndTimeout(dtoInfo.retries, 60 * 1000); //超时时间为1分钟
        }
        else {
            // The annotation's timeout and retries are set on the shared client, so they persist
            // until the next call here.
            HttpClient.setMaxRetriesAndTimeout(dtoInfo.retries, dtoInfo.timeout);
        }

        return params;
    }
    
    /**
     * 初始化网络基础配置
     * @param context 页面
     */
    public static void initialize(Context context) {
    	try {
    		// The client is created before anything that can throw, so a later failure still
    		// leaves a usable client, only without a custom user agent.
    		HttpClient = new AsyncHttpClient();

            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            TelephonyManager phoneManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
            String clientID = null;
            try {
                // getDeviceId can throw SecurityException without the phone-state permission; the
                // id then stays null and the serial-number fallback runs.
                clientID = phoneManager.getDeviceId();
            } catch (SecurityException e) {
                e.printStackTrace();
            }
            if (clientID == null) {
            	Class<?> c = Class.forName("android.os.SystemProperties"); // 这里利用反射调用系统隐藏api来获取序列号
            	Method get = c.getMethod("get", String.class, String.class);
            	// Calls the hidden SystemProperties.get(key, default) by reflection; "unknown" is
            	// returned when the property is missing.
            	clientID = (String) (get.invoke(c,"ro.serialno", "unknown"));
            }

    		String appVersion = "" + packageInfo.versionCode;
    		String clientModel = android.os.Build.MODEL;
    		String clientVersion = android.os.Build.VERSION.RELEASE;
    		
    		// Seven slash-separated parts:
    		// "scripture/<versionCode>/<MODEL>/Android/<release>/<clientID>/<session>". A missing
    		// stored session id is formatted as "null".
    		String userAgent = String.format("%s/%s/%s/%s/%s/%s/%s", "scripture", appVersion, clientModel, "Android", clientVersion, clientID, PreferencesManager.getInstance().getSessionID());
    		HttpClient.setUserAgent(userAgent);
    	}
		catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
    }
    
    /**
     * 获取类的所有成员变量信息
     * @param dtoClass
     * @return 类的所有非静态成员变量信息列表
     */
    private static List<Field> getClassFields(Class<? extends BaseEntity> dtoClass) {
    	// A cleared soft reference or an empty list both count as a miss, so a class with no
    	// instance fields is scanned again on every call.
    	List<Field> fields = null;

    	String className = dtoClass.getName();
        if (ClassFields.containsKey(className)) {
        	fields = ClassFields.get(className).get();
        	if (fields == null || fields.size() == 0) {
        		ClassFields.remove(className);
        	}
        	else {
        		return fields;
        	}
        }

    	fields = new ArrayList<Field>();

        // 放入所有非静态变量
        for (Field field : dtoClass.getDeclaredFields()) {
        	if (!Modifier.isStatic(field.getModifiers())) {
        		// Lets field.get read private fields; the flag stays on the cached Field objects,
        		// so it is set once per scan.
        		field.setAccessible(true); // 即使是私有变量也能访问
        		fields.add(field);
        	}      	
        }

        ClassFields.put(dtoClass.getName(), new SoftReference<List<Field>>(fields));
    	return fields;
    }
    
    /**
     * 根据错误信息获取自定义的错误提示文本
     * @param request 请求信息，包含接口url
     * @param statusCode 错误代码
     * @param headers
     * @param errorMessage 错误描述
     * @return
     */
    public static <T extends BaseEntity> String getErrorString(T request, int statusCode, Header[] headers, String errorMessage) {
    	// Only requests routed to LOGIN map codes through ApiConstants.LoginApiConst.MapErrors;
    	// every other host, and an entity without RouteAttr, which defaults to USER, gives null.
    	String errorString = null;
    	
    	Class<? extends BaseEntity> dtoClass = request.getClass();

        HOST_TYPE hostType = HOST_TYPE.USER;
    	RouteAttr routeAttr = dtoClass.getAnnotation(RouteAttr.class);
    	if(routeAttr != null){
            hostType = routeAttr.hostType();
    	}

        switch(hostType){
            case LOGIN:
                errorString = ApiConstants.LoginApiConst.MapErrors.get(statusCode, null);
                break;
            default:
                break;
        }

    	return errorString;
    }
	
	/**
	 * 
	 * @param isRetrieveAll
	 * @param requestable
	 * @param loadingMessage
	 * @param request
	 * @param responDtoItemClass
	 * @param onSimpleListener
	 */
	public static <T extends BaseEntity, U extends BaseEntity> void requestServerList(final boolean isRetrieveAll, final IServerRequestable requestable, final String loadingMessage, final T request, Class<U> responDtoItemClass, final OnSimpleListActionListener<U> onSimpleListener) {
		// isRetrieveAll is passed on as putNullableField, so true sends null fields as empty
		// strings; this overload has no resource-id guard.
		ServiceClient.post(null, request, new ServiceClient.ScriptureHttpResponseListHandler<U>(responDtoItemClass) {
            
			@Override
			public void onStart() {
				// The listener hears onStart before the loading dialog appears; the dialog appears
				// only with a non-empty message and a requestable.
				onSimpleListener.onStart();
				if(!TextUtils.isEmpty(loadingMessage) && requestable != null){
	            	requestable.showLoadingDialog(loadingMessage);
	            }
			}
			
			@Override
			public void onFinish() {
				// Only the dialog is closed here; the listener's onFinish runs from onSuccess and
				// onFailure.
				if(!TextUtils.isEmpty(loadingMessage) && requestable != null){
	            	requestable.dismissLoadingDialog();
	            }
			}


			@Override
			public void onProgress(int bytesWritten, int totalSize) {
				// super keeps the base handler's progress handling; the listener then gets the
				// same counts.
				super.onProgress(bytesWritten, totalSize);
				onSimpleListener.onProgress(bytesWritten, totalSize);
			}

			@Override
            public void onSuccess(final Header[] headers, final List<U> responDto) {
				if(requestable != null){
            		requestable.setSuccessful(true);
				}
				// The requestable is marked before the listener sees the data, so the listener can
				// read getSuccessful.
				onSimpleListener.onSuccess(responDto);
				// loopj parses the answer after its onFinish, so the listener's onFinish comes here
				onSimpleListener.onFinish();
            }
			
			@Override
			public void onFailure(int statusCode, Header[] headers, String errorMessage) {
				if(requestable != null){
            		requestable.setSuccessful(false);
            	}
				// errorString is null except for mapped LOGIN codes.
				String errorString = ServiceClient.getErrorString(request, statusCode, headers, errorMessage);
				// A toast appears only when the listener returns false, a mapped text exists and a
				// requestable was given.
				if (!onSimpleListener.onFailure(errorString) && errorString != null && requestable != null) {
					requestable.showCustomToast(errorString);
                }
				onSimpleListener.onFinish();
			}
        }, isRetrieveAll);
	}
	
	
	/**
	 * 
	 * @param requestable
	 * @param loadingMessage
	 * @param request
	 * @param responDtoItemClass
	 * @param onSimpleListener
	 */
	public static <T extends BaseEntity, U extends BaseEntity> void requestServerList(IServerRequestable requestable, String loadingMessage, T request, Class<U> responDtoItemClass, OnSimpleListActionListener<U> onSimpleListener) {
		// Leaves null fields out of the request.
		requestServerList(false, requestable, loadingMessage, request, responDtoItemClass, onSimpleListener);
	}
	
	public static <T extends BaseEntity, U extends BaseEntity> void requestServer(final int resourceId, final boolean isRetrieveAll, final  IServerRequestable requestable, final String loadingMessage, final T request, Class<U> responDtoClass, final OnSimpleActionListener<U> onSimpleListener) {
		// A repeated positive id is logged and dropped, so neither the listener nor the dialog
		// sees it.
		if (resourceId > 0) {
    		if (RequestingUIResource.contains(resourceId)) {
    			Log.i("ServiceClient", resourceId + " duplicated clicked, refuse response!");
                return;
            }
            RequestingUIResource.add(resourceId);
    	}
		
		ServiceClient.post(null, request, new ServiceClient.ScriptureHttpResponseHandler<U>(responDtoClass) {
 
			@Override
            public void onStart() {
                Log.i("ServiceClient", "onStart");
				onSimpleListener.onStart();
                if(!TextUtils.isEmpty(loadingMessage) && requestable != null){
                    requestable.showLoadingDialog(loadingMessage);
                }
            }
			
			@Override
			public void onFinish() {
                Log.i("ServiceClient", "onFinish");
				if(!TextUtils.isEmpty(loadingMessage) && requestable != null){
					requestable.dismissLoadingDialog();
                }
			}


			@Override
			public void onProgress(int bytesWritten, int totalSize) {
                Log.i("ServiceClient", "onProgress");
				super.onProgress(bytesWritten, totalSize);
				onSimpleListener.onProgress(bytesWritten, totalSize);
			}

			@Override
            public void onSuccess(final Header[] headers, final U responDto) {
                Log.i("ServiceClient", "onSuccess");
				if(requestable != null){
            		requestable.setSuccessful(true);
				}
				onSimpleListener.onSuccess(responDto);
				// The id is freed only after the listener's onSuccess, so a new request with the
				// same id started inside onSuccess is refused.
				if (resourceId > 0) {
					ServiceClient.RequestingUIResource.remove(resourceId);
		    	}
				// loopj parses the answer after its onFinish, so the listener's onFinish comes here
				onSimpleListener.onFinish();
            }
			
			@Override
			public void onFailure(final int statusCode, final Header[] headers, final String errorMessage) {
                Log.i("ServiceClient", "onFailure:" + errorMessage);
				Class<? extends BaseEntity> dtoClass = request.getClass();
				// Reports the entity class, status, message and the client's current user agent to
				// analytics before the UI reacts.
				MobclickAgent.reportError(BaseApplication.getInstance(), "request:" + dtoClass.getName() + ", statusCode:" + statusCode + ", error:" + errorMessage + ", agent:" + org.apache.http.params.HttpProtocolParams.getUserAgent(HttpClient.getHttpClient().getParams()));
				if(requestable != null){
            		requestable.setSuccessful(false);
				}
				String errorString = ServiceClient.getErrorString(request, statusCode, headers, errorMessage);
				if (!onSimpleListener.onFailure(errorString) && errorString != null && requestable != null) {
					requestable.showCustomToast(errorString);
				}
				// Freed before the listener's onFinish, so a retry started from onFinish can use
				// the same id.
				if (resourceId > 0) {
					ServiceClient.RequestingUIResource.remove(resourceId);
		    	}
				onSimpleListener.onFinish();
			}
        }, isRetrieveAll);
	}
	
	public static <T extends BaseEntity, U extends BaseEntity> void requestServer(boolean isRetrieveAll, final  IServerRequestable requestable, final String loadingMessage, final T request, Class<U> responDtoClass, final OnSimpleActionListener<U> onSimpleListener) {
		// An id of -1 skips the duplicate guard.
		requestServer(-1, isRetrieveAll, requestable, loadingMessage, request, responDtoClass, onSimpleListener);
	}
	
	public static <T extends BaseEntity, U extends BaseEntity> void requestServer(final  IServerRequestable requestable, final String loadingMessage, final T request, Class<U> responDtoClass, final OnSimpleActionListener<U> onSimpleListener) {
		requestServer(-1, false, requestable, loadingMessage, request, responDtoClass, onSimpleListener);
	}

    /**
     * 服务请求器接口
     */
    public interface IServerRequestable {
        /**
         * Implemented by the screen that starts a request; the request methods record the outcome
         * through setSuccessful and use the dialog and toast methods for feedback.
         */
        public boolean getSuccessful();

        public void setSuccessful(boolean isSuccess);

        public void showLoadingDialog(String loadingMessage);

        public void dismissLoadingDialog();

        //采用toast显示错误信息
        public void showCustomToast(String message);
    }
	
    /**
     * 服务请求响应处理器（使用自定义格式时采取该handler）
     */
    public static abstract class ScriptureHttpResponseHandler<U extends BaseEntity> extends JsonHttpResponseHandler {
        /**
         * Target type for the reply's data object; it also needs a no-argument constructor for
         * replies without data.
         */
        private Class<U> mResponDtoClass;

        public ScriptureHttpResponseHandler(Class<U> responDtoClass) {
            mResponDtoClass = responDtoClass;
        }

        /**
         * A session_id in the reply replaces only the in-memory id, not the stored one, and does
         * not rebuild the client. ret_code is read as text: "20010000" starts with "2" and counts
         * as success, while "30001" calls onFailure(30001, ...).
         */
        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
            //如果接口要求返回特定格式数据，则可以按照指定格式解析结果并调用相关回调函数
            try {
                Log.i("ServiceClient", response.toString());
                if(response.has("session_id")) {
                    SessionID = response.getString("session_id");
                }

                if (response.has("system_time")) {
                    long systemTime = response.getLong("system_time");
                    ServerTimeUtils.startSynchronize(systemTime);
                }

                if (response.has("ret_code")) {
                    String retCode = response.getString("ret_code");
                    if(retCode.startsWith("2")) {
                        // isNull also catches a JSON null, which then takes the empty-instance
                        // branch.
                        if(response.has("data") && !response.isNull("data")) {
                            try {
                                JSONObject jSONObject = response.optJSONObject("data");
                                U responseDto = JSONHelper.parseObject(jSONObject,mResponDtoClass);  
                                onSuccess(headers, responseDto);
                            }
                            catch (Exception ex) {
                                ex.printStackTrace();
                                // A parse failure is reported with code 50000000 and the exception
                                // message.
                                onFailure(50000000, headers, ex.getMessage());
                            }
                        }
                        else {
                            try {
                                // Success without data still hands the listener a new, empty
                                // instance; if it cannot be built, the error is only logged.
                                U responseDto = mResponDtoClass.newInstance();
                                onSuccess(headers, responseDto);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    else {
                        onFailure(Integer.parseInt(retCode), headers, response.toString());
                    }
                }
                else {
                    // A reply without ret_code is treated as failure with code 50000000.
                    onFailure(50000000, headers, "返回数据缺少ret_code字段，信息错误！");
                }
            }
            catch (JSONException e) {
                e.printStackTrace();
                // Malformed fields such as a non-numeric system_time also end here with code
                // 50000000.
                onFailure(50000000, headers, e.getMessage());
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
            String errorMessage = "";
            if (throwable != null)
            {
                errorMessage = throwable.toString();
            }
            onFailure(statusCode, headers, errorMessage);
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            String errorMessage = "";
            if (throwable != null)
            {
                errorMessage = throwable.toString();
            }
            onFailure(statusCode, headers, errorMessage);
        }

        public abstract void onFailure(int statusCode, Header[] headers, String errorMessage);

        /**
         * Subclasses implement these two narrower callbacks instead of loopj's overloads.
         */
        public abstract void onSuccess(Header[] headers, U responseDto);
    }

    /**
     * 服务请求响应处理器（集合返回数据）
     */
    public static abstract class ScriptureHttpResponseListHandler<U extends BaseEntity> extends JsonHttpResponseHandler {
        /**
         * Element type handed to JSONHelper.parseCollection for each item of the data array.
         */
        private Class<U> mResponseDtoItemClass;

        public ScriptureHttpResponseListHandler(Class<U> responDtoItemClass) {
            mResponseDtoItemClass = responDtoItemClass;
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            String errorMessage = "";
            if (throwable != null)
            {
                errorMessage = throwable.toString();
            }
            onFailure(statusCode, headers, errorMessage);
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
            onFailure(statusCode, headers, throwable.toString());
        }

        /**
         * Same envelope as the single-entity handler, but system_time is not synchronized here,
         * and the data array is parsed into a List of items.
         */
        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONObject jSONObject) {
            //如果接口要求返回特定格式数据，则可以按照指定格式解析结果并调用相关回调函数
            try {
                Log.i("ServiceClient", jSONObject.toString());
                if(jSONObject.has("session_id")) {
                    SessionID = jSONObject.getString("session_id");
                }

                if (jSONObject.has("ret_code")) {
                    String retCode = jSONObject.getString("ret_code");
                    if(retCode.startsWith("2")) {
                        if(!jSONObject.has("data")) {
                            // A success reply without a data key yields an empty list, not null.
                            List<U> responseDto = new ArrayList<>();
                            onSuccess(headers, responseDto);
                        }
                        else {
                            try {
                                List<U> responseDto = new ArrayList<>();
                                JSONArray jsArray = jSONObject.optJSONArray("data");
                                // Passes ArrayList as the collection type and the item class for
                                // the elements.
                                responseDto = JSONHelper.parseCollection(jsArray, responseDto.getClass(), mResponseDtoItemClass);
                                onSuccess(headers, responseDto);
                            }
                            catch (Exception ex) {
                            	ex.printStackTrace();
                                onFailure(50000000, headers, ex.getMessage());
                            }
                        }
                    }
                    else {
                        // Example: ret_code "30001" calls onFailure(30001, ...) with the whole
                        // reply text as the message.
                        onFailure(Integer.parseInt(retCode), headers, jSONObject.toString());
                    }
                }
                else {
                    onFailure(50000000, headers, "返回数据缺少ret_code字段，信息错误！");
                }
            }
            catch (JSONException e) {
                e.printStackTrace();
                onFailure(50000000, headers, e.getMessage());
            }
        }

        public abstract void onSuccess(Header[] headers, List<U> responseDto);

        public abstract void onFailure(int statusCode, Header[] headers, String errorMessage);
    }
    
	/**
	 * Simple load action listener.
	 */
	public static abstract class OnSimpleActionListener<T> {

		/**
		 * onStart, onFinish and onProgress do nothing unless overridden; onFailure returns true
		 * when it has shown the error itself, which suppresses the toast.
		 */
		public void onStart() {
		}

		public void onFinish() {
		}

		public void onProgress(int progress, int total) {
		}

		/**
		 * Called when the object loads successfully.
		 */
		public abstract void onSuccess(T responseDto);

		/**
		 * Called if an error occurred during loading.
		 */
		public abstract boolean onFailure(String errorMessage);
	}
	
	/**
	 * Simple load action listener.
	 */
	public static abstract class OnSimpleListActionListener<T>{

		/**
		 * Same contract as OnSimpleActionListener, but onSuccess receives the parsed list.
		 */
		public void onStart() {
		}

		public void onFinish() {
		}

		public void onProgress(int progress, int total) {
		}

		/**
		 * Called when the object loads successfully.
		 */
		public abstract void onSuccess(List<T> responseDto);

		/**
		 * Called if an error occurred during loading.
		 * @param errorText
		 */
		public abstract boolean onFailure(String errorText);
	}
}

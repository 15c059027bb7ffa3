/*
 * Login result whose setters keep each value locally and also pass it to a ServiceClient static
 * setter. Filling this object therefore also fills ServiceClient's user id, session id, nickname,
 * avatar, huanxin_pwd, gender, signature and messenger values, while the getters only read the
 * local fields. An empty or null session id shows a short toast on the application instance and is
 * still passed on to ServiceClient.
 */
package com.evlenix.papertape.android.entity;

import android.text.TextUtils;
import android.widget.Toast;

import com.evlenix.papertape.android.BaseApplication;
import com.evlenix.papertape.android.service.ServiceClient;

//登录之后获取会话Id会服务器发回信息
public class LoginMobileResponse extends BaseEntity {

	private long uid;
	private String session_id;
	private String nickname;
	private String uavatar;
	private String huanxin_pwd;
	private int gender;
	private String ems;
	private String signature;

	public String getSignature() {
		return signature;
	}

	public void setSignature(String param) {
		signature = param;
		ServiceClient.setSignature(param);
	}

	public long getUid() {
		return uid;
	}

	public void setUid(long param) {
		uid = param;
		ServiceClient.setUserId(param);
	}

	public String getSession_id() {
		return session_id;
	}

	public void setSession_id(String param) {
		session_id = param;
		
		// Android's TextUtils.isEmpty is true for both null and the empty string; the toast only
		// warns and does not stop the setSessionID call below.
		if(TextUtils.isEmpty(param))
        {
            Toast.makeText(BaseApplication.getInstance(), "登录返回会话出错", Toast.LENGTH_SHORT).show();
        }
		
		ServiceClient.setSessionID(param);
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String param) {
		nickname = param;
		
		ServiceClient.setUserNickName(param);
	}

	public String getUavatar() {
		return uavatar;
	}

	public void setUavatar(String param) {
		uavatar = param;
		
		ServiceClient.setUserAvatar(param);
	}
	
	public String getHuanxin_pwd() {
		return huanxin_pwd;
	}

	public void setHuanxin_pwd(String param) {
		huanxin_pwd = param;
		
		ServiceClient.setHuanxinPwd(param);
	}
	
	public int getGender(){
		return gender;
	}
	
	public void setGender(int param){
		gender = param;
		ServiceClient.setGender(param);
	}
	
	public String getEms(){
		return ems;
	}
	
	public void setEms(String param){
		ems = param;
		// ems reaches ServiceClient through setMessenger.
		ServiceClient.setMessenger(ems);
	}

}

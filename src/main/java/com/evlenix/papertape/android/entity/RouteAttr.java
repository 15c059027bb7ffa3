/*
 * Request classes carry this annotation to give their host, path, timeout in milliseconds, attempt
 * count and media type. It targets types only and is kept at runtime, so it can be read by
 * reflection. Most requests in this package set only hostType and url; the quick chat join and
 * exit requests use MIDDLE_TIME_OUT.
 */
package com.evlenix.papertape.android.entity;

import com.evlenix.papertape.android.service.ServiceClient;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * API 请求注解，用于告知ServiceClient应该如何处理该API
 * 
 * 
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface RouteAttr {
	/**
	 * 默认的媒体类型
	 */
	static final int DEFAULT_TYPE = 1;

	/**
	 * 短连接延迟时间, 8s
	 */
	static final int SHORT_TIME_OUT = 8000;
	/**
	 * 中等长度超时, 20s
	 */
	static final int MIDDLE_TIME_OUT = 20000;
	/**
	 * 长连接超时时间, 60s
	 */
	static final int LONG_TIME_OUT = 60000;

	/**
	 * API对应的服务器地址
	 */
	public String url() default "";

	/**
	 * Requests that leave out hostType go to the USER host.
	 */
	public ServiceClient.HOST_TYPE hostType() default ServiceClient.HOST_TYPE.USER;

	/**
	 * 默认的超时时间为8s，对于下载操作，可能会需要设置更长的时间
	 */
	public int timeout() default SHORT_TIME_OUT;

	/**
	 * 尝试次数
	 */
	public int retries() default 3;

	/**
	 * API的类型，默认为普通处理，如果是图片，语音可能需要特殊处理
	 */
	public int mediaType() default DEFAULT_TYPE;

	/**
	 * 图片
	 */
	static final int IMAGE_TYPE = 1;
	/**
	 * 语音
	 */
	static final int VOICE_TYPE = 2;

}

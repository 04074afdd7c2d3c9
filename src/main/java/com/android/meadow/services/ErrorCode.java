/*
 * Integer status codes for service results: zero is success and the rest are failures, some
 * matching HTTP statuses (400, 401). ForgroundRequestListener checks an exception's code against
 * these to choose how it handles the error.
 */
package com.android.meadow.services;

public class  ErrorCode {
	/**请求成功**/
	public static final int  SUCCESS = 0;
	/**未授权访问**/
	public static final int TOKEN_INVAILD = 401;
	//订单失效
	public static final int DRIVER_GRAB_ORDER = 100;
	/**错误的请求**/
	public static final int BAD_REQUEST = 400;//用于处理用户名密码错误
	/**状态变更无效**/
	public static final int INVALID_STATUS = 201;
	/**资源（对象）冲突**/
	public static final int OBJECT_CONFLICT = 104;
	/**资源（对象）不存在**/
	public static final int OBJECT_NOT_EXIST = 103;
	/**参数不符合要求**/
	public static final int PARAMETER_NOT_ACCEPTABLE = 102;
	/**缺少必要参数**/
	public static final int PARAMETER_REQUIRED = 101;
	/**未知错误**/
	public static final int UNKNOWN_ERROR = 999;

}

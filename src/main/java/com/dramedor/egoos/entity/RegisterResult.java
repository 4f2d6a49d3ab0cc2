package com.dramedor.egoos.entity;

/**
 * 注册 之 返回值
 * @ClassName: RegisterResult
 *
 */
public class RegisterResult
{
	/**
	 * error and token start as empty strings, so a reader sees "" rather than null when the
	 * response omits them.
	 */
	public String status;/** 结果状态*/
	public String error = "";/** 若status=0注册失败，则error为返回的错误及具体信息*/
	public String token = "";/** 若status=1注册成功，则token为返回的用户令牌信息*/
}

/*
 * Parsed result of an app-update check: status code and error text.
 */
package com.dramedor.egoos.entity;

/**
 * 应用更新返回参数解析
 */
public class ActiveParam {
	// 更新状态(0、已是最新版本；1、正常更新版本；2、静请求参数为空；3、静默小版本；4、强制更新大版本)
		public String status;
		
		public String error = "";
}

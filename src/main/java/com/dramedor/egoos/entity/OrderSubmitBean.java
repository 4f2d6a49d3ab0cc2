package com.dramedor.egoos.entity;

import com.dramedor.egoos.entity.mall.OrderSubmitResult;

/**
 * 提交订单回复（700），由 OrderSubmitManager 用 XmlPullParser 填充；
 * 与 MallXmlParser 使用的 OrderSubmitResult 是同一回复（status、error、id）。
 */
public class OrderSubmitBean extends OrderSubmitResult {
}

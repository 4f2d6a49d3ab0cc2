package com.dramedor.egoos.entity;

/**
 * 会员头像列表回复。MallBusinessImpl.getMemberPortraitList 尚无实现，回复体的结构未知，
 * 这里只有返回状态。
 */
public class MemberPortraitListWithGlobal extends ResponseGlobal {
}

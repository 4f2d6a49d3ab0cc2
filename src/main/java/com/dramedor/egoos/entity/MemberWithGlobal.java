/*
 * Adds one Member to the reply status inherited from ResponseGlobal; member stays null until
 * setMember runs.
 */
package com.dramedor.egoos.entity;

/**
 * 会员信息回复（225）：返回状态加上 status 为 1 时的会员。
 */
public class MemberWithGlobal extends ResponseGlobal {

	private Member member;

	public Member getMember() {
		return member;
	}

	public void setMember(Member member) {
		this.member = member;
	}
}

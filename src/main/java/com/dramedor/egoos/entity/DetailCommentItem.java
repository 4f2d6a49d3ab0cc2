/*
 * Plain holder for one product comment: user identity and avatar, rating fields, feedback text and
 * pictures, appended feedback, reply and sku.
 */
package com.dramedor.egoos.entity;

public class DetailCommentItem {

	public String annoy;
	public String appendedFeedback;
	public String[] appendedfeedPicPathList;
	public String[] feedPicPathList;
	public String feedback;
	public String feedbackDate;
	public String intervalDay;
	public String rateType;
	public String reply;
	public String sku;
	public String userHead;
	public String userHeadPicUrl;
	public String userId;
	public String userNick;
	public String userStar;
	

}

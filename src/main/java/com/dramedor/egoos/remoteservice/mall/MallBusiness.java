/*
 * Declares the mall-side remote calls, each taking one request URL string and returning a typed
 * result entity. Result types vary: several plain actions such as favorites, order cancel,
 * password reset and address change return a generic ResponseGlobal. getAdvice, deleteOrder and
 * confirmOrder return AdviceStatus, and the rest return their own entity types. The interface
 * holds no state and imposes no call order, since each request is described entirely by the URL
 * passed in.
 */
package com.dramedor.egoos.remoteservice.mall;

import com.dramedor.egoos.entity.AdviceStatus;
import com.dramedor.egoos.entity.CommodityListBean;
import com.dramedor.egoos.entity.FileUpload;
import com.dramedor.egoos.entity.Franchisee;
import com.dramedor.egoos.entity.LoginResult;
import com.dramedor.egoos.entity.MemberPortraitListWithGlobal;
import com.dramedor.egoos.entity.MemberWithGlobal;
import com.dramedor.egoos.entity.OrderPayDataWithGlobal;
import com.dramedor.egoos.entity.ResponseGlobal;
import com.dramedor.egoos.entity.ValidateCode;
import com.dramedor.egoos.entity.VersionWithGlobal;
import com.dramedor.egoos.entity.mall.AgentListWithGlobal;
import com.dramedor.egoos.entity.mall.AgentWithGlobal;
import com.dramedor.egoos.entity.mall.CommodityCommentWithGlobal;
import com.dramedor.egoos.entity.mall.CommodityListWithGlobal;
import com.dramedor.egoos.entity.mall.CommodityPictureTextWithGlobal;
import com.dramedor.egoos.entity.mall.FavoriteListWithGlobal;
import com.dramedor.egoos.entity.mall.LogForDetails;
import com.dramedor.egoos.entity.mall.OrderAfterSaleListWithGlobal;
import com.dramedor.egoos.entity.mall.OrderLastWhithGlobal;
import com.dramedor.egoos.entity.mall.OrderPostAddressWithGlobal;
import com.dramedor.egoos.entity.mall.OrderSubmitResult;

public interface MallBusiness {

	/**
	 * Sibling of getAgentCommodityList further down, with the same single URL argument. The result
	 * comes back as a CommodityListWithGlobal rather than a CommodityListBean, so callers pick the
	 * variant by the result type they need.
	 */
	CommodityListWithGlobal getAgentCommodityList2(String url);
	
	/**
	 * 获取商家列表
	 * */
	AgentListWithGlobal getAgentList(String url);
	
	/**
	 * 收藏
	 * */
	ResponseGlobal addFavorite(String url);
	
	/**
	 * 取消收藏
	 * */
	ResponseGlobal deleteFavorite(String url);
	
	/**
	 * 收藏的列表 
	 * */
	FavoriteListWithGlobal getFavoriteList(String url);
	/**
	 * 提交订单
	 * */
	OrderSubmitResult orderSubmit(String url);
	
	  /**
	    * 登录
	    */
	   LoginResult login(String url);
	   
	   /**
	    * 验证码
	    */
	   ValidateCode getValidationCode(String url);

	   /**
	    *获取会员信息
	    */
	   MemberWithGlobal getMemberIfo(String url);

	   /**
	    * 商家详细信息
	    * @param url
	    * @return
	    */
	   AgentWithGlobal getAgent(String url);
	   /**
	    * 商家的商品列表
	    * @return
	    */
	   CommodityListBean getAgentCommodityList(String url);
	   
	   /**
	    * 查询商品图文详情
	    */
	   CommodityPictureTextWithGlobal getCommodityPictureTextDetail(String url);
	   
	   /**
	    * Returns a plain ResponseGlobal, so callers read the outcome of the phone number check
	    * from that generic response rather than from a dedicated type.
	    */
	   ResponseGlobal checkPhoneNumber(String url);

	   /**
	    * Returns a FileUpload entity for the URL rather than one of the WithGlobal result types
	    * used around it.
	    */
	   FileUpload getFileUpload(String url);
	   /**
	    * 我的订单列表
	    * @param url
	    * @return
	    */
	   OrderLastWhithGlobal getLastOrder(String url);
	   /**
	    * 我的收货地址
	    * @param url
	    * @return
	    */
	   OrderPostAddressWithGlobal getMemberPostAddress(String url);
	   
	   /**
	    * 商品评论
	    */
	   CommodityCommentWithGlobal getCommodityComment(String url);
	   
	   /**
	    * 找回密码
	    */
	   ResponseGlobal resetPassword(String url);
	   /**
	    * Returns an AdviceStatus, the same result type used by deleteOrder and confirmOrder below.
	    */
	   AdviceStatus getAdvice(String url);
		/**
		 * 订单退换货申请
		 * @param requestUrl
		 * @return
		 */
	   ResponseGlobal orderReturnOrExchangeApply(String requestUrl);
	   /**
	    * 取消订单
	    * */
	   ResponseGlobal orderCancel(String url);
	   /**
	    * 获取退货物流信息
	    * */
	   ResponseGlobal getReoutResult(String url);
	   /**
	    * 获取消费订单支付的金额
	    */
	   OrderPayDataWithGlobal getOrderPayData(String url);
	   /**
	    * 获取充值订单支付的金额
	    * @param url
	    * @return
	    */
	   OrderPayDataWithGlobal getRechargeOrderPayData(String url);
	   /**
	    * 查询新版本
	    * @param requestUrl
	    * @return
	    */
	   VersionWithGlobal getNewVersion(String requestUrl);
	   /**
	    * 会员收货地址修改
	    * @param url
	    * @return
	    */
	   ResponseGlobal memberPostAddressModify(String url);
	   
	   /**
	    * Returns a LogForDetails entity for the URL, taken from the mall entity package.
	    */
	   LogForDetails getLogforDetails(String url);
	   /**
	    * 查询删除结果
	    * @param url
	    * @return
	    */
	   ResponseGlobal getDelResult(String url);
	   /**
	    * Pairs with deleteMemberPortrait below: both take the request URL, and this one returns
	    * the MemberPortraitListWithGlobal list.
	    */
	   MemberPortraitListWithGlobal getMemberPortraitList(String requestUrl);
	   /**
	    * 删除会员头像
	    * @param requestUrl
	    * @return
	    */
	   ResponseGlobal deleteMemberPortrait(String requestUrl);
	   /**
	    * 获取加盟商商家
	    * @param url
	    * @return
	    */
	   Franchisee getFranchiseeSub(String url);
	   /**密码修改
	    *
	    */
	   ResponseGlobal passwordChange(String requestUrl);
	   /**
	    * 删除订单
	    * @param requestUrl
	    * @return
	    */
	   AdviceStatus deleteOrder(String requestUrl);
	   /**
	    * Returns an OrderAfterSaleListWithGlobal for the request URL, whereas
	    * orderReturnOrExchangeApply above returns only a plain ResponseGlobal.
	    */
	   OrderAfterSaleListWithGlobal getOrderAfterSaleList(String requestUrl);
	   /**
	    * 获取邮费金额
	    * @param requestUrl
	    * @return
	    */
	   ResponseGlobal getPostFee(String requestUrl);
	   /**确认消费*/
	   AdviceStatus confirmOrder(String requestUrl);
}

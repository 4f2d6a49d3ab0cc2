/*
 * Turns the XML text returned by the mall server into entity objects, one public static method per
 * kind of response. Each method builds a fresh reader from newSAXReader, reads the root's global
 * element for status and error, and walks the body only when status is the string "1". A body
 * holds either a single item element or a list of item elements, and each one is copied field by
 * field into a new bean as raw strings. The methods share no mutable state beyond the constant
 * TAG, and they can be called in any order. Most of them pass parse failures up to the caller, but
 * getCommidtyListorShopList catches every exception and returns null instead.
 */
package com.dramedor.egoos.remoteservice.mall;

import com.dramedor.egoos.entity.AdviceStatus;
import com.dramedor.egoos.entity.CommodityListBean;
import com.dramedor.egoos.entity.FileUpload;
import com.dramedor.egoos.entity.Franchisee;
import com.dramedor.egoos.entity.Franchiseesub;
import com.dramedor.egoos.entity.LoginResult;
import com.dramedor.egoos.entity.Member;
import com.dramedor.egoos.entity.MemberWithGlobal;
import com.dramedor.egoos.entity.NearShop;
import com.dramedor.egoos.entity.NearShopListBean;
import com.dramedor.egoos.entity.OrderPayData;
import com.dramedor.egoos.entity.OrderPayDataWithGlobal;
import com.dramedor.egoos.entity.ResponseGlobal;
import com.dramedor.egoos.entity.ValidateCode;
import com.dramedor.egoos.entity.Version;
import com.dramedor.egoos.entity.VersionWithGlobal;
import com.dramedor.egoos.entity.mall.Agent;
import com.dramedor.egoos.entity.mall.AgentListWithGlobal;
import com.dramedor.egoos.entity.mall.AgentWithGlobal;
import com.dramedor.egoos.entity.mall.Commodity;
import com.dramedor.egoos.entity.mall.CommodityComment;
import com.dramedor.egoos.entity.mall.CommodityCommentWithGlobal;
import com.dramedor.egoos.entity.mall.CommodityListWithGlobal;
import com.dramedor.egoos.entity.mall.CommodityPictureText;
import com.dramedor.egoos.entity.mall.CommodityPictureTextWithGlobal;
import com.dramedor.egoos.entity.mall.Favorite;
import com.dramedor.egoos.entity.mall.FavoriteListWithGlobal;
import com.dramedor.egoos.entity.mall.LogForDetails;
import com.dramedor.egoos.entity.mall.LogsForDetailItem;
import com.dramedor.egoos.entity.mall.OrderAfterSale;
import com.dramedor.egoos.entity.mall.OrderAfterSaleListWithGlobal;
import com.dramedor.egoos.entity.mall.OrderLast;
import com.dramedor.egoos.entity.mall.OrderLastWhithGlobal;
import com.dramedor.egoos.entity.mall.OrderPostAddress;
import com.dramedor.egoos.entity.mall.OrderPostAddressWithGlobal;
import com.dramedor.egoos.entity.mall.OrderSubmitResult;
import com.dramedor.egoos.utils.MyLog;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.xml.sax.SAXException;

/**
 * 
 * 商城服务解析器
 *
 */
public class MallXmlParser {

	/**
	 * Log tag that parseResponseGlobal and parseLogForDetails pass to MyLog.
	 */
	private static final String	TAG	= "MallXmlParser";

	/**
	 * 创建不加载外部实体的解析器
	 * 
	 * @return
	 */
	private static SAXReader newSAXReader() {
		SAXReader reader = new SAXReader();
		// These three features switch off external general entities, external parameter entities
		// and the loading of an external DTD, so parsing a response does not make the parser fetch
		// other resources.
		String[] features = {
				"http://xml.org/sax/features/external-general-entities",
				"http://xml.org/sax/features/external-parameter-entities",
				"http://apache.org/xml/features/nonvalidating/load-external-dtd" };
		// Each feature is set on its own, so if the underlying parser rejects one of them the loop
		// still tries the rest. The reader is returned with whichever features were accepted.
		for (String feature : features) {
			try {
				reader.setFeature(feature, false);
			} catch (SAXException e) {
				// 底层解析器不支持该特性
			}
		}
		// A new reader is built on every call, so no reader state carries over between the parse
		// methods.
		return reader;
	}

	/**
	 * 解析会员信息接口
	 * 
	 * @param httpResult
	 * @return
	 * @throws Exception
	 */
	public static MemberWithGlobal parseGetMemberInforesult(String httpResult) throws Exception {
		MemberWithGlobal mg = new MemberWithGlobal();
		// Malformed XML makes read throw a DocumentException, which leaves this method through its
		// throws clause.
		Document doc = newSAXReader().read(new StringReader(httpResult));
		Element root = doc.getRootElement();
		// The root must have a global child, or element returns null and the elementText call
		// fails. A missing status child simply gives null here.
		String status = root.element("global").elementText("status");
		mg.setStatus(status);
		String error = root.element("global").elementText("error");
		mg.setError(error);
		// Calling "1".equals(status) rather than status.equals means a null status skips the body
		// without an exception. In that case the wrapper carries only status and error, and
		// setMember is never called.
		if ("1".equals(status)) {
			Element body = root.element("body");
			// When status is "1", both body and item must be present. element returns the first
			// child with that name, so only the first item is read.
			Element item = body.element("item");
			Member m = new Member();
			// Every field is copied as the raw string text. A missing child gives null, and
			// numeric-looking values such as integral and amount are kept exactly as the server
			// formatted them.
			m.setId(item.elementText("id"));
			m.setName(item.elementText("name"));
			m.setSex(item.elementText("sex"));
			String mb = item.elementText("mobile");
			m.setMobile(mb);
			String portrait = item.elementText("portrait");
			m.setPortrait(portrait);
			String integral = item.elementText("integral");
			m.setIntegral(integral);
			String amount = item.elementText("amount");
			m.setAmount(amount);
			String grade = item.elementText("grade");
			m.setGrade(grade);
			String createtime = item.elementText("createtime");
			m.setCreatetime(createtime);
			String waitpay = item.elementText("waitpay");
			m.setWaitpay(waitpay);
			String waitingdelivery = item.elementText("waitingdelivery");
			m.setWaitingdelivery(waitingdelivery);
			String delivered = item.elementText("delivered");
			m.setDelivered(delivered);
			String waitevel = item.elementText("waitevel");
			m.setWaitevel(waitevel);
			String exchange = item.elementText("exchange");
			m.setExchange(exchange);

			mg.setMember(m);
		}
		return mg;
	}

	/**
	 * 解析服务端返回的最新版本信息
	 * 
	 * @param httpResult
	 * @return
	 * @throws Exception
	 */
	public static VersionWithGlobal parseNewVersionInfo(String httpResult) throws Exception {
		VersionWithGlobal vg = new VersionWithGlobal();
		Document doc = newSAXReader().read(new StringReader(httpResult));
		Element root = doc.getRootElement();
		String status = root.element("global").elementText("status");
		vg.setStatus(status);
		String error = root.element("global").elementText("error");
		vg.setError(error);
		// The envelope rule is the same as above: the body is read only for status "1".
		if ("1".equals(status)) {
			Element body = root.element("body");
			Element item = body.element("item");

			Version v = new Version();

			String id = item.elementText("id");
			v.setId(id);
			// vercode stays a string; nothing in this method parses or compares it as a number.
			String vercode = item.elementText("vercode");
			v.setVercode(vercode);
			String downloadurl = item.elementText("downloadurl");
			v.setDownloadurl(downloadurl);
			String updaterecord = item.elementText("updaterecord");
			v.setUpdaterecord(updaterecord);
			String issuetime = item.elementText("issuetime");
			v.setIssuetime(issuetime);
			String type = item.elementText("type");
			v.setType(type);

			vg.setVersion(v);
		}
		return vg;
	}

	/**
	 * 
	 * 解析商品图文详情文本内容
	 * 
	 * @param httpResult
	 * @return
	 * @throws Exception
	 */
	public static CommodityPictureTextWithGlobal parseCommodityPictureTextResult(String httpResult) throws Exception {
		CommodityPictureTextWithGlobal ctg = new CommodityPictureTextWithGlobal();
		Document doc = newSAXReader().read(new StringReader(httpResult));
		Element root = doc.getRootElement();
		String status = root.element("global").elementText("status");
		ctg.setStatus(status);
		String error = root.element("global").elementText("error");
		ctg.setError(error);
		if ("1".equals(status)) {
			// The item is reached by chained element calls, so a response with status "1" but no
			// body or no item fails at this line.
			Element item = root.element("body").element("item");
			CommodityPictureText ctx = new CommodityPictureText();
			String id = item.elementText("id");
			ctx.setId(id);
			// content receives the element's text after the XML parser has resolved character
			// entities. No further decoding is done.
			String content = item.elementText("content");
			ctx.setContent(content);
			ctg.setPictureText(ctx);
		}
		return ctg;

	}

	/**
	 * 解析商品评论
	 * 
	 * @param httpResult
	 * @return
	 * @throws Exception
	 */
	public static CommodityCommentWithGlobal parseGetCommodityCommentResult(String httpResult) throws Exception {
		CommodityCommentWithGlobal cg = new CommodityCommentWithGlobal();
		Document doc = newSAXReader().read(new StringReader(httpResult));
		Element root = doc.getRootElement();
		String status = root.element("global").elementText("status");
		cg.setStatus(status);
		String error = root.element("global").elementText("error");
		cg.setError(error);
		if ("1".equals(status)) {
			// count is copied as given. It is never checked against the number of item elements
			// that follow.
			String count = root.element("body").elementText("count");
			cg.setCount(count);
			Element root1 = root.element("body");
			Element root2 = root1.element("list");
			// elements("item") returns only the direct children named item, in document order. The
			// comments list therefore keeps the server's order, and a list element with no items
			// produces an empty list.
			List list = root2.elements("item");
			Iterator itt = list.iterator();

			List<CommodityComment> comments = new ArrayList<CommodityComment>();
			while (itt.hasNext()) {
				// The raw Iterator hands back Object values, so each entry is cast to Element.
				Element root3 = (Element) itt.next();

				CommodityComment cc = new CommodityComment();
				cc.setPid(root3.elementText("pid"));
				cc.setProname(root3.elementText("proname"));
				cc.setUsername(root3.elementText("username"));
				cc.setScores(root3.elementText("scores"));
				cc.setAgrees(root3.elementText("agrees"));
				cc.setAgainst(root3.elementText("against"));
				cc.setRemark(root3.elementText("remark"));
				// The comment's date comes from the child element named "data".
				cc.setData(root3.elementText("data"));
				comments.add(cc);
			}
			cg.setComments(comments);
		}
		return cg;
	}

	/**
	 * 解析登录结果
	 * 
	 * @param httpResult
	 * @return
	 * @throws Exception
	 */
	public static LoginResult parseLoginResult(String httpResult) throws Exception {
		LoginResult u = new LoginResult();
		Document doc = newSAXReader().read(new StringReader(httpResult));
		Element root = doc.getRootElement();
		String status = root.element("global").elementText("status");
		u.setStatus(status);
		String error = root.element("global").elementText("error");
		u.setError(error);
		if ("1".equals(status)) {
			// token sits directly under body, with no item wrapper, and is read only when status
			// is "1".
			String token = root.element("body").elementText("token");
			u.setToken(token);
		}
		return u;
	}

	/**
	 * 解析验证码
	 * 
	 * @param httpResult
	 * @return
	 * @throws Exception
	 */
	public static ValidateCode parseGetValidationCodeResult(String httpResult) throws Exception {
		ValidateCode v = new ValidateCode();
		Document doc = newSAXReader().read(new StringReader(httpResult));
		Element root = doc.getRootElement();
		String status = root.element("global").elementText("status");
		v.setStatus(status);
		String error = root.element("global").elementText("error");
		v.setError(error);
		if ("1".equals(status)) {
			// code is likewise read straight from body, and only for status "1".
			String code = root.element("body").elementText("code");
			v.setCode(code);
		}
		return v;
	}

	/**
	 * 解析收藏列表
	 * 
	 * @param httpResult
	 * @return
	 * @throws Exception
	 */
	public static FavoriteListWithGlobal parseGetFavoriteListResult(String httpResult) throws Exception {
		FavoriteListWithGlobal fg = new FavoriteListWithGlobal();
		Document doc = newSAXReader().read(new StringReader(httpResult));
		Element root = doc.getRootElement();
		String status = root.element("global").elementText("status");
		fg.setStatus(status);
		String error = root.element("global").elementText("error");
		fg.setError(error);
		if ("1".equals(status)) {
			String count = root.element("body").elementText("count");
			fg.setCount(count);
			Element root1 = root.element("body");
			Element root2 = root1.element("list");
			// Each item under body/list becomes one Favorite. Missing fields become null rather
			// than stopping the loop.
			List list = root2.elements("item");
			Iterator itt = list.iterator();

			List<Favorite> ff = new ArrayList<Favorite>();
			while (itt.hasNext()) {
				Element root3 = (Element) itt.next();

				Favorite f = new Favorite();
				String fid = root3.elementText("id");
				f.setId(fid);
				String userid = root3.elementText("userid");
				f.setUserid(userid);
				String fOid = root3.elementText("oid");
				f.setOid(fOid);
				String fName = root3.elementText("name");
				f.setName(fName);
				String fCategory = root3.elementText("category");
				f.setCategory(fCategory);
				// The favorite's date is taken from the element named "data".
				String fDate = root3.elementText("data");
				f.setDate(fDate);
				String logo = root3.elementText("logo");
				f.setLogo(logo);
				String price = root3.elementText("price");
				f.setPrice(price);
				ff.add(f);
			}
			fg.setFavorites(ff);
		}
		return fg;
	}

	/**
	 * 解析商品列表
	 * 
	 * @param httpResult
	 * @return
	 * @throws Exception
	 */
	public static CommodityListBean parseGetAgentCommodityListResult(String httpResult) throws Exception {
		CommodityListBean clg = new CommodityListBean();
		Document doc = newSAXReader().read(new StringReader(httpResult));
		Element root = doc.getRootElement();
		String status = root.element("global").elementText("status");
		clg.setStatus(status);
		String error = root.element("global").elementText("error");
		clg.setError(error);
		if ("1".equals(status)) {
			String count = root.element("body").elementText("count");
			clg.setCount(count);
			Element root1 = root.element("body");
			Element root2 = root1.element("list");
			// The list element must exist whenever status is "1". An empty list gives an empty
			// result list.
			List list = root2.elements("item");
			Iterator itt = list.iterator();

			List<CommodityListBean.CommodityBean> cl = new ArrayList<CommodityListBean.CommodityBean>();
			while (itt.hasNext()) {
				Element root3 = (Element) itt.next();

				// CommodityBean is an inner class, so it needs an enclosing instance. Using clg
				// ties every bean to the object this method returns.
				CommodityListBean.CommodityBean c = clg.new CommodityBean();
				String id = root3.elementText("id");
				c.setId(id);
				String name = root3.elementText("name");
				c.setName(name);
				String price = root3.elementText("price");
				c.setPrice(price);
				String portrait = root3.elementText("portrait");
				c.setPortrait(portrait);
				String sells = root3.elementText("sells");
				c.setSells(sells);
				String grade = root3.elementText("grade");
				c.setGrade(grade);

				cl.add(c);
			}
			clg.setList(cl);
		}
		return clg;
	}

	/**
	 * 解析商品列表
	 * 
	 * @param httpResult
	 * @return
	 * @throws Exception
	 */
	public static CommodityListWithGlobal parseGetAgentCommodityListResult2(String httpResult) throws Exception {
		// This reads the same XML shape and the same six fields as
		// parseGetAgentCommodityListResult, but fills standalone Commodity objects inside a
		// CommodityListWithGlobal.
		CommodityListWithGlobal clg = new CommodityListWithGlobal();
		Document doc = newSAXReader().read(new StringReader(httpResult));
		Element root = doc.getRootElement();
		String status = root.element("global").elementText("status");
		clg.setStatus(status);
		String error = root.element("global").elementText("error");
		clg.setError(error);
		if ("1".equals(status)) {
			String count = root.element("body").elementText("count");
			clg.setCount(count);
			Element root1 = root.element("body");
			Element root2 = root1.element("list");
			List list = root2.elements("item");
			Iterator itt = list.iterator();

			List<Commodity> cl = new ArrayList<Commodity>();
			while (itt.hasNext()) {
				Element root3 = (Element) itt.next();

				Commodity c = new Commodity();
				String id = root3.elementText("id");
				c.setId(id);
				String name = root3.elementText("name");
				c.setName(name);
				String price = root3.elementText("price");
				c.setPrice(price);
				String portrait = root3.elementText("portrait");
				c.setPortrait(portrait);
				String sells = root3.elementText("sells");
				c.setSells(sells);
				String grade = root3.elementText("grade");
				c.setGrade(grade);

				cl.add(c);
			}
			clg.setCommoditys(cl);
		}
		return clg;
	}

	/**
	 * 解析商户列表
	 * 
	 * @param httpResult
	 * @return
	 * @throws Exception
	 */
	public static AgentListWithGlobal parseGetAgentListResult(String httpResult) throws Exception {
		AgentListWithGlobal alg = new AgentListWithGlobal();

		Document doc = newSAXReader().read(new StringReader(httpResult));
		Element root = doc.getRootElement();
		String status = root.element("global").elementText("status");
		alg.setStatus(status);
		String error = root.element("global").elementText("error");
		alg.setError(error);
		if ("1".equals(status)) {
			// Unlike the other list parsers, this one reads no count element, so the result
			// carries only the agents themselves.
			Element root1 = root.element("body");
			Element root2 = root1.element("list");
			List list = root2.elements("item");
			Iterator itt = list.iterator();
			List<Agent> agents = new ArrayList<Agent>();
			while (itt.hasNext()) {
				Element root3 = (Element) itt.next();

				Agent a = new Agent();
				// The agent's id comes from the userid element, not from an id element.
				String id = root3.elementText("userid");
				a.setId(id);
				String name = root3.elementText("name");
				a.setName(name);
				String createtime = root3.elementText("createtime");
				a.setCreateTime(createtime);
				String region = root3.elementText("region");
				a.setRegion(region);
				String addr = root3.elementText("addr");
				a.setAddr(addr);
				String telPhone = root3.elementText("telphone");
				a.setTelphone(telPhone);
				// distance, longitude and latitude are stored as strings with no numeric
				// conversion.
				String distance = root3.elementText("distance");
				a.setDistance(distance);
				String longitude = root3.elementText("longitude");
				a.setLongitude(longitude);
				String latitude = root3.elementText("latitude");
				a.setLatitude(latitude);
				String logo = root3.elementText("logo");
				a.setLogo(logo);
				String services = root3.elementText("services");
				a.setServices(services);
				String bhStart = root3.elementText("bhstart");
				a.setBhStart(bhStart);
				String bhEnd = root3.elementText("bhend");
				a.setBhEnd(bhEnd);
				String amount = root3.elementText("amount");
				a.setAmount(amount);

				agents.add(a);
			}
			alg.setAgents(agents);
		}
		return alg;
	}

	/**
	 * 解析当前商户
	 * 
	 * @param httpResult
	 * @return
	 * @throws Exception
	 */
	public static AgentWithGlobal parseGetAgentResult(String httpResult) throws Exception {
		AgentWithGlobal ag = new AgentWithGlobal();
		Document doc = newSAXReader().read(new StringReader(httpResult));
		Element root = doc.getRootElement();
		String status = root.element("global").elementText("status");
		ag.setStatus(status);
		String error = root.element("global").elementText("error");
		ag.setError(error);
		if ("1".equals(status)) {
			Element root1 = root.element("body");
			// Only the first item under body is read. Its field set differs from the list version:
			// it adds favcount, procount and newcount but reads no id, region or distance.
			Element item = root1.element("item");

			Agent a = new Agent();

			String name1 = item.elementText("name");
			a.setName(name1);
			String createTime1 = item.elementText("createtime");
			a.setCreateTime(createTime1);
			String favCount = item.elementText("favcount");
			a.setFavCount(favCount);
			String proCount = item.elementText("procount");
			a.setProCount(proCount);
			String newCount = item.elementText("newcount");
			a.setNewCount(newCount);
			String addr1 = item.elementText("addr");
			a.setAddr(addr1);
			String logo1 = item.elementText("logo");
			a.setLogo(logo1);
			String bhStart1 = item.elementText("bhstart");
			a.setBhStart(bhStart1);
			String bhEnd1 = item.elementText("bhend");
			a.setBhEnd(bhEnd1);
			ag.setAgent(a);
		}
		return ag;
	}

	/**
	 * 解析请求订单的支付信息
	 * 
	 * @param httpResult
	 * @return
	 * @throws Exception
	 */
	public static OrderPayDataWithGlobal parseGetOrderPayDataResult(String httpResult) throws Exception {
		OrderPayDataWithGlobal pg = new OrderPayDataWithGlobal();
		Document doc = newSAXReader().read(new StringReader(httpResult));
		Element root = doc.getRootElement();
		String status = root.element("global").elementText("status");
		pg.setStatus(status);
		String error = root.element("global").elementText("error");
		pg.setError(error);
		if ("1".equals(status)) {
			// The variable holds the item element under body, so every field below is read from
			// inside item.
			Element body = root.element("body").element("item");
			OrderPayData pd = new OrderPayData();

			String orderNo = body.elementText("orderno");
			pd.setOrderno(orderNo);
			String amount = body.elementText("amount");
			pd.setAmount(amount);
			String subject = body.elementText("subject");
			pd.setSubject(subject);
			String remark = body.elementText("remark");
			pd.setRemark(remark);
			// The notify and return URLs are copied exactly as the server sent them.
			String notifyUrl = body.elementText("notifyurl");
			pd.setNotifyurl(notifyUrl);
			String returnUrl = body.elementText("returnurl");
			pd.setReturnurl(returnUrl);

			pg.setOrderPayData(pd);
		}
		return pg;
	}

	/**
	 * 
	 * 解析订单对象列表
	 * 
	 * @param httpResult
	 * @return
	 * @throws Exception
	 */
	public static OrderLastWhithGlobal parseGetLastOrderResult(String httpResult) throws Exception {
		OrderLastWhithGlobal orderWhithGlobal = new OrderLastWhithGlobal();
		Document doc = newSAXReader().read(new StringReader(httpResult));
		Element root = doc.getRootElement();
		String status = root.element("global").elementText("status");
		orderWhithGlobal.setStatus(status);
		String error = root.element("global").elementText("error");
		orderWhithGlobal.setError(error);

		if ("1".equals(status)) {
			Element root1 = root.element("body");
			Element root2 = root1.element("list");
			List list = root2.elements("item");
			Iterator itt = list.iterator();

			// One OrderLast is built per item, with fourteen fields copied as strings in document
			// order.
			List<OrderLast> order_ = new ArrayList<>();
			while (itt.hasNext()) {
				Element root3 = (Element) itt.next();
				OrderLast orderLast = new OrderLast();
				orderLast.setPid(root3.elementText("pid"));
				orderLast.setNo(root3.elementText("no"));
				orderLast.setId(root3.elementText("id"));
				orderLast.setName(root3.elementText("name"));
				orderLast.setQuantity(root3.elementText("quantity"));
				orderLast.setPrice(root3.elementText("price"));
				orderLast.setAmount(root3.elementText("amount"));
				orderLast.setSku(root3.elementText("sku"));
				orderLast.setUid(root3.elementText("uid"));
				orderLast.setPortrait(root3.elementText("portrait"));
				orderLast.setOrderid(root3.elementText("orderid"));
				orderLast.setAgent(root3.elementText("agent"));
				orderLast.setAgentname(root3.elementText("agentname"));
				orderLast.setSkuid(root3.elementText("skuid"));
				order_.add(orderLast);
			}
			orderWhithGlobal.setOrderLastes(order_);
		}
		return orderWhithGlobal;
	}

	/**
	 * 提交订单后返回 订单的主键ID
	 * 
	 * @param httpResult
	 */
	public static OrderSubmitResult parseOrderSubmitResult(String httpResult) throws Exception {
		OrderSubmitResult result = new OrderSubmitResult();
		Document doc = newSAXReader().read(new StringReader(httpResult));
		Element root = doc.getRootElement();
		String status = root.element("global").elementText("status");
		result.setStatus(status);
		String error = root.element("global").elementText("error");
		result.setError(error);
		if ("1".equals(status)) {
			// XML element names are case sensitive, so this matches only an element spelled "Id".
			// Any other spelling leaves the id null.
			String id = root.element("body").elementText("Id");
			result.setId(id);
		}

		return result;
	}

	/**
	 * 解析通用返回标签信息
	 * 
	 * @param httpResult
	 * @return
	 */

	public static ResponseGlobal parseResponseGlobal(String httpResult) throws Exception {
		ResponseGlobal global = new ResponseGlobal();
		Document doc = newSAXReader().read(new StringReader(httpResult));
		Element root = doc.getRootElement();
		// No status check is made here. Status, error, text and token are all read from global
		// whatever the status is.
		String status = root.element("global").elementText("status");
		global.setStatus(status);

		// Each optional field is read inside its own try block. If one read throws, the failure is
		// logged under TAG and the remaining fields are still read. A child that is simply absent
		// yields null from elementText.
		try {
			String error = root.element("global").elementText("error");
			global.setError(error);
		} catch (Exception e) {
			MyLog.e(TAG, "global中无error节点！");
		}

		try {
			String text = root.element("global").elementText("text");
			global.setText(text);
		} catch (Exception e) {
			MyLog.e(TAG, "global中无text节点！");
		}

		try {
			String token = root.element("global").elementText("token");
			global.setToken(token);
		} catch (Exception e) {
			MyLog.e(TAG, "global中无token节点！");
		}

		return global;
	}

	/**
	 * 解析售后服务日志
	 * 
	 * @param httpResult
	 * @return
	 * @throws Exception
	 */
	public static LogForDetails parseLogForDetails(String httpResult) throws Exception {
		// The full raw response is written to the log at error level before any parsing starts.
		MyLog.e(TAG, httpResult);
		Document doc = newSAXReader().read(new StringReader(httpResult));
		Element root = doc.getRootElement();
		LogForDetails log = new LogForDetails();

		String status = root.element("global").elementText("status");
		// Status is converted to an int. For example, "1" becomes 1, while a missing or
		// non-numeric status throws NumberFormatException out of the method.
		log.setStatus(Integer.parseInt(status));

		String error = root.element("global").elementText("error");
		log.setError(error);

		// The comparison is on the int value, so a status such as "01" also counts as success
		// here, which differs from the string checks in the other methods.
		if (log.getStatus() == 1) {
			// The list is reached through body and then list, and no count is read.
			Element root1 = root.element("body").element("list");
			List list = root1.elements("item");
			Iterator itt = list.iterator();

			// One variable is reused across iterations, but a new object is assigned on each pass,
			// so every list entry is distinct.
			LogsForDetailItem logsItem;
			List<LogsForDetailItem> listItem = new ArrayList<LogsForDetailItem>();
			while (itt.hasNext()) {
				Element root2 = (Element) itt.next();
				logsItem = new LogsForDetailItem();

				String id = root2.elementText("id");
				String operatorid = root2.elementText("operatorid");
				String operatorname = root2.elementText("operatorname");
				String logstype = root2.elementText("logstype");
				String asid = root2.elementText("asid");
				String logscontext = root2.elementText("logscontext");
				String createdate = root2.elementText("createdate");
				String prestatus = root2.elementText("prestatus");
				String nowStatus = root2.elementText("nowstatus");
				String isSystem = root2.elementText("issystem");

				// The id, operatorid, logstype, asid and issystem values must be integer text. Any
				// of them missing or non-numeric throws NumberFormatException and the method
				// returns no partial list. For example, issystem "0" becomes 0. The other fields
				// stay strings.
				logsItem.setID(Integer.parseInt(id));
				logsItem.setOperatorID(Integer.parseInt(operatorid));
				logsItem.setOperatorname(operatorname);

				logsItem.setLogsType(Integer.parseInt(logstype));
				logsItem.setAsID(Integer.parseInt(asid));
				logsItem.setLogsContext(logscontext);
				logsItem.setCreateDate(createdate);
				logsItem.setPrestatus(prestatus);
				logsItem.setNowStatus(nowStatus);
				logsItem.setIsSystem(Integer.parseInt(isSystem));

				listItem.add(logsItem);
			}
			log.setLogsItem(listItem);
		}
		return log;
	}

	/**
	 * 
	 * 解析获得的订单收货地址列表
	 * 
	 * @param httpResult
	 * @return
	 */
	public static OrderPostAddressWithGlobal parseOrderAddress(String httpResult) throws Exception {
		OrderPostAddressWithGlobal orderAddressWithGlobal = new OrderPostAddressWithGlobal();
		Document doc = newSAXReader().read(new StringReader(httpResult));
		Element root = doc.getRootElement();
		String status = root.element("global").elementText("status");
		orderAddressWithGlobal.setStatus(status);
		String error = root.element("global").elementText("error");
		orderAddressWithGlobal.setError(error);

		if ("1".equals(status)) {
			// The method needs body and list to exist when status is "1". Each item below becomes
			// one OrderPostAddress.
			Element root1 = root.element("body").element("list");
			List list = root1.elements("item");
			Iterator itt = list.iterator();

			OrderPostAddress address;
			List<OrderPostAddress> opList = new ArrayList<>();
			while (itt.hasNext()) {
				Element root2 = (Element) itt.next();
				address = new OrderPostAddress();
				String id = root2.elementText("id");

				address.setId(id);
				String cityId = root2.elementText("cityid");
				address.setCityId(cityId);
				String cityName = root2.elementText("cityname");
				address.setCityName(cityName);
				// The parent id route and parent name route are copied as whole strings and are
				// not split into parts.
				String cityParentIdRoute = root2.elementText("cityparentidroute");
				address.setCityParentIdRoute(cityParentIdRoute);
				String cityParentNameRoute = root2.elementText("cityparentnameroute");
				address.setCityParentNameRoute(cityParentNameRoute);
				String address_ = root2.elementText("address");
				address.setAddress(address_);
				String postcode = root2.elementText("postcode");
				address.setPostcode(postcode);
				String contact = root2.elementText("contact");
				address.setContact(contact);
				String mobile = root2.elementText("mobile");
				address.setMobile(mobile);
				String telphone = root2.elementText("telphone");
				address.setTelphone(telphone);

				opList.add(address);
			}
			orderAddressWithGlobal.setAddresses(opList);
		}
		return orderAddressWithGlobal;
	}

	/**
	 * 解析售后列表数据
	 * 
	 * @param httpResult
	 * @return
	 * @throws Exception
	 */
	public static OrderAfterSaleListWithGlobal parseGetOrderAfterSaleListResult(String httpResult) throws Exception {
		OrderAfterSaleListWithGlobal orderAfterSale = new OrderAfterSaleListWithGlobal();
		Document doc = newSAXReader().read(new StringReader(httpResult));
		Element root = doc.getRootElement();
		String status = root.element("global").elementText("status");
		orderAfterSale.setStatus(status);
		String error = root.element("global").elementText("error");
		orderAfterSale.setError(error);
		if ("1".equals(status)) {
			// count is copied as text and is not compared with the number of items.
			String count = root.element("body").elementText("count");
			orderAfterSale.setCount(count);
			Element root1 = root.element("body");
			Element root2 = root1.element("list");
			List list = root2.elements("item");
			Iterator itt = list.iterator();

			List<OrderAfterSale> saList = new ArrayList<OrderAfterSale>();
			while (itt.hasNext()) {
				Element root3 = (Element) itt.next();
				OrderAfterSale oas = new OrderAfterSale();
				String id = root3.elementText("id");
				oas.setId(id);
				String userid = root3.elementText("userid");
				oas.setUserid(userid);
				String astype = root3.elementText("astype");
				oas.setAstype(astype);
				String asId = root3.elementText("asid");
				oas.setAsid(asId);
				String conTactName = root3.elementText("contactname");
				oas.setContactname(conTactName);
				String contactPhone = root3.elementText("contactphone");
				oas.setContactphone(contactPhone);
				String ProblemDesc = root3.elementText("problemdesc");
				oas.setProblemdesc(ProblemDesc);
				String problemImages = root3.elementText("problemimages");
				oas.setProblemimages(problemImages);
				String exchangeName = root3.elementText("exchangename");
				oas.setExchangename(exchangeName);
				String exchangeAddress = root3.elementText("exchangeaddress");
				oas.setExchangeaddress(exchangeAddress);
				String exchangePhone = root3.elementText("exchangephone");
				oas.setExchangephone(exchangePhone);
				String proId = root3.elementText("proid");
				oas.setProid(proId);
				String proName = root3.elementText("proname");
				oas.setProname(proName);
				String proImage = root3.elementText("proimage");
				oas.setProimage(proImage);
				String proAgent = root3.elementText("proagent");
				oas.setProagent(proAgent);
				String proAgentName = root3.elementText("proagentname");
				oas.setProagentname(proAgentName);
				// The SKU name is set directly from the element, with no local variable.
				oas.setProskuname(root3.elementText("proskuname"));
				String orderNumber = root3.elementText("ordernumber");
				oas.setOrdernumber(orderNumber);
				String transactionNumber = root3.elementText("transactionnumber");
				oas.setTransactionnumber(transactionNumber);
				String returnsCount = root3.elementText("returnscount");
				oas.setReturnscount(returnsCount);
				String c_returnsType = root3.elementText("c_returnstype");
				oas.setC_returnstype(c_returnsType);
				// This reads the element named s_returnstype; s_returnstranprice is read
				// separately just after.
				String s_returnsTranprice = root3.elementText("s_returnstype");
				oas.setS_returnstype(s_returnsTranprice);
				String s_returnsTranPrice = root3.elementText("s_returnstranprice");
				oas.setS_returnstranprice(s_returnsTranPrice);
				String s_indentureprice = root3.elementText("s_indentureprice");
				oas.setS_indentureprice(s_indentureprice);
				String s_paytranPrice = root3.elementText("s_paytranprice");
				oas.setS_paytranprice(s_paytranPrice);
				String c_isquality = root3.elementText("c_isquality");
				oas.setC_isquality(c_isquality);
				String proPrice_paid = root3.elementText("proprice_paid");
				oas.setProprice_paid(proPrice_paid);
				String proprice_initial = root3.elementText("proprice_initial");
				oas.setProprice_initial(proprice_initial);
				String isallreturns = root3.elementText("isallreturns");
				oas.setIsallreturns(isallreturns);
				// This is the status of the after-sale record itself, taken from the item. It is
				// separate from the global status checked above.
				String status0 = root3.elementText("status");
				oas.setStatus(status0);
				String refunded_allPrice = root3.elementText("refunded_allprice");
				oas.setRefunded_allprice(refunded_allPrice);
				String remarks = root3.elementText("remarks");
				oas.setRemarks(remarks);
				String createdate = root3.elementText("createdate");
				oas.setCreatedate(createdate);
				String c_paycach_tranprice = root3.elementText("c_paycach_tranprice");
				oas.setC_paycach_tranprice(c_paycach_tranprice);
				String statustext = root3.elementText("statustext");
				oas.setStatustext(statustext);

				saList.add(oas);

			}
			orderAfterSale.setOrderAfterSales(saList);
		}
		return orderAfterSale;
	}

	/**
	 * 解析咨询返回状态信息(通用)
	 * 
	 * @param httpResult
	 * @return
	 * @throws Exception
	 */
	public static AdviceStatus parseAdvice(String httpResult) throws Exception {

		// Only the envelope is read here. The body is never examined and the status is not
		// checked, so the caller decides what status means.
		AdviceStatus global = new AdviceStatus();
		Document reader = newSAXReader().read(new StringReader(httpResult));
		Element root = reader.getRootElement();
		String status = root.element("global").elementText("status");
		global.setStatus(status);
		String error = root.element("global").elementText("error");
		global.setError(error);
		return global;
	}

	/**
	 * 解析連鎖信息
	 *
	 * @param httpResult
	 * @return
	 * @throws Exception
	 */

	public static Franchisee getFranchisee(String httpResult) throws Exception {
		Franchisee france = new Franchisee();
		Franchiseesub franceSub;
		// The list is created before parsing but attached to the result only when status is "1".
		List<Franchiseesub> listSub = new ArrayList<>();
		Document reader = newSAXReader().read(new StringReader(httpResult));
		Element root = reader.getRootElement();
		String status = root.element("global").elementText("status");
		france.setStatus(status);
		String error = root.element("global").elementText("error");
		france.setError(error);
		if ("1".equals(status)) {
			Element root1 = root.element("body");
			Element root2 = root1.element("list");
			List list = root2.elements("item");
			Iterator itt = list.iterator();
			while (itt.hasNext()) {
				Element root3 = (Element) itt.next();
				franceSub = new Franchiseesub();
				// child is copied as text, with no conversion.
				String child = root3.elementText("child");
				franceSub.setChild(child);
				String id = root3.elementText("id");
				franceSub.setId(id);
				String name = root3.elementText("name");
				franceSub.setName(name);
				// The value of the ico element is stored through setIcon.
				String ico = root3.elementText("ico");
				franceSub.setIcon(ico);

				listSub.add(franceSub);
			}
			france.setGetSubList(listSub);
		}
		return france;
	}

	/**
	 * 解析搜索商品列表，和连锁店铺
	 * 
	 * @param httpResult
	 * @return
	 */
	public static Map<String, Object> getCommidtyListorShopList(String httpResult) {
		// map stays null unless the body type is 1 or 2, and null is the method's signal for every
		// failure.
		Map<String, Object> map = null;
		// The whole parse runs inside one try block. Malformed XML, missing elements and a
		// non-numeric type are all caught, printed, and turned into a null return instead of an
		// exception.
		try {
			Document reader = newSAXReader().read(new StringReader(httpResult));
			Element root = reader.getRootElement();
			String status = root.element("global").elementText("status");
			String error = root.element("global").elementText("error");
			// A status other than "1" skips the block, falls through, and reaches the final return
			// null.
			if ("1".equals(status)) {
				String type = root.element("body").elementText("type");
				String count = root.element("body").elementText("count");
				// The body type chooses the result shape. Type "1" gives a map whose only key is
				// "commodity", holding a CommodityListBean. Type "2" gives a map whose only key is
				// "nearshop", holding a NearShopListBean. Type "3" matches no case, so map stays
				// null and null is returned. A missing type makes parseInt throw, which also ends
				// in null.
				switch (Integer.parseInt(type)) {
				case 1:// 代表的搜索商品

					map = new HashMap<>();
					List<CommodityListBean.CommodityBean> list = new ArrayList<>();
					// elementIterator already yields Element values, so no cast is needed here,
					// unlike the raw iterators used elsewhere.
					Iterator<Element> it = root.element("body").element("list").elementIterator("item");
					while (it.hasNext()) {
						Element element = it.next();
						// A new CommodityListBean is created for each item only to serve as the
						// enclosing instance of the inner CommodityBean. The beans are then
						// gathered into the separate listBean built after the loop.
						CommodityListBean commodityListBean = new CommodityListBean();
						CommodityListBean.CommodityBean commodity = commodityListBean.new CommodityBean();
						String id = element.elementText("id");
						commodity.setId(id);
						String name = element.elementText("name");
						commodity.setName(name);
						String portrait = element.elementText("portrait");
						commodity.setPortrait(portrait);
						String price = element.elementText("price");
						commodity.setPrice(price);
						String sells = element.elementText("sells");
						commodity.setSells(sells);
						String grade = element.elementText("grade");
						commodity.setGrade(grade);
						list.add(commodity);
					}
					// Status, error and count are copied into the bean because the map carries no
					// envelope of its own.
					CommodityListBean listBean = new CommodityListBean();
					listBean.setList(list);
					listBean.setCount(count);
					listBean.setError(error);
					listBean.setStatus(status);
					map.put("commodity", listBean);
					break;
				case 2:// 代表的是附近商家
					map = new HashMap<>();
					Iterator<Element> it2 = root.element("body").element("list").elementIterator("item");
					List<NearShop> list2 = new ArrayList<>();
					while (it2.hasNext()) {
						Element item = it2.next();
						NearShop a = new NearShop();
						// The name element becomes the company name, and services is stored
						// through setService.
						a.setCompanyName(item.elementText("name"));
						a.setCreateTime(item.elementText("createtime"));
						a.setUserId(item.elementText("userid"));
						a.setRegion(item.elementText("region"));
						a.setTelphone(item.elementText("telphone"));
						a.setDistance(item.elementText("distance"));
						a.setLongitude(item.elementText("longitude"));
						a.setLatitude(item.elementText("latitude"));
						a.setService(item.elementText("services"));
						a.setAmount(item.elementText("amount"));
						a.setAddr(item.elementText("addr"));
						a.setLogo(item.elementText("logo"));
						a.setBhstart(item.elementText("bhstart"));
						a.setBhend(item.elementText("bhend"));
						list2.add(a);
					}
					NearShopListBean near = new NearShopListBean();
					near.setCount(count);
					near.setList(list2);
					near.setError(error);
					near.setStatus(status);
					map.put("nearshop", near);

					break;
				}
				// The return sits inside the success branch, so a map, or null for an unknown
				// type, is returned only when status is "1".
				return map;
			}
		} catch (Exception e) {
			// The stack trace is printed and execution falls through to the null return.
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 解析上传的结果
	 * 
	 * @param httpResult
	 * @return
	 */
	public static FileUpload getResult(String httpResult) throws DocumentException {

		FileUpload upload = new FileUpload();
		// Only DocumentException is declared, so malformed XML is the checked failure callers must
		// handle.
		Document doc = newSAXReader().read(new StringReader(httpResult));
		Element root = doc.getRootElement();
		String status = root.element("global").elementText("status");
		upload.setStatus(status);
		if ("1".equals(status)) {

			// The url is read directly under the root, not from global or body.
			String url = root.elementText("url");
			upload.setUrl(url);

		} else {
			// error is read only when status is not "1", so on success the upload's error is never
			// set.
			String error = root.element("global").elementText("error");
			upload.setError(error);
		}

		return upload;

	}
}

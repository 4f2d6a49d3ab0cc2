/*
 * Wraps the mall's remote API as one method per operation. Each networked method logs its target
 * URL and request, posts the caller's ready-made XML string to one endpoint through
 * HttpUtil.doPost, logs the raw reply, and passes any non-empty reply to the matching
 * MallXmlParser method. Endpoint URLs are constant fields built when the instance is created,
 * mostly by appending a numeric code to EgoosApplication.URL_API; the upload endpoint is a fixed
 * absolute URL instead. The networked methods return null for a null or empty reply or when
 * parsing throws, printing the exception instead of rethrowing it. No mutable state is kept
 * between calls, so they need no particular order.
 */
package com.dramedor.egoos.remoteservice.mall;

import android.text.TextUtils;

import com.dramedor.egoos.application.EgoosApplication;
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
import com.dramedor.egoos.utils.HttpUtil;
import com.dramedor.egoos.utils.MyLog;

/**
 * Every request body arrives already serialized: this class never builds or checks XML itself. The
 * caller owns the request format of each endpoint, and MallXmlParser owns the reply format.
 */
public class MallBusinessImpl implements MallBusiness {
    /**
     * Log tag used for every request, reply and parse-failure message below.
     */
    private final String TAG = "MallBusinessImpl";

    /**
     * This must stay declared above the endpoint fields. Instance initializers run in textual
     * order, so moving it below them would make each endpoint read null and become a string such
     * as "null204".
     */
    private final String API_URL = EgoosApplication.URL_API;

    /**
     * Each endpoint is the base URL with its code appended, for example URL_API + "204"; the notes
     * beside the fields name the server operation for each code.
     */
    private final String API204 = API_URL + "204";// 204.获取会员地址列表

    private final String API225 = API_URL + "225";// 225.获取会员信息


    private final String API206 = API_URL + "206";// 206.送货地址修改

    private final String API700 = API_URL + "700";// 700.提交订单

    private final String API706 = API_URL + "706";// 706.获取最新一条订单

    private final String API501 = API_URL + "501";// 501.获取代理信息

    private final String API506 = API_URL + "506";// 506.获取代理列表

    private final String API788 = API_URL + "788";// 788.获取订单在线支付数据

    private final String API789 = API_URL + "789";// 789.获取充值订单在线支付数据

    private final String API504 = API_URL + "504";// 获取商品图文详情

    private final String API103 = API_URL + "103";// 检查软件新版本

    private final String API221 = API_URL + "221";// 获取商品评价列表
    private final String API203 = API_URL + "203";// 检查手机号是否已注册

    private final String API199 = API_URL + "199";// 获取验证码

    private final String API201 = API_URL + "201";// 会员登录

    private final String API104 = API_URL + "104";// 重置密码

    private final String API230 = API_URL + "230";// 修改密码

    private final String API510 = API_URL + "510";// 获取代理商品列表

    private final String API222 = API_URL + "222";// 添加商品到收藏夹

    private final String API223 = API_URL + "223";// 从收藏夹中删除商品

    private final String API224 = API_URL + "224";// 获取收藏夹商品列表

    private final String API205 = API_URL + "205";// 删除

    /**
     * This code has no note; getReoutResult is the only method that posts to it.
     */
    private final String API705 = API_URL + "705";
    private final String API720 = API_URL + "720";// 取消订单
    private final String API721 = API_URL + "721";// 提交申请退货/换货
    private final String API722 = API_URL + "722";// 获取退换货订单列表
    private final String API723 = API_URL + "723";// 退换货订单日志列表
    private final String API730 = API_URL + "730";// 获取邮费
    private final String API231 = API_URL + "231";// 获取咨询
    private final String API724 = API_URL + "724";// 订单删除
    private final String API725 = API_URL + "725";// 确认订单

    private final String API511 = API_URL + "511";// 获取下级代理


    /**
     * API512 serves getAgentCommodityList and API510 serves getAgentCommodityList2. Their notes
     * read the same, so only the methods that use them tell the two endpoints apart.
     */
    private final String API512 = API_URL + "512";// 获取代理商品列表

    /**
     * Unlike every other endpoint, this one does not use API_URL, so changing the base URL does
     * not move uploads.
     */
    private final String APIUpload = "http://api.mall.example/Upload";

    /**
     * Posts to API706 and turns the reply into an OrderLastWhithGlobal with
     * parseGetLastOrderResult; the steps below are the pattern every networked method in this
     * class repeats.
     */
    @Override
    public OrderLastWhithGlobal getLastOrder(String xml) {
        // Stays null unless a non-empty reply parses without error, so null is what the caller
        // receives on any failure.
        OrderLastWhithGlobal responseGlobal = null;
        MyLog.i(TAG, "url=" + API706 + "\nxml=" + xml);
        // Whatever HttpUtil.doPost returns is taken as the reply; a null or empty string from it
        // is handled by the check below, not by an exception here.
        String httpResult = HttpUtil.doPost(API706, xml);
        MyLog.i(TAG, "httpResult=" + httpResult);

        // TextUtils.isEmpty is true for both null and "", so an empty or absent reply skips
        // parsing and the method returns null without calling the parser.
        if (!TextUtils.isEmpty(httpResult)) {
            try {
                responseGlobal = MallXmlParser.parseGetLastOrderResult(httpResult);
            } catch (Exception e) {
                e.printStackTrace();
                MyLog.i(TAG, "服务器返回结果无法解析");
            }
        }

        return responseGlobal;
    }

    /**
     * Posts to API224 and parses the reply into a FavoriteListWithGlobal with its own parser.
     */
    @Override
    public FavoriteListWithGlobal getFavoriteList(String xml) {
        FavoriteListWithGlobal responseGlobal = null;
        MyLog.i(TAG, "url=" + API224 + "\nxml=" + xml);
        String httpResult = HttpUtil.doPost(API224, xml);
        MyLog.i(TAG, "httpResult=" + httpResult);

        if (!TextUtils.isEmpty(httpResult)) {
            try {
                responseGlobal = MallXmlParser.parseGetFavoriteListResult(httpResult);
            } catch (Exception e) {
                e.printStackTrace();
                MyLog.i(TAG, "服务器返回结果无法解析");
            }
        }

        return responseGlobal;
    }

    /**
     * Posts to API223 and parses with the generic parseResponseGlobal. A non-null result only
     * means the reply parsed; the server's verdict is whatever fields that parser fills in.
     */
    @Override
    public ResponseGlobal deleteFavorite(String xml) {
        ResponseGlobal responseGlobal = null;
        MyLog.i(TAG, "url=" + API223 + "\nxml=" + xml);
        String httpResult = HttpUtil.doPost(API223, xml);
        MyLog.i(TAG, "httpResult=" + httpResult);

        if (!TextUtils.isEmpty(httpResult)) {
            try {
                responseGlobal = MallXmlParser.parseResponseGlobal(httpResult);
            } catch (Exception e) {
                e.printStackTrace();
                MyLog.i(TAG, "服务器返回结果无法解析");
            }
        }

        return responseGlobal;
    }

    /**
     * Same shape as deleteFavorite but posts to API222; the two differ only in endpoint, so
     * passing the wrong request XML to either is not caught here.
     */
    @Override
    public ResponseGlobal addFavorite(String xml) {
        ResponseGlobal responseGlobal = null;
        MyLog.i(TAG, "url=" + API222 + "\nxml=" + xml);
        String httpResult = HttpUtil.doPost(API222, xml);
        MyLog.i(TAG, "httpResult=" + httpResult);

        if (!TextUtils.isEmpty(httpResult)) {
            try {
                responseGlobal = MallXmlParser.parseResponseGlobal(httpResult);
            } catch (Exception e) {
                e.printStackTrace();
                MyLog.i(TAG, "服务器返回结果无法解析");
            }
        }

        return responseGlobal;
    }

    /**
     * Posts to API510 and uses parseGetAgentCommodityListResult2, returning
     * CommodityListWithGlobal. The sibling method below uses a different endpoint, parser and
     * return type, so the two are not interchangeable.
     */
    @Override
    public CommodityListWithGlobal getAgentCommodityList2(String xml) {
        CommodityListWithGlobal commodityListWithGlobal = null;
        MyLog.i(TAG, "url=" + API510 + "\nxml=" + xml);
        String httpResult = HttpUtil.doPost(API510, xml);
        MyLog.i(TAG, "httpResult=" + httpResult);

        if (!TextUtils.isEmpty(httpResult)) {
            try {
                commodityListWithGlobal = MallXmlParser.parseGetAgentCommodityListResult2(httpResult);
            } catch (Exception e) {
                e.printStackTrace();
                MyLog.i(TAG, "服务器返回结果无法解析");
            }
        }

        return commodityListWithGlobal;
    }

    /**
     * Posts to API512, not API510, and returns a CommodityListBean; despite the local variable's
     * name, the value is not a WithGlobal type.
     */
    @Override
    public CommodityListBean getAgentCommodityList(String xml) {
        CommodityListBean commodityListWithGlobal = null;
        MyLog.i(TAG, "url=" + API512 + "\nxml=" + xml);
        String httpResult = HttpUtil.doPost(API512, xml);
        MyLog.i(TAG, "httpResult=" + httpResult);

        if (!TextUtils.isEmpty(httpResult)) {
            try {
                commodityListWithGlobal = MallXmlParser.parseGetAgentCommodityListResult(httpResult);
            } catch (Exception e) {
                e.printStackTrace();
                MyLog.i(TAG, "服务器返回结果无法解析");
            }
        }

        return commodityListWithGlobal;
    }

    /**
     * Posts to API201 and parses with parseLoginResult; this is the only method here that yields a
     * LoginResult.
     */
    @Override
    public LoginResult login(String xml) {
        LoginResult loginResult = null;
        MyLog.i(TAG, "url=" + API201 + "\nxml=" + xml);
        String httpResult = HttpUtil.doPost(API201, xml);
        MyLog.i(TAG, "httpResult=" + httpResult);

        if (!TextUtils.isEmpty(httpResult)) {
            try {
                loginResult = MallXmlParser.parseLoginResult(httpResult);
            } catch (Exception e) {
                e.printStackTrace();
                MyLog.i(TAG, "服务器返回结果无法解析");
            }
        }

        return loginResult;
    }

    /**
     * Posts to API230 and reads the reply as a plain ResponseGlobal, so the outcome of the change
     * is carried only in that object's fields.
     */
    @Override
    public ResponseGlobal passwordChange(String xml) {
        ResponseGlobal responseGlobal = null;
        MyLog.i(TAG, "url=" + API230 + "\nxml=" + xml);
        String httpResult = HttpUtil.doPost(API230, xml);
        MyLog.i(TAG, "httpResult=" + httpResult);

        if (!TextUtils.isEmpty(httpResult)) {
            try {
                responseGlobal = MallXmlParser.parseResponseGlobal(httpResult);
            } catch (Exception e) {
                e.printStackTrace();
                MyLog.i(TAG, "服务器返回结果无法解析");
            }
        }

        return responseGlobal;
    }

    /**
     * Same post-then-parseResponseGlobal shape as passwordChange, but sent to API104.
     */
    @Override
    public ResponseGlobal resetPassword(String xml) {
        ResponseGlobal responseGlobal = null;
        MyLog.i(TAG, "url=" + API104 + "\nxml=" + xml);
        String httpResult = HttpUtil.doPost(API104, xml);
        MyLog.i(TAG, "httpResult=" + httpResult);

        if (!TextUtils.isEmpty(httpResult)) {
            try {
                responseGlobal = MallXmlParser.parseResponseGlobal(httpResult);
            } catch (Exception e) {
                e.printStackTrace();
                MyLog.i(TAG, "服务器返回结果无法解析");
            }
        }

        return responseGlobal;
    }

    /**
     * Posts to API199 and parses with parseGetValidationCodeResult into a ValidateCode.
     */
    @Override
    public ValidateCode getValidationCode(String xml) {
        ValidateCode responseGlobal = null;
        MyLog.i(TAG, "url=" + API199 + "\nxml=" + xml);
        String httpResult = HttpUtil.doPost(API199, xml);
        MyLog.i(TAG, "httpResult=" + httpResult);

        if (!TextUtils.isEmpty(httpResult)) {
            try {
                responseGlobal = MallXmlParser.parseGetValidationCodeResult(httpResult);
            } catch (Exception e) {
                e.printStackTrace();
                MyLog.i(TAG, "服务器返回结果无法解析");
            }
        }

        return responseGlobal;
    }

    /**
     * Posts to API203. The result is a plain ResponseGlobal, so whether the number is already
     * registered has to be read from its fields, not from the result being non-null.
     */
    @Override
    public ResponseGlobal checkPhoneNumber(String xml) {
        ResponseGlobal responseGlobal = null;
        MyLog.i(TAG, "url=" + API203 + "\nxml=" + xml);
        String httpResult = HttpUtil.doPost(API203, xml);
        MyLog.i(TAG, "httpResult=" + httpResult);

        if (!TextUtils.isEmpty(httpResult)) {
            try {
                responseGlobal = MallXmlParser.parseResponseGlobal(httpResult);
            } catch (Exception e) {
                e.printStackTrace();
                MyLog.i(TAG, "服务器返回结果无法解析");
            }
        }

        return responseGlobal;

    }

    /**
     * Posts to API221 and parses into a CommodityCommentWithGlobal.
     */
    @Override
    public CommodityCommentWithGlobal getCommodityComment(String xml) {
        CommodityCommentWithGlobal commodityComment = null;
        MyLog.i(TAG, "url=" + API221 + "\nxml=" + xml);
        String httpResult = HttpUtil.doPost(API221, xml);
        MyLog.i(TAG, "httpResult=" + httpResult);

        if (!TextUtils.isEmpty(httpResult)) {
            try {
                commodityComment = MallXmlParser.parseGetCommodityCommentResult(httpResult);

            } catch (Exception e) {
                e.printStackTrace();
                MyLog.i(TAG, "服务器返回结果无法解析");
            }
        }

        return commodityComment;
    }

    /**
     * Posts to API225 and parses with parseGetMemberInforesult into a MemberWithGlobal.
     */
    @Override
    public MemberWithGlobal getMemberIfo(String xml) {
        MemberWithGlobal memberIfo = null;
        MyLog.i(TAG, "url=" + API225 + "\nxml=" + xml);
        String httpResult = HttpUtil.doPost(API225, xml);
        MyLog.i(TAG, "httpResult=" + httpResult);

        if (!TextUtils.isEmpty(httpResult)) {
            try {
                memberIfo = MallXmlParser.parseGetMemberInforesult(httpResult);

            } catch (Exception e) {
                e.printStackTrace();
                MyLog.i(TAG, "服务器返回结果无法解析");
            }
        }

        return memberIfo;
    }

    /**
     * Posts to API103 and parses with parseNewVersionInfo; a null result here covers both a failed
     * request and an unreadable reply.
     */
    @Override
    public VersionWithGlobal getNewVersion(String xml) {
        VersionWithGlobal version = null;
        MyLog.i(TAG, "url=" + API103 + "\nxml=" + xml);
        String httpResult = HttpUtil.doPost(API103, xml);
        MyLog.i(TAG, "httpResult=" + httpResult);

        if (!TextUtils.isEmpty(httpResult)) {
            try {
                version = MallXmlParser.parseNewVersionInfo(httpResult);

            } catch (Exception e) {
                e.printStackTrace();
                MyLog.i(TAG, "服务器返回结果无法解析");
            }
        }

        return version;
    }

    /**
     * Posts to API504 and parses with parseCommodityPictureTextResult into a
     * CommodityPictureTextWithGlobal.
     */
    @Override
    public CommodityPictureTextWithGlobal getCommodityPictureTextDetail(
            String xml) {
        CommodityPictureTextWithGlobal commidityPictureText = null;
        MyLog.i(TAG, "url=" + API504 + "\nxml=" + xml);
        String httpResult = HttpUtil.doPost(API504, xml);
        MyLog.i(TAG, "httpResult=" + httpResult);

        if (!TextUtils.isEmpty(httpResult)) {
            try {
                commidityPictureText = MallXmlParser
                        .parseCommodityPictureTextResult(httpResult);

            } catch (Exception e) {
                e.printStackTrace();
                MyLog.i(TAG, "服务器返回结果无法解析");
            }
        }

        return commidityPictureText;
    }

    /**
     * Posts to API789. getOrderPayData below posts to API788, but both hand their reply to
     * parseGetOrderPayDataResult, so that one parser must handle the replies of both endpoints.
     */
    @Override
    public OrderPayDataWithGlobal getRechargeOrderPayData(String xml) {
        OrderPayDataWithGlobal orderPayData = null;
        MyLog.i(TAG, "url=" + API789 + "\nxml=" + xml);
        String httpResult = HttpUtil.doPost(API789, xml);
        MyLog.i(TAG, "httpResult=" + httpResult);

        if (!TextUtils.isEmpty(httpResult)) {
            try {
                orderPayData = MallXmlParser.parseGetOrderPayDataResult(httpResult);
            } catch (Exception e) {
                e.printStackTrace();
                MyLog.i(TAG, "服务器返回结果无法解析");
            }
        }

        return orderPayData;
    }

    /**
     * Order payment counterpart of getRechargeOrderPayData: same parser and return type, different
     * endpoint.
     */
    @Override
    public OrderPayDataWithGlobal getOrderPayData(String xml) {
        OrderPayDataWithGlobal withGlobal = null;
        MyLog.i(TAG, "url=" + API788 + "\nxml=" + xml);
        String httpResult = HttpUtil.doPost(API788, xml);
        MyLog.i(TAG, "httpResult=" + httpResult);

        if (!TextUtils.isEmpty(httpResult)) {
            try {
                withGlobal = MallXmlParser.parseGetOrderPayDataResult(httpResult);
            } catch (Exception e) {
                e.printStackTrace();
                MyLog.i(TAG, "服务器返回结果无法解析");
            }
        }

        return withGlobal;
    }

    /**
     * Posts to API506 and parses into an AgentListWithGlobal.
     */
    @Override
    public AgentListWithGlobal getAgentList(String xml) {
        AgentListWithGlobal agentListWithGlobal = null;
        MyLog.i(TAG, "url=" + API506 + "\nxml=" + xml);
        String httpResult = HttpUtil.doPost(API506, xml);
        MyLog.i(TAG, "httpResult=" + httpResult);

        if (!TextUtils.isEmpty(httpResult)) {
            try {
                agentListWithGlobal = MallXmlParser.parseGetAgentListResult(httpResult);
            } catch (Exception e) {
                e.printStackTrace();
                MyLog.i(TAG, "服务器返回结果无法解析");
            }
        }

        return agentListWithGlobal;
    }

    /**
     * Posts to API501 and parses into a single AgentWithGlobal, while getAgentList above returns
     * the list form.
     */
    @Override
    public AgentWithGlobal getAgent(String xml) {
        AgentWithGlobal agentWithGlobal = null;
        MyLog.i(TAG, "url=" + API501 + "\nxml=" + xml);
        String httpResult = HttpUtil.doPost(API501, xml);
        MyLog.i(TAG, "httpResult=" + httpResult);

        if (!TextUtils.isEmpty(httpResult)) {
            try {
                agentWithGlobal = MallXmlParser.parseGetAgentResult(httpResult);
            } catch (Exception e) {
                e.printStackTrace();
                MyLog.i(TAG, "服务器返回结果无法解析");
            }
        }

        return agentWithGlobal;
    }

    /**
     * Posts to API700 and parses with parseOrderSubmitResult into an OrderSubmitResult.
     */
    @Override
    public OrderSubmitResult orderSubmit(String xml) {
        OrderSubmitResult orderSubmitResult = null;
        MyLog.i(TAG, "url=" + API700 + "\nxml=" + xml);
        String httpResult = HttpUtil.doPost(API700, xml);
        MyLog.i(TAG, "httpResult=" + httpResult);

        if (!TextUtils.isEmpty(httpResult)) {
            try {
                orderSubmitResult = MallXmlParser.parseOrderSubmitResult(httpResult);
            } catch (Exception e) {
                e.printStackTrace();
                MyLog.i(TAG, "服务器返回结果无法解析");
            }
        }

        return orderSubmitResult;
    }

    /**
     * Posts to API204 and parses with parseOrderAddress into an OrderPostAddressWithGlobal.
     */
    @Override
    public OrderPostAddressWithGlobal getMemberPostAddress(String xml) {
        OrderPostAddressWithGlobal orderAddress = null;
        MyLog.i(TAG, "url=" + API204 + "\nxml=" + xml);
        String httpResult = HttpUtil.doPost(API204, xml);
        MyLog.i(TAG, "httpResult=" + httpResult);

        if (!TextUtils.isEmpty(httpResult)) {
            try {
                orderAddress = MallXmlParser.parseOrderAddress(httpResult);
            } catch (Exception e) {
                e.printStackTrace();
                MyLog.i(TAG, "服务器返回结果无法解析");
            }
        }

        return orderAddress;
    }

    /**
     * Posts to API205 and parses as a ResponseGlobal. It keeps the same null-on-failure rule as
     * the other methods, but its logging differs.
     */
    @Override
    public ResponseGlobal getDelResult(String xml) {
        ResponseGlobal responseGlobal = null;

        // No request log precedes this post, so only the reply shows up in the log for this
        // endpoint.
        String httpResult = HttpUtil.doPost(API205, xml);
        MyLog.i(TAG, "httpResult=" + httpResult);

        if (!TextUtils.isEmpty(httpResult)) {
            try {
                responseGlobal = MallXmlParser.parseResponseGlobal(httpResult);

            } catch (Exception e) {
                // Only the stack trace is printed here; the MyLog parse-failure message used
                // elsewhere is not written.
                e.printStackTrace();
            }

        }

        return responseGlobal;
    }

    /**
     * Posts to API705, whose field has no note, and reads the reply as a generic ResponseGlobal.
     */
    @Override
    public ResponseGlobal getReoutResult(String xml) {
        ResponseGlobal responseGlobal = null;
        MyLog.i(TAG, "url=" + API705 + "\nxml=" + xml);
        String httpResult = HttpUtil.doPost(API705, xml);
        MyLog.i(TAG, "httpResult=" + httpResult);

        if (!TextUtils.isEmpty(httpResult)) {
            try {
                responseGlobal = MallXmlParser.parseResponseGlobal(httpResult);
            } catch (Exception e) {
                e.printStackTrace();
                MyLog.i(TAG, "服务器返回结果无法解析");
            }
        }
        return responseGlobal;
    }

    /**
     * Posts to API206 and reads the reply as a generic ResponseGlobal.
     */
    @Override
    public ResponseGlobal memberPostAddressModify(String xml) {
        ResponseGlobal responseGlobal = null;
        MyLog.i(TAG, "url=" + API206 + "\nxml=" + xml);
        String httpResult = HttpUtil.doPost(API206, xml);
        MyLog.i(TAG, "httpResult=" + httpResult);

        if (!TextUtils.isEmpty(httpResult)) {
            try {
                responseGlobal = MallXmlParser.parseResponseGlobal(httpResult);
            } catch (Exception e) {
                e.printStackTrace();
                MyLog.i(TAG, "服务器返回结果无法解析");
            }
        }

        return responseGlobal;
    }

    /**
     * Posts to API720 and reads the reply as a generic ResponseGlobal.
     */
    @Override
    public ResponseGlobal orderCancel(String xml) {
        ResponseGlobal responseGlobal = null;
        MyLog.i(TAG, "url=" + API720 + "\nxml=" + xml);
        String httpResult = HttpUtil.doPost(API720, xml);
        MyLog.i(TAG, "httpResult=" + httpResult);

        if (!TextUtils.isEmpty(httpResult)) {
            try {
                responseGlobal = MallXmlParser.parseResponseGlobal(httpResult);
            } catch (Exception e) {
                e.printStackTrace();
                MyLog.i(TAG, "服务器返回结果无法解析");
            }
        }

        return responseGlobal;
    }

    /**
     * Posts to API721. The request XML carries whatever distinguishes a return from an exchange,
     * since this method sends it as given.
     */
    @Override
    public ResponseGlobal orderReturnOrExchangeApply(String xml) {
        ResponseGlobal responseGlobal = null;
        MyLog.i(TAG, "url=" + API721 + "\nxml=" + xml);
        String httpResult = HttpUtil.doPost(API721, xml);
        MyLog.i(TAG, "httpResult=" + httpResult);

        if (!TextUtils.isEmpty(httpResult)) {
            try {
                responseGlobal = MallXmlParser.parseResponseGlobal(httpResult);
            } catch (Exception e) {
                e.printStackTrace();
                MyLog.i(TAG, "服务器返回结果无法解析");
            }
        }

        return responseGlobal;
    }

    /**
     * Posts to API723 and parses with parseLogForDetails into a LogForDetails.
     */
    @Override
    public LogForDetails getLogforDetails(String xml) {
        LogForDetails withGlobal = null;

        MyLog.i(TAG, "url=" + API723 + "\nxml=" + xml);
        String httpResult = HttpUtil.doPost(API723, xml);
        MyLog.i(TAG, "httpResult=" + httpResult);

        if (!TextUtils.isEmpty(httpResult)) {
            try {
                withGlobal = MallXmlParser.parseLogForDetails(httpResult);
            } catch (Exception e) {
                // Parse failures here print the stack trace without the MyLog message; the result
                // still stays null.
                e.printStackTrace();
            }
        }

        return withGlobal;
    }

    /**
     * Posts to API722 and parses into an OrderAfterSaleListWithGlobal.
     */
    @Override
    public OrderAfterSaleListWithGlobal getOrderAfterSaleList(String xml) {
        OrderAfterSaleListWithGlobal withGlobal = null;

        MyLog.i(TAG, "url=" + API722 + "\nxml=" + xml);
        String httpResult = HttpUtil.doPost(API722, xml);
        MyLog.i(TAG, "httpResult=" + httpResult);

        if (!TextUtils.isEmpty(httpResult)) {
            try {
                withGlobal = MallXmlParser.parseGetOrderAfterSaleListResult(httpResult);
            } catch (Exception e) {
                e.printStackTrace();
                MyLog.i(TAG, "服务器返回结果无法解析");
            }
        }

        return withGlobal;
    }

    @Override
    public MemberPortraitListWithGlobal getMemberPortraitList(String xml) {
        return null;
    }

    @Override
    public ResponseGlobal deleteMemberPortrait(String xml) {
        return null;
    }

    /**
     * Posts to API730 and parses with the generic parseResponseGlobal, so the fee comes back
     * inside a ResponseGlobal instead of a dedicated type.
     */
    @Override
    public ResponseGlobal getPostFee(String xml) {
        ResponseGlobal withGlobal = null;

        MyLog.i(TAG, "url=" + API730 + "\nxml=" + xml);
        String httpResult = HttpUtil.doPost(API730, xml);
        MyLog.i(TAG, "httpResult=" + httpResult);

        if (!TextUtils.isEmpty(httpResult)) {
            try {
                withGlobal = MallXmlParser.parseResponseGlobal(httpResult);
            } catch (Exception e) {
                e.printStackTrace();
                MyLog.i(TAG, "服务器返回结果无法解析");
            }
        }

        return withGlobal;
    }

    /**
     * Posts to API231 and parses with parseAdvice. deleteOrder and confirmOrder below use the same
     * parser and return type, so one parser reads the replies of three endpoints.
     */
    @Override
    public AdviceStatus getAdvice(String xml) {
        AdviceStatus status = null;
        MyLog.i(TAG, "url=" + API231 + "\nxml=" + xml);
        String httpResult = HttpUtil.doPost(API231, xml);
        MyLog.i(TAG, "httpResult=" + httpResult);

        if (!TextUtils.isEmpty(httpResult)) {
            try {
                status = MallXmlParser.parseAdvice(httpResult);
            } catch (Exception e) {
                e.printStackTrace();
                MyLog.i(TAG, "服务器返回结果无法解析");
            }
        }

        return status;
    }

    /**
     * Posts to API724 but returns an AdviceStatus from parseAdvice, the same type getAdvice
     * produces.
     */
    @Override
    public AdviceStatus deleteOrder(String xml) {

        AdviceStatus status = null;
        MyLog.i(TAG, "url=" + API724 + "\nxml=" + xml);
        String httpResult = HttpUtil.doPost(API724, xml);
        MyLog.i(TAG, "httpResult=" + httpResult);

        if (!TextUtils.isEmpty(httpResult)) {
            try {
                status = MallXmlParser.parseAdvice(httpResult);
            } catch (Exception e) {
                e.printStackTrace();
                MyLog.i(TAG, "服务器返回结果无法解析");
            }
        }

        return status;
    }


    /**
     * Posts to API725 and, like deleteOrder, reads the reply with parseAdvice into an
     * AdviceStatus.
     */
    @Override
    public AdviceStatus confirmOrder(String xml) {
        AdviceStatus status = null;
        MyLog.i(TAG, "url=" + API725 + "\nxml=" + xml);
        String httpResult = HttpUtil.doPost(API725, xml);
        MyLog.i(TAG, "httpResult=" + httpResult);

        if (!TextUtils.isEmpty(httpResult)) {
            try {
                status = MallXmlParser.parseAdvice(httpResult);
            } catch (Exception e) {
                e.printStackTrace();
                MyLog.i(TAG, "服务器返回结果无法解析");
            }
        }

        return status;
    }

    /**
     * Posts to API511 and returns the Franchisee built by MallXmlParser.getFranchisee directly,
     * with no WithGlobal wrapper type.
     */
    @Override
    public Franchisee getFranchiseeSub(String xml) {
        Franchisee status = null;
        MyLog.i(TAG, "url=" + API511 + "\nxml=" + xml);
        String httpResult = HttpUtil.doPost(API511, xml);
        MyLog.i(TAG, "httpResult=" + httpResult);

        if (!TextUtils.isEmpty(httpResult)) {
            try {
                // This parser is not named parse..., but it is used the same way: it takes the raw
                // reply string, and the catch below handles its exceptions.
                status = MallXmlParser.getFranchisee(httpResult);
            } catch (Exception e) {
                e.printStackTrace();
                MyLog.i(TAG, "服务器返回结果无法解析");
            }
        }

        return status;
    }

    /**
     * Posts to APIUpload, not an endpoint derived from API_URL, and parses with
     * MallXmlParser.getResult into a FileUpload.
     */
    @Override
    public FileUpload getFileUpload(String xml) {
        FileUpload fileUpload = null;

        MyLog.i(TAG, "url=" + APIUpload + "\nxml=" + xml);
        // Same doPost call as every other endpoint, so any upload content has to be carried inside
        // the XML string; nothing else is sent with it.
        String httpResult = HttpUtil.doPost(APIUpload, xml);
        MyLog.i(TAG, "httpResult=" + httpResult);

        if (!TextUtils.isEmpty(httpResult)) {
            try {
                fileUpload = MallXmlParser.getResult(httpResult);
            } catch (Exception e) {
                e.printStackTrace();
                MyLog.i(TAG, "服务器返回结果无法解析");
            }
        }

        return fileUpload;
    }


}

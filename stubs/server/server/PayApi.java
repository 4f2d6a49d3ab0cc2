package server;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The replacement server's part for payments and the member's balance.
 * <ul>
 * <li>788, order type 0 (&lt;Id&gt;{order id or no}&lt;/Id&gt;&lt;Order&gt;0&lt;/Order&gt;, dispatched by
 * HotelApi): the pay data of the member's unpaid mall order (table "orders": id, no, member, agent,
 * agentname, amount = goods total, transportamount, status 1/2 unpaid … 6 cancelled, paid "1"/"0",
 * date); the sum to pay is amount + transportamount.</li>
 * <li>789 (&lt;Amount&gt;): a recharge order of the member (table "recharges", in memory: id, no,
 * member, amount, paid, date) and its pay data.</li>
 * <li>705 (&lt;RealName/&gt;&lt;AccountId/&gt;&lt;AccountName/&gt;&lt;AccountSubName/&gt;&lt;Amount/&gt;): a withdrawal
 * from members.amount, refused past the balance (table "withdrawals", in memory: id, no, member,
 * realname, accountid, accountname, accountsubname, amount, status 1 = 处理中, date).</li>
 * <li>/notify/mall and /notify/recharge: the payment service's notice (form out_trade_no,
 * total_fee, trade_status=TRADE_SUCCESS). An unpaid order of that number and amount becomes paid
 * (orders: paid "1", status 3; recharges: paid "1" and the sum credited to members.amount);
 * anything else is refused with HTTP 500, so the payment is not settled.</li>
 * </ul>
 */
final class PayApi {

    private static final String MALL = "0";
    private static final String NOTIFY_MALL = "/notify/mall";
    private static final String NOTIFY_RECHARGE = "/notify/recharge";

    private PayApi() {
    }

    static void register(ReplacementServer server) {
        HotelApi.forOrderType("788", MALL, new ReplacementServer.Handler() {
            @Override
            public Object handle(Call call) {
                return orderPayData(call);
            }
        });
        server.api("789", new ReplacementServer.Handler() {
            @Override
            public Object handle(Call call) {
                return recharge(call);
            }
        });
        server.api("705", new ReplacementServer.Handler() {
            @Override
            public Object handle(Call call) {
                return withdraw(call);
            }
        });
        server.route(NOTIFY_MALL, new ReplacementServer.Api() {
            @Override
            public String handle(ReplacementServer.Request request) {
                return notifyOrder(new Call(request));
            }
        });
        server.route(NOTIFY_RECHARGE, new ReplacementServer.Api() {
            @Override
            public String handle(ReplacementServer.Request request) {
                return notifyRecharge(new Call(request));
            }
        });
    }

    /** 788, Order 0: the member's unpaid mall order by its id or its no. */
    private static Xml orderPayData(Call call) {
        synchronized (Store.class) {
            Map<String, String> member = Store.member(call.token);
            if (member == null) {
                return Xml.status(-1, "登录已失效，请重新登录");
            }
            Map<String, String> o = order(call.get("Id", "").trim());
            if (o == null || !member.get("id").equals(o.get("member"))) {
                return Xml.status(0, "订单不存在");
            }
            if (paid(o)) {
                return Xml.status(0, "订单已付款");
            }
            if (!"1".equals(o.get("status")) && !"2".equals(o.get("status"))) {
                return Xml.status(0, "订单不是待付款状态");
            }
            BigDecimal goods = money(o.get("amount"));
            BigDecimal postage = money(o.get("transportamount"));
            String agent = o.get("agentname");
            return payData(call, orderNo(o), goods.add(postage),
                    agent == null || agent.length() == 0 ? "商城订单" : agent + "订单",
                    "商品￥" + goods + " 运费￥" + postage, NOTIFY_MALL);
        }
    }

    /** 789: a new recharge order of the given amount for the member. */
    private static Xml recharge(Call call) {
        synchronized (Store.class) {
            Map<String, String> member = Store.member(call.token);
            if (member == null) {
                return Xml.status(-1, "登录已失效，请重新登录");
            }
            BigDecimal amount = amount(call.get("Amount"));
            if (amount == null) {
                return Xml.status(0, "充值金额无效");
            }
            Table recharges = Store.table("recharges");
            String id = recharges.nextId();
            String no = "CZ" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + id;
            recharges.add(Table.row("id", id, "no", no, "member", member.get("id"), "amount", amount.toString(),
                    "paid", "0", "date", String.valueOf(System.currentTimeMillis())));
            return payData(call, no, amount, "账户充值", "充值" + amount + "元到" + member.get("mobile") + "的账户余额",
                    NOTIFY_RECHARGE);
        }
    }

    /** 705: takes the amount off the balance for a transfer to the given bank account. */
    private static Xml withdraw(Call call) {
        synchronized (Store.class) {
            Map<String, String> member = Store.member(call.token);
            if (member == null) {
                return Xml.status(-1, "登录已失效，请重新登录");
            }
            String realName = call.get("RealName", "").trim();
            String accountId = call.get("AccountId", "").trim();
            String accountName = call.get("AccountName", "").trim();
            if (realName.length() == 0 || accountId.length() == 0 || accountName.length() == 0) {
                return Xml.status(0, "请填写收款人姓名、账号和开户银行");
            }
            BigDecimal amount = amount(call.get("Amount"));
            if (amount == null) {
                return Xml.status(0, "转出金额无效");
            }
            BigDecimal balance = money(member.get("amount"));
            if (amount.compareTo(balance) > 0) {
                return Xml.status(0, "转出金额超过账户余额（余额" + balance + "元）");
            }
            member.put("amount", balance.subtract(amount).toString());
            Table withdrawals = Store.table("withdrawals");
            String id = withdrawals.nextId();
            withdrawals.add(Table.row("id", id, "no", "TX" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + id,
                    "member", member.get("id"), "realname", realName, "accountid", accountId, "accountname", accountName,
                    "accountsubname", call.get("AccountSubName", "").trim(), "amount", amount.toString(), "status", "1",
                    "date", String.valueOf(System.currentTimeMillis())));
            String tail = accountId.length() > 4 ? accountId.substring(accountId.length() - 4) : accountId;
            return Xml.ok().text("转出申请已提交，" + amount + "元将转入" + accountName + "尾号" + tail + "的账户");
        }
    }

    /** The payment service's notice for a mall order: paid, awaiting delivery. */
    private static String notifyOrder(Call call) {
        synchronized (Store.class) {
            Map<String, String> o = order(call.get("out_trade_no"));
            if (o == null || paid(o) || !("1".equals(o.get("status")) || "2".equals(o.get("status")))) {
                throw new IllegalArgumentException("no unpaid order " + call.get("out_trade_no"));
            }
            settled(call, money(o.get("amount")).add(money(o.get("transportamount"))));
            o.put("paid", "1");
            o.put("status", "3");
            return "success";
        }
    }

    /** The payment service's notice for a recharge: the sum goes onto the member's balance. */
    private static String notifyRecharge(Call call) {
        synchronized (Store.class) {
            Map<String, String> r = Store.table("recharges").find("no", call.get("out_trade_no"));
            if (r == null || "1".equals(r.get("paid"))) {
                throw new IllegalArgumentException("no unpaid recharge " + call.get("out_trade_no"));
            }
            BigDecimal amount = money(r.get("amount"));
            settled(call, amount);
            Map<String, String> member = Store.table("members").find("id", r.get("member"));
            member.put("amount", money(member.get("amount")).add(amount).toString());
            r.put("paid", "1");
            return "success";
        }
    }

    /** Refuses a notice that is not a success or not of the sum due. */
    private static void settled(Call call, BigDecimal due) {
        if (!"TRADE_SUCCESS".equals(call.get("trade_status"))) {
            throw new IllegalArgumentException("trade_status " + call.get("trade_status"));
        }
        BigDecimal fee = amount(call.get("total_fee"));
        if (fee == null || fee.compareTo(due) != 0) {
            throw new IllegalArgumentException("total_fee " + call.get("total_fee") + " is not " + due);
        }
    }

    private static Xml payData(Call call, String no, BigDecimal amount, String subject, String remark, String path) {
        String host = call.request.headers.get("host");
        Map<String, String> item = new LinkedHashMap<String, String>();
        item.put("orderno", no);
        item.put("amount", amount.toString());
        item.put("subject", subject);
        item.put("remark", remark);
        item.put("notifyurl", "http://" + (host == null ? "api.egoos.net" : host) + path);
        item.put("returnurl", "");
        return Xml.ok().body(Xml.item("item", item, item.keySet().toArray(new String[0])));
    }

    /** The mall order whose no, or else whose id, is the given text. */
    private static Map<String, String> order(String idOrNo) {
        if (idOrNo == null || idOrNo.length() == 0) {
            return null;
        }
        Table orders = Store.table("orders");
        Map<String, String> o = orders.find("no", idOrNo);
        return o != null ? o : orders.find("id", idOrNo);
    }

    /** The number the payment goes under: the order's no, its id when it has none. */
    private static String orderNo(Map<String, String> o) {
        String no = o.get("no");
        return no == null || no.length() == 0 ? o.get("id") : no;
    }

    private static boolean paid(Map<String, String> o) {
        return "1".equals(o.get("paid")) || "true".equalsIgnoreCase(o.get("paid"));
    }

    /** A stored sum in yuan with two decimals; empty is 0. */
    private static BigDecimal money(String s) {
        return s == null || s.trim().length() == 0 ? BigDecimal.ZERO.setScale(2)
                : new BigDecimal(s.trim()).setScale(2, BigDecimal.ROUND_HALF_UP);
    }

    /** A sum the app sends: at least 0.01 with at most two decimals, else null. */
    private static BigDecimal amount(String s) {
        try {
            BigDecimal d = new BigDecimal(s.trim());
            return d.stripTrailingZeros().scale() > 2 || d.compareTo(new BigDecimal("0.01")) < 0 ? null : d.setScale(2);
        } catch (Exception e) {
            return null;
        }
    }
}

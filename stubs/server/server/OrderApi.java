/*
 * Handles the address, postage, order, cancel, after-sale and upload requests over the Store
 * tables, each inside synchronized (Store.class). Every handler first resolves the member from the
 * call's token. Rows are then checked against that member through mine(), which gives null for
 * another member's row. Submit (700) validates every line against the store's stock before it
 * writes anything. It then creates one order per store and subtracts the units, and cancel or
 * deleting an open order adds them back through restock. Cancel and after-sale requests add an
 * aftersales row, and log() both sets its status and appends an aftersale_logs row. The small Json
 * class parses the posted order and quotes strings for the 702 reply.
 */
package server;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The replacement server's part for the cart, checkout, address, order and after-sale requests:
 * the member's addresses (204 list, 205 delete, 206 save), postage (730), order submit (700), the
 * last order (706), the order list (702), cancel (720), return or exchange (721), the after-sales
 * (722) and their log (723), delete (724), confirm receipt (725) and the after-sale photos (/Upload).
 * <p>
 * Its data files (stubs/server/data, tab-separated, first line the columns):
 * <ul>
 * <li>addresses.tsv: id, member (members.id), cityid (a district's code in assets/city.json),
 * cityname, cityparentidroute, cityparentnameroute (the codes and names above it, each followed by
 * a comma), address, postcode, contact, mobile, telphone, isdefault (1: the member's default,
 * listed first)</li>
 * <li>orders.tsv: one order a store: id, no, member, agent (stores.id), agentname, amount (the
 * goods' total in yuan), transportamount, status (1 to confirm, 2 to pay, 3 paid awaiting delivery,
 * 4 shipped, 5 received awaiting evaluation, 6 cancelled, 9 completed), paid (1/0), date (ms since
 * 1970), contact, mobile, address, isdenyafsale, isaftersale</li>
 * <li>order_goods.tsv: id, order (orders.id), pid (goods.id), sku (skus.id), skuname, name,
 * portrait, price (the SKU's price when ordered), quantity, isdenyafsale, isaftersale (1: after-sale
 * applied for)</li>
 * <li>aftersales.tsv: id (the after-sale number), member, astype (1 return, 2 exchange, 3 cancel),
 * order, goods (order_goods.id, empty for a cancel), proid, proname, proimage, proskuname, proagent,
 * proagentname, ordernumber (the order's no), contactname, contactphone, problemdesc,
 * problemimages, exchangename, exchangephone, exchangeaddress, returnscount, c_returnstype (1 sent
 * by the member, 2 picked up), c_isquality, proprice_paid (the refund), proprice_initial (the unit
 * price), status (see STATUS_TEXT), createdate</li>
 * <li>aftersale_logs.tsv: id, asid (aftersales.id), operatorid, operatorname, logstype (1 the
 * member, 2 the store), logscontext, createdate, prestatus, nowstatus, issystem</li>
 * </ul>
 * Submitting takes the units from the store's stock (stock.tsv); a cancel or the delete of an open
 * order puts them back. Photos posted to /Upload are kept in memory (table uploads).
 */
final class OrderApi {

    /** Below this goods total (yuan) an order pays the delivery fee. */
    static final BigDecimal FREE_POST_FROM = new BigDecimal("20");
    static final BigDecimal POST_FEE = new BigDecimal("5.00");

    /** The after-sales' statuses as the member reads them. */
    static final String[] STATUS_TEXT = { "", "待审核", "处理中", "已拒绝", "已完成" };

    /** The photos posted to /Upload, by their address. */
    static final Map<String, byte[]> UPLOADED = new HashMap<String, byte[]>();

    private OrderApi() {
    }

    static void register(ReplacementServer server) {
        server.api("204", call -> addresses(call));
        server.api("205", call -> deleteAddress(call));
        server.api("206", call -> saveAddress(call));
        server.api("730", call -> Xml.ok().text(postage(money(call.get("OrderPrice", "0")))));
        server.api("700", call -> submit(call));
        server.api("706", call -> lastOrder(call));
        server.api("702", call -> orders(call));
        server.api("720", call -> cancel(call));
        server.api("721", call -> afterSaleApply(call));
        server.api("722", call -> afterSales(call));
        server.api("723", call -> afterSaleLog(call));
        server.api("724", call -> deleteOrder(call));
        server.api("725", call -> confirmReceipt(call));
        server.route("/Upload", request -> upload(request));
    }

    // ---- 204, 205, 206 the member's addresses

    /** The member's addresses, the default first, at most RecordCount of them. */
    private static Xml addresses(Call call) {
        synchronized (Store.class) {
            Map<String, String> member = Store.member(call.token);
            if (member == null) {
                return Xml.status(-1, "请先登录");
            }
            List<Map<String, String>> mine = new ArrayList<Map<String, String>>(
                    Store.table("addresses").where("member", member.get("id")));
            Collections.sort(mine, Comparator.comparing((Map<String, String> a) -> !"1".equals(a.get("isdefault"))));
            StringBuilder list = new StringBuilder("<list>");
            for (Map<String, String> a : mine.subList(0, Math.min(mine.size(), call.getInt("RecordCount", 20)))) {
                list.append(Xml.item("item", a, "id", "cityid", "cityname", "cityparentidroute",
                        "cityparentnameroute", "address", "postcode", "contact", "mobile", "telphone"));
            }
            return Xml.ok().body(list.append("</list>").toString());
        }
    }

    /** Id 0 adds an address, another id changes the member's address of that id; Status true makes it the default. */
    private static Xml saveAddress(Call call) {
        synchronized (Store.class) {
            Map<String, String> member = Store.member(call.token);
            if (member == null) {
                return Xml.status(-1, "请先登录");
            }
            Table table = Store.table("addresses");
            String id = call.get("Id", "0");
            Map<String, String> address = "0".equals(id) ? Table.row("id", "", "member", member.get("id"))
                    : mine(table.find("id", id), member);
            if (address == null) {
                return Xml.status(0, "地址不存在");
            }
            for (String field : new String[] { "CityId", "Address", "Contact", "Mobile" }) {
                if (call.get(field, "").trim().length() == 0) {
                    return Xml.status(0, "请填写完整的收货地址");
                }
            }
            for (String field : new String[] { "CityId", "CityName", "CityParentIdRoute", "CityParentNameRoute", "Address",
                    "Postcode", "Contact", "Mobile", "Telphone" }) {
                address.put(field.toLowerCase(), call.get(field, "").trim());
            }
            boolean first = table.where("member", member.get("id")).isEmpty();
            if ("true".equalsIgnoreCase(call.get("Status")) || first) {
                for (Map<String, String> a : table.where("member", member.get("id"))) {
                    a.put("isdefault", "0");
                }
                address.put("isdefault", "1");
            }
            if ("0".equals(id)) {
                table.add(address);
            }
            return Xml.ok();
        }
    }

    private static Xml deleteAddress(Call call) {
        synchronized (Store.class) {
            Map<String, String> member = Store.member(call.token);
            if (member == null) {
                return Xml.status(-1, "请先登录");
            }
            Table table = Store.table("addresses");
            Map<String, String> address = mine(table.find("id", call.get("id")), member);
            if (address == null) {
                return Xml.status(0, "地址不存在");
            }
            table.rows.remove(address);
            List<Map<String, String>> left = table.where("member", member.get("id"));
            if ("1".equals(address.get("isdefault")) && !left.isEmpty()) {
                left.get(0).put("isdefault", "1");
            }
            return Xml.ok();
        }
    }

    // ---- 730 postage, 700 submit, 706 the last order

    /** The delivery fee of an order of that goods total. */
    static BigDecimal postage(BigDecimal amount) {
        return amount.compareTo(FREE_POST_FROM) < 0 ? POST_FEE : BigDecimal.ZERO.setScale(2);
    }

    /**
     * The body is the JSON of the app's order: {"Order":[{"Agent":store,"Goos":[{"Id":sku,"Amount":units}]}],
     * "Address":{Contact, Mobile, CityParentNameRoute, CityName, Address, ...}}. One order a store, each line priced
     * from the stored SKU; the units are taken from the store's stock. Answers the first new order's Id.
     */
    @SuppressWarnings("unchecked")
    private static Xml submit(Call call) {
        synchronized (Store.class) {
            Map<String, String> member = Store.member(call.token);
            if (member == null) {
                return Xml.status(-1, "请先登录");
            }
            Map<String, Object> order;
            try {
                order = (Map<String, Object>) Json.parse(call.body.trim());
            } catch (RuntimeException e) {
                return Xml.status(0, "订单数据有误");
            }
            List<Object> stores = order.get("Order") instanceof List ? (List<Object>) order.get("Order") : null;
            Map<String, Object> address = order.get("Address") instanceof Map ? (Map<String, Object>) order.get("Address")
                    : Collections.<String, Object>emptyMap();
            if (stores == null || stores.isEmpty()) {
                return Xml.status(0, "购物车是空的");
            }
            for (String field : new String[] { "Contact", "Mobile", "Address" }) {
                if (text(address, field).length() == 0) {
                    return Xml.status(0, "请选择收货地址");
                }
            }
            // every line is checked before anything is written
            List<Map<String, String>> stocks = new ArrayList<Map<String, String>>();
            List<Integer> units = new ArrayList<Integer>();
            for (Object o : stores) {
                Map<String, Object> part = (Map<String, Object>) o;
                Map<String, String> store = Store.table("stores").find("id", text(part, "Agent"));
                List<Object> lines = part.get("Goos") instanceof List ? (List<Object>) part.get("Goos") : null;
                if (store == null || lines == null || lines.isEmpty()) {
                    return Xml.status(0, "店铺不存在或未选商品");
                }
                for (Object l : lines) {
                    Map<String, String> sku = Store.table("skus").find("id", text((Map<String, Object>) l, "Id"));
                    int n = number(text((Map<String, Object>) l, "Amount"));
                    Map<String, String> stock = sku == null ? null : stock(store.get("id"), sku.get("id"));
                    if (sku == null || n < 1) {
                        return Xml.status(0, "商品不存在或数量有误");
                    }
                    int held = stock == null ? 0 : number(stock.get("amount"));
                    for (int i = 0; i < stocks.size(); i++) {
                        held -= stocks.get(i) == stock ? units.get(i) : 0;
                    }
                    if (n > held) {
                        Map<String, String> goods = Store.table("goods").find("id", sku.get("goods"));
                        return Xml.status(0, store.get("name") + "的" + goods.get("name") + "（" + sku.get("skuname")
                                + "）库存不足");
                    }
                    stocks.add(stock);
                    units.add(n);
                }
            }
            String route = (text(address, "CityParentNameRoute") + text(address, "CityName")).replace(",", "");
            long now = System.currentTimeMillis();
            String first = null;
            int line = 0;
            for (Object o : stores) {
                Map<String, Object> part = (Map<String, Object>) o;
                Map<String, String> store = Store.table("stores").find("id", text(part, "Agent"));
                Map<String, String> row = Store.table("orders").add(Table.row("id", "", "member", member.get("id"),
                        "agent", store.get("id"), "agentname", store.get("name"), "status", "1", "paid", "0",
                        "date", String.valueOf(now), "contact", text(address, "Contact"),
                        "mobile", text(address, "Mobile"), "address", route + text(address, "Address"),
                        "isdenyafsale", "0", "isaftersale", "0"));
                row.put("no", new SimpleDateFormat("yyyyMMdd").format(new Date(now)) + String.format("%06d", number(row.get("id"))));
                first = first == null ? row.get("id") : first;
                BigDecimal amount = BigDecimal.ZERO;
                for (Object l : (List<Object>) part.get("Goos")) {
                    Map<String, String> sku = Store.table("skus").find("id", text((Map<String, Object>) l, "Id"));
                    Map<String, String> goods = Store.table("goods").find("id", sku.get("goods"));
                    int n = units.get(line);
                    Map<String, String> stock = stocks.get(line++);
                    stock.put("amount", String.valueOf(number(stock.get("amount")) - n));
                    Store.table("order_goods").add(Table.row("id", "", "order", row.get("id"), "pid", goods.get("id"),
                            "sku", sku.get("id"), "skuname", sku.get("skuname"), "name", goods.get("name"),
                            "portrait", goods.get("portrait"), "price", sku.get("price"), "quantity", String.valueOf(n),
                            "isdenyafsale", "0", "isaftersale", "0"));
                    amount = amount.add(money(sku.get("price")).multiply(new BigDecimal(n)));
                }
                row.put("amount", amount.setScale(2).toPlainString());
                row.put("transportamount", postage(amount).toPlainString());
            }
            return Xml.ok().field("Id", first);
        }
    }

    /** The lines of the member's latest order, for putting them into the cart again. */
    private static Xml lastOrder(Call call) {
        synchronized (Store.class) {
            Map<String, String> member = Store.member(call.token);
            if (member == null) {
                return Xml.status(-1, "请先登录");
            }
            List<Map<String, String>> mine = newestFirst(Store.table("orders").where("member", member.get("id")));
            if (mine.isEmpty()) {
                return Xml.status(0, "您还没下过订单");
            }
            Map<String, String> order = mine.get(0);
            StringBuilder list = new StringBuilder("<list>");
            for (Map<String, String> g : Store.table("order_goods").where("order", order.get("id"))) {
                Map<String, String> item = Table.row("pid", g.get("pid"), "no", order.get("no"), "id", g.get("id"),
                        "name", g.get("name"), "quantity", g.get("quantity"), "price", g.get("price"),
                        "amount", money(g.get("price")).multiply(new BigDecimal(g.get("quantity"))).toPlainString(),
                        "sku", g.get("skuname"), "uid", member.get("id"), "portrait", g.get("portrait"),
                        "orderid", order.get("id"), "agent", order.get("agent"), "agentname", order.get("agentname"),
                        "skuid", g.get("sku"));
                list.append(Xml.item("item", item, item.keySet().toArray(new String[0])));
            }
            return Xml.ok().body(list.append("</list>").toString());
        }
    }

    // ---- 702 the order list

    /**
     * The member's orders, newest first, by Status: 2 unpaid (1 and 2), 3 awaiting delivery, 4 shipped, 98 awaiting
     * evaluation (5), 99 all; paged by Page and Pagesize. The orders go as a JSON array in &lt;orders&gt;.
     */
    private static Xml orders(Call call) {
        synchronized (Store.class) {
            Map<String, String> member = Store.member(call.token);
            if (member == null) {
                return Xml.status(-1, "请先登录");
            }
            String filter = call.get("Status", "99");
            List<Map<String, String>> found = new ArrayList<Map<String, String>>();
            for (Map<String, String> o : newestFirst(Store.table("orders").where("member", member.get("id")))) {
                String status = o.get("status");
                if ("2".equals(filter) ? ("1".equals(status) || "2".equals(status)) && !paid(o)
                        : "98".equals(filter) ? "5".equals(status)
                        : "3".equals(filter) || "4".equals(filter) ? filter.equals(status) : true) {
                    found.add(o);
                }
            }
            StringBuilder json = new StringBuilder("[");
            for (Map<String, String> o : MallApi.page(found, call.getInt("Page", 1), call.getInt("Pagesize", 20))) {
                json.append(json.length() > 1 ? "," : "").append("{\"order\":{\"Id\":").append(Json.quote(o.get("id")))
                        .append(",\"No\":").append(Json.quote(o.get("no"))).append(",\"Amount\":").append(money(o.get("amount")))
                        .append(",\"Date\":").append(Json.quote("/Date(" + o.get("date") + "+0800)/"))
                        .append(",\"Status\":").append(o.get("status"))
                        .append(",\"TransportAmount\":").append(money(o.get("transportamount")))
                        .append(",\"Paid\":").append(paid(o)).append(",\"AgentID\":").append(Json.quote(o.get("agent")))
                        .append(",\"AgentName\":").append(Json.quote(o.get("agentname")))
                        .append(",\"isDenyAfSale\":").append(flag(o, "isdenyafsale"))
                        .append(",\"isAfterSale\":").append(flag(o, "isaftersale")).append("},\"goods\":[");
                String comma = "";
                for (Map<String, String> g : Store.table("order_goods").where("order", o.get("id"))) {
                    BigDecimal price = money(g.get("price"));
                    json.append(comma).append("{\"Id\":").append(Json.quote(g.get("id")))
                            .append(",\"No\":").append(Json.quote(o.get("no"))).append(",\"OrderID\":").append(Json.quote(o.get("id")))
                            .append(",\"PID\":").append(g.get("pid")).append(",\"Name\":").append(Json.quote(g.get("name")))
                            .append(",\"Portrait\":").append(Json.quote(g.get("portrait"))).append(",\"Price\":").append(price)
                            .append(",\"Amount\":").append(price.multiply(new BigDecimal(g.get("quantity"))))
                            .append(",\"Quantity\":").append(g.get("quantity")).append(",\"SKU\":").append(Json.quote(g.get("skuname")))
                            .append(",\"UID\":").append(Json.quote(member.get("id")))
                            .append(",\"isDenyAfSale\":").append(flag(g, "isdenyafsale"))
                            .append(",\"isAfterSale\":").append(flag(g, "isaftersale")).append('}');
                    comma = ",";
                }
                json.append("]}");
            }
            return Xml.ok().field("count", found.size()).field("orders", json.append(']'));
        }
    }

    // ---- 724 delete, 725 confirm receipt, 720 cancel

    /** Status 1 deleted, 0 no such order of the member, -1 not deletable (only cancelled, completed or unpaid ones are). */
    private static Xml deleteOrder(Call call) {
        synchronized (Store.class) {
            Map<String, String> order = mine(Store.table("orders").find("id", call.get("OrderNumber")), Store.member(call.token));
            if (order == null) {
                return Xml.status(0, "未找到该订单");
            }
            String status = order.get("status");
            if (!"6".equals(status) && !"9".equals(status) && paid(order)) {
                return Xml.status(-1, "该订单不能删除");
            }
            if ("1".equals(status) || "2".equals(status)) {
                restock(order);
            }
            Store.table("orders").rows.remove(order);
            Store.table("order_goods").rows.removeAll(Store.table("order_goods").where("order", order.get("id")));
            return Xml.ok();
        }
    }

    /** A shipped order (4) becomes completed (9): status 1; 0 no such order of the member, -1 not shipped. */
    private static Xml confirmReceipt(Call call) {
        synchronized (Store.class) {
            Map<String, String> order = mine(Store.table("orders").find("id", call.get("OrderNumber")), Store.member(call.token));
            if (order == null) {
                return Xml.status(0, "未找到该订单");
            }
            if (!"4".equals(order.get("status"))) {
                return Xml.status(-1, "该订单尚未发货");
            }
            order.put("status", "9");
            return Xml.ok();
        }
    }

    /**
     * Cancels an order still to confirm or to pay (1, 2) with no after-sale: it becomes 6, its units go back to the
     * store and an after-sale of type 3 records it (done at once when unpaid, to review when the refund is due; a paid
     * order needs a contact). Success is status 1 with text 200.
     */
    private static Xml cancel(Call call) {
        synchronized (Store.class) {
            Map<String, String> member = Store.member(call.token);
            Map<String, String> order = mine(Store.table("orders").find("id", call.get("OrderNumber")), member);
            if (order == null) {
                return Xml.status(0, "未找到该订单").text(404);
            }
            String status = order.get("status");
            if (!("1".equals(status) || "2".equals(status)) || !"0".equals(order.get("isaftersale"))
                    || !"0".equals(order.get("isdenyafsale"))) {
                return Xml.status(0, "该订单不能取消").text(403);
            }
            boolean paid = paid(order);
            if (paid && (call.get("ContactName", "").length() == 0 || !call.get("ContactPhone", "").matches("1\\d{10}"))) {
                return Xml.status(0, "已付款订单请填写联系人和联系电话").text(400);
            }
            order.put("status", "6");
            order.put("isaftersale", "1");
            restock(order);
            BigDecimal total = money(order.get("amount")).add(money(order.get("transportamount")));
            Map<String, String> record = newAfterSale(member, order, null, "3", call);
            record.put("proprice_paid", paid ? total.toPlainString() : "0.00");
            record.put("proprice_initial", order.get("amount"));
            log(record, member, "提交取消订单申请：" + record.get("problemdesc"), "0", "1", false);
            if (!paid) {
                log(record, member, "订单未付款，已取消", "1", "4", true);
            }
            return Xml.ok().text(200);
        }
    }

    // ---- 721 return or exchange, 722 the after-sales, 723 their log

    /**
     * A return (AsType 1) or exchange (2) of ReturnsCount units of an order line (OrderNumber is the line's id) of a
     * completed order (9) that allows it; an exchange needs the address to send to. Success is status 1 with text 200.
     */
    private static Xml afterSaleApply(Call call) {
        synchronized (Store.class) {
            Map<String, String> member = Store.member(call.token);
            Map<String, String> goods = Store.table("order_goods").find("id", call.get("OrderNumber"));
            Map<String, String> order = goods == null ? null
                    : mine(Store.table("orders").find("id", goods.get("order")), member);
            String type = call.get("AsType", "");
            int count = number(call.get("ReturnsCount", ""));
            if (order == null) {
                return Xml.status(0, "未找到该订单商品").text(404);
            }
            if (!"9".equals(order.get("status")) || !"0".equals(goods.get("isaftersale"))
                    || !"0".equals(goods.get("isdenyafsale"))) {
                return Xml.status(0, "该商品不能申请售后").text(403);
            }
            if (!("1".equals(type) || "2".equals(type)) || count < 1 || count > number(goods.get("quantity"))
                    || ("2".equals(type) && call.get("exchangeAddress", "").trim().length() == 0)
                    || call.get("ContactName", "").length() == 0 || !call.get("ContactPhone", "").matches("1\\d{10}")) {
                return Xml.status(0, "售后申请信息有误").text(400);
            }
            goods.put("isaftersale", "1");
            Map<String, String> record = newAfterSale(member, order, goods, type, call);
            BigDecimal price = money(goods.get("price"));
            record.put("returnscount", String.valueOf(count));
            record.put("proprice_initial", price.toPlainString());
            record.put("proprice_paid", "1".equals(type) ? price.multiply(new BigDecimal(count)).toPlainString() : "0.00");
            log(record, member, ("1".equals(type) ? "提交退货申请：" : "提交换货申请：") + record.get("problemdesc"), "0",
                    "1", false);
            return Xml.ok().text(200);
        }
    }

    private static Map<String, String> newAfterSale(Map<String, String> member, Map<String, String> order,
            Map<String, String> goods, String type, Call call) {
        Map<String, String> record = Table.row("id", "", "member", member.get("id"), "astype", type,
                "order", order.get("id"), "goods", goods == null ? "" : goods.get("id"),
                "proid", goods == null ? "" : goods.get("pid"), "proname", goods == null ? "" : goods.get("name"),
                "proimage", goods == null ? "" : goods.get("portrait"), "proskuname", goods == null ? "" : goods.get("skuname"),
                "proagent", order.get("agent"), "proagentname", order.get("agentname"), "ordernumber", order.get("no"),
                "contactname", call.get("ContactName", ""), "contactphone", call.get("ContactPhone", ""),
                "problemdesc", call.get("problemDesc", ""), "problemimages", call.get("ProblemImages", ""),
                "exchangename", call.get("exchangeName", ""), "exchangephone", call.get("exchangePhone", ""),
                "exchangeaddress", call.get("exchangeAddress", ""), "returnscount", "1",
                "c_returnstype", call.get("C_ReturnsType", "1"), "c_isquality", call.get("C_isQuality", "0"),
                "status", "1", "createdate", now());
        return Store.table("aftersales").add(record);
    }

    private static void log(Map<String, String> record, Map<String, String> member, String text, String before,
            String after, boolean system) {
        record.put("status", after);
        Store.table("aftersale_logs").add(Table.row("id", "", "asid", record.get("id"),
                "operatorid", system ? "0" : String.valueOf(Math.max(0, number(member.get("id").replaceAll("\\D", "")))),
                "operatorname", system ? "系统" : member.get("name"), "logstype", system ? "2" : "1", "logscontext", text,
                "createdate", now(), "prestatus", before, "nowstatus", after, "issystem", system ? "1" : "0"));
    }

    /** The member's after-sales, newest first, paged by Page and Pagesize. */
    private static Xml afterSales(Call call) {
        synchronized (Store.class) {
            Map<String, String> member = Store.member(call.token);
            if (member == null) {
                return Xml.status(-1, "请先登录");
            }
            List<Map<String, String>> mine = new ArrayList<Map<String, String>>(
                    Store.table("aftersales").where("member", member.get("id")));
            Collections.reverse(mine);
            StringBuilder list = new StringBuilder("<list>");
            for (Map<String, String> a : MallApi.page(mine, call.getInt("Page", 1), call.getInt("Pagesize", 20))) {
                Map<String, String> item = new LinkedHashMap<String, String>(a);
                item.put("userid", a.get("member"));
                item.put("asid", a.get("id"));
                item.put("statustext", STATUS_TEXT[number(a.get("status"))]);
                list.append(Xml.item("item", item, "id", "userid", "astype", "asid", "contactname", "contactphone",
                        "problemdesc", "problemimages", "exchangename", "exchangeaddress", "exchangephone", "proid",
                        "proname", "proimage", "proskuname", "proagent", "proagentname", "ordernumber",
                        "transactionnumber", "returnscount", "c_returnstype", "s_returnstype", "s_returnstranprice",
                        "s_indentureprice", "s_paytranprice", "c_isquality", "proprice_paid", "proprice_initial",
                        "isallreturns", "status", "refunded_allprice", "remarks", "createdate", "c_paycach_tranprice",
                        "statustext"));
            }
            return Xml.ok().field("count", mine.size()).body(list.append("</list>").toString());
        }
    }

    /** The log of the member's after-sale Id, oldest first. */
    private static Xml afterSaleLog(Call call) {
        synchronized (Store.class) {
            Map<String, String> record = mine(Store.table("aftersales").find("id", call.get("Id")),
                    Store.member(call.token));
            if (record == null) {
                return Xml.status(0, "售后单不存在");
            }
            List<Map<String, String>> logs = Store.table("aftersale_logs").where("asid", record.get("id"));
            StringBuilder list = new StringBuilder("<list>");
            for (Map<String, String> l : MallApi.page(logs, call.getInt("Page", 1), call.getInt("Pagesize", 20))) {
                list.append(Xml.item("item", l, "id", "operatorid", "operatorname", "logstype", "asid", "logscontext",
                        "createdate", "prestatus", "nowstatus", "issystem"));
            }
            return Xml.ok().body(list.append("</list>").toString());
        }
    }

    // ---- /Upload

    /**
     * A multipart post of a photo (part Filedata) with the fields path, uploadType and token; answers JSON
     * {"status":1,"error":"","url":address} or status 0 with the error.
     */
    private static String upload(ReplacementServer.Request request) {
        Matcher b = Pattern.compile("boundary=\"?([^\";]+)").matcher(String.valueOf(request.headers.get("content-type")));
        Map<String, String> fields = new HashMap<String, String>();
        byte[] file = null;
        if (b.find()) {
            String body = new String(request.body, StandardCharsets.ISO_8859_1);
            for (String part : body.split(Pattern.quote("--" + b.group(1)))) {
                int head = part.indexOf("\r\n\r\n");
                Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(head < 0 ? "" : part.substring(0, head));
                if (!name.find() || !part.endsWith("\r\n")) {
                    continue;
                }
                byte[] content = part.substring(head + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
                if ("Filedata".equals(name.group(1))) {
                    file = content;
                } else {
                    fields.put(name.group(1), new String(content, StandardCharsets.UTF_8));
                }
            }
        }
        synchronized (Store.class) {
            Map<String, String> member = Store.member(fields.get("token"));
            String error = member == null ? "请先登录" : file == null || file.length == 0 ? "没有收到文件"
                    : !"image".equals(fields.get("uploadType")) ? "只能上传图片" : null;
            if (error != null) {
                return "{\"status\":0,\"error\":" + Json.quote(error) + ",\"url\":\"\"}";
            }
            Map<String, String> row = Store.table("uploads").add(Table.row("id", "", "member", member.get("id"),
                    "path", fields.containsKey("path") ? fields.get("path").replaceAll("\\W", "") : "",
                    "size", String.valueOf(file.length), "createdate", now()));
            String url = MallApi.IMG_HOST + "/upload/" + row.get("path") + "/" + row.get("id") + ".jpg";
            row.put("url", url);
            UPLOADED.put(url, file);
            return "{\"status\":1,\"error\":\"\",\"url\":" + Json.quote(url) + "}";
        }
    }

    // ---- helpers

    private static Map<String, String> mine(Map<String, String> row, Map<String, String> member) {
        return row == null || member == null || !member.get("id").equals(row.get("member")) ? null : row;
    }

    private static int flag(Map<String, String> row, String column) {
        return "1".equals(row.get(column)) ? 1 : 0;
    }

    static boolean paid(Map<String, String> order) {
        return "1".equals(order.get("paid")) || "true".equalsIgnoreCase(order.get("paid"));
    }

    private static Map<String, String> stock(String store, String sku) {
        for (Map<String, String> s : Store.table("stock").where("store", store)) {
            if (sku.equals(s.get("sku"))) {
                return s;
            }
        }
        return null;
    }

    /** Puts the order's units back into the store's stock. */
    private static void restock(Map<String, String> order) {
        for (Map<String, String> g : Store.table("order_goods").where("order", order.get("id"))) {
            Map<String, String> s = stock(order.get("agent"), g.get("sku"));
            if (s != null) {
                s.put("amount", String.valueOf(number(s.get("amount")) + number(g.get("quantity"))));
            }
        }
    }

    private static List<Map<String, String>> newestFirst(List<Map<String, String>> orders) {
        List<Map<String, String>> sorted = new ArrayList<Map<String, String>>(orders);
        Collections.sort(sorted, Comparator.comparing((Map<String, String> o) -> millis(o.get("date")))
                .thenComparing(o -> millis(o.get("id"))).reversed());
        return sorted;
    }

    private static String text(Map<String, Object> map, String key) {
        Object v = map.get(key);
        return v == null ? "" : String.valueOf(v).trim();
    }

    private static long millis(String s) {
        try {
            return Long.parseLong(s.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static int number(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return -1;
        }
    }

    private static BigDecimal money(String s) {
        try {
            return new BigDecimal(s.trim()).setScale(2, RoundingMode.HALF_UP);
        } catch (RuntimeException e) {
            return BigDecimal.ZERO.setScale(2);
        }
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** The JSON the app posts (700), read into maps, lists and texts; numbers and literals stay text. */
    static final class Json {
        private final String s;
        private int i;

        private Json(String s) {
            this.s = s;
        }

        static Object parse(String text) {
            Json json = new Json(text);
            Object value = json.value();
            if (json.skip() != text.length()) {
                throw new IllegalArgumentException("text after the value at " + json.i);
            }
            return value;
        }

        static String quote(String text) {
            StringBuilder sb = new StringBuilder("\"");
            for (char c : String.valueOf(text).toCharArray()) {
                sb.append(c == '"' || c == '\\' ? "\\" + c : c < 0x20 ? String.format("\\u%04x", (int) c) : String.valueOf(c));
            }
            return sb.append('"').toString();
        }

        private int skip() {
            while (i < s.length() && Character.isWhitespace(s.charAt(i))) {
                i++;
            }
            return i;
        }

        private Object value() {
            char c = s.charAt(skip());
            if (c == '{' || c == '[') {
                Map<String, Object> map = new LinkedHashMap<String, Object>();
                List<Object> list = new ArrayList<Object>();
                char close = c == '{' ? '}' : ']';
                i++;
                if (s.charAt(skip()) == close) {
                    i++;
                } else {
                    do {
                        if (c == '{') {
                            skip();
                            String key = string();
                            if (s.charAt(skip()) != ':') {
                                throw new IllegalArgumentException("':' expected at " + i);
                            }
                            i++;
                            map.put(key, value());
                        } else {
                            list.add(value());
                        }
                    } while (s.charAt(skip()) == ',' && ++i > 0);
                    if (s.charAt(i++) != close) {
                        throw new IllegalArgumentException(close + " expected at " + (i - 1));
                    }
                }
                return c == '{' ? map : list;
            }
            if (c == '"') {
                return string();
            }
            int start = i;
            while (i < s.length() && ",:]} \t\r\n{[\"".indexOf(s.charAt(i)) < 0) {
                i++;
            }
            if (start == i) {
                throw new IllegalArgumentException("value expected at " + i);
            }
            String literal = s.substring(start, i);
            return "null".equals(literal) ? null : literal;
        }

        private String string() {
            if (s.charAt(i++) != '"') {
                throw new IllegalArgumentException("'\"' expected at " + (i - 1));
            }
            StringBuilder sb = new StringBuilder();
            for (char c; (c = s.charAt(i++)) != '"';) {
                if (c == '\\') {
                    c = s.charAt(i++);
                    int at = "bfnrt".indexOf(c);
                    if (c == 'u') {
                        sb.append((char) Integer.parseInt(s.substring(i, i + 4), 16));
                        i += 4;
                    } else {
                        sb.append(at >= 0 ? "\b\f\n\r\t".charAt(at) : c);
                    }
                } else {
                    sb.append(c);
                }
            }
            return sb.toString();
        }
    }
}

/*
 * Serves flight search and flight orders from the Store tables, with every handler wired up in
 * register and all table reads and writes done under a lock on Store.class. Seats are never stored
 * but recounted on each call from the saved order legs (matched by SID and ClassCode) and their
 * passengers, so a new or cancelled order changes the counts the search shows next. Submit prices
 * every leg again, checks seats and requires the posted total to match exactly, then writes the
 * order row (FOStatus 1) before its legs, passengers and contact. Confirming payment takes a fixed
 * order: 788 gives the payment item for an unpaid order, /notify/flight must set FOPayStatus to 1
 * when the amount matches, and only then does 606 move the order to status 2. 607 moves any unpaid
 * order to status 8, which drops its passengers from the seat counts.
 */
package server;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPOutputStream;

/**
 * The replacement server's part for the ticket SOAP service and the flight order requests.
 * <p>
 * Flights come from data/flights.tsv (a daily schedule: times, airports, taxes, the full economy
 * fare YPrice, the weekdays "days" it flies, 1 = Monday) and their cabins from
 * data/flight_cabins.tsv (per airline: class, discount against YPrice, seats per flight,
 * conditions). A cabin's price is YPrice x discount / 10 rounded to ten yuan; the seats left are
 * its seats less the passengers of the orders (not cancelled) booked in it on that day.
 * <ul>
 * <li>/v4/webticket.asmx: GetFlightSearch(StartCity, EndCity, FlyDate, AirlineCode) and
 * GetCabinSearch(StartCity, EndCity, FlyDate, FlightNo, SID); the Result is Base64(gzip(XML)):
 * Flights/Flight and Cabins/Cabin with elements named like the app's fields.</li>
 * <li>603 order list, 604 detail, 605 submit (the posted FlightDetailsEntity, priced again here),
 * 606 paid and 607 cancel ({"OrderId":..,"OrderType":2}), /notify/flight the payment service's
 * notice; {@link #payData} gives 788's item for a flight order (&lt;Order&gt;2&lt;/Order&gt;).</li>
 * </ul>
 */
public final class FlightApi {

    /** The address the payment service notifies (served below). */
    static final String NOTIFY_URL = "http://api.egoos.net/notify/flight";
    /** One insurance per passenger and leg, as the app shows it. */
    static final int INSURANCE_PRICE = 20;

    private static final String[] FLIGHT = { "FOID", "FONo", "FOUserID", "FOTotalPrice", "FOFactPrice",
            "FOProfitPrice", "FOFlightType", "FOFType", "FOAddDatetime", "FOPayType", "FOPayTime", "FOPayStatus",
            "FOPayRemark", "FOOperator", "FOStatus", "FOIsTrue", "LastPayTime" };
    private static final String[] AIRLINE = { "FAID", "FAOrderId", "FAAirways", "FAFlightNo", "FAStartCity",
            "FAEndCity", "FAClass", "FAFlySTime", "FAFlyETime", "FAFlyDate", "FAPlaneStyle", "FATicketFee",
            "FAAirBuildFee", "FAFuelFee", "FARate", "Condition_T", "Condition_G", "Condition_Q", "DptTerminal",
            "ReachTerminal", "FlightType" };
    private static final String[] CONTACT = { "FCID", "FCOrderId", "FCName", "FCMobile" };
    private static final String[] PASSENGER = { "FPID", "FPOrderId", "FPPasName", "FPPasType", "FPPasCardType",
            "FPPasCardNo", "FPPasBirthday", "FPInsurType", "FPInsurBuyNumber", "FPInsurZSNumber", "FPCreateTime",
            "FPTicketNo", "FPTicketNo_Back" };

    private FlightApi() {
    }

    static void register(ReplacementServer server) {
        server.route("/v4/webticket.asmx", new ReplacementServer.Api() {
            @Override
            public String handle(ReplacementServer.Request request) throws Exception {
                return soap(request);
            }
        });
        server.api("603", new ReplacementServer.Handler() {
            @Override
            public Object handle(Call call) throws Exception {
                return orderList(call);
            }
        });
        server.api("604", new ReplacementServer.Handler() {
            @Override
            public Object handle(Call call) throws Exception {
                return orderDetail(call);
            }
        });
        server.api("605", new ReplacementServer.Handler() {
            @Override
            public Object handle(Call call) throws Exception {
                return submit(call);
            }
        });
        HotelApi.forOrderType("606", "2", new ReplacementServer.Handler() {
            @Override
            public Object handle(Call call) throws Exception {
                return paidOrCancel(call, true);
            }
        });
        HotelApi.forOrderType("607", "2", new ReplacementServer.Handler() {
            @Override
            public Object handle(Call call) throws Exception {
                return paidOrCancel(call, false);
            }
        });
        HotelApi.forOrderType("788", "2", new ReplacementServer.Handler() {
            @Override
            public Object handle(Call call) throws Exception {
                String item = payData(call.get("Id"), Store.member(call.token));
                return item == null ? Xml.status(0, "订单不存在") : Xml.ok().body(item);
            }
        });
        server.route("/notify/flight", new ReplacementServer.Api() {
            @Override
            public String handle(ReplacementServer.Request request) throws Exception {
                return notifyPaid(new Call(request));
            }
        });
    }

    // ---------------------------------------------------------------- the ticket SOAP service

    private static String soap(ReplacementServer.Request request) throws IOException {
        String xml = request.text();
        String action = request.headers.get("soapaction");
        String method = action == null ? "" : action.replace("\"", "");
        method = method.substring(method.lastIndexOf('/') + 1);
        String from = Call.text(xml, "StartCity");
        String to = Call.text(xml, "EndCity");
        LocalDate day = flyingDay(Call.text(xml, "FlyDate"));
        StringBuilder result = new StringBuilder();
        synchronized (Store.class) {
            if ("GetFlightSearch".equals(method)) {
                String airline = Call.text(xml, "AirlineCode");
                result.append("<Flights>");
                for (Map<String, String> f : flights(from, to, day)) {
                    if (airline == null || airline.length() == 0 || airline.equals(f.get("AirlineCode"))) {
                        result.append(flightXml(f, day));
                    }
                }
                result.append("</Flights>");
            } else if ("GetCabinSearch".equals(method)) {
                Map<String, String> f = flightOf(Call.text(xml, "SID"));
                if (f == null || day == null || !sid(f, day).equals(Call.text(xml, "SID"))
                        || !(f.get("AirlineCode") + f.get("FlightNumber")).equals(Call.text(xml, "FlightNo"))
                        || !f.get("DepartCode").equals(from) || !f.get("ArrivalCode").equals(to)) {
                    return fault("航班不存在");
                }
                result.append("<Cabins>");
                for (Map<String, String> c : cabins(f)) {
                    result.append(cabinXml(f, c, day));
                }
                result.append("</Cabins>");
            } else {
                return fault("没有这个方法：" + method);
            }
        }
        return "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"" + SOAP_ENV + "\"><soap:Body>"
                + "<" + method + "Response xmlns=\"http://api.shop.example/\"><" + method + "Result>"
                + zip(result.toString()) + "</" + method + "Result></" + method + "Response></soap:Body></soap:Envelope>";
    }

    private static final String SOAP_ENV = "http://schemas.xmlsoap.org/soap/envelope/";

    private static String fault(String message) {
        return "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"" + SOAP_ENV + "\"><soap:Body>"
                + "<soap:Fault><faultcode>soap:Client</faultcode><faultstring>" + Xml.escape(message)
                + "</faultstring></soap:Fault></soap:Body></soap:Envelope>";
    }

    /** The day asked for, when it is a date from today to a year ahead; else null (no flights). */
    static LocalDate flyingDay(String text) {
        try {
            LocalDate day = LocalDate.parse(text == null ? "" : text.trim());
            LocalDate today = LocalDate.now();
            return day.isBefore(today) || day.isAfter(today.plusYears(1)) ? null : day;
        } catch (DateTimeParseException e) {
            return null;
        }
    }

    /** The flights from one airport to another that fly on that day, by departure time. */
    static List<Map<String, String>> flights(String from, String to, LocalDate day) {
        List<Map<String, String>> list = new ArrayList<Map<String, String>>();
        if (day == null) {
            return list;
        }
        for (Map<String, String> f : Store.table("flights").where("DepartCode", from)) {
            if (f.get("ArrivalCode").equals(to) && f.get("days").contains(String.valueOf(day.getDayOfWeek().getValue()))) {
                list.add(f);
            }
        }
        list.sort((a, b) -> a.get("DepartureTime").compareTo(b.get("DepartureTime")));
        return list;
    }

    /** A flight on a day is named by its record id: flight id, "-", yyyyMMdd. */
    static String sid(Map<String, String> flight, LocalDate day) {
        return flight.get("id") + "-" + day.toString().replace("-", "");
    }

    private static Map<String, String> flightOf(String sid) {
        return sid == null || sid.indexOf('-') < 0 ? null : Store.table("flights").find("id", sid.substring(0, sid.indexOf('-')));
    }

    static List<Map<String, String>> cabins(Map<String, String> flight) {
        return Store.table("flight_cabins").where("AirlineCode", flight.get("AirlineCode"));
    }

    /** YPrice x discount / 10, to ten yuan. */
    static int price(Map<String, String> flight, Map<String, String> cabin) {
        double fare = Integer.parseInt(flight.get("YPrice")) * Double.parseDouble(cabin.get("Discount")) / 10;
        return (int) Math.round(fare / 10) * 10;
    }

    /** The full fare of the cabin's class: economy classes have the economy fare. */
    private static int fullPrice(Map<String, String> flight, Map<String, String> cabin) {
        double discount = Math.max(10, Double.parseDouble(cabin.get("Discount")));
        return (int) Math.round(Integer.parseInt(flight.get("YPrice")) * discount / 100) * 10;
    }

    static int seatsLeft(Map<String, String> flight, Map<String, String> cabin, LocalDate day) {
        int booked = 0;
        for (Map<String, String> leg : Store.table("flight_order_airlines").where("SID", sid(flight, day))) {
            Map<String, String> order = Store.table("flight_orders").find("id", leg.get("FAOrderId"));
            if (cabin.get("ClassCode").equals(leg.get("ClassCode")) && !"8".equals(order.get("FOStatus"))) {
                booked += Store.table("flight_order_passengers").where("FPOrderId", order.get("id")).size();
            }
        }
        return Integer.parseInt(cabin.get("seats")) - booked;
    }

    /** "A" for nine seats or more, else the count. */
    private static String status(int seats) {
        return seats >= 9 ? "A" : String.valueOf(Math.max(0, seats));
    }

    private static String flightXml(Map<String, String> f, LocalDate day) {
        // the list shows the cheapest cabin with seats left (the economy cabin when all are full)
        Map<String, String> shown = null;
        for (Map<String, String> c : cabins(f)) {
            if (seatsLeft(f, c, day) > 0 && (shown == null || price(f, c) < price(f, shown))) {
                shown = c;
            }
        }
        if (shown == null) {
            shown = Store.table("flight_cabins").where("AirlineCode", f.get("AirlineCode")).stream()
                    .filter(c -> "Y".equals(c.get("ClassCode"))).findFirst().get();
        }
        int minutes = (int) java.time.Duration.between(LocalTime.parse(f.get("DepartureTime")),
                LocalTime.parse(f.get("ArrivalTime"))).toMinutes();
        StringBuilder sb = new StringBuilder("<Flight>");
        sb.append(Xml.element("FlightNumber", f.get("FlightNumber"))).append(Xml.element("AirlineCode", f.get("AirlineCode")))
                .append(Xml.element("PlanModel", f.get("PlanModel")))
                .append(Xml.element("DepartureTime", day + " " + f.get("DepartureTime")))
                .append(Xml.element("ArrivalTime", day + " " + f.get("ArrivalTime")))
                .append(Xml.element("SpanTime", minutes / 60 + "小时" + minutes % 60 + "分"))
                .append(Xml.element("DepartCode", f.get("DepartCode"))).append(Xml.element("ArrivalCode", f.get("ArrivalCode")))
                .append(Xml.element("Stops", "0")).append(Xml.element("AirTax", f.get("AirTax")))
                .append(Xml.element("FuelTax", f.get("FuelTax"))).append(Xml.element("DptTerminal", f.get("DptTerminal")))
                .append(Xml.element("SID", sid(f, day)));
        return sb.append(cabinFields(f, shown, day)).append("</Flight>").toString();
    }

    private static String cabinXml(Map<String, String> f, Map<String, String> c, LocalDate day) {
        return "<Cabin>" + Xml.element("AirlineCode", f.get("AirlineCode")) + cabinFields(f, c, day) + "</Cabin>";
    }

    private static String cabinFields(Map<String, String> f, Map<String, String> c, LocalDate day) {
        int y = Integer.parseInt(f.get("YPrice"));
        return Xml.element("ClassCode", c.get("ClassCode")) + Xml.element("ClassName", c.get("ClassName"))
                + Xml.element("Discount", c.get("Discount")) + Xml.element("Price", price(f, c))
                + Xml.element("oriPrice", fullPrice(f, c)) + Xml.element("Price_CHD", Math.round(y / 20.0) * 10)
                + Xml.element("Price_INF", Math.round(y / 100.0) * 10) + Xml.element("LuggageKG", c.get("LuggageKG"))
                + Xml.element("Status", status(seatsLeft(f, c, day))) + Xml.element("Condition_T", c.get("Condition_T"))
                + Xml.element("Condition_G", c.get("Condition_G")) + Xml.element("Condition_Q", c.get("Condition_Q"));
    }

    static String zip(String xml) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        GZIPOutputStream gzip = new GZIPOutputStream(bytes);
        gzip.write(xml.getBytes(StandardCharsets.UTF_8));
        gzip.close();
        return Base64.getEncoder().encodeToString(bytes.toByteArray());
    }

    // ---------------------------------------------------------------- orders

    /** 605: the posted FlightDetailsEntity; every leg, cabin and price is checked against the data. */
    private static Object submit(Call call) {
        Map<String, String> member = Store.member(call.token);
        if (member == null) {
            return Xml.status(0, "请先登录");
        }
        String body = call.body;
        String flightType = Call.text(body, "FOFlightType");
        List<String> legs = Call.all(body, "AirlinesEntity");
        List<String> passengers = Call.all(body, "PassagersEntity");
        String mobile = Call.text(body, "FCMobile");
        if (passengers.isEmpty()) {
            return Xml.status(0, "请填写乘机人");
        }
        int insurances = 0;
        for (String p : passengers) {
            if (blank(Call.text(p, "FPPasName")) || blank(Call.text(p, "FPPasCardNo"))) {
                return Xml.status(0, "乘机人姓名和证件号码不能为空");
            }
            insurances += Math.max(0, number(Call.text(p, "FPInsurBuyNumber")));
        }
        if (mobile == null || !mobile.trim().matches("1\\d{10}")) {
            return Xml.status(0, "联系手机不正确");
        }
        if (legs.size() != ("2".equals(flightType) ? 2 : 1)) {
            return Xml.status(0, "航段与行程不符");
        }
        synchronized (Store.class) {
            List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
            int total = insurances * INSURANCE_PRICE;
            for (int i = 0; i < legs.size(); i++) {
                String leg = legs.get(i);
                LocalDate day = flyingDay(Call.text(leg, "FAFlyDate"));
                Map<String, String> flight = null;
                for (Map<String, String> f : flights(Call.text(leg, "FAStartCity"), Call.text(leg, "FAEndCity"), day)) {
                    if ((f.get("AirlineCode") + f.get("FlightNumber")).equals(Call.text(leg, "FAFlightNo"))) {
                        flight = f;
                    }
                }
                if (flight == null || !String.valueOf(i + 1).equals(Call.text(leg, "FlightType"))) {
                    return Xml.status(0, "航班不存在");
                }
                Map<String, String> cabin = null;
                for (Map<String, String> c : cabins(flight)) {
                    if (c.get("ClassName").equals(Call.text(leg, "FAClass"))) {
                        cabin = c;
                    }
                }
                if (cabin == null) {
                    return Xml.status(0, "舱位不存在");
                }
                if (seatsLeft(flight, cabin, day) < passengers.size()) {
                    return Xml.status(0, flight.get("AirlineCode") + flight.get("FlightNumber") + "余票不足");
                }
                int fare = price(flight, cabin);
                total += (fare + number(flight.get("AirTax")) + number(flight.get("FuelTax"))) * passengers.size();
                rows.add(Table.row("SID", sid(flight, day), "ClassCode", cabin.get("ClassCode"),
                        "FAAirways", flight.get("AirlineCode"), "FAFlightNo", flight.get("AirlineCode") + flight.get("FlightNumber"),
                        "FAStartCity", flight.get("DepartCode"), "FAEndCity", flight.get("ArrivalCode"),
                        "FAClass", cabin.get("ClassName"), "FAFlySTime", day + " " + flight.get("DepartureTime") + ":00",
                        "FAFlyETime", day + " " + flight.get("ArrivalTime") + ":00", "FAFlyDate", day.toString(),
                        "FAPlaneStyle", flight.get("PlanModel"), "FATicketFee", String.valueOf(fare),
                        "FAAirBuildFee", flight.get("AirTax"), "FAFuelFee", flight.get("FuelTax"), "FARate", cabin.get("Discount"),
                        "Condition_T", cabin.get("Condition_T"), "Condition_G", cabin.get("Condition_G"),
                        "Condition_Q", cabin.get("Condition_Q"), "DptTerminal", flight.get("DptTerminal"),
                        "ReachTerminal", flight.get("ReachTerminal"), "FlightType", String.valueOf(i + 1)));
            }
            double posted;
            try {
                posted = Double.parseDouble(Call.text(body, "FOTotalPrice"));
            } catch (Exception e) {
                posted = -1;
            }
            if (posted != total) {
                return Xml.status(0, "订单金额与票价不符，应为" + total + "元");
            }
            Table orders = Store.table("flight_orders");
            String id = orders.nextId();
            Date now = new Date();
            orders.add(Table.row("id", id, "FOID", id, "FONo", "JP" + new SimpleDateFormat("yyyyMMdd").format(now) + String.format("%04d", Integer.parseInt(id)),
                    "FOUserID", member.get("id"), "FOTotalPrice", String.valueOf(total), "FOFactPrice", String.valueOf(total),
                    "FOProfitPrice", "0", "FOFlightType", flightType, "FOFType", "0", "FOAddDatetime", time(now),
                    "FOPayType", "0", "FOPayTime", "", "FOPayStatus", "0", "FOPayRemark", "", "FOOperator", "0",
                    "FOStatus", "1", "FOIsTrue", "0", "LastPayTime", time(new Date(now.getTime() + 2 * 3600 * 1000L))));
            for (Map<String, String> row : rows) {
                add("flight_order_airlines", "FAID", row, id, "FAOrderId");
            }
            for (String p : passengers) {
                Map<String, String> row = Table.row();
                for (String column : PASSENGER) {
                    row.put(column, nz(Call.text(p, column)).trim());
                }
                row.put("FPCreateTime", time(now));
                row.put("FPTicketNo", "");
                row.put("FPTicketNo_Back", "");
                add("flight_order_passengers", "FPID", row, id, "FPOrderId");
            }
            String name = Call.text(body, "FCName");
            add("flight_order_contacts", "FCID", Table.row("FCName", nz(name).trim(), "FCMobile", mobile.trim()), id, "FCOrderId");
            return Xml.ok().field("id", id);
        }
    }

    private static void add(String table, String idColumn, Map<String, String> row, String orderId, String orderColumn) {
        Table t = Store.table(table);
        String id = t.nextId();
        row.put("id", id);
        row.put(idColumn, id);
        row.put(orderColumn, orderId);
        t.add(row);
    }

    /** 603: the member's orders, newest first, Pagesize a page from Page 1. */
    private static Object orderList(Call call) throws IOException {
        Map<String, String> member = Store.member(call.token);
        if (member == null) {
            return Xml.status(0, "请先登录");
        }
        int size = Math.max(1, call.getInt("Pagesize", 10));
        int page = Math.max(1, call.getInt("Page", 1));
        synchronized (Store.class) {
            List<Map<String, String>> mine = Store.table("flight_orders").where("FOUserID", member.get("id"));
            StringBuilder sb = new StringBuilder();
            for (int i = mine.size() - 1 - (page - 1) * size, n = 0; i >= 0 && n < size; i--, n++) {
                sb.append(orderXml(mine.get(i)));
            }
            String item = sb.length() == 0 ? "" : zip("<ArrayOfFlightDetailsEntity>" + sb + "</ArrayOfFlightDetailsEntity>");
            return Xml.ok().field("count", mine.size()).field("item", item);
        }
    }

    /** 604: one of the member's orders by &lt;ID&gt;. */
    private static Object orderDetail(Call call) throws IOException {
        synchronized (Store.class) {
            Map<String, String> order = memberOrder(call, call.get("ID"));
            if (order == null) {
                return Xml.status(0, "订单不存在");
            }
            return Xml.ok().field("item", zip(orderXml(order)));
        }
    }

    private static Map<String, String> memberOrder(Call call, String orderId) {
        Map<String, String> member = Store.member(call.token);
        Map<String, String> order = orderId == null ? null : Store.table("flight_orders").find("id", orderId.trim());
        return member == null || order == null || !member.get("id").equals(order.get("FOUserID")) ? null : order;
    }

    static String orderXml(Map<String, String> order) {
        StringBuilder sb = new StringBuilder("<FlightDetailsEntity>").append(Xml.item("Flight", order, FLIGHT));
        String[][] parts = { { "Airlines", "flight_order_airlines", "FAOrderId", "AirlinesEntity" },
                { "ContactInfo", "flight_order_contacts", "FCOrderId", "ContactInfoEntity" },
                { "Passagers", "flight_order_passengers", "FPOrderId", "PassagersEntity" } };
        String[][] columns = { AIRLINE, CONTACT, PASSENGER };
        for (int i = 0; i < parts.length; i++) {
            sb.append("<").append(parts[i][0]).append(">");
            for (Map<String, String> row : Store.table(parts[i][1]).where(parts[i][2], order.get("id"))) {
                sb.append(Xml.item(parts[i][3], row, columns[i]));
            }
            sb.append("</").append(parts[i][0]).append(">");
        }
        return sb.append("</FlightDetailsEntity>").toString();
    }

    private static final Pattern JSON_FIELD = Pattern.compile("\"(OrderId|OrderType)\"\\s*:\\s*\"?(\\w*)");

    /**
     * 606 (paid: an unpaid order whose payment the payment service has notified becomes 2,
     * 已付款待确认) and 607 (cancel: an unpaid order becomes 8, 订单已取消, its seats free again).
     * The codes are shared by order type (HotelApi.forOrderType): this serves OrderType 2.
     */
    private static Object paidOrCancel(Call call, boolean paid) {
        String orderId = null;
        String type = null;
        Matcher m = JSON_FIELD.matcher(call.body);
        while (m.find()) {
            if ("OrderId".equals(m.group(1))) {
                orderId = m.group(2);
            } else {
                type = m.group(2);
            }
        }
        if (!"2".equals(type)) {
            return Xml.status(0, "订单类型错误");
        }
        synchronized (Store.class) {
            Map<String, String> order = memberOrder(call, orderId);
            if (order == null) {
                return Xml.status(0, "订单不存在");
            }
            if (!"1".equals(order.get("FOStatus"))) {
                return Xml.status(0, paid ? "订单不是待付款状态" : "订单当前状态不能取消");
            }
            if (paid && !"1".equals(order.get("FOPayStatus"))) {
                return Xml.status(0, "尚未收到付款");
            }
            order.put("FOStatus", paid ? "2" : "8");
            return Xml.ok();
        }
    }

    /**
     * The payment service's notice (form out_trade_no = FONo, total_fee, trade_status): marks the
     * unpaid order paid when the amount is its total; anything else is refused (HTTP 500).
     */
    private static String notifyPaid(Call call) {
        synchronized (Store.class) {
            Map<String, String> order = Store.table("flight_orders").find("FONo", call.get("out_trade_no"));
            if (order == null || !"1".equals(order.get("FOStatus")) || !"TRADE_SUCCESS".equals(call.get("trade_status"))) {
                throw new IllegalArgumentException("no unpaid order " + call.get("out_trade_no"));
            }
            if (Double.parseDouble(call.get("total_fee", "0")) != Double.parseDouble(order.get("FOTotalPrice"))) {
                throw new IllegalArgumentException("amount " + call.get("total_fee") + " is not " + order.get("FOTotalPrice"));
            }
            order.put("FOPayStatus", "1");
            order.put("FOPayType", "1");
            order.put("FOPayTime", time(new Date()));
            order.put("FOPayRemark", "支付宝");
            return "success";
        }
    }

    /**
     * 788's &lt;item&gt; for the member's unpaid flight order of that number (FONo), or null when
     * there is none. For the route that serves 788 (&lt;Id&gt;FONo&lt;/Id&gt;&lt;Order&gt;2&lt;/Order&gt;).
     */
    public static String payData(String orderNo, Map<String, String> member) {
        synchronized (Store.class) {
            Map<String, String> order = Store.table("flight_orders").find("FONo", orderNo == null ? null : orderNo.trim());
            if (order == null || member == null || !member.get("id").equals(order.get("FOUserID"))
                    || !"1".equals(order.get("FOStatus"))) {
                return null;
            }
            StringBuilder subject = new StringBuilder("机票");
            for (Map<String, String> leg : Store.table("flight_order_airlines").where("FAOrderId", order.get("id"))) {
                subject.append(" ").append(leg.get("FAFlightNo")).append(" ").append(leg.get("FAFlyDate"));
            }
            StringBuilder remark = new StringBuilder("乘机人：");
            for (Map<String, String> p : Store.table("flight_order_passengers").where("FPOrderId", order.get("id"))) {
                remark.append(p.get("FPPasName")).append(" ");
            }
            return "<item>" + Xml.element("orderno", order.get("FONo")) + Xml.element("amount", order.get("FOTotalPrice"))
                    + Xml.element("subject", subject) + Xml.element("remark", remark.toString().trim())
                    + Xml.element("notifyurl", NOTIFY_URL) + Xml.element("returnurl", "") + "</item>";
        }
    }

    private static String time(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(date);
    }

    private static boolean blank(String s) {
        return s == null || s.trim().length() == 0;
    }

    private static String nz(String s) {
        return s == null ? "" : s;
    }

    private static int number(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return 0;
        }
    }
}

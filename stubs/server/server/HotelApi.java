package server;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPOutputStream;

/**
 * The replacement server's part for the hotel SOAP service and the hotel order requests.
 * <ul>
 * <li>/v2/domhotel.asmx: SOAP 1.1, methods GetHotelList_ForMobile_Gzip2 (by city, district, business
 * zone, name, star and price), GetHotelList_ByCoord_ForMobile_Gzip2 (within Radius metres of a point)
 * and GetHotelRoomPriceInfo_Gzip2; each result is Base64(gzip(XML)). Bad requests get a SOAP fault.
 * /v2/domhotel.asmx/GetHotelDetail_Gzip2: the detail as an HTTP form post, the result in a
 * &lt;string&gt;.</li>
 * <li>600 list, 601 detail, 602 booking of the member's hotel orders, priced from the stored rates
 * (rate x nights x rooms); statuses 1 unpaid, 2 paid, 8 cancelled.</li>
 * <li>Codes shared with other areas, dispatched by order type: 788 pay data (&lt;Order&gt;), 606 paid and
 * 607 cancel (JSON "OrderType"). This class registers the three routes and serves type 1 (hotel);
 * another area adds its type from its register() with {@link #forOrderType} (e.g. the mall's 788
 * &lt;Order&gt;0&lt;/Order&gt;, flights' type 2) instead of registering the code itself.</li>
 * <li>/hotel/paynotify: the payment service's notify (out_trade_no = orderNum, total_fee,
 * trade_status): marks the order paid; 788 hands its address out as notifyurl.</li>
 * </ul>
 * Data: hotels.tsv, hotel_rooms.tsv (one row per room type and rate plan, price per night),
 * hotel_locations.tsv (districts and business zones, the same as the app's assets/tinho.db).
 */
final class HotelApi {

    static final String NS = "http://api.hotel-soap.example/hotelservices/";
    private static final String SOAP_ENV = "http://schemas.xmlsoap.org/soap/envelope/";
    private static final String NOTIFY_PATH = "/hotel/paynotify";
    private static final String HOTEL = "1";

    /** The order's fields in OrderHotelEntity's order (the names XStream reads). */
    static final String[] ORDER_FIELDS = { "orderid", "totalprice", "totalcommission", "hotelid", "hotelName",
            "hotelPhone", "hotelAddress", "bedType", "lunchType", "paymethod", "lastPayTime", "memberid",
            "membername", "linkman", "mobilephone", "sumroomnumber", "worker", "writetime", "roomid", "roomName",
            "userID", "userName", "isPay", "RatePlanID", "RatePlanCode", "Status", "orderNum" };
    static final String[] GUEST_FIELDS = { "orderid", "ordermainID", "cardtype", "fkeeptime", "guest", "indate",
            "lkeeptime", "outdate", "price", "status" };

    /** Handlers of the shared codes: code -> order type -> handler. */
    private static final Map<String, Map<String, ReplacementServer.Handler>> BY_TYPE =
            new HashMap<String, Map<String, ReplacementServer.Handler>>();

    private HotelApi() {
    }

    /** Serves order type {@code type} of a shared code (788, 606, 607). */
    static synchronized void forOrderType(String code, String type, ReplacementServer.Handler handler) {
        Map<String, ReplacementServer.Handler> types = BY_TYPE.get(code);
        if (types == null) {
            types = new HashMap<String, ReplacementServer.Handler>();
            BY_TYPE.put(code, types);
        }
        types.put(type, handler);
    }

    private static synchronized ReplacementServer.Handler handlerFor(String code, String type) {
        Map<String, ReplacementServer.Handler> types = BY_TYPE.get(code);
        return types == null || type == null ? null : types.get(type.trim());
    }

    static void register(ReplacementServer server) {
        server.route("/v2/domhotel.asmx", new ReplacementServer.Api() {
            @Override
            public String handle(ReplacementServer.Request request) throws Exception {
                return soap(request);
            }
        });
        server.route("/v2/domhotel.asmx/GetHotelDetail_Gzip2", new ReplacementServer.Api() {
            @Override
            public String handle(ReplacementServer.Request request) throws Exception {
                String xml = detail(new Call(request).get("HotelIDs"));
                return "<?xml version=\"1.0\" encoding=\"utf-8\"?><string xmlns=\"" + NS + "\">" + zip(xml) + "</string>";
            }
        });
        server.route(NOTIFY_PATH, new ReplacementServer.Api() {
            @Override
            public String handle(ReplacementServer.Request request) throws Exception {
                return payNotify(new Call(request));
            }
        });
        server.api("600", new ReplacementServer.Handler() {
            @Override
            public Object handle(Call call) {
                return orderList(call);
            }
        });
        server.api("601", new ReplacementServer.Handler() {
            @Override
            public Object handle(Call call) {
                return orderDetail(call);
            }
        });
        server.api("602", new ReplacementServer.Handler() {
            @Override
            public Object handle(Call call) {
                return book(call);
            }
        });
        forOrderType("788", HOTEL, new ReplacementServer.Handler() {
            @Override
            public Object handle(Call call) {
                return payData(call);
            }
        });
        forOrderType("606", HOTEL, new ReplacementServer.Handler() {
            @Override
            public Object handle(Call call) {
                return paid(call);
            }
        });
        forOrderType("607", HOTEL, new ReplacementServer.Handler() {
            @Override
            public Object handle(Call call) {
                return cancel(call);
            }
        });
        for (final String code : new String[] { "788", "606", "607" }) {
            server.api(code, new ReplacementServer.Handler() {
                @Override
                public Object handle(Call call) throws Exception {
                    String type = "788".equals(code) ? call.get("Order") : json(call.body, "OrderType");
                    ReplacementServer.Handler handler = handlerFor(code, type);
                    return handler == null ? Xml.status(0, "不支持的订单类型") : handler.handle(call);
                }
            });
        }
    }

    // ---- the SOAP service

    /** A SOAP fault: answered with HTTP 500, the fault envelope being the reply's text. */
    private static final class SoapFault extends Exception {
        SoapFault(String message) {
            super(message);
        }

        @Override
        public String toString() {
            return "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"" + SOAP_ENV
                    + "\"><soap:Body><soap:Fault><faultcode>soap:Client</faultcode><faultstring>"
                    + Xml.escape(getMessage()) + "</faultstring></soap:Fault></soap:Body></soap:Envelope>";
        }
    }

    private static String soap(ReplacementServer.Request request) throws Exception {
        String xml = request.text();
        Matcher m = Pattern.compile("<(?:\\w+:)?Body[^>]*>\\s*<(?:\\w+:)?(\\w+)").matcher(xml);
        String method = m.find() ? m.group(1) : "";
        String result;
        if ("GetHotelList_ForMobile_Gzip2".equals(method)) {
            result = hotelList(xml);
        } else if ("GetHotelList_ByCoord_ForMobile_Gzip2".equals(method)) {
            result = hotelsByCoord(xml);
        } else if ("GetHotelRoomPriceInfo_Gzip2".equals(method)) {
            result = roomPrices(xml);
        } else {
            throw new SoapFault("没有这个方法：" + method);
        }
        return "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"" + SOAP_ENV + "\"><soap:Body><"
                + method + "Response xmlns=\"" + NS + "\"><" + method + "Result>" + zip(result) + "</" + method
                + "Result></" + method + "Response></soap:Body></soap:Envelope>";
    }

    private static String param(String xml, String name) {
        String v = Call.text(xml, name);
        return v == null ? "" : v.trim();
    }

    private static int intParam(String xml, String name, int fallback) {
        try {
            return Integer.parseInt(param(xml, name));
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /** The nights between two yyyy-MM-dd dates; a fault unless check-out follows check-in. */
    private static int nights(String in, String out) throws SoapFault {
        int n = days(in, out);
        if (n < 1) {
            throw new SoapFault("离店日期须晚于入住日期");
        }
        return n;
    }

    /** Days from one yyyy-MM-dd date to another; Integer.MIN_VALUE when either is no such date. */
    static int days(String from, String to) {
        try {
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
            f.setLenient(false);
            long d = f.parse(to.trim()).getTime() - f.parse(from.trim()).getTime();
            return (int) Math.round(d / 86400000.0);
        } catch (ParseException | RuntimeException e) {
            return Integer.MIN_VALUE;
        }
    }

    private static String hotelList(String xml) throws SoapFault {
        nights(param(xml, "StartDate"), param(xml, "EndDate"));
        String city = param(xml, "CityCode");
        String district = param(xml, "Local");
        String zone = param(xml, "BussZone");
        String name = param(xml, "HotelName");
        String id = param(xml, "HotelID");
        String star = param(xml, "StartLevel");
        List<Map<String, String>> found = new ArrayList<Map<String, String>>();
        synchronized (Store.class) {
            for (Map<String, String> h : Store.table("hotels").rows) {
                if (h.get("city_code").equals(city) && (district.isEmpty() || district.equals(h.get("district_id")))
                        && (zone.isEmpty() || zone.equals(h.get("zone_id")))
                        && (name.isEmpty() || h.get("name").contains(name) || h.get("address").contains(name))
                        && (id.isEmpty() || id.equals(h.get("id"))) && starMatches(h, star)
                        && priceMatches(h, intParam(xml, "PriceMin", 0), intParam(xml, "PriceMax", 0))) {
                    found.add(h);
                }
            }
        }
        return listResult(found, intParam(xml, "PageNumber", 1), intParam(xml, "PageSize", 10));
    }

    private static String hotelsByCoord(String xml) throws SoapFault {
        nights(param(xml, "CheckInDate"), param(xml, "CheckOutDate"));
        final double lon;
        final double lat;
        double radius;
        try {
            lon = Double.parseDouble(param(xml, "StartLongitude"));
            lat = Double.parseDouble(param(xml, "StartLatitude"));
            radius = Double.parseDouble(param(xml, "Radius"));
        } catch (NumberFormatException e) {
            throw new SoapFault("坐标或半径有误");
        }
        String city = param(xml, "CityId");
        String star = param(xml, "StarCode");
        List<Map<String, String>> found = new ArrayList<Map<String, String>>();
        synchronized (Store.class) {
            for (Map<String, String> h : Store.table("hotels").rows) {
                if ((city.isEmpty() || city.equals(h.get("city_code"))) && distance(h, lat, lon) <= radius
                        && starMatches(h, star)
                        && priceMatches(h, intParam(xml, "LowestRate", 0), intParam(xml, "HighestRate", 0))) {
                    found.add(h);
                }
            }
        }
        Collections.sort(found, new Comparator<Map<String, String>>() {
            @Override
            public int compare(Map<String, String> a, Map<String, String> b) {
                return Double.compare(distance(a, lat, lon), distance(b, lat, lon));
            }
        });
        return listResult(found, intParam(xml, "PageIndex", 1), intParam(xml, "MaxRows", 10));
    }

    /** Star "" or "0" (星级不限) takes every hotel. */
    private static boolean starMatches(Map<String, String> hotel, String star) {
        return star.isEmpty() || "0".equals(star) || star.equals(hotel.get("star"));
    }

    /** The lowest nightly rate within [min, max]; 0 means no bound. */
    private static boolean priceMatches(Map<String, String> hotel, int min, int max) {
        int price = lowestPrice(hotel.get("id"));
        return price >= min && (max <= 0 || price <= max);
    }

    private static int lowestPrice(String hotelId) {
        int lowest = Integer.MAX_VALUE;
        for (Map<String, String> r : Store.table("hotel_rooms").where("hotel_id", hotelId)) {
            lowest = Math.min(lowest, Integer.parseInt(r.get("price")));
        }
        return lowest;
    }

    /** Great-circle distance in metres. */
    private static double distance(Map<String, String> hotel, double lat, double lon) {
        double lat1 = Math.toRadians(lat);
        double lat2 = Math.toRadians(Double.parseDouble(hotel.get("lat")));
        double dLat = lat2 - lat1;
        double dLon = Math.toRadians(Double.parseDouble(hotel.get("lon")) - lon);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(a));
    }

    private static String listResult(List<Map<String, String>> found, int page, int size) {
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><HotelListResult><HotelCount>")
                .append(found.size()).append("</HotelCount><HotelList>");
        int from = Math.max(0, (page - 1) * size);
        synchronized (Store.class) {
            for (int i = from; i < found.size() && i < from + size; i++) {
                Map<String, String> h = found.get(i);
                sb.append("<HotelResultM>").append(Xml.element("HotelID", h.get("id")))
                        .append(Xml.element("HotelName", h.get("name"))).append(Xml.element("StarCode", h.get("star")))
                        .append(Xml.element("HotelAddress", h.get("address")))
                        .append(Xml.element("LowestPrice", lowestPrice(h.get("id")) + ".00"))
                        .append(Xml.element("ImgUrl", h.get("img"))).append(Xml.element("Phone", h.get("phone")))
                        .append("</HotelResultM>");
            }
        }
        return sb.append("</HotelList></HotelListResult>").toString();
    }

    private static String roomPrices(String xml) throws SoapFault {
        nights(param(xml, "StartDate"), param(xml, "EndDate"));
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><ArrayOfPriceRoomType>");
        synchronized (Store.class) {
            for (String id : param(xml, "HotelIDs").split(",")) {
                for (Map<String, String> r : Store.table("hotel_rooms").where("hotel_id", id.trim())) {
                    sb.append("<PriceRoomType>").append(Xml.element("HotelID", r.get("hotel_id")))
                            .append(Xml.element("RoomTypeID", r.get("room_type_id")))
                            .append(Xml.element("RoomTypeName", r.get("room_name")))
                            .append(Xml.element("RatePlanID", r.get("rate_plan_id")))
                            .append(Xml.element("RatePlanName", r.get("rate_plan_name")))
                            .append(Xml.element("MemberRate", r.get("price") + ".00")).append("</PriceRoomType>");
                }
            }
        }
        return sb.append("</ArrayOfPriceRoomType>").toString();
    }

    private static String detail(String hotelId) {
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><HotelDetailResult><HotelDetail>");
        synchronized (Store.class) {
            Map<String, String> h = Store.table("hotels").find("id", hotelId);
            if (h == null) {
                throw new IllegalArgumentException("没有这家酒店：" + hotelId);
            }
            int good = Integer.parseInt(h.get("good"));
            int bad = Integer.parseInt(h.get("bad"));
            List<Map<String, String>> rooms = Store.table("hotel_rooms").where("hotel_id", hotelId);
            String[][] fields = { { "id", h.get("id") }, { "dateUpdated", h.get("renovated") }, { "name", h.get("name") },
                    { "address", h.get("address") }, { "zip", "" }, { "category", h.get("star") }, { "typology", "" },
                    { "roomNumber", "" }, { "availPolicy", "" }, { "activationDate", h.get("opened") },
                    { "usersRating", String.valueOf(good * 100 / Math.max(1, good + bad)) }, { "elongRanking", "" },
                    { "lat", h.get("lat") }, { "lon", h.get("lon") }, { "country", "中国" }, { "region", "" },
                    { "province", "" }, { "city", h.get("city_code") },
                    { "businessZone", locationName(h.get("zone_id")) }, { "district", locationName(h.get("district_id")) },
                    { "propertyUrl", "" }, { "introEditor", "" }, { "ccAccepted", "true" },
                    { "description", h.get("description") }, { "Phone", h.get("phone") }, { "Fax", "" },
                    { "OpeningDate", h.get("opened") }, { "RenovationDate", h.get("renovated") }, { "star", h.get("star") },
                    { "commentBad", String.valueOf(bad) }, { "commentTotal", String.valueOf(good + bad) },
                    { "commentGood", String.valueOf(good) } };
            for (String[] f : fields) {
                sb.append(Xml.element(f[0], f[1]));
            }
            String[][] amenities = { { "generalAmenities", "general" }, { "roomAmenities", "room" },
                    { "recreationAmenities", "recreation" }, { "conferenceAmenities", "conference" },
                    { "diningAmenities", "dining" }, { "trafficAndAroundInformations", "traffic" } };
            for (String[] a : amenities) {
                sb.append('<').append(a[0]).append('>').append(Xml.element("Overview", h.get(a[1]))).append("</")
                        .append(a[0]).append('>');
            }
            sb.append("<images><image><sizeType>6</sizeType>").append(Xml.element("imgUrl", h.get("img")))
                    .append("</image></images><roomInfo>");
            List<String> seen = new ArrayList<String>();
            for (Map<String, String> r : rooms) {
                if (!seen.contains(r.get("room_type_id"))) {
                    seen.add(r.get("room_type_id"));
                    sb.append("<room>").append(Xml.element("roomTypeId", r.get("room_type_id")))
                            .append(Xml.element("roomName", r.get("room_name"))).append(Xml.element("roomTypeNum", ""))
                            .append(Xml.element("area", r.get("area"))).append(Xml.element("floor", r.get("floor")))
                            .append(Xml.element("hasBroadnet", "1")).append(Xml.element("broadnetFee", r.get("broadnet")))
                            .append(Xml.element("bedDescription", r.get("bed_type")))
                            .append(Xml.element("bedType", r.get("bed_type"))).append("</room>");
                }
            }
        }
        return sb.append("</roomInfo></HotelDetail></HotelDetailResult>").toString();
    }

    private static String locationName(String id) {
        Map<String, String> l = Store.table("hotel_locations").find("id", id);
        return l == null ? "" : l.get("name");
    }

    // ---- hotel orders

    private static Map<String, String> rate(String hotelId, String roomTypeId, String ratePlanId) {
        for (Map<String, String> r : Store.table("hotel_rooms").where("hotel_id", hotelId)) {
            if (r.get("room_type_id").equals(roomTypeId) && r.get("rate_plan_id").equals(ratePlanId)) {
                return r;
            }
        }
        return null;
    }

    /** 602: books the posted HotelDetailsEntity for the member; the total comes from the stored rate. */
    private static Object book(Call call) {
        Map<String, String> member = Store.member(call.token);
        if (member == null) {
            return Xml.status(0, "请先登录");
        }
        List<String> entities = Call.all(call.body, "hotelEntity");
        if (entities.isEmpty()) {
            return Xml.status(0, "订单数据有误");
        }
        String entity = entities.get(0);
        List<String> guests = Call.all(call.body, "guestEntity");
        synchronized (Store.class) {
            Map<String, String> hotel = Store.table("hotels").find("id", Call.text(entity, "hotelid"));
            Map<String, String> rate = hotel == null ? null
                    : rate(hotel.get("id"), Call.text(entity, "roomid"), Call.text(entity, "RatePlanID"));
            if (rate == null) {
                return Xml.status(0, "没有这种房型");
            }
            int rooms = guests.size();
            if (rooms < 1 || !String.valueOf(rooms).equals(Call.text(entity, "sumroomnumber"))) {
                return Xml.status(0, "每间房请填写一位入住人");
            }
            for (String g : guests) {
                if (Call.text(g, "guest") == null || Call.text(g, "guest").trim().isEmpty()) {
                    return Xml.status(0, "请填写入住人姓名");
                }
            }
            String mobile = Call.text(entity, "mobilephone");
            if (mobile == null || !mobile.matches("1\\d{10}")) {
                return Xml.status(0, "请填写正确的手机号码");
            }
            String in = Call.text(guests.get(0), "indate");
            String out = Call.text(guests.get(0), "outdate");
            int nights = days(in, out);
            if (nights < 1) {
                return Xml.status(0, "离店日期须晚于入住日期");
            }
            String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
            if (days(today, in) < 0) {
                return Xml.status(0, "入住日期不能早于今天");
            }
            int price = Integer.parseInt(rate.get("price"));
            Table orders = Store.table("hotel_orders");
            String id = orders.nextId();
            Date now = new Date();
            Map<String, String> order = new LinkedHashMap<String, String>();
            for (String f : ORDER_FIELDS) {
                String v = Call.text(entity, f);
                order.put(f, v == null ? "" : v);
            }
            order.put("id", id);
            order.put("orderid", id);
            order.put("orderNum", "H" + new SimpleDateFormat("yyyyMMdd").format(now) + String.format("%05d", Integer.parseInt(id)));
            order.put("totalprice", (price * nights * rooms) + ".00");
            order.put("hotelName", hotel.get("name"));
            order.put("hotelPhone", hotel.get("phone"));
            order.put("hotelAddress", hotel.get("address"));
            order.put("roomName", rate.get("room_name"));
            order.put("bedType", rate.get("bed_type"));
            order.put("lunchType", rate.get("rate_plan_name"));
            order.put("RatePlanCode", rate.get("rate_plan_name"));
            order.put("memberid", member.get("id"));
            order.put("membername", nz(member.get("name")));
            order.put("linkman", Call.text(guests.get(0), "guest"));
            order.put("sumroomnumber", String.valueOf(rooms));
            order.put("writetime", new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(now));
            order.put("lastPayTime", new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(new Date(now.getTime() + 2 * 3600000L)));
            order.put("isPay", "0");
            order.put("Status", "1");
            orders.add(order);
            for (String g : guests) {
                Map<String, String> guest = new LinkedHashMap<String, String>();
                for (String f : GUEST_FIELDS) {
                    String v = Call.text(g, f);
                    guest.put(f, v == null ? "" : v);
                }
                guest.put("id", "");
                guest.put("orderid", id);
                guest.put("ordermainID", id);
                guest.put("indate", in);
                guest.put("outdate", out);
                guest.put("price", (price * nights) + ".00");
                guest.put("status", "1");
                Store.table("hotel_guests").add(guest);
            }
            return Xml.ok().field("orderID", id);
        }
    }

    /** The member's order by its id, or null. */
    private static Map<String, String> order(Map<String, String> member, String orderId) {
        Map<String, String> o = orderId == null ? null : Store.table("hotel_orders").find("orderid", orderId.trim());
        return o == null || member == null || !member.get("id").equals(o.get("memberid")) ? null : o;
    }

    private static String entityXml(Map<String, String> order) {
        StringBuilder sb = new StringBuilder("<HotelDetailsEntity><hotelEntity>");
        for (String f : ORDER_FIELDS) {
            sb.append(Xml.element(f, order.get(f)));
        }
        sb.append("</hotelEntity><guest>");
        for (Map<String, String> g : Store.table("hotel_guests").where("orderid", order.get("orderid"))) {
            sb.append("<guestEntity>");
            for (String f : GUEST_FIELDS) {
                sb.append(Xml.element(f, g.get(f)));
            }
            sb.append("</guestEntity>");
        }
        return sb.append("</guest></HotelDetailsEntity>").toString();
    }

    /** 600: the member's orders, newest first, a page of Pagesize; count = all of them. */
    private static Object orderList(Call call) {
        Map<String, String> member = Store.member(call.token);
        if (member == null) {
            return Xml.status(0, "请先登录");
        }
        int size = call.getInt("Pagesize", 10);
        int page = call.getInt("Page", 1);
        synchronized (Store.class) {
            List<Map<String, String>> mine = Store.table("hotel_orders").where("memberid", member.get("id"));
            Collections.reverse(mine);
            StringBuilder sb = new StringBuilder("<ArrayOfHotelDetailsEntity>");
            for (int i = Math.max(0, (page - 1) * size); i < mine.size() && i < page * size; i++) {
                sb.append(entityXml(mine.get(i)));
            }
            sb.append("</ArrayOfHotelDetailsEntity>");
            return Xml.ok().field("count", mine.size()).field("item", zip(sb.toString()));
        }
    }

    /** 601: one of the member's orders by &lt;ID&gt;. */
    private static Object orderDetail(Call call) {
        synchronized (Store.class) {
            Map<String, String> o = order(Store.member(call.token), call.get("ID"));
            return o == null ? Xml.status(0, "订单不存在") : Xml.ok().field("item", zip(entityXml(o)));
        }
    }

    /** 788, Order 1: the pay data of the member's unpaid order, by its orderNum. */
    private static Object payData(Call call) {
        Map<String, String> member = Store.member(call.token);
        synchronized (Store.class) {
            Map<String, String> o = Store.table("hotel_orders").find("orderNum", call.get("Id", "").trim());
            if (o == null || member == null || !member.get("id").equals(o.get("memberid"))) {
                return Xml.status(0, "订单不存在");
            }
            if (!"1".equals(o.get("Status"))) {
                return Xml.status(0, "订单不是待付款状态");
            }
            List<Map<String, String>> guests = Store.table("hotel_guests").where("orderid", o.get("orderid"));
            String in = guests.get(0).get("indate");
            String out = guests.get(0).get("outdate");
            Map<String, String> item = new LinkedHashMap<String, String>();
            item.put("orderno", o.get("orderNum"));
            item.put("amount", o.get("totalprice"));
            item.put("subject", o.get("hotelName") + " " + o.get("roomName"));
            item.put("remark", "入住" + in + " 离店" + out + " 共" + days(in, out) + "晚" + o.get("sumroomnumber") + "间");
            String host = call.request.headers.get("host");
            item.put("notifyurl", "http://" + (host == null ? "api.egoos.net" : host) + NOTIFY_PATH);
            item.put("returnurl", "");
            return Xml.ok().body(Xml.item("item", item, item.keySet().toArray(new String[0])));
        }
    }

    /** The payment service's notify: the paid order becomes 2 (已付款待确认). */
    private static String payNotify(Call call) {
        synchronized (Store.class) {
            Map<String, String> o = Store.table("hotel_orders").find("orderNum", call.get("out_trade_no"));
            if (o == null || !"TRADE_SUCCESS".equals(call.get("trade_status"))) {
                throw new IllegalArgumentException("没有这笔交易");
            }
            if (Double.parseDouble(call.get("total_fee", "0")) != Double.parseDouble(o.get("totalprice"))) {
                throw new IllegalArgumentException("金额不符");
            }
            if (!"1".equals(o.get("Status"))) {
                throw new IllegalStateException("订单不是待付款状态");
            }
            o.put("isPay", "1");
            o.put("Status", "2");
            return "success";
        }
    }

    /** 606, OrderType 1: the app reports the payment; confirmed only when the notify has come. */
    private static Object paid(Call call) {
        synchronized (Store.class) {
            Map<String, String> o = order(Store.member(call.token), json(call.body, "OrderId"));
            if (o == null) {
                return Xml.status(0, "订单不存在");
            }
            return "1".equals(o.get("isPay")) ? Xml.ok() : Xml.status(0, "订单尚未付款");
        }
    }

    /** 607, OrderType 1: cancels the member's order while it is unpaid. */
    private static Object cancel(Call call) {
        synchronized (Store.class) {
            Map<String, String> o = order(Store.member(call.token), json(call.body, "OrderId"));
            if (o == null) {
                return Xml.status(0, "订单不存在");
            }
            if (!"1".equals(o.get("Status"))) {
                return Xml.status(0, "只能取消未付款的订单");
            }
            o.put("Status", "8");
            return Xml.ok();
        }
    }

    // ---- helpers

    /** A value of the JSON text the app sends in the body ({"OrderId":12,"OrderType":1}). */
    private static String json(String text, String name) {
        Matcher m = Pattern.compile("\"" + Pattern.quote(name) + "\"\\s*:\\s*\"?([^\",}]*)").matcher(text);
        return m.find() ? m.group(1).trim() : null;
    }

    private static String nz(String s) {
        return s == null ? "" : s;
    }

    /** Base64 of the gzip of the UTF-8 text, as the app's UnZipUtil reads. */
    static String zip(String xml) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            GZIPOutputStream gz = new GZIPOutputStream(bytes);
            gz.write(xml.getBytes(StandardCharsets.UTF_8));
            gz.close();
            return Base64.getEncoder().encodeToString(bytes.toByteArray());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}

package server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The replacement server's part for the mall's browsing requests: banners, categories, brands, goods, stores, favourites.
 * <p>
 * Its data files (stubs/server/data, tab-separated, first line the columns), which the other parts read too:
 * <ul>
 * <li>stores.tsv: id (the store's userid), name, createtime, region, addr, telphone, latitude, longitude (bd09ll
 * degrees), logo, services (comma list), bhstart, bhend (business hours)</li>
 * <li>categories.tsv: id, parent (0 for the top), name, ico; a tree of three levels, goods hang on its leaves</li>
 * <li>brands.tsv: id, name, logo</li>
 * <li>goods.tsv: id, name, category (a leaf category), brand, price (list price in yuan), portrait, photos (comma list
 * of addresses), sells, grade, isnew (1 for a new arrival), content (the picture-text HTML)</li>
 * <li>attrs.tsv: goods, key, val; the parameters of a goods</li>
 * <li>specnames.tsv: code, name; a spec group has a one-digit code (1 规格, 2 颜色, 3 尺码, 4 存储容量), its items
 * two digits, the group's first</li>
 * <li>skus.tsv: id, goods, skucode ("group:item" pairs joined by ';', e.g. "2:21;4:42": the app picks the SKU whose
 * code contains each chosen "group:item"), skuname, price (yuan), serial (the SerialNumber the app asks stores
 * by), barcode, sales</li>
 * <li>stock.tsv: store, sku, amount; the units of a SKU that a store holds (a store sells a goods when it holds some
 * unit of one of its SKUs)</li>
 * <li>banners.tsv: id, position (the Tag the home page asks with), img, link (what a tap follows:
 * "type=goods_list&amp;brand=&amp;category=&amp;keyword=", "type=goods_detail&amp;id=" or an http address)</li>
 * <li>comments.tsv: id, goods, username, scores (1 to 5), agrees, against, remark, date</li>
 * <li>favorites.tsv: id, member (members.id), oid (a goods id or a store id), category (1 goods, 2 store), date</li>
 * </ul>
 * Pictures: every http://api.egoos.net/img/NAME.png address in these files and hotels.tsv is served as a plain
 * square of one colour (a BMP whose bytes are all below 0x80, since the server's replies are text).
 */
final class MallApi {

    static final String IMG_HOST = "http://api.egoos.net";

    private MallApi() {
    }

    static void register(ReplacementServer server) {
        server.api("101", call -> banners(call));
        server.api("102", call -> brands(call));
        server.api("500", call -> categories(call));
        server.api("502", call -> goodsList(call, false));
        server.api("512", call -> goodsList(call, true));
        server.api("505", call -> goodsDetail(call));
        server.api("503", call -> attributes(call));
        server.api("504", call -> pictureText(call));
        server.api("221", call -> comments(call));
        server.api("501", call -> store(call));
        server.api("509", call -> storeClasses(call));
        server.api("510", call -> storeGoods(call));
        server.api("224", call -> favorites(call));
        server.api("222", call -> addFavorite(call));
        server.api("223", call -> deleteFavorite(call));
        server.route("/SaleTheme/", request -> promotion());
        for (String path : imagePaths()) {
            server.route(path, request -> picture(path));
        }
    }

    // ---- 101 banners, 102 brands, 500 categories

    private static String banners(Call call) {
        StringBuilder list = new StringBuilder("<list>");
        for (Map<String, String> b : Store.table("banners").where("position", call.get("Tag"))) {
            list.append("<item>").append(Xml.element("img", b.get("img"))).append(Xml.element("tag", b.get("link")))
                    .append("</item>");
        }
        return Xml.ok().body(list.append("</list>").toString()).toString();
    }

    private static String brands(Call call) {
        List<Map<String, String>> all = Store.table("brands").rows;
        return Xml.ok().field("count", all.size())
                .body(list(page(all, call.getInt("PageIndex", 1), call.getInt("PageSize", 20)), "id", "name", "logo"))
                .toString();
    }

    /** The direct children of the category Id (0 for the top), each with its own children as "name^id|name^id". */
    private static String categories(Call call) {
        StringBuilder list = new StringBuilder("<list>");
        for (Map<String, String> c : Store.table("categories").where("parent", call.get("Id", "0"))) {
            StringBuilder child = new StringBuilder();
            for (Map<String, String> sub : Store.table("categories").where("parent", c.get("id"))) {
                child.append(child.length() == 0 ? "" : "|").append(sub.get("name")).append('^').append(sub.get("id"));
            }
            list.append("<item>").append(Xml.element("id", c.get("id"))).append(Xml.element("name", c.get("name")))
                    .append(Xml.element("child", child)).append(Xml.element("ico", c.get("ico"))).append("</item>");
        }
        return Xml.ok().body(list.append("</list>").toString()).toString();
    }

    // ---- 502 look around, 512 goods list

    /**
     * Goods by Key (in the name, the brand or a category's name), Id (brand, 0 any), Category (comma list with their
     * descendants, 0 any), MinPrice/MaxPrice (yuan, 0/0 any; a max of 0 leaves it open), and for 512 AgentId (only
     * what that store holds, 0 any) and Lng/Lat/Distance (only what a store within Distance metres holds). OrderBy
     * 7 is a new random order each time; any other, most sold first. Paged by Page and Pagesize.
     */
    private static String goodsList(Call call, boolean withType) {
        String key = call.get("Key", "").trim().toLowerCase();
        String brand = call.get("Id", "0");
        Set<String> categories = null;
        for (String c : call.get("Category", "0").split(",")) {
            if (c.trim().length() > 0 && !"0".equals(c.trim())) {
                categories = categories == null ? new HashSet<String>() : categories;
                categories.addAll(descendants(c.trim()));
            }
        }
        int min = call.getInt("MinPrice", 0);
        int max = call.getInt("MaxPrice", 0);
        String agent = call.get("AgentId", "0");
        Set<String> stores = null;
        if (!"0".equals(agent)) {
            stores = Collections.singleton(agent);
        } else if (call.get("Lat", "").length() > 0 && call.get("Lng", "").length() > 0) {
            stores = new HashSet<String>();
            for (Map<String, String> s : Store.table("stores").rows) {
                if (distance(call, s) <= call.getInt("Distance", Integer.MAX_VALUE)) {
                    stores.add(s.get("id"));
                }
            }
        }
        List<Map<String, String>> found = new ArrayList<Map<String, String>>();
        for (Map<String, String> g : Store.table("goods").rows) {
            double price = Double.parseDouble(g.get("price"));
            if ((key.length() == 0 || words(g).contains(key))
                    && ("0".equals(brand) || brand.equals(g.get("brand")))
                    && (categories == null || categories.contains(g.get("category")))
                    && price >= min && (max <= 0 || price <= max)
                    && (stores == null || heldIn(stores, g.get("id")))) {
                found.add(g);
            }
        }
        if ("7".equals(call.get("OrderBy"))) {
            Collections.shuffle(found);
        } else {
            Collections.sort(found, new Comparator<Map<String, String>>() {
                @Override
                public int compare(Map<String, String> a, Map<String, String> b) {
                    return Integer.parseInt(b.get("sells")) - Integer.parseInt(a.get("sells"));
                }
            });
        }
        Xml reply = Xml.ok();
        if (withType) {
            reply.field("type", 1);
        }
        return reply.field("count", found.size()).body(list(page(found, call.getInt("Page", 1),
                call.getInt("Pagesize", 20)), "id", "name", "price", "portrait", "sells", "grade")).toString();
    }

    /** What a keyword is looked for in: the goods' name, its brand's name and its categories' names. */
    private static String words(Map<String, String> goods) {
        StringBuilder sb = new StringBuilder(goods.get("name"));
        Map<String, String> brand = Store.table("brands").find("id", goods.get("brand"));
        sb.append(' ').append(brand == null ? "" : brand.get("name"));
        for (Map<String, String> c = Store.table("categories").find("id", goods.get("category")); c != null;
                c = Store.table("categories").find("id", c.get("parent"))) {
            sb.append(' ').append(c.get("name"));
        }
        return sb.toString().toLowerCase();
    }

    /** The category and every category under it. */
    static Set<String> descendants(String id) {
        Set<String> all = new HashSet<String>();
        all.add(id);
        for (Map<String, String> c : Store.table("categories").where("parent", id)) {
            all.addAll(descendants(c.get("id")));
        }
        return all;
    }

    /** Whether one of the stores holds some unit of one of the goods' SKUs. */
    static boolean heldIn(Set<String> stores, String goodsId) {
        for (Map<String, String> sku : Store.table("skus").where("goods", goodsId)) {
            for (Map<String, String> s : Store.table("stock").where("sku", sku.get("id"))) {
                if (stores.contains(s.get("store")) && Integer.parseInt(s.get("amount")) > 0) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Metres from the call's Lat/Lng to the store (great circle). */
    static long distance(Call call, Map<String, String> store) {
        double lat1 = Math.toRadians(Double.parseDouble(call.get("Lat").trim()));
        double lat2 = Math.toRadians(Double.parseDouble(store.get("latitude")));
        double dLat = lat2 - lat1;
        double dLng = Math.toRadians(Double.parseDouble(store.get("longitude")) - Double.parseDouble(call.get("Lng").trim()));
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return Math.round(2 * 6371000 * Math.asin(Math.sqrt(h)));
    }

    // ---- 505 goods detail, 503 parameters, 504 picture-text, 221 comments

    /**
     * The goods, its SKU groups as JSON [{"base":{key,val},"items":[{key,val}]}] (key the name, val the code of
     * specnames), and its SKUs as JSON with the units all stores hold (Amount).
     */
    private static String goodsDetail(Call call) {
        Map<String, String> g = Store.table("goods").find("id", call.get("Id"));
        if (g == null) {
            return Xml.status(0, "商品不存在").toString();
        }
        Map<String, List<String>> groups = new LinkedHashMap<String, List<String>>();
        StringBuilder specs = new StringBuilder("[");
        for (Map<String, String> sku : Store.table("skus").where("goods", g.get("id"))) {
            for (String pair : sku.get("skucode").split(";")) {
                String[] bi = pair.split(":");
                if (!groups.containsKey(bi[0])) {
                    groups.put(bi[0], new ArrayList<String>());
                }
                if (!groups.get(bi[0]).contains(bi[1])) {
                    groups.get(bi[0]).add(bi[1]);
                }
            }
            int amount = 0;
            for (Map<String, String> s : Store.table("stock").where("sku", sku.get("id"))) {
                amount += Integer.parseInt(s.get("amount"));
            }
            specs.append(specs.length() > 1 ? "," : "").append('{').append(json("Amount", amount)).append(',')
                    .append(json("BarCode", sku.get("barcode"))).append(',').append(json("Price", sku.get("price")))
                    .append(',').append(json("Id", sku.get("id"))).append(',').append(json("SKUCode", sku.get("skucode")))
                    .append(',').append(json("SKUName", sku.get("skuname"))).append(',')
                    .append(json("Sales", sku.get("sales"))).append(',').append(json("SerialNumber", sku.get("serial")))
                    .append('}');
        }
        StringBuilder skus = new StringBuilder("[");
        for (Map.Entry<String, List<String>> group : groups.entrySet()) {
            skus.append(skus.length() > 1 ? "," : "").append("{\"base\":").append(option(group.getKey()))
                    .append(",\"items\":[");
            for (int i = 0; i < group.getValue().size(); i++) {
                skus.append(i > 0 ? "," : "").append(option(group.getValue().get(i)));
            }
            skus.append("]}");
        }
        String detail = Xml.item("detail", map("id", g.get("id"), "name", g.get("name"), "portrait", g.get("portrait"),
                "photos", g.get("photos"), "sells", g.get("sells"), "classid", g.get("category"), "url",
                IMG_HOST + "/goods/" + g.get("id") + ".html", "urlrewrite", "goods-" + g.get("id") + ".html",
                "grade", g.get("grade")), "id", "name", "portrait", "photos", "sells", "classid", "url", "urlrewrite", "grade");
        return Xml.ok().body(detail).field("sku", skus.append(']')).field("specs", specs.append(']')).toString();
    }

    private static String option(String code) {
        return "{" + json("key", Store.table("specnames").find("code", code).get("name")) + "," + json("val", code) + "}";
    }

    private static String json(String key, Object value) {
        return "\"" + key + "\":\"" + String.valueOf(value).replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    /** The parameters of the goods as JSON [{"key","val"}]. */
    private static String attributes(Call call) {
        Map<String, String> g = Store.table("goods").find("id", call.get("Id"));
        if (g == null) {
            return Xml.status(0, "商品不存在").toString();
        }
        StringBuilder attr = new StringBuilder("[");
        for (Map<String, String> a : Store.table("attrs").where("goods", g.get("id"))) {
            attr.append(attr.length() > 1 ? "," : "").append('{').append(json("key", a.get("key"))).append(',')
                    .append(json("val", a.get("val"))).append('}');
        }
        return Xml.ok().field("id", g.get("id")).field("attr", attr.append(']')).toString();
    }

    private static String pictureText(Call call) {
        Map<String, String> g = Store.table("goods").find("id", call.get("Id"));
        if (g == null) {
            return Xml.status(0, "商品不存在").toString();
        }
        return Xml.ok().body(Xml.item("item", g, "id", "content")).toString();
    }

    /** The comments of the goods Id; Category 1 good (4 or 5 points), 2 middling (3), 3 bad (1 or 2), else all. */
    private static String comments(Call call) {
        String category = call.get("Category", "0");
        Map<String, String> g = Store.table("goods").find("id", call.get("Id"));
        List<Map<String, String>> found = new ArrayList<Map<String, String>>();
        for (Map<String, String> c : Store.table("comments").where("goods", call.get("Id"))) {
            int scores = Integer.parseInt(c.get("scores"));
            if ("1".equals(category) ? scores >= 4 : "2".equals(category) ? scores == 3
                    : "3".equals(category) ? scores <= 2 : true) {
                found.add(map("pid", c.get("goods"), "proname", g.get("name"), "username", c.get("username"), "scores",
                        c.get("scores"), "agrees", c.get("agrees"), "against", c.get("against"), "remark", c.get("remark"),
                        "data", c.get("date")));
            }
        }
        return Xml.ok().field("count", found.size()).body(list(page(found, call.getInt("Page", 1),
                call.getInt("Pagesize", 10)), "pid", "proname", "username", "scores", "agrees", "against", "remark", "data"))
                .toString();
    }

    // ---- 501 a store, 509 its classes, 510 its goods (506, the stores near a point, is NearbyApi's)

    /** The store Id with the number of its favourites, of the goods it holds and of those that are new. */
    private static String store(Call call) {
        Map<String, String> s = Store.table("stores").find("id", call.get("Id"));
        if (s == null) {
            return Xml.status(0, "店铺不存在").toString();
        }
        int favorites = 0;
        synchronized (Store.class) {
            for (Map<String, String> f : Store.table("favorites").where("oid", s.get("id"))) {
                favorites += "2".equals(f.get("category")) ? 1 : 0;
            }
        }
        List<Map<String, String>> held = heldGoods(s.get("id"), null, "");
        int fresh = 0;
        for (Map<String, String> g : held) {
            fresh += "1".equals(g.get("isnew")) ? 1 : 0;
        }
        return Xml.ok().body(Xml.item("item", map("name", s.get("name"), "createtime", s.get("createtime"), "favcount",
                String.valueOf(favorites), "procount", String.valueOf(held.size()), "newcount", String.valueOf(fresh), "addr",
                s.get("addr"), "logo", s.get("logo"), "bhstart", s.get("bhstart"), "bhend", s.get("bhend")), "name",
                "createtime", "favcount", "procount", "newcount", "addr", "logo", "bhstart", "bhend")).toString();
    }

    /** The second-level categories of the goods the store agentId holds. */
    private static String storeClasses(Call call) {
        Set<String> held = new HashSet<String>();
        for (Map<String, String> g : heldGoods(call.get("agentId"), null, "")) {
            held.add(Store.table("categories").find("id", g.get("category")).get("parent"));
        }
        StringBuilder list = new StringBuilder("<list>");
        for (Map<String, String> c : Store.table("categories").rows) {
            if (held.contains(c.get("id"))) {
                list.append("<item>").append(Xml.element("id", c.get("id")))
                        .append(Xml.element("categorydesc", c.get("name"))).append("</item>");
            }
        }
        return Xml.ok().body(list.append("</list>").toString()).toString();
    }

    /** The goods the store AgentId holds, in ClassId (0 or none for all) and with Keyword in the name, paged. */
    private static String storeGoods(Call call) {
        String classId = call.get("ClassId", "0");
        List<Map<String, String>> found = heldGoods(call.get("AgentId"), "0".equals(classId) ? null : descendants(classId),
                call.get("Keyword", ""));
        return Xml.ok().field("count", found.size()).body(list(page(found, call.getInt("Page", 1),
                call.getInt("Pagesize", 10)), "id", "name", "price", "portrait", "sells", "grade")).toString();
    }

    private static List<Map<String, String>> heldGoods(String store, Set<String> categories, String keyword) {
        List<Map<String, String>> found = new ArrayList<Map<String, String>>();
        for (Map<String, String> g : Store.table("goods").rows) {
            if ((categories == null || categories.contains(g.get("category"))) && g.get("name").contains(keyword)
                    && heldIn(Collections.singleton(store), g.get("id"))) {
                found.add(g);
            }
        }
        return found;
    }

    // ---- 224 favourites list, 222, 223 favourites of the member of the token

    /** The member's favourites of Category (1 goods, 2 stores), newest first, with the goods' or store's name and logo. */
    private static String favorites(Call call) {
        Map<String, String> member = Store.member(call.token);
        if (member == null) {
            return Xml.status(0, "请先登录").toString();
        }
        String category = call.get("Category", "1");
        List<Map<String, String>> found = new ArrayList<Map<String, String>>();
        synchronized (Store.class) {
            for (Map<String, String> f : Store.table("favorites").where("member", member.get("id"))) {
                if (category.equals(f.get("category"))) {
                    Map<String, String> o = Store.table("2".equals(category) ? "stores" : "goods").find("id", f.get("oid"));
                    found.add(0, map("id", f.get("id"), "userid", f.get("member"), "oid", f.get("oid"), "name", o.get("name"),
                            "category", category, "data", f.get("date"), "logo", o.get("2".equals(category) ? "logo" : "portrait"),
                            "price", "2".equals(category) ? "" : o.get("price")));
                }
            }
        }
        return Xml.ok().field("count", found.size()).body(list(page(found, call.getInt("Page", 1),
                call.getInt("Pagesize", 10)), "id", "userid", "oid", "name", "category", "data", "logo", "price")).toString();
    }

    /** OID (a goods or a store id by Category 1 or 2): 1 added, -1 already there. */
    private static String addFavorite(Call call) {
        Map<String, String> member = Store.member(call.token);
        String oid = call.get("OID", "");
        String category = call.get("Category", "1");
        if (member == null) {
            return Xml.status(0, "请先登录").toString();
        }
        if (Store.table("2".equals(category) ? "stores" : "goods").find("id", oid) == null) {
            return Xml.status(0, "2".equals(category) ? "店铺不存在" : "商品不存在").toString();
        }
        synchronized (Store.class) {
            Table favorites = Store.table("favorites");
            for (Map<String, String> f : favorites.where("member", member.get("id"))) {
                if (oid.equals(f.get("oid")) && category.equals(f.get("category"))) {
                    return Xml.status(-1, "已收藏").toString();
                }
            }
            favorites.add(Table.row("id", "", "member", member.get("id"), "oid", oid, "category", category, "date",
                    new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date())));
        }
        return Xml.ok().toString();
    }

    /** Id: the favourite's own id (the favourites pages) or the goods' id (the goods screens). */
    private static String deleteFavorite(Call call) {
        Map<String, String> member = Store.member(call.token);
        if (member == null) {
            return Xml.status(0, "请先登录").toString();
        }
        String id = call.get("Id", "");
        synchronized (Store.class) {
            List<Map<String, String>> mine = Store.table("favorites").where("member", member.get("id"));
            for (String column : new String[] { "id", "oid" }) {
                for (Map<String, String> f : mine) {
                    if (id.equals(f.get(column))) {
                        Store.table("favorites").rows.remove(f);
                        return Xml.ok().toString();
                    }
                }
            }
        }
        return Xml.status(0, "收藏不存在").toString();
    }

    // ---- replies

    static <T> List<T> page(List<T> all, int page, int size) {
        int from = Math.max(0, (page - 1) * size);
        return all.subList(Math.min(from, all.size()), Math.min(from + Math.max(size, 0), all.size()));
    }

    /** &lt;list&gt; of &lt;item&gt;s with the given columns of each row. */
    static String list(List<Map<String, String>> rows, String... columns) {
        StringBuilder sb = new StringBuilder("<list>");
        for (Map<String, String> row : rows) {
            sb.append(Xml.item("item", row, columns));
        }
        return sb.append("</list>").toString();
    }

    // ---- the promotion page and the pictures

    /** The page of MallPromotionActivity (Constants.PROMOTION_URL): the new arrivals. */
    private static String promotion() {
        StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"/><title>新品促销</title></head><body><h3>新品促销</h3><ul>");
        for (Map<String, String> g : Store.table("goods").where("isnew", "1")) {
            html.append("<li><img src=\"").append(g.get("portrait")).append("\" width=\"60\"/>")
                    .append(Xml.escape(g.get("name"))).append(" ￥").append(g.get("price")).append("</li>");
        }
        return html.append("</ul></body></html>").toString();
    }

    /** The paths of the pictures the data files name. */
    private static Set<String> imagePaths() {
        Set<String> paths = new HashSet<String>();
        Pattern p = Pattern.compile(Pattern.quote(IMG_HOST) + "(/img/[\\w.]+\\.png)");
        for (String name : new String[] { "banners", "brands", "categories", "goods", "stores", "hotels" }) {
            for (Map<String, String> row : Store.table(name).rows) {
                for (String cell : row.values()) {
                    Matcher m = p.matcher(cell);
                    while (m.find()) {
                        paths.add(m.group(1));
                    }
                }
            }
        }
        return paths;
    }

    /** A 64 x 64 BMP of one colour taken from the path; every byte stays below 0x80. */
    private static String picture(String path) {
        int h = path.hashCode();
        char[] bgr = { (char) (h & 0x7f), (char) ((h >> 8) & 0x7f), (char) ((h >> 16) & 0x7f) };
        int side = 64, data = side * side * 3;
        StringBuilder sb = new StringBuilder("BM");
        int[] header = { 54 + data, 0, 54, 40, side, side, 1 | 24 << 16, 0, data, 2835, 2835, 0, 0 };
        for (int v : header) {
            for (int i = 0; i < 4; i++) {
                sb.append((char) ((v >> (8 * i)) & 0xff));
            }
        }
        for (int i = 0; i < side * side; i++) {
            sb.append(bgr);
        }
        return sb.toString();
    }

    static Map<String, String> map(String... pairs) {
        Map<String, String> m = new LinkedHashMap<String, String>();
        for (int i = 0; i + 1 < pairs.length; i += 2) {
            m.put(pairs[i], pairs[i + 1]);
        }
        return m;
    }
}

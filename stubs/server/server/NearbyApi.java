/*
 * Handles 506 by returning the stores whose MallApi.distance from the call's point is at most
 * Distance, nearest first. Each store's amount sums all its stock rows; when the call came as an
 * envelope, it sums only the SerialNumber's SKU, and stores holding none of it are dropped.
 * Handles 511 by returning a category's children, each with its own children joined as name^id
 * separated by |. With agentId, only categories that lead down to goods the store has in stock are
 * kept; these are found by walking each stocked goods' category up through its parents.
 */
package server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The replacement server's part for the nearby stores: 506 (the stores near a point) and 511 (a store's categories),
 * computed from stores.tsv, categories.tsv, goods.tsv, skus.tsv and stock.tsv (described in MallApi).
 */
final class NearbyApi {

    private NearbyApi() {
    }

    static void register(ReplacementServer server) {
        server.api("506", call -> nearStores(call));
        server.api("511", call -> storeCategories(call));
    }

    /**
     * The stores within Distance metres of Lat/Lng (bd09ll degrees), nearest first, each with its distance in whole
     * metres. Two forms: the nearby pages' form post (lng, Lat, distance), where amount is all the units the store
     * holds; and the goods screens' XML envelope (RequestAgentList: SerialNumber, Lat, Lng, Distance), which lists
     * only the stores holding some unit of the SKU with that SerialNumber, amount being those units.
     */
    private static String nearStores(Call call) {
        String lat = call.get("Lat", "");
        String lng = call.get("Lng", "");
        int within = call.getInt("Distance", -1);
        if (!number(lat) || !number(lng) || within < 0) {
            return Xml.status(0, "无法获取您的位置").toString();
        }
        Map<String, String> sku = null;
        if (call.envelope) {
            sku = Store.table("skus").find("serial", call.get("SerialNumber", ""));
            if (sku == null) {
                return Xml.status(0, "该商品规格不存在").toString();
            }
        }
        List<Map<String, String>> found = new ArrayList<Map<String, String>>();
        for (Map<String, String> s : Store.table("stores").rows) {
            long m = MallApi.distance(call, s);
            int amount = 0;
            synchronized (Store.class) {
                for (Map<String, String> held : Store.table("stock").where("store", s.get("id"))) {
                    if (sku == null || sku.get("id").equals(held.get("sku"))) {
                        amount += Integer.parseInt(held.get("amount"));
                    }
                }
            }
            if (m <= within && (sku == null || amount > 0)) {
                Map<String, String> item = MallApi.map("userid", s.get("id"), "name", s.get("name"), "createtime",
                        s.get("createtime"), "region", s.get("region"), "addr", s.get("addr"), "telphone", s.get("telphone"),
                        "distance", String.valueOf(m), "longitude", s.get("longitude"), "latitude", s.get("latitude"),
                        "logo", s.get("logo"), "services", s.get("services"), "bhstart", s.get("bhstart"), "bhend",
                        s.get("bhend"), "amount", String.valueOf(amount));
                found.add(item);
            }
        }
        Collections.sort(found, new Comparator<Map<String, String>>() {
            @Override
            public int compare(Map<String, String> a, Map<String, String> b) {
                return Long.compare(Long.parseLong(a.get("distance")), Long.parseLong(b.get("distance")));
            }
        });
        return Xml.ok().body(MallApi.list(found, "userid", "name", "createtime", "region", "addr", "telphone",
                "distance", "longitude", "latitude", "logo", "services", "bhstart", "bhend", "amount")).toString();
    }

    /**
     * The children of categoryId (0 for the top) under which the store agentId holds some goods, each with its own
     * such children as "name^id|name^id"; without agentId, all the children.
     */
    private static String storeCategories(Call call) {
        String agent = call.get("agentId", "");
        Set<String> held = null;
        if (agent.length() > 0) {
            if (Store.table("stores").find("id", agent) == null) {
                return Xml.status(0, "店铺不存在").toString();
            }
            held = heldCategories(agent);
        }
        StringBuilder list = new StringBuilder("<list>");
        for (Map<String, String> c : children(call.get("categoryId", "0"), held)) {
            StringBuilder child = new StringBuilder();
            for (Map<String, String> sub : children(c.get("id"), held)) {
                child.append(child.length() == 0 ? "" : "|").append(sub.get("name")).append('^').append(sub.get("id"));
            }
            list.append("<item>").append(Xml.element("id", c.get("id"))).append(Xml.element("name", c.get("name")))
                    .append(Xml.element("child", child)).append(Xml.element("ico", c.get("ico"))).append("</item>");
        }
        return Xml.ok().body(list.append("</list>").toString()).toString();
    }

    /** The categories under the parent, only those in held when it is given. */
    private static List<Map<String, String>> children(String parent, Set<String> held) {
        List<Map<String, String>> list = new ArrayList<Map<String, String>>();
        for (Map<String, String> c : Store.table("categories").where("parent", parent)) {
            if (held == null || held.contains(c.get("id"))) {
                list.add(c);
            }
        }
        return list;
    }

    /** The categories of the goods the store holds some unit of, with all the categories above them. */
    private static Set<String> heldCategories(String store) {
        Set<String> held = new HashSet<String>();
        Set<String> stores = Collections.singleton(store);
        for (Map<String, String> g : Store.table("goods").rows) {
            boolean inStock;
            synchronized (Store.class) {
                inStock = MallApi.heldIn(stores, g.get("id"));
            }
            for (Map<String, String> c = inStock ? Store.table("categories").find("id", g.get("category")) : null;
                    c != null; c = Store.table("categories").find("id", c.get("parent"))) {
                held.add(c.get("id"));
            }
        }
        return held;
    }

    private static boolean number(String s) {
        try {
            Double.parseDouble(s.trim());
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }
}

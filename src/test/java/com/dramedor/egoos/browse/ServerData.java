package com.dramedor.egoos.browse;

import android.content.Context;

import com.dramedor.egoos.utils.Utils;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The replacement server's data as the running server holds it: the server is started once per
 * JVM, by the Robolectric class loader of the first test that starts the app, and keeps that
 * loader's server.Store; a test of another configuration runs in another loader.
 */
final class ServerData {

    private ServerData() {
    }

    private static Class<?> store() throws Exception {
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if ("HTTP-Dispatcher".equals(t.getName())) {
                return Class.forName("server.Store", true, t.getContextClassLoader());
            }
        }
        return server.Store.class;
    }

    @SuppressWarnings("unchecked")
    static List<Map<String, String>> rows(String table) throws Exception {
        Object t = store().getMethod("table", String.class).invoke(null, table);
        return (List<Map<String, String>>) t.getClass().getField("rows").get(t);
    }

    /** A new member, logged in on the app with a token of the server's. */
    static Map<String, String> login(Context context) throws Exception {
        Map<String, String> member = new LinkedHashMap<String, String>();
        member.put("id", "t" + System.nanoTime());
        member.put("name", "测试会员");
        rows("members").add(member);
        Utils.saveToken(context, (String) store().getMethod("newToken", Map.class).invoke(null, member));
        return member;
    }

    static int count(String table, String column, String value) throws Exception {
        int n = 0;
        for (Map<String, String> row : rows(table)) {
            n += value.equals(row.get(column)) ? 1 : 0;
        }
        return n;
    }
}

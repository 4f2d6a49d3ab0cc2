/*
 * Reads the tables of the server the app talks to in the browse tests, counts rows matching a
 * column, and seeds a logged-in member whose token the app then sends.
 */
package com.dramedor.egoos.browse;

import android.content.Context;

import com.dramedor.egoos.utils.Utils;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import server.Store;

/** The replacement server's data, as the browse tests read and seed it. */
final class ServerData {

    private ServerData() {
    }

    static List<Map<String, String>> rows(String table) {
        return Store.table(table).rows;
    }

    /** A new member, logged in on the app with a token of the server's. */
    static Map<String, String> login(Context context) {
        Map<String, String> member = new LinkedHashMap<String, String>();
        // nanoTime makes each member's id differ, so favourites counted for it are never mixed
        // with another member's.
        member.put("id", "t" + System.nanoTime());
        member.put("name", "测试会员");
        // The row is added while holding Store.class, so the add does not interleave with other
        // code that locks the same class while it uses the tables.
        synchronized (Store.class) {
            rows("members").add(member);
        }
        // Saving the server's token for this member is what makes the app treat later requests as
        // logged in.
        Utils.saveToken(context, Store.newToken(member));
        return member;
    }

    static int count(String table, String column, String value) {
        int n = 0;
        for (Map<String, String> row : rows(table)) {
            // The comparison starts from value, so a row missing the column simply does not count,
            // while a null value would throw.
            n += value.equals(row.get(column)) ? 1 : 0;
        }
        return n;
    }
}

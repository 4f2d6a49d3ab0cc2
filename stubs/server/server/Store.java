package server;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * The replacement server's data: the tables of stubs/server/data, loaded on first use, and the
 * members' tokens. State stays in memory for the life of the JVM. Callers synchronize on Store.class
 * (the handlers run on the server's thread, tests read from theirs).
 */
public final class Store {

    private static final Map<String, Table> TABLES = new HashMap<String, Table>();
    private static final Map<String, String> TOKENS = new HashMap<String, String>();

    private Store() {
    }

    public static synchronized Table table(String name) {
        Table t = TABLES.get(name);
        if (t == null) {
            t = new Table(name);
            TABLES.put(name, t);
        }
        return t;
    }

    /** A new token for the member; the member's earlier tokens stay valid. */
    public static synchronized String newToken(Map<String, String> member) {
        String token = UUID.randomUUID().toString().replace("-", "");
        TOKENS.put(token, member.get("id"));
        return token;
    }

    /** The member that the token was given to, or null. */
    public static synchronized Map<String, String> member(String token) {
        String id = token == null ? null : TOKENS.get(token);
        return id == null ? null : table("members").find("id", id);
    }
}

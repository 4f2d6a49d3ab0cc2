package server;

/**
 * The replies in the shape the app's parsers read:
 * &lt;content&gt;&lt;global&gt;&lt;status/&gt;&lt;error/&gt;[&lt;text/&gt;][&lt;token/&gt;]&lt;/global&gt;&lt;body&gt;…&lt;/body&gt;&lt;/content&gt;.
 */
public final class Xml {

    private final String status;
    private final String error;
    private String text;
    private String token;
    private final StringBuilder body = new StringBuilder();

    private Xml(String status, String error) {
        this.status = status;
        this.error = error;
    }

    public static Xml ok() {
        return new Xml("1", "");
    }

    public static Xml status(Object status, String error) {
        return new Xml(String.valueOf(status), error);
    }

    public Xml text(Object text) {
        this.text = String.valueOf(text);
        return this;
    }

    public Xml token(String token) {
        this.token = token;
        return this;
    }

    /** Adds raw XML to the body. */
    public Xml body(String xml) {
        body.append(xml);
        return this;
    }

    /** Adds &lt;name&gt;escaped value&lt;/name&gt; to the body. */
    public Xml field(String name, Object value) {
        body.append(element(name, value));
        return this;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><content><global>");
        sb.append(element("status", status)).append(element("error", error));
        if (text != null) {
            sb.append(element("text", text));
        }
        if (token != null) {
            sb.append(element("token", token));
        }
        return sb.append("</global><body>").append(body).append("</body></content>").toString();
    }

    public static String element(String name, Object value) {
        return "<" + name + ">" + escape(value == null ? "" : String.valueOf(value)) + "</" + name + ">";
    }

    /** &lt;item&gt; with one element per column of the row. */
    public static String item(String tag, java.util.Map<String, String> row, String... columns) {
        StringBuilder sb = new StringBuilder("<" + tag + ">");
        for (String c : columns) {
            sb.append(element(c, row.get(c)));
        }
        return sb.append("</" + tag + ">").toString();
    }

    public static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    public static String unescape(String s) {
        if (s.startsWith("<![CDATA[") && s.endsWith("]]>")) {
            return s.substring(9, s.length() - 3);
        }
        return s.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&apos;", "'")
                .replace("&amp;", "&");
    }
}

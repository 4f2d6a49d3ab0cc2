package server;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * The replacement server's part for the financial requests (300-311): the balance account
 * (易乐宝), transfers, fixed-term products and purchases. The member comes from the token; the
 * financial state is kept per member's mobile in these tables (stubs/server/data):
 * <ul>
 * <li>fin_yields: daysago (1 = yesterday), wanfen (income per 10,000 yuan that day). The seven-day
 * annualised yield of a day is the mean wanfen of the seven days up to it × 365 / 100 (%).</li>
 * <li>fin_accounts: mobile, realname, cardno, status (1 open, -3 rejected, -4 under review); a
 * member with no row has not opened the account.</li>
 * <li>fin_trades: id, mobile, category (100 in, 101 out, 201 spending), amount (yuan, positive),
 * createtime, cdesc; the seeded rows give daysago and time instead of createtime.</li>
 * <li>fin_products: depositno, name, amount (minimum), yieldrate (%), period (days), opens and
 * closes (days from today, negative in the past): on sale between the two.</li>
 * <li>fin_orders: orderno, mobile, depositno, amount, repaymenttype (1 day, 2 week, 3 month, 4
 * year, 5 at maturity), createtime (or daysago when seeded). Interest runs from the next day for
 * the product's period.</li>
 * </ul>
 * Income (category 200) is worked out, not stored: each published day credits the balance held
 * before that day × its wanfen / 10,000, rounded to the fen; so money moved today earns from
 * tomorrow's figure on.
 */
final class FinancialApi {

    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyyMMddHHmmss");
    private static boolean loaded;

    private FinancialApi() {
    }

    static void register(ReplacementServer server) {
        server.api("300", call -> {
            synchronized (Store.class) {
                Ledger l = ledger(call);
                if (l.refusal != null) {
                    return l.refusal;
                }
                long income = 0, week = 0, month = 0, yesterday = 0;
                for (Entry e : l.incomes) {
                    long ago = ChronoUnit.DAYS.between(e.day, today());
                    income += e.cents;
                    week += ago <= 7 ? e.cents : 0;
                    month += ago <= 30 ? e.cents : 0;
                    yesterday += ago == 1 ? e.cents : 0;
                }
                long held = 0;
                for (Map<String, String> o : Store.table("fin_orders").where("mobile", l.mobile)) {
                    held += end(o).isAfter(today()) ? cents(o.get("amount")) : 0;
                }
                List<LocalDate> days = yieldDays();
                return Xml.ok().field("amount", yuan(l.balance + held)).field("yesterday", yuan(yesterday))
                        .field("income", yuan(income)).field("week", yuan(week)).field("month", yuan(month))
                        .field("yield", String.format("%.4f", sevenDayYield(days.size() - 1)))
                        .field("AvaiAmount", yuan(l.balance));
            }
        });
        server.api("301", call -> {
            synchronized (Store.class) {
                List<LocalDate> days = yieldDays();
                Xml reply = Xml.ok();
                int n = Math.min(call.getInt("RecordCount", 7), days.size() - 6);
                for (int i = days.size() - 1; i >= days.size() - n; i--) {
                    reply.body("<item>" + Xml.element("incomedate", days.get(i).format(DAY))
                            + Xml.element("yield", String.format("%.4f", sevenDayYield(i))) + "</item>");
                }
                return reply;
            }
        });
        server.api("302", call -> {
            synchronized (Store.class) {
                Ledger l = ledger(call);
                int amount = call.getInt("Amount", 0);
                if (l.refusal != null) {
                    return l.refusal;
                } else if (amount <= 0 || !String.valueOf(amount).equals(call.get("Amount", "").trim())) {
                    return Xml.status(0, "请输入正确的转入金额");
                }
                Map<String, String> t = trade(l.mobile, "100", amount, "转入");
                String orderNo = "ZR" + LocalDateTime.now().format(STAMP) + t.get("id");
                return Xml.ok().field("Amount", amount).field("OrderNo", orderNo);
            }
        });
        server.api("303", call -> {
            synchronized (Store.class) {
                Ledger l = ledger(call);
                int amount = call.getInt("Amount", 0);
                if (l.refusal != null) {
                    return l.refusal;
                } else if (amount <= 0) {
                    return Xml.status(0, "请输入正确的转出金额");
                } else if (amount * 100L > l.balance) {
                    return Xml.status(0, "可用金额不足");
                }
                trade(l.mobile, "101", amount, "转出到易购账户");
                return Xml.ok();
            }
        });
        server.api("304", call -> {
            synchronized (Store.class) {
                Ledger l = ledger(call);
                if (l.refusal != null) {
                    return l.refusal;
                }
                String category = call.get("Category", "0");
                List<Entry> list = new ArrayList<Entry>();
                for (Entry e : l.entries) {
                    if ("0".equals(category) || e.category.equals(category)) {
                        list.add(e);
                    }
                }
                Collections.reverse(list);
                StringBuilder items = new StringBuilder();
                for (Entry e : page(list, call)) {
                    boolean minus = "101".equals(e.category) || "201".equals(e.category);
                    items.append("<item>").append(Xml.element("Amount", (minus ? "-" : "") + yuan(e.cents)))
                            .append(Xml.element("CreateTime", e.shown)).append(Xml.element("CDESC", e.desc))
                            .append(Xml.element("category", e.category)).append("</item>");
                }
                return Xml.ok().body(items.toString());
            }
        });
        server.api("305", call -> {
            synchronized (Store.class) {
                List<Map<String, String>> onSale = new ArrayList<Map<String, String>>();
                for (Map<String, String> p : Store.table("fin_products").rows) {
                    if (onSale(p)) {
                        onSale.add(p);
                    }
                }
                StringBuilder items = new StringBuilder();
                for (Map<String, String> p : page(onSale, call)) {
                    LocalDate opens = today().plusDays(Long.parseLong(p.get("opens")));
                    LocalDate closes = today().plusDays(Long.parseLong(p.get("closes")));
                    items.append(product(p, "", p.get("amount"), opens, opens, closes));
                }
                return Xml.ok().body(items.toString());
            }
        });
        server.api("307", call -> {
            synchronized (Store.class) {
                Ledger l = ledger(call);
                Map<String, String> p = Store.table("fin_products").find("depositno", call.get("DepositNo"));
                int amount = call.getInt("Amount", 0);
                String type = call.get("RepaymentType", "");
                if (l.refusal != null) {
                    return l.refusal;
                } else if (p == null || !onSale(p)) {
                    return Xml.status(0, "该产品不存在或已停售");
                } else if (!type.matches("[1-5]")) {
                    return Xml.status(0, "请选择收益返还方式");
                } else if (amount < Integer.parseInt(p.get("amount"))) {
                    return Xml.status(0, "购买金额不能低于" + p.get("amount") + "元");
                } else if (amount * 100L > l.balance) {
                    return Xml.status(0, "可用金额不足");
                }
                Map<String, String> t = trade(l.mobile, "201", amount, "购买" + p.get("name"));
                String orderNo = "DT" + LocalDateTime.now().format(STAMP) + t.get("id");
                Store.table("fin_orders").add(Table.row("orderno", orderNo, "mobile", l.mobile, "depositno",
                        p.get("depositno"), "amount", String.valueOf(amount), "repaymenttype", type, "createtime",
                        t.get("createtime")));
                return Xml.ok().field("OrderNo", orderNo);
            }
        });
        server.api("308", call -> {
            synchronized (Store.class) {
                Ledger l = ledger(call);
                if (l.refusal != null) {
                    return l.refusal;
                }
                List<Map<String, String>> orders = new ArrayList<Map<String, String>>(
                        Store.table("fin_orders").where("mobile", l.mobile));
                Collections.reverse(orders);
                StringBuilder items = new StringBuilder();
                for (Map<String, String> o : page(orders, call)) {
                    Map<String, String> p = Store.table("fin_products").find("depositno", o.get("depositno"));
                    items.append(product(p, o.get("orderno"), o.get("amount"), day(o.get("createtime")),
                            interestStart(o), end(o)));
                }
                return Xml.ok().body(items.toString());
            }
        });
        server.api("309", call -> {
            synchronized (Store.class) {
                Ledger l = ledger(call);
                Map<String, String> o = Store.table("fin_orders").find("orderno", call.get("OrderNo"));
                if (l.refusal != null) {
                    return l.refusal;
                } else if (o == null || !l.mobile.equals(o.get("mobile"))) {
                    return Xml.status(0, "订单不存在");
                }
                List<String> items = new ArrayList<String>();
                for (Period period : periods(o)) {
                    items.add(0, "<item>" + Xml.element("Income", yuan(period.cents))
                            + Xml.element("ProfitForSDate", period.start.format(DAY))
                            + Xml.element("ProfitForEDate", period.end.minusDays(1).format(DAY)) + "</item>");
                }
                return Xml.ok().body(String.join("", items));
            }
        });
        server.api("310", call -> {
            synchronized (Store.class) {
                Map<String, String> member = Store.member(call.token);
                String name = call.get("RealName", "").trim();
                String card = call.get("CardNo", "").trim().toUpperCase();
                if (member == null) {
                    return Xml.status(-1, "登录信息已过期，请重新登录");
                } else if (Store.table("fin_accounts").find("mobile", member.get("mobile")) != null) {
                    return Xml.status(-2, "您已申请过开通金融账户");
                } else if (!name.matches("[\\u4e00-\\u9fa5·]{2,25}")) {
                    return Xml.status(-1, "请填写身份证上的真实姓名");
                } else if (!validIdCard(card)) {
                    return Xml.status(-1, "身份证号码不正确");
                } else if (Store.table("fin_accounts").find("cardno", card) != null) {
                    return Xml.status(-3, "该身份证号码已开通过金融账户");
                }
                Store.table("fin_accounts").add(Table.row("mobile", member.get("mobile"), "realname", name,
                        "cardno", card, "status", "1"));
                return Xml.status(1, "开通成功");
            }
        });
        server.api("311", call -> {
            synchronized (Store.class) {
                Ledger l = ledger(call);
                if (l.refusal != null) {
                    return l.refusal;
                }
                String category = call.get("Category", "");
                StringBuilder items = new StringBuilder();
                if ("100".equals(category)) {
                    for (Map<String, String> y : yields()) {
                        long ago = Long.parseLong(y.get("daysago"));
                        if (ago <= 30) {
                            items.append(incomeItem(y.get("wanfen"), today().minusDays(ago)));
                        }
                    }
                } else if (category.matches("[234]00")) {
                    long days = "300".equals(category) ? 7 : "400".equals(category) ? 30 : Long.MAX_VALUE;
                    for (Entry e : l.incomes) {
                        if (ChronoUnit.DAYS.between(e.day, today()) <= days) {
                            items.append(incomeItem(yuan(e.cents), e.day));
                        }
                    }
                } else {
                    return Xml.status(0, "收益类别不正确");
                }
                return items.length() == 0 ? Xml.status(-2, "暂无收益") : Xml.ok().body(items.toString());
            }
        });
    }

    /** A member's balance account: the trades and the income days, oldest first. */
    private static final class Ledger {
        Xml refusal;
        String mobile;
        long balance;
        final List<Entry> entries = new ArrayList<Entry>();
        final List<Entry> incomes = new ArrayList<Entry>();
    }

    private static final class Entry {
        String category, desc, shown, sort;
        long cents;
        LocalDate day;
    }

    /**
     * The ledger of the token's member, or a refusal: -1 no such login, -2 no account, or the
     * account's own status (-3 rejected, -4 under review).
     */
    private static Ledger ledger(Call call) {
        load();
        Ledger l = new Ledger();
        Map<String, String> member = Store.member(call.token);
        Map<String, String> account = member == null ? null
                : Store.table("fin_accounts").find("mobile", member.get("mobile"));
        if (member == null) {
            l.refusal = Xml.status(-1, "登录信息已过期，请重新登录");
        } else if (account == null) {
            l.refusal = Xml.status(-2, "您还没有开通金融账户");
        } else if (!"1".equals(account.get("status"))) {
            String status = account.get("status");
            l.refusal = Xml.status(status, "-3".equals(status) ? "您的账户未通过审核" : "账户正在审核中");
        }
        if (l.refusal != null) {
            return l;
        }
        l.mobile = member.get("mobile");
        List<Entry> trades = new ArrayList<Entry>();
        for (Map<String, String> t : Store.table("fin_trades").where("mobile", l.mobile)) {
            Entry e = new Entry();
            e.category = t.get("category");
            e.cents = cents(t.get("amount"));
            e.desc = t.get("cdesc");
            e.sort = t.get("createtime");
            e.shown = e.sort.substring(0, 16);
            e.day = day(e.sort);
            trades.add(e);
        }
        for (Map<String, String> o : Store.table("fin_orders").where("mobile", l.mobile)) {
            if (!end(o).isAfter(today())) {
                Entry e = new Entry();
                e.category = "100";
                e.cents = cents(o.get("amount"));
                for (Period period : periods(o)) {
                    e.cents += period.cents;
                }
                e.desc = product(o).get("name") + "到期转入";
                e.sort = end(o).format(DAY) + " 00:00:00";
                e.shown = e.sort.substring(0, 16);
                e.day = end(o);
                trades.add(e);
            }
        }
        trades.sort(Comparator.comparing((Entry e) -> e.sort));
        int next = 0;
        for (Map<String, String> y : yields()) {
            LocalDate day = today().minusDays(Long.parseLong(y.get("daysago")));
            for (; next < trades.size() && trades.get(next).day.isBefore(day); next++) {
                Entry t = trades.get(next);
                l.balance += t.category.equals("100") ? t.cents : -t.cents;
                l.entries.add(t);
            }
            long cents = BigDecimal.valueOf(l.balance).multiply(new BigDecimal(y.get("wanfen")))
                    .divide(BigDecimal.valueOf(10000), 0, RoundingMode.HALF_UP).longValue();
            if (l.balance > 0 && cents > 0) {
                Entry e = new Entry();
                e.category = "200";
                e.cents = cents;
                e.desc = "收益";
                e.day = day;
                e.shown = day.format(DAY);
                e.sort = e.shown + " 23:59:59";
                l.balance += cents;
                l.entries.add(e);
                l.incomes.add(e);
            }
        }
        for (; next < trades.size(); next++) {
            Entry t = trades.get(next);
            l.balance += t.category.equals("100") ? t.cents : -t.cents;
            l.entries.add(t);
        }
        return l;
    }

    /** Seeded rows give days before today; they get their dates once. */
    private static void load() {
        if (loaded) {
            return;
        }
        loaded = true;
        for (String table : new String[] {"fin_trades", "fin_orders"}) {
            for (Map<String, String> row : Store.table(table).rows) {
                if (row.get("createtime") == null || row.get("createtime").isEmpty()) {
                    String time = row.get("time") == null || row.get("time").isEmpty() ? "10:00:00" : row.get("time");
                    LocalDate day = today().minusDays(Long.parseLong(row.get("daysago")));
                    row.put("createtime", day.format(DAY) + " " + time);
                }
            }
        }
    }

    private static Map<String, String> trade(String mobile, String category, int amount, String desc) {
        return Store.table("fin_trades").add(Table.row("mobile", mobile, "category", category, "amount",
                String.valueOf(amount), "createtime", LocalDateTime.now().format(TIME), "cdesc", desc));
    }

    /** The published days, oldest first. */
    private static List<Map<String, String>> yields() {
        List<Map<String, String>> rows = new ArrayList<Map<String, String>>(Store.table("fin_yields").rows);
        rows.sort(Comparator.comparing((Map<String, String> y) -> -Long.parseLong(y.get("daysago"))));
        return rows;
    }

    private static List<LocalDate> yieldDays() {
        List<LocalDate> days = new ArrayList<LocalDate>();
        for (Map<String, String> y : yields()) {
            days.add(today().minusDays(Long.parseLong(y.get("daysago"))));
        }
        return days;
    }

    /** The seven-day annualised yield (%) of the i-th published day. */
    private static double sevenDayYield(int i) {
        List<Map<String, String>> rows = yields();
        double sum = 0;
        for (int k = i - 6; k <= i; k++) {
            sum += Double.parseDouble(rows.get(k).get("wanfen"));
        }
        return sum / 7 * 365 / 100;
    }

    private static boolean onSale(Map<String, String> p) {
        return Long.parseLong(p.get("opens")) <= 0 && Long.parseLong(p.get("closes")) >= 0;
    }

    private static Map<String, String> product(Map<String, String> order) {
        return Store.table("fin_products").find("depositno", order.get("depositno"));
    }

    private static LocalDate interestStart(Map<String, String> order) {
        return day(order.get("createtime")).plusDays(1);
    }

    /** The day after the last day of interest: the product's period after the start. */
    private static LocalDate end(Map<String, String> order) {
        return interestStart(order).plusDays(Long.parseLong(product(order).get("period")));
    }

    /** One repayment period of an order: from start to end (exclusive) and its interest. */
    private static final class Period {
        LocalDate start, end;
        long cents;
    }

    /**
     * The order's repayment periods that have ended by today, oldest first: a day, a week, a month,
     * a year each, or the whole term (repayment types 1-5); the last one stops at the term's end.
     * Interest: amount × yield rate × days / 365, to the fen.
     */
    private static List<Period> periods(Map<String, String> order) {
        String type = order.get("repaymenttype");
        BigDecimal rate = new BigDecimal(product(order).get("yieldrate")).movePointLeft(2);
        LocalDate end = end(order);
        List<Period> list = new ArrayList<Period>();
        for (LocalDate s = interestStart(order); s.isBefore(end); ) {
            LocalDate e = "1".equals(type) ? s.plusDays(1) : "2".equals(type) ? s.plusWeeks(1)
                    : "3".equals(type) ? s.plusMonths(1) : "4".equals(type) ? s.plusYears(1) : end;
            Period p = new Period();
            p.start = s;
            p.end = e.isAfter(end) ? end : e;
            if (p.end.isAfter(today())) {
                break;
            }
            p.cents = new BigDecimal(order.get("amount")).multiply(rate).movePointRight(2)
                    .multiply(BigDecimal.valueOf(ChronoUnit.DAYS.between(p.start, p.end)))
                    .divide(BigDecimal.valueOf(365), 0, RoundingMode.HALF_UP).longValue();
            list.add(p);
            s = p.end;
        }
        return list;
    }

    private static String product(Map<String, String> p, String orderNo, String amount, LocalDate created,
            LocalDate start, LocalDate end) {
        return "<item>" + Xml.element("Name", p.get("name")) + Xml.element("DepositNo", p.get("depositno"))
                + Xml.element("orderno", orderNo) + Xml.element("Amount", amount)
                + Xml.element("YieldRate", p.get("yieldrate")) + Xml.element("CreateDate", created.format(DAY))
                + Xml.element("StartDate", start.format(DAY)) + Xml.element("EndDate", end.format(DAY))
                + Xml.element("Period", p.get("period")) + "</item>";
    }

    private static String incomeItem(String income, LocalDate day) {
        return "<item>" + Xml.element("income", income) + Xml.element("date", day.format(DAY)) + "</item>";
    }

    private static <T> List<T> page(List<T> list, Call call) {
        int size = Math.max(1, call.getInt("Pagesize", 20));
        int from = Math.max(0, (call.getInt("Page", 1) - 1) * size);
        return from >= list.size() ? new ArrayList<T>() : list.subList(from, Math.min(list.size(), from + size));
    }

    /** An 18-character resident ID: a real birth date and the GB 11643 check character. */
    static boolean validIdCard(String card) {
        if (!card.matches("\\d{17}[\\dX]")) {
            return false;
        }
        try {
            LocalDate.parse(card.substring(6, 14), DateTimeFormatter.BASIC_ISO_DATE);
        } catch (Exception e) {
            return false;
        }
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (card.charAt(i) - '0') * weights[i];
        }
        return "10X98765432".charAt(sum % 11) == card.charAt(17);
    }

    private static LocalDate today() {
        return LocalDate.now();
    }

    private static LocalDate day(String time) {
        return LocalDate.parse(time.substring(0, 10), DAY);
    }

    private static long cents(String yuan) {
        return new BigDecimal(yuan).movePointRight(2).setScale(0, RoundingMode.HALF_UP).longValue();
    }

    private static String yuan(long cents) {
        return BigDecimal.valueOf(cents, 2).toPlainString();
    }
}

/*
 * Handles the member requests 201, 203, 199, 200, 104, 230, 225 and 231 by registering one handler
 * for each with ReplacementServer. Each handler reads its fields from the Call, using empty or
 * fixed defaults, and returns an Xml status. Members are found by mobile in the members table.
 * Sending a code only adds a row to the sms table and returns the six-digit code itself in the
 * reply's code field. Register (200) and reset (104) check the newest sms row of the matching mold
 * for that number, so 199 must be called first. All work on Store tables is done inside
 * synchronized (Store.class).
 */
package server;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

/**
 * The replacement server's part for the member's requests: log in (201), register (200), phone
 * check (203), SMS codes (199), password reset (104) and change (230), member info (225),
 * feedback (231).
 * <ul>
 * <li>members (data/members.tsv): id, mobile, password, name, sex (1 men, 2 women), portrait,
 * integral, amount (the balance), grade, createtime;</li>
 * <li>sms (in memory): the text messages the server "sends", since no phone receives them:
 * id, mobile, mold (18 register, 17 reset, 23 fixed-term buy, 104 new password), code, content,
 * createtime;</li>
 * <li>advices (in memory): the feedback: id, member, userid, name, tel, type, content, createtime.</li>
 * </ul>
 * The counters of 225 are counted from the table "orders" (columns member, status, paid) and
 * "aftersales" (column member).
 */
final class MemberApi {

    static final String MOLD_REGISTER = "18";
    static final String MOLD_RESET = "17";
    static final String MOLD_PASSWORD = "104";

    private static final Random RANDOM = new Random();

    private MemberApi() {
    }

    static void register(ReplacementServer server) {
        server.api("201", new ReplacementServer.Handler() {
            @Override
            public Object handle(Call call) {
                return login(call.get("Mobile", ""), call.get("Password", ""));
            }
        });
        server.api("203", new ReplacementServer.Handler() {
            @Override
            public Object handle(Call call) {
                String mobile = call.get("Mobile", "");
                if (!mobile.matches("1\\d{10}")) {
                    return Xml.status(-2, "手机号码格式不正确");
                }
                return member(mobile) != null ? Xml.status(-1, "该手机号已注册") : Xml.ok();
            }
        });
        server.api("199", new ReplacementServer.Handler() {
            @Override
            public Object handle(Call call) {
                return sendCode(call.get("Mobile", ""), call.get("Mold", ""));
            }
        });
        server.api("200", new ReplacementServer.Handler() {
            @Override
            public Object handle(Call call) {
                return register(call.get("Mobile", ""), call.get("Password", ""), call.get("Name", "").trim(),
                        call.get("sex", "1"), call.get("Code", ""));
            }
        });
        server.api("104", new ReplacementServer.Handler() {
            @Override
            public Object handle(Call call) {
                return resetPassword(call.get("Mobile", ""));
            }
        });
        server.api("230", new ReplacementServer.Handler() {
            @Override
            public Object handle(Call call) {
                return changePassword(call.token, call.get("oldPassword", ""), call.get("newPassword", ""));
            }
        });
        server.api("225", new ReplacementServer.Handler() {
            @Override
            public Object handle(Call call) {
                return info(call.token);
            }
        });
        server.api("231", new ReplacementServer.Handler() {
            @Override
            public Object handle(Call call) {
                return advice(call);
            }
        });
    }

    private static Map<String, String> member(String mobile) {
        synchronized (Store.class) {
            return Store.table("members").find("mobile", mobile);
        }
    }

    private static Xml login(String mobile, String password) {
        Map<String, String> member = member(mobile);
        if (member == null) {
            return Xml.status(0, "该手机号未注册");
        }
        if (!member.get("password").equals(password)) {
            return Xml.status(0, "密码错误");
        }
        return Xml.ok().field("token", Store.newToken(member));
    }

    private static Xml sendCode(String mobile, String mold) {
        if (!mobile.matches("1\\d{10}")) {
            return Xml.status(-2, "手机号码格式不正确");
        }
        boolean registered = member(mobile) != null;
        if (MOLD_REGISTER.equals(mold) && registered) {
            return Xml.status(-1, "该手机号已注册");
        }
        if (!MOLD_REGISTER.equals(mold) && !registered) {
            return Xml.status(-1, "该手机号未注册");
        }
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        sms(mobile, mold, code, "您的验证码是" + code + "，请勿告诉他人。");
        return Xml.ok().field("code", code);
    }

    private static Xml register(String mobile, String password, String name, String sex, String code) {
        synchronized (Store.class) {
            if (!mobile.matches("1\\d{10}")) {
                return Xml.status(-2, "手机号码格式不正确");
            }
            if (member(mobile) != null) {
                return Xml.status(-1, "该手机号已注册");
            }
            Map<String, String> sent = lastSms(mobile, MOLD_REGISTER);
            if (sent == null || !sent.get("code").equals(code)) {
                return Xml.status(0, "验证码错误");
            }
            if (password.length() == 0 || name.length() == 0) {
                return Xml.status(0, "请填写姓名和密码");
            }
            Map<String, String> member = Store.table("members").add(Table.row("mobile", mobile, "password", password,
                    "name", name, "sex", "2".equals(sex) ? "2" : "1", "portrait", "", "integral", "0",
                    "amount", "0.00", "grade", "普通会员", "createtime", now()));
            return Xml.ok().field("token", Store.newToken(member));
        }
    }

    /** A new password of six digits, "sent" by SMS to a number that asked for a reset code. */
    private static Xml resetPassword(String mobile) {
        synchronized (Store.class) {
            Map<String, String> member = member(mobile);
            if (member == null) {
                return Xml.status(-1, "该手机号未注册");
            }
            if (lastSms(mobile, MOLD_RESET) == null) {
                return Xml.status(0, "请先获取验证码");
            }
            String password = String.format("%06d", RANDOM.nextInt(1000000));
            member.put("password", password);
            sms(mobile, MOLD_PASSWORD, password, "您的新密码是" + password + "，请登录后尽快修改。");
            return Xml.ok();
        }
    }

    private static Xml changePassword(String token, String oldPassword, String newPassword) {
        synchronized (Store.class) {
            Map<String, String> member = Store.member(token);
            if (member == null) {
                return Xml.status(-1, "登录已失效");
            }
            if (!member.get("password").equals(oldPassword)) {
                return Xml.status(0, "原密码错误");
            }
            if (newPassword.length() == 0) {
                return Xml.status(0, "请输入新密码");
            }
            member.put("password", newPassword);
            return Xml.ok();
        }
    }

    private static Xml info(String token) {
        synchronized (Store.class) {
            Map<String, String> member = Store.member(token);
            if (member == null) {
                return Xml.status(-1, "登录已失效，请重新登录");
            }
            int waitpay = 0, waiting = 0, delivered = 0, waitevel = 0;
            for (Map<String, String> order : Store.table("orders").where("member", member.get("id"))) {
                String status = order.get("status");
                boolean paid = "true".equalsIgnoreCase(order.get("paid")) || "1".equals(order.get("paid"));
                if (("1".equals(status) || "2".equals(status)) && !paid) {
                    waitpay++;
                } else if ("3".equals(status)) {
                    waiting++;
                } else if ("4".equals(status)) {
                    delivered++;
                } else if ("5".equals(status)) {
                    waitevel++;
                }
            }
            int exchange = Store.table("aftersales").where("member", member.get("id")).size();
            String item = Xml.item("item", member, "id", "name", "sex", "mobile", "portrait", "integral", "amount",
                    "grade", "createtime");
            item = item.replace("</item>", Xml.element("waitpay", waitpay) + Xml.element("waitingdelivery", waiting)
                    + Xml.element("delivered", delivered) + Xml.element("waitevel", waitevel)
                    + Xml.element("exchange", exchange) + "</item>");
            return Xml.ok().body(item);
        }
    }

    /** Feedback: anonymous without a token; a token that is no longer valid asks for a new login. */
    private static Xml advice(Call call) {
        synchronized (Store.class) {
            Map<String, String> member = Store.member(call.token);
            if (call.token.length() > 0 && member == null) {
                return Xml.status(-1, "登录已失效");
            }
            String content = call.get("AdviceContent", "").trim();
            if (content.length() == 0) {
                return Xml.status(-2, "请输入建议内容");
            }
            Store.table("advices").add(Table.row("member", member == null ? "" : member.get("id"),
                    "userid", call.get("UserID", ""), "name", call.get("SuggestName", ""),
                    "tel", call.get("SuggestTel", ""), "type", call.get("AdviceType", ""), "content", content,
                    "createtime", now()));
            return Xml.status(1, "提交成功，感谢您的意见和建议！");
        }
    }

    private static void sms(String mobile, String mold, String code, String content) {
        synchronized (Store.class) {
            Store.table("sms").add(Table.row("mobile", mobile, "mold", mold, "code", code, "content", content,
                    "createtime", now()));
        }
    }

    /** The last code sent to the number for that purpose, or null. */
    private static Map<String, String> lastSms(String mobile, String mold) {
        synchronized (Store.class) {
            List<Map<String, String>> sent = Store.table("sms").where("mobile", mobile);
            for (int i = sent.size() - 1; i >= 0; i--) {
                if (mold.equals(sent.get(i).get("mold"))) {
                    return sent.get(i);
                }
            }
            return null;
        }
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }
}

/*
 * Stand-in for the operator's server and for the carrier's WAP gateway; not part of the app.
 * Serves 127.0.0.1:8088: the page /gprs/ma.asp (dispatched on si and cd), the update package
 * /update.apk, and any other path as the gateway's page, which names the subscriber's number
 * when the request came through the proxy (X-Online-Host). Accounts, balances, profiles and the
 * calls, messages, recharges and notices they made are kept in memory; billing is a stand-in:
 * recharges and transfer notices stay unpaid unless a test sets paid. ap and pc arrive as
 * Tools.base64(Tools.escape(text)): URL-safe Base64 of the URL-encoded UTF-8 text.
 * Alone: java stubs/OperatorServer.java [subscriber number]; in tests: OperatorServer.start().
 */
package com.belvelor.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class OperatorServer {
	public static final int PORT = 8088;
	/** Billing stand-in: recharges and transfer notices are not paid; only tests may set this. */
	public static boolean paid = false;
	/** The number the gateway reports for the phone. */
	public static String subscriber = "13800138000";

	static final String PAGE = "/gprs/ma.asp", UPDATE = "/update.apk", MARKER = "Q2Fpc2hvdyVeJiFB";
	/** The version the update check offers; a test may set a newer one than the app's. */
	public static String VERSION = "601303010";
	static final String UPDATE_INFO = "版本" + VERSION + "：回拨通话、多方通话、话费充值和短信。";
	static final String NEWS = "欢迎使用回拨电话服务，充值卡和银行转账均可充值。";
	static final String OFFERS = "本期优惠：充值50元及以上的充值卡，可在账户查询中查看到账情况；推荐好友使用本业务，请到好友推荐。";
	static final String[][] BOOKMARKS = {{"0", "话费服务首页", "/"}};
	// card types of 0003: name, type code, then element, index, label, minimum length of each field
	static final String[][] CARDS = {
		{"骏网一卡通", "4", "cardNum", "1", "卡号", "16", "cardPwd", "2", "卡密", "16", "cardAmount", "3", "面额(元)", "1"},
		{"盛大游戏卡", "5", "cardNum", "1", "卡号", "15", "cardPwd", "2", "密码", "8", "cardAmount", "3", "面额(元)", "1"},
		{"电信充值卡", "6", "cardNum", "1", "卡号", "19", "cardPwd", "2", "密码", "18", "cardAmount", "3", "面额(元)", "2"}};
	static final String[][] MESSAGES = {
		{"新年快乐，万事如意！", "祝你新的一年身体健康，心想事成。", "春节到，福气到，好运跟着你。", "愿你的每一天都充满阳光。"},
		{"天冷了，记得多穿衣服。", "好久不见，最近还好吗？", "忙碌之余，别忘了休息。", "一声问候，一份牵挂。"},
		{"今天的烦恼就留给昨天吧。", "笑一笑，十年少。", "工作再忙，也要记得吃饭。", "周末愉快，好好睡个懒觉。"},
		{"生日快乐，愿你年年有今日。", "又长大一岁，祝你越来越好。", "生日蛋糕已备好，就等你许愿。", "愿你的生日充满欢笑。"},
		{"想你的时候，抬头看看月亮。", "有你在，每天都是晴天。", "一直在你身边。", "晚安，做个好梦。"},
		{"朋友是一辈子的财富。", "有空一起喝茶吧。", "不管多远，友谊不变。", "谢谢你一直都在。"},
		{"坚持下去，终会看到彩虹。", "每一天都是新的开始。", "努力的人运气不会太差。", "相信自己，你能行。"}};
	static final int PAGE_SIZE = 2;
	static final Map<String, String> HELP = Map.of(
		"17261", "工商银行:通信服务有限公司:6222020200010001.建设银行:通信服务有限公司:6227000010000002.农业银行:通信服务有限公司:6228480010000003.招商银行:通信服务有限公司:6225880010000004.",
		"17258", "网上银行转账：\n1. 登录您的网上银行，选择转账汇款。\n2. 收款账户见“转账账户信息”。\n3. 转账后请发送转账通知。",
		"17259", "电话银行转账：\n1. 拨打您开户银行的客服电话。\n2. 按提示转入“转账账户信息”中的账户。\n3. 转账后请发送转账通知。",
		"17260", "柜台/ATM转账：\n1. 到银行柜台或ATM机办理转账。\n2. 收款账户见“转账账户信息”。\n3. 保留回单，并发送转账通知。");

	public static class Account {
		public String phone, account, password, level = "1", nick = "", sex = "", birthday = "", city = "", sign = "";
		public int balance;
		public final List<String> records = new ArrayList<String>();
	}

	static final Map<String, Account> accounts = new HashMap<String, Account>(), phones = new HashMap<String, Account>();
	static final Random random = new Random();
	static int next = 10001;
	static HttpServer server;

	public static void main(String[] args) throws IOException {
		if (args.length > 0) subscriber = args[0];
		start();
		System.out.println("Operator stand-in on http://127.0.0.1:" + PORT + PAGE + ", subscriber " + subscriber);
	}

	/** Starts the server once; later calls do nothing while it runs. */
	public static synchronized void start() throws IOException {
		if (server != null) return;
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
		server.createContext("/", OperatorServer::handle);
		server.start();
	}

	public static synchronized void stop() {
		if (server != null) server.stop(0);
		server = null;
	}

	/** The account with this account name or phone number, or null. */
	public static synchronized Account account(String key) {
		return accounts.containsKey(key) ? accounts.get(key) : phones.get(key);
	}

	static synchronized void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath(), host = ex.getRequestHeaders().getFirst("Host");
		String type = "text/xml; charset=utf-8", text;
		if (path.equals(PAGE)) {
			Map<String, String> p = params(ex.getRequestURI().getRawQuery());
			p.putAll(params(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
			try {
				text = answer(p, host);
			} catch (Reply r) {
				text = r.getMessage();
			} catch (RuntimeException e) {
				text = resp("-1", "请求参数有误：" + e.getMessage(), "");
			}
		} else if (path.equals(UPDATE)) {
			type = "application/vnd.android.package-archive";
			text = "stand-in update package " + VERSION;
		} else {
			type = "text/html; charset=utf-8";
			String number = Base64.getEncoder().encodeToString(("86" + subscriber).getBytes(StandardCharsets.UTF_8));
			text = ex.getRequestHeaders().containsKey("X-Online-Host") ? "<html><body>话费服务 " + MARKER + number
					: "<html><body>话费服务：请通过移动网络(WAP)访问以识别本机号码。</body></html>";
		}
		byte[] body = text.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(200, body.length);
		ex.getResponseBody().write(body);
		ex.close();
	}

	static String answer(Map<String, String> p, String host) {
		String pn = p.getOrDefault("pn", ""), ct = p.getOrDefault("ct", "");
		String[] ap = decode(p.get("ap")).split(",", -1);
		String pc = decode(p.get("pc"));
		Account a;
		switch (p.get("si") + "/" + p.get("cd")) {
		case "6/0001":
			return register(pn, false);
		case "6/0017":
			return register(pn, true);
		case "6/0002":
			a = auth(ap);
			return resp("0", "账号设置成功", "", "userLevel", a.level, "nickName", a.nick, "sign", a.sign, "sex", a.sex);
		case "6/0003":
			auth(ap);
			StringBuilder cards = new StringBuilder();
			for (String[] c : CARDS) {
				cards.append(tag("cardType", "name", c[0], "index", c[1]));
				cards.append(tag("cardDescription", "type", "1", "label", "请输入" + c[0] + "的卡号、密码和面额。"));
				if (ct.equals("1"))
					cards.append(tag("cardAccount", "type", "2", "index", "4", "label", "充值账号", "minLen", "4", "authentication", "1"));
				for (int i = 2; i < c.length; i += 4)
					cards.append(tag(c[i], "type", "2", "index", c[i + 1], "label", c[i + 2], "minLen", c[i + 3]));
			}
			return resp("0", "请选择充值卡类型", cards.toString());
		case "6/0004": // ap: account,[target,]card*amount,card password; pc: card type; ct: 1 for another account
			a = known(ap[0]);
			boolean other = ct.equals("1");
			String[] card = ap[other ? 2 : 1].split("\\*");
			return recharge(a, other ? ap[1] : a.account, card[1], "充值卡" + pc + " " + card[0]);
		case "6/0005": // pc: type,index*text,...
			a = auth(ap);
			Map<String, String> fields = new HashMap<String, String>();
			String[] f = pc.split(",");
			for (int i = 1; i < f.length; i++) fields.put(f[i].split("\\*", 2)[0], f[i].split("\\*", 2)[1]);
			return recharge(a, ct.equals("1") ? fields.get("4") : a.account, fields.get("3"), "充值卡" + f[0] + " " + fields.get("1"));
		case "6/0007":
			a = auth(ap);
			return resp("0", "查询成功", "<contentText>" + x("您的账户余额：" + a.balance + "元\n" + NEWS) + "</contentText>", "userLevel", a.level);
		case "6/0008":
			a = auth(ap);
			if (ap.length < 3 || ap[2].isEmpty()) return resp("-1", "新密码不能为空", "");
			a.password = ap[2];
			return resp("0", "密码修改成功，请牢记您的新密码。", "");
		case "6/0009":
			a = byPhone(pn);
			return resp("0", "号码" + pn + "绑定的账号为" + a.account + "，确定将密码以短信发送到该号码吗？", "");
		case "6/0010":
			a = byPhone(pn);
			a.records.add("短信 " + pn + "：您的账号" + a.account + "，密码" + a.password);
			return resp("0", "账号" + a.account + "的密码已发送到" + pn + "，请注意查收短信。", "");
		case "6/0011": // pc: bank,account,amount
			a = auth(ap);
			String[] n = pc.split(",");
			return recharge(a, n[1], n[2], "转账通知 " + pc);
		case "5/0001": // ap: account,password,own phone,numbers...
			a = auth(ap);
			StringBuilder li = new StringBuilder();
			for (int i = 3; i < ap.length; i++) {
				if (ap[i].isEmpty()) continue;
				a.records.add("回拨 " + ap[2] + " → " + ap[i]);
				li.append("<li>").append(x(ap[i])).append("</li>");
			}
			if (li.length() == 0) return resp("-1", "请输入被叫号码", "");
			return resp("0", "正在为您回拨，请注意接听来电。", "<list maxNum=\"" + (ap.length - 3) + "\">" + li + "</list>");
		case "30/0001": // ap: own phone,number to call
			a = phones.get(ap[0]);
			if (a != null) return resp("-1001", "号码" + ap[0] + "已注册，请设置您的账号密码", "", "account", a.account);
			register(ap[0], true);
			a = phones.get(ap[0]);
			a.records.add("回拨 " + ap[0] + " → " + ap[1]);
			return resp("0", "注册成功！账号：" + a.account + "，密码：" + a.password + "。正在为您回拨" + ap[1] + "，请注意接听来电。", "",
					"account", a.account, "pwd", a.password, "userLevel", a.level);
		case "9/0001": // z: category from 1, g: page from 0
			int z = Integer.parseInt(p.get("z")) - 1, g = Integer.parseInt(p.get("g"));
			if (z < 0 || z >= MESSAGES.length || g < 0 || g * PAGE_SIZE >= MESSAGES[z].length) return resp("-1", "没有更多短信了", "");
			StringBuilder msgs = new StringBuilder(tag("title", "totalGroup", "" + ((MESSAGES[z].length + PAGE_SIZE - 1) / PAGE_SIZE), "totalNum", "" + MESSAGES[z].length));
			for (int i = g * PAGE_SIZE; i < Math.min(MESSAGES[z].length, (g + 1) * PAGE_SIZE); i++) msgs.append(tag("msg", "message", MESSAGES[z][i]));
			return resp("0", "获取成功", msgs.toString());
		case "9/0002": // pc: account,nickname,sex,birthday,city,signature
			a = auth(ap);
			String[] pr = (pc + ",,,,,").split(",", -1);
			a.nick = pr[1]; a.sex = pr[2]; a.birthday = pr[3]; a.city = pr[4]; a.sign = pr[5];
			return resp("0", "个人资料保存成功", "");
		case "9/0008": // pa: numbers, pc: text
			a = auth(ap);
			if (p.getOrDefault("pa", "").isEmpty()) return resp("-1", "请输入收信人号码", "");
			for (String to : p.get("pa").split(",")) if (!to.isEmpty()) a.records.add("短信 " + to + "：" + pc);
			return resp("0", "短信已发送", "");
		case "9/0011":
			a = auth(ap);
			String[] pv = {a.account, a.nick, a.sex, a.birthday, a.city, a.sign};
			StringBuilder items = new StringBuilder();
			for (int i = 0; i < pv.length; i++) items.append(tag("li", "inputType", i == 2 ? "2" : i == 3 ? "3" : "1", "content", pv[i]));
			return resp("0", "获取成功", items.toString());
		case "7/0001":
			a = auth(ap);
			List<String> friends = new ArrayList<String>();
			for (String r : a.records) if (r.startsWith("推荐 ")) friends.add(r.substring(3));
			return resp("0", friends.isEmpty() ? "您还没有推荐好友" : "您已推荐：" + String.join("，", friends), "", "recommentdedAccount", String.join(",", friends));
		case "7/0002": // pc: the friend's number
			a = auth(ap);
			if (pc.isEmpty()) return resp("-1", "请输入好友的手机号码", "");
			a.records.add("推荐 " + pc);
			return resp("0", "推荐成功，已向" + pc + "发出邀请。", "");
		case "7/0003":
			auth(ap);
			return resp("0", "好友推荐", tag("list", "name", "好友推荐", "class", "recommend", "smt", "0002")
					+ tag("li", "type", "1", "label", "输入好友的手机号码，邀请好友使用回拨电话服务。")
					+ tag("li", "type", "2", "index", "1", "label", "好友号码", "minLen", "11"));
		case "7/0004":
			return resp("0", OFFERS, "");
		case "14/0005":
			String help = HELP.get(p.get("id"));
			if (help == null) return resp("-1", "没有该帮助内容", "");
			return resp("0", "获取成功", "<contentText>" + x(help) + "</contentText>");
		case "16/0001":
		case "20/0002":
			boolean old = Long.parseLong(p.getOrDefault("vi", "0")) < Long.parseLong(VERSION);
			StringBuilder marks = new StringBuilder();
			if (p.get("si").equals("16")) {
				marks.append(tag("homePage", "url", "http://" + host + "/")).append(tag("bookMarker", "orientation", "0"));
				for (String[] b : BOOKMARKS) marks.append(tag("bk", "type", b[0], "name", b[1], "url", "http://" + host + b[2]));
			}
			return resp("0", old ? "发现新版本" + VERSION + "，建议您更新。" : "您使用的已是最新版本" + VERSION + "。", marks.toString(),
					"sut", old ? "2" : "", "updateVersion", VERSION, "updateInfo", UPDATE_INFO, "updateUrl", "http://" + host + UPDATE);
		default:
			return resp("-1", "不支持的请求 si=" + p.get("si") + " cd=" + p.get("cd"), "");
		}
	}

	/** Registers the phone; a phone already known answers -2 with its account, or, from the gateway, its account again. */
	static String register(String pn, boolean gateway) {
		if (pn.isEmpty()) return resp("-1", "请输入您的手机号码", "");
		Account a = phones.get(pn);
		if (a != null && !gateway) return resp("-2", "号码" + pn + "已注册，账号为" + a.account + "，请设置密码后登录。", "", "account", a.account);
		if (a == null) {
			a = new Account();
			a.phone = pn;
			a.account = String.valueOf(next++);
			a.password = String.format("%06d", random.nextInt(1000000));
			accounts.put(a.account, a);
			phones.put(pn, a);
		}
		return resp("0", "注册成功！您的账号：" + a.account + "，密码：" + a.password + "*请牢记您的账号和密码。", "",
				"account", a.account, "pwd", a.password, "userLevel", a.level);
	}

	static String recharge(Account payer, String target, String amount, String what) {
		Account t = account(target);
		if (t == null) return resp("-1", "充值账号" + target + "不存在，请核对后再试。", "");
		int yuan = Integer.parseInt(amount);
		payer.records.add(what + " " + yuan + "元 → " + t.account + (paid ? "" : " 未付款"));
		if (!paid) return resp("-1", "计费系统未确认付款，" + yuan + "元未到账，请稍后查询余额。", "");
		t.balance += yuan;
		return resp("0", "充值成功，账号" + t.account + "已到账" + yuan + "元，当前余额" + t.balance + "元。", "");
	}

	static Account known(String account) {
		Account a = accounts.get(account);
		if (a == null) throw new Reply(resp("-10003", "账号" + account + "不存在，请先注册或设置账号。", ""));
		return a;
	}

	static Account auth(String[] ap) {
		Account a = known(ap[0]);
		if (ap.length < 2 || !a.password.equals(ap[1]))
			throw new Reply(resp("-1001", "密码错误，请重新设置您的账号密码。", "", "account", a.account));
		return a;
	}

	static Account byPhone(String pn) {
		Account a = phones.get(pn);
		if (a == null) throw new Reply(resp("-10003", "号码" + pn + "尚未注册。", ""));
		return a;
	}

	static final class Reply extends RuntimeException {
		Reply(String xml) {
			super(xml);
		}
	}

	static Map<String, String> params(String s) {
		Map<String, String> m = new HashMap<String, String>();
		if (s != null) for (String kv : s.split("&")) if (kv.contains("=")) m.put(kv.substring(0, kv.indexOf('=')), kv.substring(kv.indexOf('=') + 1));
		return m;
	}

	/** Reverses Tools.base64, then Tools.escape. */
	static String decode(String v) {
		if (v == null) return "";
		String s = new String(Base64.getUrlDecoder().decode(v), StandardCharsets.UTF_8);
		try {
			return URLDecoder.decode(s, StandardCharsets.UTF_8);
		} catch (IllegalArgumentException e) {
			return s;
		}
	}

	static String resp(String error, String description, String inner, String... attrs) {
		String[] all = new String[attrs.length + 4];
		all[0] = "error"; all[1] = error; all[2] = "description"; all[3] = description;
		System.arraycopy(attrs, 0, all, 4, attrs.length);
		String open = tag("response", all);
		return open.substring(0, open.length() - 2) + ">" + inner + "</response>";
	}

	static String tag(String name, String... attrs) {
		StringBuilder b = new StringBuilder("<").append(name);
		for (int i = 0; i < attrs.length; i += 2) b.append(' ').append(attrs[i]).append("=\"").append(x(attrs[i + 1])).append('"');
		return b.append("/>").toString();
	}

	static String x(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}

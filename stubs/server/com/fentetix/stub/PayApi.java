package com.fentetix.stub;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the app's backend (see StubServer).
 * Paid services: balances, products, orders and payments. The catalogue (reply service, VIP, credit
 * packs, sale packs) is the server's own data; an account's paid state lives on its user map
 * (memberType ",4," reply, ",18," VIP; goldAmount; replyBeginDate/replyEndDate, vipBeginDate/vipEndDate).
 * The billing side (Alipay's notice, the card gateway) reports no order paid unless a test sets
 * acceptPayments.
 */
public class PayApi {

	/** tests only: the billing side reports each new order paid and accepts prepaid cards */
	public static boolean acceptPayments;
	/** productId -> product, as ServiceProductBean.Product names its fields, plus kind (1 reply, 2 VIP, 3 credits) */
	static final Map<String, Map<String, Object>> products = new LinkedHashMap<>();
	/** activityDetailId -> promotion, as ActivityDetailBean.Data names its fields */
	static final Map<String, Map<String, Object>> sales = new LinkedHashMap<>();
	static final byte[] PNG = Base64.getDecoder().decode(
			"iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==");

	static Map<String, Object> product(String id, int kind, int month, double money, int credits, String name, String amount) {
		Map<String, Object> p = new LinkedHashMap<>();
		p.put("prodcutId", id);
		p.put("kind", kind);
		p.put("month", month);
		p.put("money", money);
		p.put("yuandianCount", credits);
		p.put("parentName", name);
		p.put("serviceAmount", amount);
		p.put("showMoney", "￥" + (int) money);
		if (month > 0) {
			p.put("moneyPerDay", String.format("每天仅需%.2f元", money / (month * 30)));
		}
		products.put(id, p);
		return p;
	}

	static void register(StubServer s) {
		acceptPayments = false;
		products.clear();
		product("r1", 1, 1, 30, 0, "写信服务", "1个月");
		// a limited-time price: the row counts down to saleEnd
		Map<String, Object> r3 = product("r3", 1, 3, 60, 0, "写信服务", "3个月");
		r3.put("oldmoney", 90.0);
		r3.put("hot", "1");
		r3.put("discountTip", "限时特惠");
		r3.put("saleEnd", System.currentTimeMillis() + 2 * 3600 * 1000);
		product("r12", 1, 12, 150, 0, "写信服务", "12个月");
		product("v1", 2, 1, 30, 0, "VIP会员1个月", "1个月");
		product("v3", 2, 3, 50, 0, "VIP会员3个月", "3个月").put("hot", "1");
		product("v12", 2, 12, 100, 0, "VIP会员12个月", "12个月");
		product("y10", 3, 0, 10, 10, "缘点", "10缘点");
		product("y50", 3, 0, 50, 55, "缘点", "55缘点");
		product("y100", 3, 0, 100, 120, "缘点", "120缘点");
		// a sale pack: the reply service for 3 months plus 30 credits
		product("s1", 1, 3, 45, 0, "写信服务3个月+30缘点", "3个月").put("bonus", 30);
		sales.clear();
		Map<String, Object> sale = new LinkedHashMap<>();
		sale.put("activityTitle", "写信服务限时特惠");
		sale.put("description", "写信服务3个月，加送30缘点");
		sale.put("function", "开通后可以直接回复和阅读所有信件");
		sale.put("endDate", LocalDate.now().plusDays(7) + "截止");
		sale.put("oldMoneyTxt", "原价￥90");
		sale.put("moneyTxt", "特惠￥45");
		sale.put("saleDetail", "活动期间每个账号限购一次");
		sale.put("productId", "s1");
		sale.put("productName", "写信服务3个月+30缘点");
		sale.put("money", 45.0);
		sale.put("serviceType", 1);
		sale.put("yuandianCount", 0);
		sale.put("activityType", "1");
		sales.put("1", sale);
		s.files.put("img/sale_bg.png", PNG);
		s.files.put("img/sale_banner.png", PNG);

		s.route("payment/payment-account.do", c -> StubServer.ok(account(c.user)));
		s.route("payment/get-product-reply.do", c -> catalogue(c.user, 1, 3));
		s.route("payment/product-vip.do", c -> catalogue(c.user, 2, 1));
		s.route("payment/product-yuandian.do", c -> catalogue(c.user, 3, 1));
		// pays a service with credits
		s.route("payment/subscribe-service.do", c -> {
			Map<String, Object> p = products.get(c.p("productId", ""));
			if (p == null || (int) p.get("kind") == 3) {
				return StubServer.fail("商品不存在");
			}
			double money = (double) p.get("money"), gold = ((Number) c.user.get("goldAmount")).doubleValue();
			if (gold < money) {
				return StubServer.fail("缘点余额不足，请先充值");
			}
			c.user.put("goldAmount", gold - money);
			grant(c.user, p);
			return StubServer.reply(StubServer.SUCCESS, "服务开通成功", null);
		});
		// orders for the Alipay app (isBankPay=1: a bank card through Alipay) and the web cashier
		StubServer.Handler order = c -> {
			Map<String, Object> o = order(s, c, c.p("isBankPay") != null ? "bank" : "alipay");
			return o == null ? StubServer.fail("订单生成失败") : StubServer.ok(orderData(o));
		};
		s.route("payment/mobile-alipay-base-generate-order.do", order);
		s.route("payment/alipay-generate-order.do", order);
		// the web cashier's address for an order, or for a product (productId may be an order made above)
		s.route("payment/wapalipay-generate-order.do", c -> {
			Map<String, Object> o = find(s, c.p("productId", ""), c.userId());
			if (o == null) {
				o = order(s, c, "wap");
			}
			if (o == null) {
				return StubServer.fail("订单生成失败");
			}
			Map<String, Object> d = new LinkedHashMap<>();
			d.put("redirectURL", s.url() + "payment/wap-cashier.do?orderId=" + o.get("orderId"));
			return StubServer.ok(d);
		});
		s.openRoute("payment/wap-cashier.do", c -> {
			Map<String, Object> o = find(s, c.p("orderId", ""), null);
			return o == null ? StubServer.fail("订单不存在") : StubServer.ok(o);
		});
		// a phone prepaid card: operator and face value; the card gateway refuses it unless told otherwise
		s.route("payment/payment.do", c -> {
			List<String> values = "TELECOM".equals(c.p("cardType")) ? List.of("50", "100") : List.of("30", "50", "100", "300", "500");
			if (!List.of("SZX", "UNICOM", "TELECOM").contains(c.p("cardType", "")) || !values.contains(c.p("money", ""))
					|| c.p("cardNo") == null || c.p("cardPwd") == null) {
				return StubServer.fail("充值卡信息有误");
			}
			Map<String, Object> p = productFor(c);
			if (p == null || Double.parseDouble(c.p("money")) < (double) p.get("money")) {
				return StubServer.fail("充值卡面额不足");
			}
			return (boolean) order(s, c, "card").get("paid") ? StubServer.reply(StubServer.SUCCESS, "充值卡已提交，服务将在半小时内生效", null)
					: StubServer.fail("充值卡支付失败，请核对卡号和密码");
		});
		s.openRoute("activity/get-activity-sale.do", c -> {
			Map<String, Object> sl = sales.get(c.p("activityDetailId", ""));
			if (sl == null || !sl.get("activityType").equals(c.p("activityType"))) {
				return StubServer.fail("活动已结束");
			}
			Map<String, Object> d = new LinkedHashMap<>(sl);
			d.put("activityDetailBgImg", s.url() + "img/sale_bg.png");
			d.put("activityDetailImg", s.url() + "img/sale_banner.png");
			return StubServer.ok(d);
		});
		// automatic say-hi is the user's setting of type 1 (see UserApi)
		s.route("email/cancel-autosayhi.do", c -> {
			boolean cancel = "1".equals(c.p("isCancelAutoSayHi"));
			UserApi.settings(c.user).put("1", cancel ? "0" : "1");
			return StubServer.reply(StubServer.SUCCESS, cancel ? "已关闭自动打招呼" : "已开启自动打招呼", null);
		});
	}

	/** the products of one kind, with the end date a purchase now gives and the seconds left of a sale */
	static Map<String, Object> catalogue(Map<String, Object> u, int kind, int template) {
		List<Map<String, Object>> list = new ArrayList<>();
		for (Map<String, Object> p : products.values()) {
			if ((int) p.get("kind") == kind && !p.containsKey("bonus")) {
				Map<String, Object> row = new LinkedHashMap<>(p);
				if (kind != 3) {
					row.put("endDate", "有效期至" + endAfter(u, kind == 1 ? "reply" : "vip", (int) p.get("month")));
				}
				if (p.containsKey("saleEnd")) {
					row.put("leftSeconds", Math.max(0, ((long) p.get("saleEnd") - System.currentTimeMillis()) / 1000));
				}
				list.add(row);
			}
		}
		Map<String, Object> r = StubServer.ok(list);
		r.put("templateType", template);
		r.put("declaration", "服务开通后不支持退款");
		return r;
	}

	/** the product a request names (credits: productId "1", the pack by its price) */
	static Map<String, Object> productFor(StubServer.Call c) {
		if ("1".equals(c.p("productId"))) {
			for (Map<String, Object> p : products.values()) {
				if ((int) p.get("kind") == 3 && Double.parseDouble(c.p("money", "0")) == (double) p.get("money")) {
					return p;
				}
			}
		}
		return products.get(c.p("productId", ""));
	}

	/** a new unpaid order for the product, settled at once if the billing side accepts payments */
	static Map<String, Object> order(StubServer s, StubServer.Call c, String way) {
		Map<String, Object> p = productFor(c);
		if (p == null) {
			return null;
		}
		Map<String, Object> o = s.insert("orders", "orderId", s.newId(), "userId", c.userId(), "productId", p.get("prodcutId"),
				"money", p.get("money"), "way", way, "paid", false, "time", System.currentTimeMillis());
		if (acceptPayments) {
			completeOrder(s, (String) o.get("orderId"));
		}
		return o;
	}

	static Map<String, Object> orderData(Map<String, Object> o) {
		Map<String, Object> d = new LinkedHashMap<>();
		d.put("orderId", o.get("orderId"));
		d.put("totalFee", String.format("%.2f", (double) o.get("money")));
		return d;
	}

	static Map<String, Object> find(StubServer s, String orderId, String userId) {
		synchronized (s.table("orders")) {
			for (Map<String, Object> o : s.table("orders")) {
				if (o.get("orderId").equals(orderId) && (userId == null || userId.equals(o.get("userId")))) {
					return o;
				}
			}
		}
		return null;
	}

	/** the billing side's notice that an order is paid: marks it and grants its product once */
	public static void completeOrder(StubServer s, String orderId) {
		Map<String, Object> o = find(s, orderId, null);
		if (o != null && !(boolean) o.get("paid")) {
			o.put("paid", true);
			grant(s.user((String) o.get("userId")), products.get(o.get("productId")));
		}
	}

	static void grant(Map<String, Object> u, Map<String, Object> p) {
		int kind = (int) p.get("kind");
		int credits = kind == 3 ? (int) p.get("yuandianCount") : (int) p.getOrDefault("bonus", 0);
		u.put("goldAmount", ((Number) u.get("goldAmount")).doubleValue() + credits);
		if (kind == 3) {
			return;
		}
		String key = kind == 1 ? "reply" : "vip", code = kind == 1 ? "4," : "18,";
		String type = (String) u.getOrDefault("memberType", ",");
		if (!type.contains("," + code)) {
			u.put("memberType", type + code);
		}
		if (!active(u, key)) {
			u.put(key + "BeginDate", LocalDate.now().toString());
		}
		u.put(key + "EndDate", endAfter(u, key, (int) p.get("month")).toString());
	}

	static boolean active(Map<String, Object> u, String key) {
		Object end = u.get(key + "EndDate");
		return end != null && !LocalDate.parse((String) end).isBefore(LocalDate.now());
	}

	static LocalDate endAfter(Map<String, Object> u, String key, int months) {
		return (active(u, key) ? LocalDate.parse((String) u.get(key + "EndDate")) : LocalDate.now()).plusMonths(months);
	}

	/** the account's balance, member type and services, as PaymentAmount names them */
	static Map<String, Object> account(Map<String, Object> u) {
		Map<String, Object> time = new LinkedHashMap<>();
		time.put("reply", duration(u, "reply", "写信服务"));
		time.put("vip", duration(u, "vip", "VIP会员"));
		Map<String, Object> credits = duration(u, "yuandian", "我的缘点");
		credits.put("account", u.get("goldAmount"));
		time.put("yuandian", credits);
		Map<String, Object> d = new LinkedHashMap<>();
		d.put("account", u.get("goldAmount"));
		d.put("memberType", u.get("memberType"));
		d.put("readEmailAccount", 0);
		d.put("serviceTime", time);
		return d;
	}

	static Map<String, Object> duration(Map<String, Object> u, String key, String title) {
		Map<String, Object> d = new LinkedHashMap<>();
		d.put("title", title);
		if (active(u, key)) {
			d.put("beginDate", u.get(key + "BeginDate"));
			d.put("endDate", u.get(key + "EndDate"));
			d.put("TimeLong", "剩余" + java.time.temporal.ChronoUnit.DAYS.between(LocalDate.now(), LocalDate.parse((String) u.get(key + "EndDate"))) + "天");
		}
		return d;
	}
}

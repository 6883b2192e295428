package com.fentetix.alipay;

import com.fentetix.quyuehui.R;
import com.fentetix.system.FenteTix;
import com.fentetix.task.bean.ServiceProductBean.Product;
import com.fentetix.utility.CommonTool;
import com.fentetix.utility.StringTool;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * 支付宝客户端支付：生成签名后的订单信息，交给 PayTask.pay
 */
public class MinAlipayPaymentManager {
	private static MinAlipayPaymentManager instance;
	/** 最近一次排序的元点商品，用于按元点数取价格 */
	private ArrayList<Product> yuandianProducts = new ArrayList<Product>();

	public static synchronized MinAlipayPaymentManager getInatance() {
		if (instance == null) {
			instance = new MinAlipayPaymentManager();
		}
		return instance;
	}

	/** 元点商品按价格从低到高排序 */
	public void sortProduct(ArrayList<Product> products) {
		Collections.sort(products, new Comparator<Product>() {
			@Override
			public int compare(Product p1, Product p2) {
				return Double.compare(p1.getMoney(), p2.getMoney());
			}
		});
		yuandianProducts = new ArrayList<Product>(products);
	}

	public String getYuandianPayInfo(boolean isBankPay, String orderId, int yuandianCount) {
		double money = yuandianCount;
		for (Product p : yuandianProducts) {
			if (p.getYuandianCount() == yuandianCount) {
				money = p.getMoney();
			}
		}
		return getProductPayInfo(isBankPay, orderId, FenteTix.appContext.getString(R.string.txt_product_yuandian_unit, yuandianCount),
				StringTool.formatDecimalNumber(money));
	}

	public String getProductPayInfo(boolean isBankPay, String orderId, String productName, String price) {
		String info = "out_trade_no=\"" + orderId + "\"&subject=\"" + productName + "\"&body=\"" + productName + "\"&total_fee=\"" + price
				+ "\"&service=\"mobile.securitypay.pay\"&payment_type=\"1\"&_input_charset=\"utf-8\"" + (isBankPay ? "&paymethod=\"expressGateway\"" : "");
		return info + "&sign=\"" + CommonTool.md5MessageDigest(info + FenteTix.alipayPaySing) + "\"&sign_type=\"MD5\"";
	}
}

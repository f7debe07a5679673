package com.news.today.ui.activity.my;

/**
 * 支付宝支付结果.<br/>
 * Parses the pay result string "resultStatus={9000};memo={...};result={...}". A value ends at
 * the "}" that closes the string or is followed by ";", so a value may itself hold ";" or "}".
 * A key that is absent stays null.
 */
public class PayResult {

	private String resultStatus;
	private String result;

	public PayResult(String rawResult) {
		if (rawResult == null) {
			return;
		}
		int pos = 0;
		while (pos < rawResult.length()) {
			int open = rawResult.indexOf("={", pos);
			if (open < 0) {
				break;
			}
			int close = rawResult.indexOf("}", open + 2);
			while (close >= 0 && close + 1 < rawResult.length() && rawResult.charAt(close + 1) != ';') {
				close = rawResult.indexOf("}", close + 1);
			}
			if (close < 0) {
				break;
			}
			String key = rawResult.substring(pos, open);
			String value = rawResult.substring(open + 2, close);
			if (key.equals("resultStatus")) {
				resultStatus = value;
			} else if (key.equals("result")) {
				result = value;
			}
			pos = close + 2;
		}
	}

	/** 9000 支付成功，8000 支付结果确认中，其他为支付失败 */
	public String getResultStatus() {
		return resultStatus;
	}

	public String getResult() {
		return result;
	}
}

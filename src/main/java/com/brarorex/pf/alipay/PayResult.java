/*
 * Scans the raw string once with PART and keeps only the values of resultStatus and result. Other
 * keys such as memo are skipped, and a repeated key keeps its last value.
 */
package com.brarorex.pf.alipay;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The answer of the Alipay SDK's PayTask.pay, e.g.
 * resultStatus={9000};memo={...};result={partner="..."&...&success="true"}.
 * resultStatus "9000" = paid, "8000" = being confirmed, anything else = not paid.
 */
public class PayResult {
	/**
	 * One key={value} part: the value ends at the "}" that closes the string or comes before the
	 * next ";key={", so values may hold ";" or "}" themselves.
	 */
	private static final Pattern PART = Pattern.compile("(\\w+)=\\{(.*?)\\}(?=;\\w+=\\{|$)", Pattern.DOTALL);

	private String resultStatus;
	private String result;

	public PayResult(String rawResult) {
		// Null input leaves both getters returning null.
		if (rawResult == null) {
			return;
		}
		// Trimmed first so trailing spaces cannot keep the last part's closing brace from meeting
		// the end anchor. Example: resultStatus={9000};memo={};result={ok} gives resultStatus 9000
		// and result ok.
		Matcher m = PART.matcher(rawResult.trim());
		while (m.find()) {
			if (m.group(1).equals("resultStatus")) {
				resultStatus = m.group(2);
			} else if (m.group(1).equals("result")) {
				result = m.group(2);
			}
		}
	}

	public String getResultStatus() {
		return resultStatus;
	}

	public String getResult() {
		return result;
	}
}

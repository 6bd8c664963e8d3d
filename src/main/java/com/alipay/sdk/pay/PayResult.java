package com.alipay.sdk.pay;

/**
 * Reads the status out of Alipay's result string "resultStatus={..};memo={..};result={..}".
 */
public class PayResult {

	private String resultStatus;

	public PayResult(String rawResult) {
		if (rawResult == null) {
			return;
		}
		for (String part : rawResult.split(";")) {
			if (part.startsWith("resultStatus={") && part.endsWith("}")) {
				resultStatus = part.substring("resultStatus={".length(), part.length() - 1);
			}
		}
	}

	/**
	 * 9000 paid, 8000 waiting for confirmation, anything else failed; null when absent.
	 */
	public String getResultStatus() {
		return resultStatus;
	}
}

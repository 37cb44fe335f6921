/*
 * Builds a Google Analytics tracking-pixel URL from an ordered list of parameters. The constructor
 * fills in defaults, including a random utmn and the device encoding and locale, and setParam adds
 * new keys or replaces the values of existing ones. buildUrl joins every non-blank pair as
 * name=value with "&" between them. equals and hashCode both use that URL, so two requests are
 * equal exactly when their URLs match.
 */
package game;

import java.util.Random;
import java.util.Vector;

/**
 * Allows for tracking usage-stats with Google Analytics.
 */
final class AnalyticsRequest {
	
	private Vector keys = new Vector();
	private Vector values = new Vector();
	
	/**
	 * A single static generator seeded once, so every request created in the session draws a new
	 * utmn value.
	 */
	private static final Random random = new Random(System.currentTimeMillis());
	
	public AnalyticsRequest() {
		keys = new Vector(15);
		values = new Vector(15);
		
		setParam("utmwv", "1");
		// Math.abs keeps utmn non-negative except for Integer.MIN_VALUE, which stays negative.
		setParam("utmn", String.valueOf(Math.abs(random.nextInt())));
		setParam("utmcs", System.getProperty("microedition.encoding"));
		setParam("utmul", System.getProperty("microedition.locale"));
		setParam("utmje", "1"); // 0 for disable
		setParam("utmdt", "");
		setParam("utmhn", "localhost");
		setParam("utmr", "");
		setParam("utmt", "");
		setParam("utme", "");
		setParam("utmp", "");		
	}
	
	public void setParam(String param, String value) {
		// A repeated key replaces the value at its original index, so the order of the parameters
		// in the URL never changes.
		if (keys.contains(param)) {
			values.setElementAt(value, keys.indexOf(param));
		} else {
			keys.addElement(param);
			values.addElement(value);
		}
	}
	
	public String buildUrl() {
		return (new StringBuffer("http://www.google-analytics.com/__utm.gif?")).append(encodeParams()).toString();
	}
	
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || !(o instanceof AnalyticsRequest)) {
			return false;
		}
		return toString().equals(o.toString());
	}

	public int hashCode() {
		return buildUrl().hashCode();
	}
	
	public String toString() {
		return buildUrl(); 
	}

	private String encodeParams() {
		StringBuffer params = new StringBuffer();
		for (int i = 0, count = keys.size(); i < count; i++) {
			String name = (String) keys.elementAt(i);
			String value = (String) values.elementAt(i);
			
			// Parameters with blank values, such as the empty defaults, are left out. For example,
			// with only utmwv=1 and utmn=42 set, the result is "utmwv=1&utmn=42".
			if (!StringUtil.isBlank(name) && !StringUtil.isBlank(value)) {		
				params.append(name);
				params.append("=");
				params.append(value);
				params.append("&");
			}
		}		
		
		String strParams = params.toString();
		// Drops the "&" added after the last pair. An empty result stays empty.
		if (strParams.endsWith("&")) {
			strParams = strParams.substring(0, strParams.length() - 1);
		}
		return strParams;
	}

}

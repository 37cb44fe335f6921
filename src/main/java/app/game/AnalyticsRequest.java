/*
 * Builds a tracking-pixel GET URL from an ordered list of name-value parameters. The constructor
 * seeds the standard parameters, callers add or overwrite entries through setParam, and getUrl
 * joins them into a query string. Equality and hashing both go through that URL.
 */
package app.game;

import java.util.Random;
import java.util.Vector;

final class AnalyticsRequest {    
    // *** statics ***
    
    private static final Random random = new Random(System.currentTimeMillis());
    
    // *** params ***
    
    private Vector paramNames = new Vector();
    
    /**
     * paramNames and paramValues are parallel: a name's value sits at the same index, and
     * insertion order is the order in the URL.
     */
    private Vector paramValues = new Vector();
    
    public AnalyticsRequest() {
        // These replace the vectors made by the field initializers and presize them for the
        // parameters added below.
        paramNames = new Vector(15);
        paramValues = new Vector(15);

        // version flag
        setParam("utmwv", "1");
        
        // random number
        setParam("utmn", String.valueOf(Math.abs(random.nextInt())));
        
        // platform encoding
        setParam("utmcs", System.getProperty("microedition.encoding"));
        
        // platform locale
        setParam("utmul", System.getProperty("microedition.locale"));
        
        setParam("utmje", "1");
        
        // page title
        setParam("utmdt", "");
        
        // domain name
        setParam("utmhn", "localhost");
        
        // referrer
        setParam("utmr", "");
        
        // tracking
        setParam("utmt", "");

        // event call backs
        setParam("utme", "");

        // pageview
        setParam("utmp", "");
    }

    //--------------------------------------------------------------------------
    
    /**
     * Sets a parameter value. If the param name already exists, then it's
     * previous value will be replaced with this value.
     */
    public final void setParam(String name, String value) {
        if (paramNames.contains(name)) {
            // Overwriting keeps the parameter's original position, so its place in the URL does
            // not change.
            paramValues.setElementAt(value, paramNames.indexOf(name));
        } else {
            paramNames.addElement(name);
            paramValues.addElement(value);
        }
    }

    /**
     * Gets the analytics GET URL built from the current parameters.
     */
    public final String getUrl() {
        // Names and values are appended as given, with no percent-encoding, so values must already
        // be URL-safe.
        return new StringBuffer().append("http://www.google-analytics.com/__utm.gif?").append(encodeParams()).toString();
    }
    
    //--------------------------------------------------------------------------
    
    public final boolean equals(Object obj) {
        // Each new request gets its own random utmn, so two separately built requests rarely
        // compare equal unless one is given the other's utmn through setParam.
        return this == obj || (obj != null && obj instanceof AnalyticsRequest && toString().equals(obj.toString()));
    }
    
    public final int hashCode() {
        return getUrl().hashCode();
    }
    
    public final String toString() {
        return getUrl();
    }
    
    //--------------------------------------------------------------------------

    private String encodeParams() {
        StringBuffer buf = new StringBuffer();
        
        for (int i = 0, len = paramNames.size(); i < len; ++i) {
            String key = (String)paramNames.elementAt(i);
            String val = (String)paramValues.elementAt(i);
            
            // Pairs whose key or value StringUtil.isEmpty reports as empty are skipped entirely.
            if (!StringUtil.isEmpty(key) && !StringUtil.isEmpty(val)) {
                buf.append(key);
                buf.append("=");
                buf.append(val);
                buf.append("&");
            }
        }

        String ret = buf.toString();
        // Every kept pair adds a trailing ampersand, so the last one is cut: utmwv=1&utmn=42&
        // becomes utmwv=1&utmn=42. If no pairs are kept, the result is empty.
        if (ret.endsWith("&")) {
            ret = ret.substring(0, ret.length() - 1);
        }

        return ret;
    }
}

/*
 * Holds the visitor, session and display details that are turned into analytics requests. The
 * package-private setters fill the fields, and buildAnalyticsRequest copies them onto a fresh
 * AnalyticsRequest. It adds the cookie every time, but adds screen size and colour depth only once
 * they have been set.
 */
package app.game;

public abstract class AnalyticsTracker {  
    // *** account ID ***

    private String accountId;
    
    final void setAccountId(String accountId) {
        this.accountId = accountId;
    }
    
    // *** cookie components ***
    
    private int visitorId;
    
    final void setVisitorId(int visitorId) {
        this.visitorId = visitorId;
    }
    
    private int domainHash;
    
    final void setDomainHash(int domainHash) {
        this.domainHash = domainHash;
    }
    
    private long firstVisit;
    
    final void setFirstVisit(long firstVisit) {
        this.firstVisit = firstVisit;
    }
    
    private long previousVisit;
    
    final void setPreviousVisit(long previousVisit) {
        this.previousVisit = previousVisit;
    }
    
    private long currentVisit;
    
    final void setCurrentVisit(long currentVisit) {
        this.currentVisit = currentVisit;
    }
    
    private int sessionCount;
    
    final void setSessionCount(int sessionCount) {
        this.sessionCount = sessionCount;
    }
    
    // *** screen ***
    
    private int screenHeight = -1;
    
    /**
     * A value of -1 in screenHeight, screenWidth or colorDepth means the value is unset, and the
     * matching parameter is left out of the request.
     */
    final void setScreenHeight(int screenHeight) {
        this.screenHeight = screenHeight;
    }
    
    private int screenWidth = -1;
    
    final void setScreenWidth(int screenWidth) {
        this.screenWidth = screenWidth;
    }
    
    // *** colorDepth ***
    
    private int colorDepth = -1;
    
    final void setColorDepth(int colorDepth) {
        this.colorDepth = colorDepth;
    }
    
    // *** other methods ***
    
    AnalyticsRequest buildAnalyticsRequest() {
        AnalyticsRequest request = new AnalyticsRequest();
        
        // account ID
        request.setParam("utmac", accountId);
        
        // cookie
        String cookie = "__utma%3D" + domainHash + "." + visitorId + "." + firstVisit + "." + previousVisit + "." + currentVisit + "." + sessionCount + ";";
        // The cookie joins the fields with dots after a percent-encoded equals sign. With
        // domainHash 5, visitorId 7, first and previous visits 100, current visit 200 and
        // sessionCount 1, it reads __utma%3D5.7.100.100.200.1;
        request.setParam("utmcc", cookie);
        
        // screen size
        if (screenWidth != -1 && screenHeight != -1) {
            // Both dimensions must be set; for example, 240 and 320 give 240x320.
            request.setParam("utmsr", new StringBuffer().append(screenWidth).append("x").append(screenHeight).toString());        }
        
        // screen color depth
        if (colorDepth != -1) {
            StringBuffer buf = new StringBuffer();
            
            // Maps a colour count to bits per pixel, for example 65536 to 16-bit. Any count not
            // listed, including ones that fall between the listed values, is reported as 32-bit.
            switch (colorDepth) {
                case 2:
                    buf.append("1");
                    break;
                case 4:
                    buf.append("2");
                    break;
                case 16:
                    buf.append("4");
                    break;
                case 256:
                    buf.append("8");
                    break;
                case 65536:
                    buf.append("16");
                    break;
                case 16777216:
                    buf.append("24");
                    break;
                default:
                    buf.append("32");
                    break;
            }
            
            buf.append("-bit");
            request.setParam("utmsc", buf.toString());
        }
        
        return request;
    }
}

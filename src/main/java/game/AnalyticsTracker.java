/*
 * Collects per-visitor values through package-private final setters and turns them into an
 * AnalyticsRequest of named parameters. The setters only store values. buildRequest reads whatever
 * is held when it is called, so the setters must run first. utmac and utmcc are always set. utmsr
 * and utmsc are added only when their inputs differ from the -1 those fields start at.
 */
package game;

public abstract class AnalyticsTracker {
    private String accountId;
    private int visitorId;
    private int domainHash;
    private long firstVisitTime;
    private long previousVisitTime;
    private long currentVisitTime;
    private int visitCount;
    /**
     * -1 marks a size that was never set. buildRequest omits utmsr unless both width and height
     * have been set.
     */
    private int screenWidth = -1;
    private int screenHeight = -1;
    /**
     * -1 marks unset. Any other value is mapped to a bit count in buildRequest.
     */
    private int colorDepth = -1;

    final void setAccountId(String str) {
        this.accountId = str;
    }

    final void setVisitorId(int i) {
        this.visitorId = i;
    }

    final void setDomainHash(int i) {
        this.domainHash = i;
    }

    final void setFirstVisitTime(long j) {
        this.firstVisitTime = j;
    }

    final void setPreviousVisitTime(long j) {
        this.previousVisitTime = j;
    }

    final void setCurrentVisitTime(long j) {
        this.currentVisitTime = j;
    }

    final void setVisitCount(int i) {
        this.visitCount = i;
    }

    final void setScreenWidth(int i) {
        this.screenWidth = i;
    }

    final void setScreenHeight(int i) {
        this.screenHeight = i;
    }

    final void setColorDepth(int i) {
        this.colorDepth = i;
    }

    AnalyticsRequest buildRequest() {
        int i;
        AnalyticsRequest request = new AnalyticsRequest();
        request.setParam("utmac", this.accountId);
        // A fixed prefix, then domainHash, visitorId, the first, previous and current visit times
        // and visitCount, joined by dots and closed with ";". Hash 5, visitor 7, times 10, 20 and
        // 30 and count 4 give "__utma%3D5.7.10.20.30.4;".
        request.setParam("utmcc", new StringBuffer().append("__utma%3D").append(this.domainHash).append(".").append(this.visitorId).append(".").append(this.firstVisitTime).append(".").append(this.previousVisitTime).append(".").append(this.currentVisitTime).append(".").append(this.visitCount).append(";").toString());
        // Both dimensions must be set. A width on its own adds nothing.
        if (!(this.screenHeight == -1 || this.screenWidth == -1)) {
            // Width comes first: width 360 and height 640 give "360x640".
            request.setParam("utmsr", new StringBuffer().append(this.screenWidth).append("x").append(this.screenHeight).toString());
        }
        if (this.colorDepth != -1) {
            StringBuffer buf = new StringBuffer();
            // Each listed value is two raised to the bit count it maps to: 2 gives 1, 256 gives 8
            // and 16777216 gives 24. Every unlisted value, such as 32 or 1000, falls through to
            // 32.
            switch (this.colorDepth) {
                case 2:
                    i = 1;
                    break;
                case 4:
                    i = 2;
                    break;
                default:
                    switch (this.colorDepth) {
                        case 16:
                            i = 4;
                            break;
                        default:
                            switch (this.colorDepth) {
                                case 256:
                                    i = 8;
                                    break;
                                default:
                                    switch (this.colorDepth) {
                                        case 65536:
                                            i = 16;
                                            break;
                                        default:
                                            switch (this.colorDepth) {
                                                case 16777216:
                                                    i = 24;
                                                    break;
                                                default:
                                                    i = 32;
                                                    break;
                                            }
                                    }
                            }
                    }
            }
            // With colorDepth 65536 this adds utmsc as "16-bit".
            request.setParam("utmsc", buf.append(i).append("-bit").toString());
        }
        return request;
    }
}

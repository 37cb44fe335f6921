/*
 * Builds a page-view analytics request. The constructor rejects an empty URI and stores it with a
 * leading slash. buildAnalyticsRequest adds the URL-encoded path as utmp, and the title as utmdt
 * only when one is set.
 */
package app.game;

/**
 * Page view hit.
 */
public final class PageViewHit extends AnalyticsTracker {

  /** The page title. */
  private String title = null;

  /** The page uri. */
  private String path;

  /** Construct a pageview hit given a URI (path). */
  public PageViewHit(String uri) {
    this(null, uri);
  }

  private PageViewHit(String title, String uri) {
    if (StringUtil.isEmpty(uri)) {
      throw new IllegalArgumentException("URI must not be empty.");
    }

    this.title = title;
    // For example "menu" is stored as "/menu", and "/menu" is kept as is.
    if (!uri.startsWith("/")) {
      uri = new StringBuffer().append("/").append(uri).toString();
    }
    this.path = uri;
  }

  final AnalyticsRequest buildAnalyticsRequest() {
    final AnalyticsRequest request = super.buildAnalyticsRequest();
    request.setParam("utmp", UrlEncoder.encodeUrl(path));

    if (!StringUtil.isEmpty(title)) {
      request.setParam("utmdt", UrlEncoder.encodeUrl(title));
    }

    return request;
  }
}

/*
 * Stand-in for JSR-211's RequestListener. The payment code only probes that this type exists.
 */
package javax.microedition.content;

public interface RequestListener {
}

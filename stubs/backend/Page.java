// Part of the stand-in for the app's REST backend: one HTML page the app opens in a web view.
package backend;

/**
 * Builds the HTML of one page (under landingpage/, or at the host root when registered with a leading "/").
 */
public interface Page {

    String handle(Call call) throws Exception;
}

// Part of the stand-in for the app's REST backend: one endpoint under datahandler/.
package backend;

/**
 * Answers one path. The returned object becomes {"code":"6000","data":<it>}; a {@link Reply} gives another code.
 */
public interface Route {

    Object handle(Call call) throws Exception;
}

// Part of the stand-in for the app's REST backend: a reply with a code other than success.
package backend;

/**
 * A reply {code, data} whose code a route chooses, e.g. Reply.code("8100") or Reply.code("7000", data).
 */
public class Reply {

    final String code;
    final Object data;

    private Reply(String code, Object data) {
        this.code = code;
        this.data = data;
    }

    public static Reply code(String code) {
        return new Reply(code, null);
    }

    public static Reply code(String code, Object data) {
        return new Reply(code, data);
    }
}

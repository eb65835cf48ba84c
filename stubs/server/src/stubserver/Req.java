// One call to the server stand-in: its path, `type` and parameters (query, then form fields).
package stubserver;

import java.util.Map;

public class Req {
    public final StubServer server;
    public final Store store;
    public final String path;
    public final String type;
    public final Map<String, String> params;
    /** Set by a handler that answers with a page or a file instead of JSON. */
    public String contentType;

    Req(StubServer server, String path, Map<String, String> params) {
        this.server = server;
        this.store = server.store;
        this.path = path;
        this.params = params;
        this.type = params.get("type");
    }

    /** The parameter, or "" when absent. */
    public String get(String name) {
        String v = params.get(name);
        return v == null ? "" : v;
    }
}

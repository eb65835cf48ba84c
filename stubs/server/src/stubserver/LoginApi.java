// Server stand-in: the student (QR code) and teacher (email and password) logins, checked against
// the store; a school id of "%" stands for any school, as the app sends from its main package.
package stubserver;

import java.util.LinkedHashMap;
import java.util.Map;

public class LoginApi implements StubServer.Api {

    @Override
    public void register(StubServer server) {
        server.on("studentlogin", req -> {
            Map<String, Object> student = req.store.first("students", "qrcode", req.get("qr"));
            return answer(student != null && inSchool(student, req.get("cid")) ? student : null);
        });
        server.on("teacherlogin", req -> {
            Map<String, Object> teacher = req.store.first("teachers", "email", req.get("uname"));
            boolean ok = teacher != null && teacher.get("password").equals(req.get("password"))
                    && inSchool(teacher, req.get("cid"));
            return answer(ok ? teacher : null);
        });
    }

    static boolean inSchool(Map<String, Object> row, String cid) {
        return cid.equals("%") || cid.equals(String.valueOf(row.get("collegeid")));
    }

    /** The user's fields with status "1", or status "0" alone for a refused login. */
    static Map<String, Object> answer(Map<String, Object> user) {
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("status", user == null ? "0" : "1");
        if (user != null) {
            for (Map.Entry<String, Object> e : user.entrySet()) {
                if (!e.getKey().equals("password")) out.put(e.getKey(), e.getValue());
            }
        } else {
            out.put("message", "Invalid login");
        }
        return out;
    }
}

package com.ralnetor.ebzs;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** The server stand-in answers the login types the app sends from the seed data and refuses a wrong one. */
public class ServerLoginTest extends AppTest {

    private static String get(String query) throws Exception {
        String base = context().getString(R.string.server_url);
        try (InputStream in = new URL(base + "MaxApi.aspx?" + query).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void loginsAreCheckedAgainstTheStore() throws Exception {
        assertEquals(true, get("type=studentlogin&qr=EBZS101&cid=1").contains("\"status\":\"1\""));
        assertEquals(true, get("type=studentlogin&qr=NOPE&cid=%25").contains("\"status\":\"0\""));
        assertEquals(true, get("type=teacherlogin&uname=sita@ebzs.edu.np&password=teach123&cid=%25").contains("\"id\":\"201\""));
        assertEquals(true, get("type=teacherlogin&uname=sita@ebzs.edu.np&password=wrong&cid=1").contains("\"status\":\"0\""));
    }
}

// Server stand-in: serves the files and images that rows link to, from stubs/server/files (plain
// placeholders), and the files the app uploads, kept in memory under the name they were sent with.
package stubserver;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class FilesApi implements StubServer.Api {
    static final Map<String, byte[]> UPLOADED = new ConcurrentHashMap<>();

    @Override
    public void register(StubServer server) {
        server.onPath("/files/", req -> {
            String name = req.path.substring("/files/".length());
            byte[] data = UPLOADED.get(name);
            File f = new File(server.seedDir.getParentFile(), "files/" + name);
            if (data == null && f.isFile() && f.getParentFile().getName().equals("files")) data = Files.readAllBytes(f.toPath());
            if (data == null) throw new java.io.FileNotFoundException(name);
            req.contentType = name.endsWith(".png") ? "image/png" : name.endsWith(".pdf") ? "application/pdf"
                    : name.endsWith(".jpg") ? "image/jpeg" : "application/octet-stream";
            return data;
        });
    }
}

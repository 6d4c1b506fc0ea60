/*
 * Stand-in for YouTube's public playlist feed, which cannot be reached here. It serves
 * /feeds/videos.xml?playlist_id=ID as an Atom feed (each entry's yt:videoId and title) rendered
 * from the playlist file ID.txt in its folder, one "videoId title" per line ("#" starts a comment
 * line), and answers 404 for a playlist it does not hold.
 * Start: java stubs/youtube/FeedServer.java [port] [folder]
 */
package youtube;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class FeedServer {

  public static void main(String[] args) throws IOException {
    int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
    File playlists = new File(args.length > 1 ? args[1] : "stubs/youtube/playlists");
    start(port, playlists);
    System.out.println("Feed stand-in at http://localhost:" + port + "/feeds/videos.xml");
  }

  /** Starts the server on localhost (port 0 takes a free one); the caller reads the port. */
  public static HttpServer start(int port, File playlists) throws IOException {
    HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
    server.createContext("/feeds/videos.xml", exchange -> {
      String query = exchange.getRequestURI().getQuery();
      String id = query != null && query.startsWith("playlist_id=") ? query.substring(12) : "";
      File file = new File(playlists, id + ".txt");
      byte[] body;
      if (id.matches("[A-Za-z0-9_-]+") && file.isFile()) {
        body = feed(id, file).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/atom+xml; charset=UTF-8");
        exchange.sendResponseHeaders(200, body.length);
      } else {
        body = ("No playlist " + id).getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(404, body.length);
      }
      try (OutputStream out = exchange.getResponseBody()) {
        out.write(body);
      }
    });
    server.start();
    return server;
  }

  private static String feed(String id, File file) throws IOException {
    StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
        + "<feed xmlns:yt=\"http://www.youtube.com/xml/schemas/2015\" xmlns=\"http://www.w3.org/2005/Atom\">\n"
        + " <title>Playlist " + id + "</title>\n");
    for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
      String[] video = line.trim().split("\\s+", 2);
      if (video[0].isEmpty() || video[0].startsWith("#")) {
        continue;
      }
      String title = escape(video.length > 1 ? video[1] : video[0]);
      xml.append(" <entry>\n  <id>yt:video:").append(video[0]).append("</id>\n")
          .append("  <yt:videoId>").append(video[0]).append("</yt:videoId>\n")
          .append("  <title>").append(title).append("</title>\n")
          .append("  <link rel=\"alternate\" href=\"https://www.youtube.com/watch?v=").append(video[0]).append("\"/>\n")
          .append(" </entry>\n");
    }
    return xml.append("</feed>\n").toString();
  }

  private static String escape(String text) {
    return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
  }
}

// Stand-in for the online food database's product search (GET /cgi/search.pl?search_terms=...&json=1),
// which can't be reached here. It answers in the same JSON shape, values per 100 g, from the foods
// listed in a small tab-separated file (name, kcal, protein, carbs, fat).
// Run: java stubs/FoodSearchServer.java [port] [data file], then start the app with
// -Dnortadex.foodApiUrl=http://127.0.0.1:PORT
package com.nortadex.stubs;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;

public final class FoodSearchServer {
  private FoodSearchServer() {
  }

  /** Starts the server on the loopback address; port 0 picks a free port. */
  public static HttpServer start(int port, Path data) throws IOException {
    List<String[]> foods = Files.readAllLines(data, StandardCharsets.UTF_8).stream()
        .filter(line -> !line.isBlank() && !line.startsWith("#"))
        .map(line -> line.split("\t"))
        .collect(Collectors.toList());
    HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
    server.createContext("/cgi/search.pl", exchange -> {
      String terms = query(exchange.getRequestURI().getRawQuery(), "search_terms").toLowerCase(Locale.ROOT);
      String products = foods.stream()
          .filter(food -> !terms.isBlank() && food[0].toLowerCase(Locale.ROOT).contains(terms))
          .map(food -> String.format(Locale.ROOT,
              "{\"product_name\":\"%s\",\"nutriments\":{\"energy-kcal_100g\":%s,\"proteins_100g\":%s,"
                  + "\"carbohydrates_100g\":%s,\"fat_100g\":%s}}",
              food[0].replace("\"", "\\\""), food[1], food[2], food[3], food[4]))
          .collect(Collectors.joining(","));
      // The body holds only the products array, without the count and paging fields that the real
      // search response carries alongside it.
      byte[] body = ("{\"products\":[" + products + "]}").getBytes(StandardCharsets.UTF_8);
      exchange.getResponseHeaders().set("Content-Type", "application/json");
      exchange.sendResponseHeaders(200, body.length);
      try (OutputStream out = exchange.getResponseBody()) {
        out.write(body);
      }
    });
    server.start();
    return server;
  }

  private static String query(String rawQuery, String name) {
    if (rawQuery == null) {
      return "";
    }
    for (String pair : rawQuery.split("&")) {
      int eq = pair.indexOf('=');
      if (eq > 0 && pair.substring(0, eq).equals(name)) {
        return URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
      }
    }
    return "";
  }

  public static void main(String[] args) throws IOException {
    int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
    Path data = Path.of(args.length > 1 ? args[1] : "stubs/foods.tsv");
    HttpServer server = start(port, data);
    System.out.println("Food search stand-in on http://127.0.0.1:" + server.getAddress().getPort());
  }
}

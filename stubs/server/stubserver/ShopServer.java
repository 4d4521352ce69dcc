package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * Replacement for the shop's web service (WCF-style JSON over POST), on 127.0.0.1 at a free port.
 * It answers from its own data file, stubs/server/shop-data.json, dates promotions relative to its
 * clock, and keeps carts per user. A refusal is HTTP 400 with {"ErrorCode":0,"Message":...}.
 * start() also points the app's BTPAddress setting at it.
 */
public class ShopServer {
	private static ShopServer running;
	private final HttpServer server;
	private final JsonObject data;
	private final String base;
	private final Map<String, List<JsonObject>> carts = new HashMap<String, List<JsonObject>>();

	public static synchronized ShopServer start() throws IOException {
		if (running == null) {
			running = new ShopServer();
		}
		System.setProperty("address.BTPAddress", running.base);
		return running;
	}

	private ShopServer() throws IOException {
		try (Reader in = Files.newBufferedReader(Paths.get("stubs/server/shop-data.json"), StandardCharsets.UTF_8)) {
			data = JsonParser.parseReader(in).getAsJsonObject();
		}
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
		server.createContext("/", this::handle);
		server.start();
	}

	/** the cart lines of a user, each {Id, CommodityNumber, SizeAndColorId} */
	public synchronized List<JsonObject> cart(String userId) {
		List<JsonObject> lines = carts.get(userId);
		return lines == null ? new ArrayList<JsonObject>() : new ArrayList<JsonObject>(lines);
	}

	private void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		try {
			if (path.startsWith("/pic/")) {
				picture(exchange, path.substring(5));
				return;
			}
			JsonObject body = JsonParser.parseReader(new InputStreamReader(exchange.getRequestBody(),
					StandardCharsets.UTF_8)).getAsJsonObject();
			String method = path.substring(path.lastIndexOf('/') + 1);
			JsonElement answer;
			switch (method) {
			case "GetBTPAppInfo":
				answer = app(body.getAsJsonObject("search").get("AppId"));
				break;
			case "GetCommodityList":
				answer = goodsPage(body.getAsJsonObject("search"));
				break;
			case "CommodityAttrStocks":
				answer = attrStocks(body.getAsJsonObject("search").get("CommodityId").getAsString());
				break;
			case "GetNewPromotion":
				app(body.get("AppId"));
				answer = promotions();
				break;
			case "SaveShoppingCart":
				answer = saveCart(body.get("UserId").getAsString(), body.getAsJsonObject("Item"));
				break;
			default:
				exchange.sendResponseHeaders(404, -1);
				exchange.close();
				return;
			}
			send(exchange, 200, answer.toString());
		} catch (Refusal refusal) {
			JsonObject error = new JsonObject();
			error.addProperty("ErrorCode", 0);
			error.addProperty("Message", refusal.getMessage());
			send(exchange, 400, error.toString());
		}
	}

	private static class Refusal extends RuntimeException {
		Refusal(String message) {
			super(message);
		}
	}

	private JsonObject app(JsonElement appId) {
		for (JsonElement app : data.getAsJsonArray("apps")) {
			if (app.getAsJsonObject().get("AppId").equals(appId)) {
				return app.getAsJsonObject();
			}
		}
		throw new Refusal("未知的应用");
	}

	private JsonArray goodsPage(JsonObject search) {
		app(search.get("AppId"));
		int pageIndex = search.get("PageIndex").getAsInt();
		int pageSize = search.get("PageSize").getAsInt();
		if (pageIndex < 1 || pageSize < 1) {
			throw new Refusal("页码错误");
		}
		JsonArray goods = data.getAsJsonArray("goods");
		JsonArray page = new JsonArray();
		for (int i = (pageIndex - 1) * pageSize; i < Math.min(goods.size(), pageIndex * pageSize); i++) {
			JsonObject row = goods.get(i).getAsJsonObject().deepCopy();
			row.remove("CommodityStocks");
			row.addProperty("Pic", base + row.get("Pic").getAsString());
			page.add(row);
		}
		return page;
	}

	private JsonObject goods(String id) {
		for (JsonElement goods : data.getAsJsonArray("goods")) {
			if (goods.getAsJsonObject().get("Id").getAsString().equals(id)) {
				return goods.getAsJsonObject();
			}
		}
		return null;
	}

	private JsonObject attrStocks(String commodityId) {
		JsonObject goods = goods(commodityId);
		JsonObject result = new JsonObject();
		result.addProperty("ResultCode", goods == null ? 1 : 0);
		result.addProperty("Message", goods == null ? "商品不存在" : "");
		if (goods != null) {
			JsonObject stocks = new JsonObject();
			stocks.add("ComAttibutes", goods.get("ComAttibutes"));
			stocks.add("CommodityStocks", goods.get("CommodityStocks"));
			result.add("Data", stocks);
		}
		JsonObject answer = new JsonObject();
		answer.add("CommodityAttrStocksResult", result);
		return answer;
	}

	private JsonArray promotions() {
		long now = System.currentTimeMillis();
		JsonArray answer = new JsonArray();
		for (JsonElement element : data.getAsJsonArray("promotions")) {
			JsonObject promotion = element.getAsJsonObject().deepCopy();
			promotion.addProperty("ServerTime", "/Date(" + now + "+0800)/");
			promotion.addProperty("StartTime", "/Date(" + (now + 1000 * promotion.remove("StartInSeconds").getAsLong()) + "+0800)/");
			promotion.addProperty("EndTime", "/Date(" + (now + 1000 * promotion.remove("EndInSeconds").getAsLong()) + "+0800)/");
			promotion.addProperty("PicturesUrl", base + promotion.get("PicturesUrl").getAsString());
			if (promotion.has("URL")) {
				promotion.addProperty("URL", base + promotion.get("URL").getAsString());
			}
			answer.add(promotion);
		}
		return answer;
	}

	/** true when added, false for goods off shelf; unknown goods and too few in stock are refused */
	private synchronized JsonElement saveCart(String userId, JsonObject item) {
		JsonObject goods = goods(item.get("Id").getAsString());
		if (goods == null) {
			throw new Refusal("商品不存在");
		}
		if (goods.get("State").getAsInt() != 0) {
			return new Gson().toJsonTree(false);
		}
		int number = Integer.parseInt(item.get("CommodityNumber").getAsString());
		int stock = goods.get("Stock").getAsInt();
		if (goods.has("CommodityStocks")) {
			JsonObject sku = sku(goods, item.get("SizeAndColorId").getAsString());
			if (sku == null) {
				throw new Refusal("请选择商品属性");
			}
			stock = sku.get("Stock").getAsInt();
		}
		if (number < 1 || number > stock) {
			throw new Refusal("库存不足");
		}
		List<JsonObject> lines = carts.get(userId);
		if (lines == null) {
			carts.put(userId, lines = new ArrayList<JsonObject>());
		}
		lines.add(item);
		return new Gson().toJsonTree(true);
	}

	/** the SKU whose attribute values are the chosen "size,color" ("null" for none) */
	private static JsonObject sku(JsonObject goods, String sizeAndColor) {
		HashSet<String> chosen = new HashSet<String>(Arrays.asList(sizeAndColor.split(",")));
		chosen.remove("null");
		for (JsonElement element : goods.getAsJsonArray("CommodityStocks")) {
			HashSet<String> values = new HashSet<String>();
			for (JsonElement attribute : element.getAsJsonObject().getAsJsonArray("ComAttribute")) {
				values.add(attribute.getAsJsonObject().get("SecondAttribute").getAsString());
			}
			if (values.equals(chosen)) {
				return element.getAsJsonObject();
			}
		}
		return null;
	}

	/** a picture of one colour, named by its hex code */
	private static void picture(HttpExchange exchange, String hex) throws IOException {
		BufferedImage image = new BufferedImage(120, 120, BufferedImage.TYPE_INT_RGB);
		int rgb = Integer.parseInt(hex, 16);
		for (int y = 0; y < 120; y++) {
			for (int x = 0; x < 120; x++) {
				image.setRGB(x, y, rgb);
			}
		}
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(image, "png", png);
		exchange.getResponseHeaders().set("Content-Type", "image/png");
		exchange.sendResponseHeaders(200, png.size());
		try (OutputStream out = exchange.getResponseBody()) {
			png.writeTo(out);
		}
	}

	private static void send(HttpExchange exchange, int status, String json) throws IOException {
		byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}
}

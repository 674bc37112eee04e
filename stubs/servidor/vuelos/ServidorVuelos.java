// Replacement, on this machine, for the two outside services the app reads: the flight service
// (api.vuelos.example) and the weather service (api.openweathermap.org). Own code, JDK only.
// stubs/hosts points both names at 127.0.0.1; the app's URLs carry no port, so it listens on 80.
//
//   java stubs/servidor/vuelos/ServidorVuelos.java FLIGHTS.json WEATHER.txt
//
// FLIGHTS.json: the JSON array that /index.php/apiflightsdata/fetch serves, read at each request.
// WEATHER.txt: one line per city, "city;current temp;current icon;min max icon;min max icon;..."
// (one "min max icon" group per forecast day, blank lines and lines starting with # ignored).
package vuelos;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.HashMap;
import java.util.Map;

public class ServidorVuelos {

	public static void main(String[] args) throws IOException {
		iniciar(Path.of(args[0]), Path.of(args[1]));
		System.out.println("Sirviendo " + args[0] + " y " + args[1] + " en 127.0.0.1:80");
	}

	public static HttpServer iniciar(Path vuelos, Path clima) throws IOException {
		HttpServer servidor = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
		servidor.createContext("/index.php/apiflightsdata/fetch",
				ex -> responder(ex, 200, Files.readString(vuelos, StandardCharsets.UTF_8)));
		servidor.createContext("/data/2.5/", ex -> clima(ex, clima));
		servidor.start();
		return servidor;
	}

	private static void clima(HttpExchange ex, Path archivo) throws IOException {
		Map<String, String> parametros = new HashMap<>();
		String consulta = ex.getRequestURI().getRawQuery();
		for (String par : (consulta == null ? "" : consulta).split("&")) {
			int igual = par.indexOf('=');
			if (igual > 0)
				parametros.put(par.substring(0, igual), URLDecoder.decode(par.substring(igual + 1), StandardCharsets.UTF_8));
		}
		String ciudad = parametros.getOrDefault("q", "").split(",")[0].trim();
		String[] datos = null;
		for (String linea : Files.readAllLines(archivo, StandardCharsets.UTF_8)) {
			String[] campos = linea.split(";");
			if (!linea.startsWith("#") && campos.length >= 3 && campos[0].trim().equalsIgnoreCase(ciudad))
				datos = campos;
		}
		if (datos == null) {
			responder(ex, 404, "{\"cod\":\"404\",\"message\":\"city not found\"}");
		} else if (ex.getRequestURI().getPath().endsWith("/forecast/daily")) {
			int dias = Math.min(Integer.parseInt(parametros.getOrDefault("cnt", "7")), datos.length - 3);
			long mediodia = LocalDate.now(ZoneOffset.UTC).atTime(12, 0).toEpochSecond(ZoneOffset.UTC);
			StringBuilder lista = new StringBuilder();
			for (int i = 0; i < dias; i++) {
				String[] dia = datos[3 + i].trim().split("\\s+");
				lista.append(i == 0 ? "" : ",").append("{\"dt\":").append(mediodia + i * 86400L)
						.append(",\"temp\":{\"min\":").append(dia[0]).append(",\"max\":").append(dia[1])
						.append("},\"weather\":[{\"icon\":\"").append(dia[2]).append("\"}]}");
			}
			responder(ex, 200, "{\"cod\":\"200\",\"city\":{\"name\":\"" + datos[0].trim() + "\"},\"cnt\":" + dias
					+ ",\"list\":[" + lista + "]}");
		} else if (ex.getRequestURI().getPath().endsWith("/weather")) {
			responder(ex, 200, "{\"weather\":[{\"icon\":\"" + datos[2].trim() + "\"}],\"main\":{\"temp\":" + datos[1].trim()
					+ "},\"name\":\"" + datos[0].trim() + "\",\"cod\":200}");
		} else {
			responder(ex, 404, "{\"cod\":\"404\",\"message\":\"not found\"}");
		}
	}

	private static void responder(HttpExchange ex, int codigo, String cuerpo) throws IOException {
		byte[] bytes = cuerpo.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		ex.sendResponseHeaders(codigo, bytes.length);
		try (OutputStream salida = ex.getResponseBody()) {
			salida.write(bytes);
		}
	}
}

/*
 * Stand-in for the sync server at https://sync.example:8080, which can't be had here. It serves
 * the catalogues and versions from its data file datos.json beside it, and keeps every record
 * posted to /ws/grabarVisita.json in memory and, one JSON line each, in the file named by the
 * property servidor.registros (default registros-recibidos.jsonl), answering the record's
 * codigoVisita as its indicador. Its TLS key comes from the PKCS12 store named by the properties
 * servidor.almacen and servidor.clave, which the build makes (see pom.xml).
 *
 * Run alone: java -Dservidor.almacen=<store> -Dservidor.clave=<password> -cp <classes and gson>
 * servidor.ServidorSincronizacion [port]
 */
package servidor;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Writer;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class ServidorSincronizacion {

	/** The catalogues as served; a test may change them before the app asks. */
	public final JsonObject datos;
	/** Every record received, in order. */
	public final List<JsonObject> registros = new ArrayList<JsonObject>();
	private final HttpsServer http;

	public ServidorSincronizacion(int puerto) throws IOException {
		try (InputStream archivo = ServidorSincronizacion.class.getResourceAsStream("datos.json")) {
			datos = JsonParser.parseReader(new InputStreamReader(archivo, StandardCharsets.UTF_8)).getAsJsonObject();
		}
		http = HttpsServer.create(new InetSocketAddress("127.0.0.1", puerto), 0);
		http.setHttpsConfigurator(new HttpsConfigurator(contextoTls()));
		http.createContext("/", this::atender);
		http.start();
	}

	private static SSLContext contextoTls() throws IOException {
		char[] clave = System.getProperty("servidor.clave").toCharArray();
		try (InputStream archivo = new FileInputStream(System.getProperty("servidor.almacen"))) {
			KeyStore almacen = KeyStore.getInstance("PKCS12");
			almacen.load(archivo, clave);
			KeyManagerFactory llaves = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
			llaves.init(almacen, clave);
			SSLContext contexto = SSLContext.getInstance("TLS");
			contexto.init(llaves.getKeyManagers(), null, null);
			return contexto;
		} catch (GeneralSecurityException e) {
			throw new IOException(e);
		}
	}

	public void detener() {
		http.stop(0);
	}

	private void atender(HttpExchange intercambio) throws IOException {
		String ruta = intercambio.getRequestURI().getPath();
		String metodo = intercambio.getRequestMethod();
		String cuerpo = new String(intercambio.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		JsonObject respuesta = new JsonObject();
		if (metodo.equals("GET") && ruta.equals("/api/version.json")) {
			respuesta = datos.getAsJsonObject("version");
		} else if (metodo.equals("POST") && ruta.equals("/api/usuarios.json")) {
			respuesta.add("usuarios", datos.get("usuarios"));
		} else if (metodo.equals("GET") && ruta.equals("/api/tipoCondicion.json")) {
			respuesta.add("tipoCondicion", datos.get("tipoCondicion"));
		} else if (metodo.equals("GET") && ruta.equals("/api/asistenciaTecnica.json")) {
			respuesta.add("asistenciaTecnica", datos.get("asistenciaTecnica"));
		} else if (metodo.equals("POST") && ruta.equals("/api/ubigeo.json")) {
			respuesta.add("ubigeos", datos.get("ubigeos"));
		} else if (metodo.equals("POST") && ruta.equals("/ws/grabarVisita.json")) {
			JsonObject registro = JsonParser.parseString(cuerpo).getAsJsonObject();
			guardar(registro);
			respuesta.add("indicador", registro.get("codigoVisita"));
		} else {
			responder(intercambio, 404, "{}");
			return;
		}
		responder(intercambio, 200, respuesta.toString());
	}

	private synchronized void guardar(JsonObject registro) throws IOException {
		registros.add(registro);
		try (Writer archivo = new FileWriter(System.getProperty("servidor.registros", "registros-recibidos.jsonl"), StandardCharsets.UTF_8, true)) {
			archivo.write(registro + "\n");
		}
	}

	private static void responder(HttpExchange intercambio, int estado, String texto) throws IOException {
		byte[] bytes = texto.getBytes(StandardCharsets.UTF_8);
		intercambio.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
		intercambio.sendResponseHeaders(estado, bytes.length);
		try (OutputStream salida = intercambio.getResponseBody()) {
			salida.write(bytes);
		}
	}

	public static void main(String[] args) throws IOException {
		int puerto = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
		new ServidorSincronizacion(puerto);
		System.out.println("Servidor de sincronizacion en https://127.0.0.1:" + puerto);
	}
}

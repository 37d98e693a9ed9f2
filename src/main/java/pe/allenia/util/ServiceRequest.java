/*
 * Sends one GET or POST to a fixed URL with optional headers and returns the whole response body
 * as UTF-8 text. Both public methods go through enviar, which opens a new connection for each
 * call, writes a JSON body only for POST, reads the reply in 4096-byte blocks and disconnects in
 * finally. An IOException, including the one getInputStream throws for an HTTP error status, is
 * logged and turned into an empty string.
 */
package pe.allenia.util;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * One HTTP call to the sync server. A failed call gives an empty body, which the callers' JSON
 * parsing then rejects.
 */
public class ServiceRequest {

	private final String url;
	private final Map<String, String> cabeceras;

	/**
	 * cabeceras: extra request headers, or null for none.
	 */
	public ServiceRequest(String url, Map<String, String> cabeceras) {
		this.url = url;
		this.cabeceras = cabeceras;
	}

	public String MakeGetRequest() {
		return enviar("GET", null);
	}

	public String MakePostRequest(String json) {
		return enviar("POST", json);
	}

	private String enviar(String metodo, String cuerpo) {
		HttpURLConnection conexion = null;
		try {
			conexion = (HttpURLConnection) new URL(url).openConnection();
			conexion.setRequestMethod(metodo);
			if (cabeceras != null) {
				for (Map.Entry<String, String> cabecera : cabeceras.entrySet()) {
					conexion.setRequestProperty(cabecera.getKey(), cabecera.getValue());
				}
			}
			// Only POST passes a body; setDoOutput has to be set before getOutputStream is called.
			if (cuerpo != null) {
				conexion.setDoOutput(true);
				// Set after the extra headers, so it replaces any Content-Type given in cabeceras.
				conexion.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
				try (OutputStream salida = conexion.getOutputStream()) {
					salida.write(cuerpo.getBytes(StandardCharsets.UTF_8));
				}
			}
			try (InputStream entrada = conexion.getInputStream()) {
				ByteArrayOutputStream texto = new ByteArrayOutputStream();
				byte[] bloque = new byte[4096];
				// read returns the number of bytes it filled, or -1 at the end of the stream.
				for (int n; (n = entrada.read(bloque)) != -1; ) {
					texto.write(bloque, 0, n);
				}
				return texto.toString("UTF-8");
			}
		} catch (IOException e) {
			Log.e("ServiceRequest", metodo + " " + url + ": " + e);
			return "";
		} finally {
			if (conexion != null) {
				conexion.disconnect();
			}
		}
	}
}

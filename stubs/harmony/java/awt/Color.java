/*
 * Stand-in for harmony.java.awt.Color, the AWT colour class of Apache Harmony that an Android
 * port of com.lowagie.text takes; no registry serves it. On the JVM the served com.lowagie.text
 * takes java.awt.Color, so this class is that colour under the Harmony name, with its named
 * colours (Color.RED, Color.GRAY, ...).
 */
package harmony.java.awt;

public class Color extends java.awt.Color {

	public Color(int r, int g, int b) {
		super(r, g, b);
	}
}

package com.branerix.install.panels;

import java.awt.BorderLayout;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Shows, as HTML, the texts that the summary actions hand in, one per unit key.
 */
public class InstallSummaryPanel extends JPanel
{
	static final long serialVersionUID = 1;

	/**
	 * Shared by all panels. Texts show in the order their keys were first set.
	 */
	private static final Map<String, String> s_texts = new LinkedHashMap<>();

	public InstallSummaryPanel() {
		super( new BorderLayout() );
		// The text is taken once; later setSummaryText calls do not change a panel already built.
		JEditorPane pane = new JEditorPane( "text/html", getSummaryText() );
		pane.setEditable( false );
		add( new JScrollPane( pane ), BorderLayout.CENTER );
	}

	/** Sets the text of the key, replacing its earlier text. */
	public static void setSummaryText( final String key, final String text ) {
		s_texts.put( key, text );
	}

	/** @return all texts handed in, as one HTML document */
	public static String getSummaryText() {
		// For example, "a" and "b" give <html>a<br>b</html>; with no texts it gives <html></html>.
		return "<html>" + String.join( "<br>", s_texts.values() ) + "</html>";
	}

	public static String addLine( final String label, final String value ) {
		// For example, addLine("Port", "8080") gives "Port: 8080<br>".
		return label + ": " + value + "<br>";
	}
}

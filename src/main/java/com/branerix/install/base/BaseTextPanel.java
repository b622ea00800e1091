package com.branerix.install.base;

import javax.swing.JPanel;

/**
 * A panel of the installer's wizard.
 */
public class BaseTextPanel extends JPanel
{
	static final long serialVersionUID = 1;

	public static String getDefaultFontColor() {
		// Black, as an HTML hex colour for font tags.
		return "#000000";
	}
}

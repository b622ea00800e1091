/*
 * Builds a form panel from hooks that subclasses supply: setupUI keeps the support, clears earlier
 * components and lays out a top text, one label and one text field per label, and a bottom text.
 * The subclass gives the labels, the starting texts, which rows mask their input, the focus rule
 * and the checks that decide whether the wizard may move on. panelIsDisplayed only forwards to
 * setFocus, so the caller must invoke it once the panel is showing.
 */
package com.branerix.install.base;

import com.branerix.install.utils.InstallerSupport;
import com.branerix.install.utils.InstallerUtils;

import java.awt.BorderLayout;
import java.awt.GridLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

/**
 * A wizard panel with a text on top, a row of label and text field per entry, and a text below.
 */
public abstract class BaseEditPanel extends BaseTextPanel
{
	static final long serialVersionUID = 1;

	/**
	 * Set by setupUI, and read afterwards by the HTML label helpers.
	 */
	protected InstallerSupport m_support;
	/**
	 * Holds one field per label, in label order; every setupUI call replaces the array and its
	 * fields.
	 */
	protected JTextField[] m_tf;

	public abstract boolean skip();

	public abstract boolean okToContinue();

	public abstract boolean okToGoPrevious();

	public abstract String getTitle();

	protected abstract String[] getTexts();

	protected abstract String[] getLabels();

	protected abstract boolean isPasswordField( int index );

	protected abstract String getTopPanelText();

	protected abstract String getBottomPanelText();

	protected abstract void setFocus();

	public void setupUI( final InstallerSupport support ) {
		m_support = support;
		// Clears earlier components so that a second setupUI replaces the rows rather than adding
		// more.
		removeAll();
		setLayout( new BorderLayout( 0, 10 ) );
		String[] labels = getLabels();
		String[] texts = getTexts();
		// Two columns pair each label with its field; for example, 2 labels give 2 rows and 4
		// components.
		JPanel rows = new JPanel( new GridLayout( labels.length, 2, 5, 5 ) );
		m_tf = new JTextField[labels.length];
		for ( int i = 0; i < labels.length; i++ ) {
			// texts needs at least as many entries as labels, or texts[i] throws
			// ArrayIndexOutOfBoundsException.
			m_tf[i] = isPasswordField( i ) ? new JPasswordField( texts[i], 20 ) : new JTextField( texts[i], 20 );
			rows.add( new JLabel( labels[i] ) );
			rows.add( m_tf[i] );
		}
		add( new JLabel( getTopPanelText() ), BorderLayout.NORTH );
		add( rows, BorderLayout.CENTER );
		add( new JLabel( getBottomPanelText() ), BorderLayout.SOUTH );
	}

	public void panelIsDisplayed() {
		setFocus();
	}

	protected String getLabelHtml( final String key, final String color, final int size ) {
		return fontHtml( InstallerUtils.getLabel( m_support, key ), color, size );
	}

	protected String getHeaderHtml( final String key, final String color, final int size ) {
		return fontHtml( "<b>" + InstallerUtils.getLabel( m_support, key ) + "</b>", color, size );
	}

	/**
	 * For example, ("Name", "#000000", 3) gives "<html><font size=3
	 * color=#000000>Name</font></html>".
	 */
	private static String fontHtml( final String text, final String color, final int size ) {
		return "<html><font size=" + size + " color=" + color + ">" + text + "</font></html>";
	}
}

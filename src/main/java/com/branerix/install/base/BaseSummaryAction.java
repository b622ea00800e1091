/*
 * install keeps the support first, so that getSummaryText can use it, and then files the text
 * under getKey(); a later install with the same key replaces the earlier text.
 */
package com.branerix.install.base;

import com.branerix.install.panels.InstallSummaryPanel;
import com.branerix.install.utils.InstallerSupport;

/**
 * Hands a unit's summary text to the install summary panel.
 */
public abstract class BaseSummaryAction
{
	protected InstallerSupport m_support;

	public abstract String getSummaryText( String sColor );

	public abstract String getKey();

	public void install( final InstallerSupport support ) {
		m_support = support;
		InstallSummaryPanel.setSummaryText( getKey(), getSummaryText( BaseTextPanel.getDefaultFontColor() ) );
	}
}

/*
 * Builds the Webtop block of the install summary as HTML, but only when the chosen feature list
 * contains Webtop; otherwise it returns an empty string. The block is an underlined heading
 * followed by one line for each of eight backend settings. Each line pairs a localized label with
 * the current value of the matching WT_U_ERPBACKEND_ variable. getKey reports the key of the unit
 * currently being installed.
 */
package com.branerix.install.webtop;

import com.branerix.install.base.BaseSummaryAction;
import com.branerix.install.panels.InstallSummaryPanel;
import com.branerix.install.utils.InstallerUtils;

public class SummaryAction extends BaseSummaryAction
{

	
	@Override
	public String getSummaryText( final String sColor )
	{

		final String tempFeatures = m_support.substitute( "BI_CHOSEN_INSTALL_FEATURE_LIST" );
		String tempText = "";
		// This is a substring test, so any feature name that contains Webtop also enables the
		// block.
		if ( tempFeatures.contains( "Webtop" ) )
		{
			final String sSettings = InstallerUtils.getLabel( m_support, "L_SUM_WEBTOPSETTINGS" ); 
			final String lblHost = InstallerUtils.getLabel( m_support, "L_ERPBACKEND_HOST" ); 
			final String lblErpVersion = InstallerUtils.getLabel( m_support, "L_ERPBACKEND_ERPVERSION" ); 
			final String lblBse = InstallerUtils.getLabel( m_support, "L_ERPBACKEND_BSE" ); 
			final String lblProtocol = InstallerUtils.getLabel( m_support, "L_ERPBACKEND_PROTOCOL" ); 
			final String lblProtocolUrl = InstallerUtils.getLabel( m_support, "L_ERPBACKEND_PROTOCOL_URL" );
			final String lblPort = InstallerUtils.getLabel( m_support, "L_ERPBACKEND_PORT" ); 
			final String lblBshell = InstallerUtils.getLabel( m_support, "L_ERPBACKEND_BSHELL" ); 
			final String lblCommand = InstallerUtils.getLabel( m_support, "L_ERPBACKEND_COMMAND" );
			
			// Each value is read through substitution of the installer variable named in
			// WebtopProperties, so it shows whatever the backend settings hold at the time of the
			// summary.
			final String valHost = m_support.substitute( "WT_U_ERPBACKEND_HOST" );
			final String valErpVersion = m_support.substitute( "WT_U_ERPBACKEND_ERPVERSION" );
			final String valBse = m_support.substitute( "WT_U_ERPBACKEND_BSE" );
			final String valProtocol = m_support.substitute( "WT_U_ERPBACKEND_PROTOCOL" );
			final String valProtocolUrl = m_support.substitute( "WT_U_ERPBACKEND_PROTOCOL_URL" );
			final String valPort = m_support.substitute( "WT_U_ERPBACKEND_PORT" );
			final String valBshell = m_support.substitute( "WT_U_ERPBACKEND_BSHELL" );
			final String valCommand = m_support.substitute( "WT_U_ERPBACKEND_COMMAND" );

			// The heading takes the caller's color. The lines follow in a fixed order: host,
			// version, BSE, protocol, protocol URL, port, shell and command.
			tempText = "<font size=\"4\" color=\"" + sColor + 
					"\" face=\"Arial,Helvetica,Geneva,Swiss," +
					"SunSans-Regular\"><b><u>" + 
					sSettings + "</u></b></font>" + "<br>" +
					InstallSummaryPanel.addLine( lblHost, valHost ) + 
					InstallSummaryPanel.addLine( lblErpVersion, valErpVersion ) + 
					InstallSummaryPanel.addLine( lblBse, valBse ) + 
					InstallSummaryPanel.addLine( lblProtocol, valProtocol ) + 
					InstallSummaryPanel.addLine( lblProtocolUrl, valProtocolUrl ) + 
					InstallSummaryPanel.addLine( lblPort, valPort ) +
					InstallSummaryPanel.addLine( lblBshell, valBshell ) + 
					InstallSummaryPanel.addLine( lblCommand, valCommand );
		}
		return tempText;
	}


	@Override
	public String getKey()
	{
	    return m_support.getCurrentIU().getKey();
	}
}

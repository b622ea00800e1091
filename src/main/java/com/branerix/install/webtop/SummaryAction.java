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
		if ( tempFeatures.contains( "Webtop" ) )
		{
			final String sSettings = InstallerUtils.getLabel( m_support, "L_SUM_WEBTOPSETTINGS" ); 
			final String lbl1 = InstallerUtils.getLabel( m_support, "L_ERPBACKEND_HOST" ); 
			final String lbl2 = InstallerUtils.getLabel( m_support, "L_ERPBACKEND_ERPVERSION" ); 
			final String lbl3 = InstallerUtils.getLabel( m_support, "L_ERPBACKEND_BSE" ); 
			final String lbl4 = InstallerUtils.getLabel( m_support, "L_ERPBACKEND_PROTOCOL" ); 
			final String lbl5 = InstallerUtils.getLabel( m_support, "L_ERPBACKEND_PROTOCOL_URL" );
			final String lbl6 = InstallerUtils.getLabel( m_support, "L_ERPBACKEND_PORT" ); 
			final String lbl7 = InstallerUtils.getLabel( m_support, "L_ERPBACKEND_BSHELL" ); 
			final String lbl8 = InstallerUtils.getLabel( m_support, "L_ERPBACKEND_COMMAND" );
			
			final String val1 = m_support.substitute( "WT_U_ERPBACKEND_HOST" );
			final String val2 = m_support.substitute( "WT_U_ERPBACKEND_ERPVERSION" );
			final String val3 = m_support.substitute( "WT_U_ERPBACKEND_BSE" );
			final String val4 = m_support.substitute( "WT_U_ERPBACKEND_PROTOCOL" );
			final String val5 = m_support.substitute( "WT_U_ERPBACKEND_PROTOCOL_URL" );
			final String val6 = m_support.substitute( "WT_U_ERPBACKEND_PORT" );
			final String val7 = m_support.substitute( "WT_U_ERPBACKEND_BSHELL" );
			final String val8 = m_support.substitute( "WT_U_ERPBACKEND_COMMAND" );

			tempText = "<font size=\"4\" color=\"" + sColor + 
					"\" face=\"Arial,Helvetica,Geneva,Swiss," +
					"SunSans-Regular\"><b><u>" + 
					sSettings + "</u></b></font>" + "<br>" +
					InstallSummaryPanel.addLine( lbl1, val1 ) + 
					InstallSummaryPanel.addLine( lbl2, val2 ) + 
					InstallSummaryPanel.addLine( lbl3, val3 ) + 
					InstallSummaryPanel.addLine( lbl4, val4 ) + 
					InstallSummaryPanel.addLine( lbl5, val5 ) + 
					InstallSummaryPanel.addLine( lbl6, val6 ) +
					InstallSummaryPanel.addLine( lbl7, val7 ) + 
					InstallSummaryPanel.addLine( lbl8, val8 );
		}
		return tempText;
	}


	@Override
	public String getKey()
	{
	    return m_support.getCurrentIU().getKey();
	}
}

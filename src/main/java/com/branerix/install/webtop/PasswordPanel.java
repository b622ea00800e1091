/*
 * Collects and checks the Webtop password on a panel with two masked fields, one for the password
 * and one to confirm it. getTexts fills both fields first from the WT_U_PASSWORD variables, or,
 * when those are empty, from a password read out of the webtop.xml config of an already installed
 * Webtop unit. okToContinue accepts the input only when the trimmed password has at least six
 * characters and equals the confirmation. It then stores both values as installer variables and
 * writes the password to the silent properties.
 */
package com.branerix.install.webtop;

import com.branerix.install.actions.FindExistingIUs;
import com.branerix.install.actions.SilentAction;
import com.branerix.install.base.BaseEditPanel;
import com.branerix.install.base.BaseTextPanel;
import com.branerix.install.utils.GeneralUtils;
import com.branerix.install.utils.InstallableUnit;
import com.branerix.install.utils.InstallableUnits;
import com.branerix.install.utils.InstallerUtils;
import com.branerix.install.utils.LogFile;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.Hashtable;

public class PasswordPanel extends BaseEditPanel
{
	static final long serialVersionUID = 60;
	
	public boolean skip() {
		return false;
	}
	
	public boolean okToContinue()
	{
		Hashtable<String, String> htMsgText = new Hashtable<>();
		String strTemp = null;
		String strMessage = null;
		String strPswd = m_tf[0].getText().trim();
		String strVerify = m_tf[1].getText().trim();
		// The length check runs first, so a short password that also differs from its confirmation
		// reports only the length error.
		if ( strPswd.length() < 6 )
		{
			strTemp = InstallerUtils.getLabel( m_support, "L_ERROR" ); 
			strMessage = InstallerUtils.getLabel( m_support, "E_PASSWORD_1" ); 
			InstallerUtils.ShowMessage( m_support, strTemp, strMessage );
			return false;
		}
		else if ( strPswd.equals( strVerify ) == false )
		{
			strTemp = InstallerUtils.getLabel( m_support, "L_ERROR" );
			strMessage = InstallerUtils.getLabel( m_support, "E_PASSWORD_2" ); 
			InstallerUtils.ShowMessage( m_support, strTemp, strMessage );
			return false;
		}

		// Only the password goes into the silent properties table; the confirmation is kept just
		// as an installer variable.
		m_support.setVariable( WebtopProperties.U_PASSWORD, strPswd );
		m_support.setVariable( WebtopProperties.U_PASSWORD_VERIFY, strVerify );
		htMsgText.put( WebtopProperties.U_PASSWORD, strPswd );
		SilentAction.writeSilentProperties( m_support, htMsgText ); 
		return true;

	}

	public boolean okToGoPrevious() {
		return true;
	}

	public String getTitle() {
		return InstallerUtils.getLabel(m_support, "L_PASSWORD_TITLE");
	}

	protected String[] getTexts() {
		// When the installer variable is empty, any existing confirmation value is dropped and
		// both fields get the recovered password, so they start out equal.
		String defPW = m_support.substitute("WT_U_PASSWORD");
		String defPWVerify = m_support.substitute("WT_U_PASSWORD_VERIFY");
		if ( defPW.equals( "" ) )
		{
			defPW = retrievePassword();
			defPWVerify = defPW;
		}
		
		String[] aText = new String[2];
		aText[0] = defPW;
		aText[1] = defPWVerify;
		return aText;
	}

	protected String[] getLabels() {
		String[] aLabels = new String[2];
		aLabels[0] = getLabelHtml( "L_PASSWORD", BaseTextPanel.getDefaultFontColor(), 3 );
		aLabels[1] = getLabelHtml( "L_PASSWORD_VERIFY", BaseTextPanel.getDefaultFontColor(), 3 );
		return aLabels;
	}

	/**
	 * Every index returns true, so both fields mask their input.
	 */
	protected boolean isPasswordField( final int index ) {
		return true;
	}

	protected String[] getButtonTexts() {
		return new String[2];
	}

	@Deprecated
	protected String getButtonText() {
		return "";
	}

	protected String getDefaultText( final int index ) {
		return "";
	}

	protected String getTopPanelText() {
		return getHeaderHtml("L_PASSWORD_HEADER", BaseTextPanel.getDefaultFontColor(), 4 );
	}

	protected String getBottomPanelText() {
		return "";
	}

	/**
	 * Focus is only requested when the first field is empty and not already focused.
	 */
	protected void setFocus() {
		if ( ( m_tf[0].getText().equals( "" ) == true ) && ( m_tf[0].hasFocus() == false ) )
		{
			m_tf[0].requestFocus();
		}
	}
	
	/**
	 * Returns an empty string when no installed units are found, when no unit has the key Webtop,
	 * or when its config file does not exist.
	 */
	private String retrievePassword() {
		String password = "";
		InstallableUnits ius = FindExistingIUs.getExistingIUs();
		if ( ius == null )
		{
			return "";
		}
		InstallableUnit wtIU = ius.containsValue( "Key", "Webtop" );
		if ( wtIU != null )
		{
			// The path is the user install directory, then the unit's key, then config/webtop.xml.
			String directory = m_support.substitute( "BI_USER_INSTALL_DIR" );
			String configFile = GeneralUtils.fixFileName( directory + "/" +  wtIU.getKey() +
					"/config/webtop.xml" );
			
			File fConfigFile = new File( configFile );
			if ( fConfigFile.exists() == false )
			{
				return "";
			}
			
			BufferedReader configReader = null;
			try
			{
				configReader = new BufferedReader( new FileReader( configFile ) );
				String line = configReader.readLine();
				// Every line is scanned, so if several lines match, the value from the last one is
				// kept.
				while ( line != null )
				{
					if ( line.contains( "WebtopAdminPassword" ) )
					{
						// skip past value=" to the start of the quoted value
						int begin = line.indexOf( "value=" );
						// Seven is the length of value= plus its opening quote. For value="abc",
						// begin lands on the a and end on the closing quote, giving abc. When
						// value= is missing, indexOf gives -1 and begin becomes 6, so the check
						// below rejects it.
						begin += 7;
						int end = line.indexOf( "\"", begin );
						if ( begin >= 7 && end >= 0 )
						{
							password = line.substring( begin, end );
						}
					}
					line = configReader.readLine();
				}
				configReader.close();
			}
			catch ( IOException ioe )
			{
				// A read error is only logged, and whatever password was found before it is
				// returned.
				LogFile.Log( ioe.getMessage(), 20, ioe.getStackTrace() );
			}
			finally
			{
				try {
					if ( configReader != null )
					{
						configReader.close();
					}
				}
				catch ( IOException ioe )
				{
					LogFile.Log( "Cannot close " + configFile, 30 );
				}
			}
		}
		
		return password;
	}
}

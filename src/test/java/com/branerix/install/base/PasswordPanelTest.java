/*
 * Drives PasswordPanel without showing it. Before each test, BI_USER_INSTALL_DIR and
 * BI_RESPONSE_FILE point into a temporary folder. Each test loads the unit record from that
 * folder, builds the fields with setupUI, and types into them through m_tf, which is visible in
 * this package. The tests expect a matching seven-character password to be stored in both
 * variables and in the response file. They expect a five-character or mismatched password to be
 * refused with nothing stored, and an installed unit's password to appear in both fields.
 */
package com.branerix.install.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.branerix.install.actions.FindExistingIUs;
import com.branerix.install.utils.InstallableUnit;
import com.branerix.install.utils.InstallerSupport;
import com.branerix.install.webtop.PasswordPanel;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** In the package of BaseEditPanel, to type into its text fields. */
public class PasswordPanelTest
{
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	private final InstallerSupport support = new InstallerSupport();
	private final PasswordPanel panel = new PasswordPanel();
	private File response;

	@Before
	public void setUp() throws Exception {
		response = new File( tmp.getRoot(), "response.properties" );
		// The variables must be set before setupUI, because the panel reads them through the
		// support.
		support.setVariable( "BI_USER_INSTALL_DIR", tmp.getRoot().getPath() );
		support.setVariable( "BI_RESPONSE_FILE", response.getPath() );
		support.setCurrentIU( new InstallableUnit( "Webtop", "Webtop", "10.0" ) );
	}

	@Test
	public void validPasswordIsSetAndRecorded() throws Exception {
		// FindExistingIUs keeps its record in a static field across tests, so each test rereads
		// it; with no file the record resets to null.
		FindExistingIUs.readExistingIUs( support, tmp.getRoot().getPath() );
		panel.setupUI( support );

		assertTrue( type( "secret1", "secret1" ) );

		assertEquals( "secret1", support.substitute( "WT_U_PASSWORD" ) );
		assertEquals( "secret1", support.substitute( "WT_U_PASSWORD_VERIFY" ) );
		// Properties.store writes the entry as key=value, so the check matches that form.
		assertTrue( Files.readString( response.toPath() ).contains( "WT_U_PASSWORD=secret1" ) );
	}

	@Test
	public void installedWebtopOffersItsPassword() throws Exception {
		File config = new File( tmp.getRoot(), "Webtop/config/webtop.xml" );
		config.getParentFile().mkdirs();
		Files.writeString( config.toPath(), "<Context>\n  <Parameter name=\"WebtopAdminPassword\" value=\"oldpass1\"/>\n</Context>" );
		// This record entry, together with the config file under Webtop/config, makes the unit
		// count as installed.
		Files.writeString( new File( tmp.getRoot(), "InstallableUnits.xml" ).toPath(),
				"<InstallableUnits><InstallableUnit Key=\"Webtop\" Name=\"Webtop\" Version=\"10.0\"/></InstallableUnits>" );
		FindExistingIUs.readExistingIUs( support, tmp.getRoot().getPath() );

		panel.setupUI( support );

		assertEquals( "oldpass1", panel.m_tf[0].getText() );
		assertEquals( "oldpass1", panel.m_tf[1].getText() );
	}

	@Test
	public void shortOrMismatchedPasswordIsRefused() throws Exception {
		FindExistingIUs.readExistingIUs( support, tmp.getRoot().getPath() );
		panel.setupUI( support );

		assertFalse( type( "abc12", "abc12" ) );
		assertFalse( type( "secret1", "secret2" ) );

		assertEquals( "", support.substitute( "WT_U_PASSWORD" ) );
		assertEquals( "", support.substitute( "WT_U_PASSWORD_VERIFY" ) );
		// A refused password must not create the response file.
		assertFalse( response.exists() );
	}

	/**
	 * Fills the password field (index 0) and the verify field (index 1), then returns the panel's
	 * verdict.
	 */
	private boolean type( final String password, final String verify ) {
		panel.m_tf[0].setText( password );
		panel.m_tf[1].setText( verify );
		return panel.okToContinue();
	}
}

/*
 * Runs InstallWebtopAction in a temporary tree, with the payload under payload/Webtop, the install
 * directory under install, shortcuts under shortcuts, and a Tomcat folder named "tomcat". setUp
 * sets every variable that the action reads, then writes a context template, a properties
 * template, a webui.xml and a logo. The tests cover a fresh install, a reinstall over an existing
 * install, uninstall, rollback after a failed upgrade from a recorded version 8.6, a template
 * whose category is unknown, and empty data-source values.
 */
package com.branerix.install.webtop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.branerix.install.crypto.SE;
import com.branerix.install.utils.InstallableUnit;
import com.branerix.install.utils.InstallerSupport;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class InstallWebtopActionTest
{
	/**
	 * Has three categories. The "keep" value of DS_NAME is checked to stay when no data source can
	 * be built, and renaming General makes the tests expect no properties file.
	 */
	static final String PROPERTIES_TPL = "<PROPERTIES><CATEGORY NAME=\"Login\"><PROPERTY NAME=\"infor.sso.url\"/></CATEGORY>"
			+ "<CATEGORY NAME=\"BaanERP\"><PROPERTY NAME=\"java.forms.dir\"/><PROPERTY NAME=\"DS_NAME\">keep</PROPERTY></CATEGORY>"
			+ "<CATEGORY NAME=\"General\"><PROPERTY NAME=\"webtop.admin.password\"/></CATEGORY></PROPERTIES>";

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	private final InstallerSupport support = new InstallerSupport();
	private File dest;

	@Before
	public void setUp() throws Exception {
		dest = new File( tmp.getRoot(), "install" );
		// The port "8080" is expected to appear in the shortcut URLs, and "tomcat" names the
		// folder that receives the context files.
		String[][] variables = { { "BI_USER_INSTALL_DIR", dest.getPath() },
				{ "BI_INSTALLER_DIR", tmp.getRoot() + "/payload" }, { "BI_TOMCAT_VERSION", "tomcat" },
				{ "BI_HTTP_PORT", "8080" }, { "BI_USER_SHORTCUTS", tmp.getRoot() + "/shortcuts" },
				{ "WT_U_PASSWORD", "secret1" }, { "WT_U_ERPBACKEND_HOST", "h" }, { "WT_U_ERPBACKEND_BSE", "b" },
				{ "WT_U_ERPBACKEND_PROTOCOL", "Infor SSO" }, { "WT_U_ERPBACKEND_PROTOCOL_URL", "https://sso/x" },
				{ "WT_U_ERPBACKEND_PORT", "1" }, { "WT_U_ERPBACKEND_BSHELL", "s" }, { "WT_U_ERPBACKEND_ERPVERSION", "v" } };
		for ( String[] variable : variables ) {
			support.setVariable( variable[0], variable[1] );
		}
		support.setCurrentIU( new InstallableUnit( "Webtop", "Webtop", "10.0" ) );
		write( "payload/Webtop/config/webtop.tpl", "<Context path=\"/webtop\" docBase=\"web\">\n"
				+ "<Parameter name=\"WebtopConfigPath\" value=\"\"/>\n<Parameter name=\"WebtopAdminPassword\" value=\"\"/>\n</Context>" );
		write( "payload/Webtop/config/WebtopProperties.tpl", PROPERTIES_TPL );
		write( "payload/Webtop/config/webui.xml", "<Context path=\"/webui\" useHttpOnly=\"false\"/>" );
		write( "payload/Webtop/images/ssa/header/companylogo.gif", "new logo" );
	}

	@Test
	public void freshInstallWritesConfigurationShortcutsAndRecord() throws Exception {
		new InstallWebtopAction().install( support );

		String webtop = read( "install/Webtop/config/webtop.xml" );
		// Expects the path attribute to be dropped, and docBase and the config path to become
		// absolute paths inside the install directory.
		assertFalse( webtop.contains( "path=" ) );
		assertTrue( webtop.contains( "docBase=\"" + dest + "/Webtop/web\"" ) );
		assertTrue( webtop.contains( "\"WebtopAdminPassword\" value=\"secret1\"" ) );
		assertTrue( webtop.contains( "value=\"" + dest + "/Webtop/config\"" ) );
		String properties = read( "install/Webtop/config/WebtopProperties.xml" );
		assertTrue( properties.contains( ">" + dest + "/Webtop/config/forms<" ) );
		assertTrue( properties.contains( "\"ds.connection.h\">h,b,jca.baanlogin.sso,1,s, ,v,enabled,60,<" ) );
		assertTrue( properties.contains( ">https://sso/x<" ) );
		// AES in ECB mode gives the same ciphertext for the same text, so the expected value can
		// be computed again here.
		assertTrue( properties.contains( ">" + SE.getInstance().es( "secret1" ) + "<" ) );
		// The password must appear only in encrypted form in the properties file.
		assertFalse( properties.contains( "secret1" ) );
		assertFalse( new File( dest, "Webtop/config/webtop.tpl" ).exists() );
		assertFalse( new File( dest, "Webtop/config/WebtopProperties.tpl" ).exists() );
		// These reads expect .lnk, which CreateInternetShortcut writes on systems other than
		// Windows.
		assertTrue( read( "shortcuts/WebtopAdmin.lnk" ).contains( "URL=http://localhost:8080/webtop/servlet/admin" ) );
		assertTrue( read( "shortcuts/WebtopHelp.lnk" ).contains( "URL=http://localhost:8080/webtop/servlet/webhelp" ) );
		assertTrue( read( "install/tomcat/conf/Catalina/localhost/webtop.xml" ).contains( "secret1" ) );
		assertTrue( read( "install/InstallableUnits.xml" ).contains( "Key=\"Webtop\"" ) );
	}

	@Test
	public void upgradeKeepsLogoAndUpdatesPasswordAndWebUI() throws Exception {
		new InstallWebtopAction().install( support );
		// The logo is kept only if the action's ignore table lists this relative path, because
		// BaseAdapterAction otherwise overwrites it.
		write( "install/Webtop/images/ssa/header/companylogo.gif", "custom logo" );
		support.setVariable( "WT_U_PASSWORD", "secret2" );

		new InstallWebtopAction().install( support );

		assertEquals( "custom logo", read( "install/Webtop/images/ssa/header/companylogo.gif" ) );
		assertTrue( read( "install/Webtop/config/WebtopProperties.xml" ).contains( SE.getInstance().es( "secret2" ) ) );
		// Expects the reinstall to remove useHttpOnly from webui.xml and to place a copy in
		// Tomcat's context folder.
		assertFalse( read( "install/Webtop/config/webui.xml" ).contains( "useHttpOnly" ) );
		assertTrue( new File( dest, "tomcat/conf/Catalina/localhost/webui.xml" ).exists() );
	}

	@Test
	public void uninstallRemovesShortcutsUnitAndRecord() throws Exception {
		// Name differs from Key: the shortcuts are expected to take the name "Portal", while the
		// folder takes the key "Webtop".
		support.setCurrentIU( new InstallableUnit( "Webtop", "Portal", "10.0" ) );
		new InstallWebtopAction().install( support );
		assertTrue( new File( tmp.getRoot(), "shortcuts/PortalAdmin.lnk" ).exists() );

		new InstallWebtopAction().uninstall( support );

		assertFalse( new File( tmp.getRoot(), "shortcuts/PortalAdmin.lnk" ).exists() );
		assertFalse( new File( tmp.getRoot(), "shortcuts/PortalHelp.lnk" ).exists() );
		assertFalse( new File( dest, "Webtop" ).exists() );
		// The record file is rewritten rather than deleted, so it remains but without the unit.
		assertFalse( read( "install/InstallableUnits.xml" ).contains( "Webtop" ) );
	}

	@Test
	public void rollbackOfFailedUpgradeFrom86RestoresContextFileName() throws Exception {
		// Sets up an upgrade: a recorded Portal 8.6 with an existing properties file, and with
		// webui.xml removed from the payload so that the install fails.
		write( "install/InstallableUnits.xml",
				"<InstallableUnits><InstallableUnit Key=\"Webtop\" Name=\"Portal\" Version=\"8.6\"/></InstallableUnits>" );
		write( "install/Webtop/config/WebtopProperties.xml", PROPERTIES_TPL );
		new File( tmp.getRoot(), "payload/Webtop/config/webui.xml" ).delete();
		support.setCurrentIU( new InstallableUnit( "Webtop", "Portal", "10.0" ) );
		InstallWebtopAction action = new InstallWebtopAction();
		try {
			action.install( support );
			fail( "an upgrade without webui.xml must fail" );
		} catch ( Exception expected ) {
			// After the failure, the context file is expected under the lowercased name,
			// portal.xml.
			assertTrue( new File( dest, "tomcat/conf/Catalina/localhost/portal.xml" ).exists() );
		}

		// Uses the same action object, because rollback relies on the state that its install left.
		action.rollback( support );

		assertTrue( new File( dest, "tomcat/conf/Catalina/localhost/webtop.xml" ).exists() );
		assertFalse( new File( dest, "tomcat/conf/Catalina/localhost/portal.xml" ).exists() );
	}

	@Test
	public void unknownCategoryLeavesNoPropertiesFileAndInstallGoesOn() throws Exception {
		// Renames the General category, so the password has no known category to go into.
		write( "payload/Webtop/config/WebtopProperties.tpl", PROPERTIES_TPL.replace( "General", "Other" ) );

		new InstallWebtopAction().install( support );

		// Expects no properties file, yet shortcuts and the record must still be written.
		assertFalse( new File( dest, "Webtop/config/WebtopProperties.xml" ).exists() );
		assertTrue( new File( tmp.getRoot(), "shortcuts/WebtopAdmin.lnk" ).exists() );
		assertTrue( read( "install/InstallableUnits.xml" ).contains( "Key=\"Webtop\"" ) );
	}

	@Test
	public void dataSourceNeedsHostBseAndBshell() throws Exception {
		for ( String part : new String[] { "HOST", "BSE", "BSHELL" } ) {
			// Deletes the record so that each round starts without an installed Webtop.
			new File( dest, "InstallableUnits.xml" ).delete();
			String value = support.substitute( "WT_U_ERPBACKEND_" + part );
			support.setVariable( "WT_U_ERPBACKEND_" + part, "" );

			new InstallWebtopAction().install( support );

			// Passing part as the message names the round that failed.
			assertTrue( part, read( "install/Webtop/config/WebtopProperties.xml" ).contains( "\"DS_NAME\">keep<" ) );
			support.setVariable( "WT_U_ERPBACKEND_" + part, value );
		}
	}

	private void write( final String name, final String text ) throws Exception {
		File file = new File( tmp.getRoot(), name );
		// Creates the parent folders so that nested names such as payload/Webtop/config/... can be
		// written.
		file.getParentFile().mkdirs();
		Files.writeString( file.toPath(), text );
	}

	private String read( final String name ) throws Exception {
		return Files.readString( new File( tmp.getRoot(), name ).toPath() );
	}
}

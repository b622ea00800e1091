/*
 * Checks two installer steps against one shared InstallerSupport: the summary action adds a Webtop
 * backend section to the summary panel text when Webtop is in the chosen feature list, and the
 * silent reader turns response-file keys into installer variables.
 */
package com.branerix.install.webtop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.branerix.install.actions.SilentAction;
import com.branerix.install.panels.InstallSummaryPanel;
import com.branerix.install.utils.InstallableUnit;
import com.branerix.install.utils.InstallerSupport;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SummaryAndSilentTest
{
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	private final InstallerSupport support = new InstallerSupport();

	@Test
	public void summaryShowsBackendSettingsOnlyWhenWebtopIsChosen() {
		support.setCurrentIU( new InstallableUnit( "Webtop", "Webtop", "10.0" ) );
		support.setVariable( "BI_CHOSEN_INSTALL_FEATURE_LIST", "Tomcat,Webtop" );
		String[] parts = { "HOST", "ERPVERSION", "BSE", "PROTOCOL", "PROTOCOL_URL", "PORT", "BSHELL", "COMMAND" };
		for ( String part : parts ) {
			// Each value comes from its key, so PROTOCOL_URL becomes "protocol_url-value" and each
			// summary line can be matched exactly.
			support.setVariable( "WT_U_ERPBACKEND_" + part, part.toLowerCase() + "-value" );
		}

		new SummaryAction().install( support );

		// The summary is read back through a static getter, so the second run below replaces this
		// text.
		String text = InstallSummaryPanel.getSummaryText();
		assertTrue( text.contains( "Webtop settings" ) );
		assertTrue( text.contains( "ERP backend host: host-value<br>ERP version: erpversion-value<br>BSE: bse-value<br>"
				+ "Protocol: protocol-value<br>Protocol URL: protocol_url-value<br>Port: port-value<br>"
				+ "Bshell: bshell-value<br>Command: command-value<br>" ) );

		// Dropping Webtop from the list and rerunning checks that the section disappears.
		support.setVariable( "BI_CHOSEN_INSTALL_FEATURE_LIST", "Tomcat" );
		new SummaryAction().install( support );

		assertFalse( InstallSummaryPanel.getSummaryText().contains( "Webtop settings" ) );
	}

	@Test
	public void silentNamesAreMappedToVariables() throws Exception {
		File file = tmp.newFile( "response.properties" );
		// The first key differs from its variable name, while BI_HTTP_PORT keeps the same name.
		Files.writeString( file.toPath(), "ERPBackend_host=erphost\nBI_HTTP_PORT=8080\n" );

		SilentAction.readSilentProperties( support, file.getPath(), new WebtopProperties() );

		assertEquals( "erphost", support.substitute( "WT_U_ERPBACKEND_HOST" ) );
		assertEquals( "8080", support.substitute( "BI_HTTP_PORT" ) );
	}
}

/*
 * Installs a unit by copying its payload tree from BI_INSTALLER_DIR/<key> into <install
 * dir>/<key>, writing a Tomcat context file named after the key and a ROOT index page that
 * redirects, and then recording the unit in InstallableUnits.xml. uninstall deletes the unit's
 * tree and drops its record, while rollback deletes only the files that this object's install
 * copied. Subclass hooks run before and after each of these steps, and setFields must run before
 * any hook because every field is read from the support's variables.
 */
package com.branerix.install.tomcat;

import com.branerix.install.actions.FindExistingIUs;
import com.branerix.install.utils.GeneralUtils;
import com.branerix.install.utils.InstallableUnit;
import com.branerix.install.utils.InstallerSupport;
import com.branerix.install.utils.LogFile;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Comparator;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * Installs, uninstalls and rolls back a unit that is a web application of the Tomcat in the
 * install directory. Subclasses fill in the hooks.
 */
public abstract class BaseAdapterAction
{
	protected InstallerSupport m_support;
	protected InstallableUnit m_iu;
	protected String m_DestinationDirectory;
	protected String m_TomcatVersion;
	protected String m_HTTP_PortNo;
	protected String m_ShortcutDir;
	/**
	 * Lists each copied target once; rollback relies on it, so rollback works only on the same
	 * object that ran install.
	 */
	protected Vector<String> m_InstalledFiles = new Vector<>();

	/** Writes the unit's context configuration and returns its file name. */
	protected abstract String getXMLConfigFileContent() throws Exception;

	/** @return the unit's relative paths not to overwrite when they exist, or null */
	protected abstract Hashtable<String, String> getIgnoreTable() throws Exception;

	/** @return the page, below the server's root, that the ROOT web application redirects to */
	protected abstract String getRedirection();

	protected abstract void preInstall() throws Exception;

	protected abstract void postInstall() throws Exception;

	protected abstract void preUninstall() throws Exception;

	protected abstract void postUninstall() throws Exception;

	protected abstract void preRollback() throws Exception;

	protected abstract void postRollback() throws Exception;

	public void install( final InstallerSupport support ) throws Exception {
		setFields( support );
		// Refreshes the shared record from the destination before the hooks run, so that
		// FindExistingIUs answers for this directory.
		FindExistingIUs.readExistingIUs( m_support, m_DestinationDirectory );
		preInstall();
		Hashtable<String, String> ignore = getIgnoreTable();
		Path source = Paths.get( GeneralUtils.fixFileName( support.substitute( "BI_INSTALLER_DIR" ) + "/" + m_iu.getKey() ) );
		Path target = Paths.get( getUnitDirectory() );
		List<Path> files;
		try ( Stream<Path> walk = Files.walk( source ) ) {
			// Collects the files inside the try block so that the walk is closed before any
			// copying starts.
			files = walk.filter( Files::isRegularFile ).collect( Collectors.toList() );
		}
		for ( Path file : files ) {
			// The relative path uses the platform's separator, so ignore-table keys must use the
			// same form.
			String relative = source.relativize( file ).toString();
			Path copy = target.resolve( relative );
			// An ignored path is skipped only when its copy already exists, so a fresh install
			// still receives it.
			if ( ignore != null && ignore.containsKey( relative ) && Files.exists( copy ) ) {
				LogFile.Log( copy + " kept", 0 );
				continue;
			}
			// Overwrite is set, so each file that is not ignored replaces the installed one.
			GeneralUtils.copyFile( file.toString(), copy.toString(), true );
			GeneralUtils.addToVectorIfNotExists( m_InstalledFiles, copy.toString() );
		}
		String tomcatDir = m_DestinationDirectory + "/" + m_TomcatVersion;
		// The context file is named after the lowercased key; for example, key "Webtop" gives
		// conf/Catalina/localhost/webtop.xml.
		GeneralUtils.copyFile( getXMLConfigFileContent(), GeneralUtils.fixFileName( tomcatDir
				+ "/conf/Catalina/localhost/" + m_iu.getKey().toLowerCase() + ".xml" ), true );
		Path index = Paths.get( GeneralUtils.fixFileName( tomcatDir + "/webapps/ROOT/index.html" ) );
		Files.createDirectories( index.getParent() );
		// For example, the redirection "webtop/x" yields content="0; url=/webtop/x".
		Files.writeString( index, "<html><head><meta http-equiv=\"refresh\" content=\"0; url=/" + getRedirection()
				+ "\"></head><body></body></html>" + GeneralUtils.endLine() );
		postInstall();
		// The unit is recorded last, so an exception in any earlier step leaves no record entry.
		FindExistingIUs.addExistingIU( m_support, m_DestinationDirectory, m_iu );
	}

	public void uninstall( final InstallerSupport support ) throws Exception {
		setFields( support );
		FindExistingIUs.readExistingIUs( m_support, m_DestinationDirectory );
		preUninstall();
		Path unitDir = Paths.get( getUnitDirectory() );
		if ( Files.exists( unitDir ) ) {
			try ( Stream<Path> walk = Files.walk( unitDir ) ) {
				// Reverse order puts each deeper path before its parent, so every folder is
				// already empty when it is deleted; File.delete reports failures only by returning
				// false, and the result is ignored here.
				walk.sorted( Comparator.reverseOrder() ).map( Path::toFile ).forEach( File::delete );
			}
		}
		postUninstall();
		FindExistingIUs.removeExistingIU( m_support, m_DestinationDirectory, m_iu.getKey() );
	}

	/** Undoes a failed install of this object: deletes the files it installed. */
	public void rollback( final InstallerSupport support ) throws Exception {
		// Calls no setFields, and so relies on the fields and file list left by this object's
		// earlier install.
		preRollback();
		for ( String file : m_InstalledFiles ) {
			new File( file ).delete();
		}
		postRollback();
	}

	private void setFields( final InstallerSupport support ) {
		m_support = support;
		m_iu = support.getCurrentIU();
		m_DestinationDirectory = support.substitute( "BI_USER_INSTALL_DIR" );
		m_TomcatVersion = support.substitute( "BI_TOMCAT_VERSION" );
		m_HTTP_PortNo = support.substitute( "BI_HTTP_PORT" );
		m_ShortcutDir = support.substitute( "BI_USER_SHORTCUTS" );
	}

	private String getUnitDirectory() {
		return GeneralUtils.fixFileName( m_DestinationDirectory + "/" + m_iu.getKey() );
	}
}

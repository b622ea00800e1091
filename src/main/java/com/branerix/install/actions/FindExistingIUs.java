package com.branerix.install.actions;

import com.branerix.install.utils.InstallableUnit;
import com.branerix.install.utils.InstallableUnits;
import com.branerix.install.utils.InstallerSupport;
import com.branerix.install.utils.InstallerXML;
import com.branerix.install.utils.LogFile;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.NodeList;

/**
 * The record of installed units: InstallableUnits.xml in the install directory.
 */
public class FindExistingIUs
{
	private static final String FILE_NAME = "InstallableUnits.xml";

	/**
	 * Shared by all callers. Each read and each write replaces it.
	 */
	private static InstallableUnits s_existingIUs;

	/** Reads the record of the directory; with no record there are no units and null is kept. */
	public static InstallableUnits readExistingIUs( final InstallerSupport support, final String dir )
			throws Exception {
		// Cleared first, so a directory without a record never shows the units of an earlier read.
		s_existingIUs = null;
		File file = new File( dir, FILE_NAME );
		if ( file.exists() ) {
			s_existingIUs = new InstallableUnits();
			NodeList nodes = new InstallerXML().readDocument( file.getPath() ).getElementsByTagName( "InstallableUnit" );
			for ( int n = 0; n < nodes.getLength(); n++ ) {
				NamedNodeMap attributes = nodes.item( n ).getAttributes();
				Map<String, String> fields = new LinkedHashMap<>();
				for ( int i = 0; i < attributes.getLength(); i++ ) {
					// Every attribute becomes a field, in document order, so fields other than
					// Key, Name and Version survive a rewrite.
					fields.put( attributes.item( i ).getNodeName(), attributes.item( i ).getNodeValue() );
				}
				s_existingIUs.add( new InstallableUnit( fields ) );
			}
		}
		return s_existingIUs;
	}

	/** @return the units read last, null before any read or when there was no record */
	public static InstallableUnits getExistingIUs() {
		return s_existingIUs;
	}

	/** @return the recorded unit with the key, else null; reads BI_USER_INSTALL_DIR when nothing was read */
	public static InstallableUnit getExistingIU( final InstallerSupport support, final String key ) throws Exception {
		// Null means either nothing was read or the directory had no record. In the second case
		// every call reads the directory again.
		if ( s_existingIUs == null ) {
			readExistingIUs( support, support.substitute( "BI_USER_INSTALL_DIR" ) );
		}
		return s_existingIUs == null ? null : s_existingIUs.containsValue( "Key", key );
	}

	/** Records the unit in the directory, replacing an entry with the same key. */
	public static void addExistingIU( final InstallerSupport support, final String dir, final InstallableUnit unit )
			throws Exception {
		// Reading the directory replaces the cache, and the old entry with this key is dropped, so
		// a key appears at most once.
		InstallableUnits units = removeUnit( support, dir, unit.getKey() );
		units.add( unit );
		write( dir, units );
	}

	/** Drops the unit with the key from the directory's record. */
	public static void removeExistingIU( final InstallerSupport support, final String dir, final String key )
			throws Exception {
		// A directory without a record gets an empty one written.
		write( dir, removeUnit( support, dir, key ) );
	}

	private static InstallableUnits removeUnit( final InstallerSupport support, final String dir, final String key )
			throws Exception {
		InstallableUnits units = readExistingIUs( support, dir );
		if ( units == null ) {
			units = new InstallableUnits();
		}
		// A unit with no Key field never matches, so it is kept.
		units.removeIf( unit -> key.equals( unit.getKey() ) );
		return units;
	}

	private static void write( final String dir, final InstallableUnits units ) throws Exception {
		InstallerXML xml = new InstallerXML();
		Document doc = xml.createDocument( "InstallableUnits" );
		for ( InstallableUnit unit : units ) {
			Element element = doc.createElement( "InstallableUnit" );
			unit.getFields().forEach( element::setAttribute );
			doc.getDocumentElement().appendChild( element );
		}
		String fileName = new File( dir, FILE_NAME ).getPath();
		xml.writeXMLtoFile( fileName, xml.createXMLString() );
		// The cache now follows the directory just written, which may differ from the directory
		// read last.
		s_existingIUs = units;
		LogFile.Log( fileName + " written", 0 );
	}
}

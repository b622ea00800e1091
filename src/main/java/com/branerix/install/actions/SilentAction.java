package com.branerix.install.actions;

import com.branerix.install.base.BaseProperties;
import com.branerix.install.utils.InstallerSupport;
import com.branerix.install.utils.LogFile;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Hashtable;
import java.util.Properties;

/**
 * The silent-install response file: a properties file of entered values.
 */
public class SilentAction
{
	/** Merges the entries into the response file named by BI_RESPONSE_FILE, if any. */
	public static void writeSilentProperties( final InstallerSupport support, final Hashtable<String, String> table ) {
		String fileName = support.substitute( "BI_RESPONSE_FILE" );
		// An unset variable substitutes to "", so nothing is written.
		if ( fileName.equals( "" ) ) {
			return;
		}
		Path file = Paths.get( fileName ).toAbsolutePath();
		try {
			// Existing entries are kept; entries of the table replace those with the same name.
			Properties properties = Files.exists( file ) ? load( file ) : new Properties();
			properties.putAll( table );
			Files.createDirectories( file.getParent() );
			try ( Writer writer = Files.newBufferedWriter( file ) ) {
				properties.store( writer, null );
			}
		} catch ( IOException e ) {
			// Failure is logged at level 20 and not thrown, so the install goes on.
			LogFile.Log( "Cannot write " + fileName + ": " + e.getMessage(), 20, e.getStackTrace() );
		}
	}

	/** Sets each entry of the file as an installer variable, under the name that the map gives it. */
	public static void readSilentProperties( final InstallerSupport support, final String fileName,
			final BaseProperties names ) throws IOException {
		Properties map = names.getPropertiesMap();
		Properties properties = load( Paths.get( fileName ) );
		for ( String key : properties.stringPropertyNames() ) {
			// A key the map does not name is set under its own name, e.g. key X sets variable X.
			support.setVariable( map.getProperty( key, key ), properties.getProperty( key ) );
		}
	}

	private static Properties load( final Path file ) throws IOException {
		Properties properties = new Properties();
		try ( Reader reader = Files.newBufferedReader( file ) ) {
			properties.load( reader );
		}
		return properties;
	}
}

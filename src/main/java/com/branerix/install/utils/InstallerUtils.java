package com.branerix.install.utils;

import java.awt.GraphicsEnvironment;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ResourceBundle;

import javax.swing.JOptionPane;

/**
 * Labels, messages and file moves of the installer.
 */
public class InstallerUtils
{
	/** @return the text of the key in the bundle com/branerix/install/labels.properties */
	public static String getLabel( final InstallerSupport support, final String key ) {
		// A missing key throws MissingResourceException.
		return ResourceBundle.getBundle( "com.branerix.install.labels" ).getString( key );
	}

	/** Shows the message in a dialog; without a display it is logged instead. */
	public static void ShowMessage( final InstallerSupport support, final String title, final String message ) {
		// Without a display a dialog would throw HeadlessException, so the message is logged at
		// level 20.
		if ( GraphicsEnvironment.isHeadless() ) {
			LogFile.Log( title + ": " + message, 20 );
		} else {
			JOptionPane.showMessageDialog( null, message, title, JOptionPane.WARNING_MESSAGE );
		}
	}

	/** Moves from to to, replacing an existing to; a missing from is logged. */
	public static void renameFile( final InstallerSupport support, final String from, final String to )
			throws IOException {
		Path source = Paths.get( from );
		Path target = Paths.get( to );
		// Compares paths, not files, so "a" and "./a" still get moved.
		if ( source.equals( target ) ) {
			return;
		}
		if ( !Files.exists( source ) ) {
			LogFile.Log( "Cannot rename " + from + ": file not found", 20 );
			return;
		}
		// An existing target is replaced.
		Files.move( source, target, StandardCopyOption.REPLACE_EXISTING );
	}
}

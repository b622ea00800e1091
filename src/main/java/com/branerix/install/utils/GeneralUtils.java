package com.branerix.install.utils;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.Vector;

/**
 * File and platform helpers of the installer.
 */
public class GeneralUtils
{
	/** @return the name with both / and \ turned into the platform's separator */
	public static String fixFileName( final String name ) {
		// For example, "a/b\c" becomes "a\b\c" on Windows and "a/b/c" elsewhere.
		return name.replace( '/', File.separatorChar ).replace( '\\', File.separatorChar );
	}

	/** Copies a file, creating the target's folders; an existing target stays unless overwrite is set. */
	public static void copyFile( final String from, final String to, final boolean overwrite ) throws IOException {
		Path target = Paths.get( to );
		if ( !overwrite && Files.exists( target ) ) {
			return;
		}
		createParent( target );
		// REPLACE_EXISTING is needed because overwrite may be set while the target exists.
		Files.copy( Paths.get( from ), target, StandardCopyOption.REPLACE_EXISTING );
	}

	public static void addToVectorIfNotExists( final Vector<String> vector, final String value ) {
		// contains compares with equals, scanning the whole vector each call.
		if ( !vector.contains( value ) ) {
			vector.add( value );
		}
	}

	public static boolean isWindows() {
		return System.getProperty( "os.name" ).startsWith( "Windows" );
	}

	public static String endLine() {
		return System.lineSeparator();
	}

	/** Writes an internet shortcut: shortcut.url on Windows, shortcut.lnk elsewhere. */
	public static void CreateInternetShortcut( final String shortcut, final String url, final String iconFile )
			throws IOException {
		// The same text is written on every platform; only the extension differs.
		Path file = Paths.get( shortcut + ( isWindows() ? ".url" : ".lnk" ) );
		createParent( file );
		Files.writeString( file, "[InternetShortcut]" + endLine() + "URL=" + url + endLine()
				+ "IconFile=" + iconFile + endLine() );
	}

	private static void createParent( final Path file ) throws IOException {
		// Made absolute so a bare file name still has a parent folder; getParent of a single
		// relative name is null.
		Files.createDirectories( file.toAbsolutePath().getParent() );
	}
}

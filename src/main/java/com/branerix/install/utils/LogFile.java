package com.branerix.install.utils;

/**
 * The installer's log: one line per message on standard output, with its level.
 */
public class LogFile
{
	public static void Log( final String message, final int level ) {
		// For example, Log("x", 20) prints "[20] x".
		System.out.println( "[" + level + "] " + message );
	}

	public static void Log( final String message, final int level, final StackTraceElement[] trace ) {
		Log( message, level );
		for ( StackTraceElement element : trace ) {
			// One line per frame, indented with a tab.
			System.out.println( "\tat " + element );
		}
	}
}

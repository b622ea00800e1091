package com.branerix.install.utils;

import java.util.HashMap;
import java.util.Map;

/**
 * The installer's variables and the unit being installed, handed to each panel and action.
 */
public class InstallerSupport
{
	private final Map<String, String> m_variables = new HashMap<>();
	private InstallableUnit m_currentIU;

	/** @return the value of the variable, "" when it is not set */
	public String substitute( final String name ) {
		// A variable set to "" cannot be told from an unset one.
		return m_variables.getOrDefault( name, "" );
	}

	public void setVariable( final String name, final String value ) {
		// Replaces any earlier value.
		m_variables.put( name, value );
	}

	public InstallableUnit getCurrentIU() {
		return m_currentIU;
	}

	public void setCurrentIU( final InstallableUnit unit ) {
		m_currentIU = unit;
	}
}

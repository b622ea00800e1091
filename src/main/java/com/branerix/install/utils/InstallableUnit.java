/*
 * Holds a unit's fields in an insertion-ordered map, so that FindExistingIUs writes them as XML
 * attributes in the order they were read or given.
 */
package com.branerix.install.utils;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One installable unit: its fields by name, such as Key, Name and Version.
 */
public class InstallableUnit
{
	private final Map<String, String> m_fields = new LinkedHashMap<>();

	public InstallableUnit( final Map<String, String> fields ) {
		m_fields.putAll( fields );
	}

	public InstallableUnit( final String key, final String name, final String version ) {
		m_fields.put( "Key", key );
		m_fields.put( "Name", name );
		m_fields.put( "Version", version );
	}

	/**
	 * Returns the live map, so any change made through it changes the unit.
	 */
	public Map<String, String> getFields() {
		return m_fields;
	}

	public String getKey() {
		return m_fields.get( "Key" );
	}

	public String getName() {
		return m_fields.get( "Name" );
	}

	public String getVersion() {
		return m_fields.get( "Version" );
	}
}

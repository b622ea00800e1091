package com.branerix.install.utils;

import java.util.ArrayList;

/**
 * A list of installable units.
 */
public class InstallableUnits extends ArrayList<InstallableUnit>
{
	static final long serialVersionUID = 1;

	/** @return the first unit whose field has the value, else null */
	public InstallableUnit containsValue( final String field, final String value ) {
		for ( InstallableUnit unit : this ) {
			// A null value throws NullPointerException; a unit without the field never matches.
			if ( value.equals( unit.getFields().get( field ) ) ) {
				return unit;
			}
		}
		return null;
	}
}

package com.branerix.install.base;

import java.util.Properties;

/**
 * Maps the names of a silent-install response file to installer variables.
 */
public abstract class BaseProperties
{
	/**
	 * Keys are response-file names and values are the variables they set. Names not in the map
	 * keep their own name.
	 */
	public abstract Properties getPropertiesMap();
}

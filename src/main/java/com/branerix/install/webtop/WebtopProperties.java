/*
 * Maps the ERPBackend_ property names to the WT_U_ERPBACKEND_ installer variables that hold the
 * backend settings. The variable names are built by adding a suffix to a shared prefix. The
 * password constants are defined here too but are not part of the map.
 */
package com.branerix.install.webtop;

import com.branerix.install.base.BaseProperties;

import java.util.Properties;

public class WebtopProperties extends BaseProperties
{
	public WebtopProperties() {}
	
    @Override
	public Properties getPropertiesMap() {
		return definePropertiesMap();
	}
	
	public static Properties definePropertiesMap()
    {
        // A new Properties object is built on each call, so callers can change it without
        // affecting later calls.
        final Properties map = new Properties();
        map.put( "ERPBackend_erpversion",			U_ERPBACKEND_ERPVERSION );
        map.put( "ERPBackend_protocol",				U_ERPBACKEND_PROTOCOL );
        map.put( "ERPBackend_port",				    U_ERPBACKEND_PORT );
        map.put( "ERPBackend_bshell",				U_ERPBACKEND_BSHELL );
        map.put( "ERPBackend_host",				    U_ERPBACKEND_HOST );
        map.put( "ERPBackend_bse",				    U_ERPBACKEND_BSE );
        map.put( "ERPBackend_protocol_URL",		    U_ERPBACKEND_PROTOCOL_URL );
        map.put( "ERPBackend_command",				U_ERPBACKEND_COMMAND );
        return map;
    }
    
    
    /**
     * Shared prefix; for example, adding HOST gives WT_U_ERPBACKEND_HOST, the name SummaryAction
     * reads.
     */
    public static final String U_ERPBACKEND_                  = "WT_U_ERPBACKEND_";
   
    public static final String U_PASSWORD                     = "WT_U_PASSWORD";
    /**
     * This resolves to WT_U_PASSWORD_VERIFY, the variable PasswordPanel reads to prefill its
     * confirmation field.
     */
    public static final String U_PASSWORD_VERIFY              = U_PASSWORD + "_VERIFY";
    
    public static final String U_ERPBACKEND_BSE               = U_ERPBACKEND_ + "BSE";
    public static final String U_ERPBACKEND_HOST			  = U_ERPBACKEND_ + "HOST";
    public static final String U_ERPBACKEND_ERPVERSION		  = U_ERPBACKEND_ + "ERPVERSION";
    public static final String U_ERPBACKEND_BSHELL			  = U_ERPBACKEND_ + "BSHELL";
    public static final String U_ERPBACKEND_PROTOCOL		  = U_ERPBACKEND_ + "PROTOCOL";
    public static final String U_ERPBACKEND_PROTOCOL_URL	  = U_ERPBACKEND_ + "PROTOCOL_URL";
    public static final String U_ERPBACKEND_PORT		      = U_ERPBACKEND_ + "PORT";
    public static final String U_ERPBACKEND_COMMAND           = U_ERPBACKEND_ + "COMMAND";
}

/*
 * Configures a Webtop web application inside a Tomcat installation by filling in the hooks of
 * BaseAdapterAction. On install it builds the Tomcat context XML and WebtopProperties.xml from
 * .tpl templates, or, when a Webtop unit already exists, renames the old files and updates the
 * admin password and webui.xml in place. It then recreates the Admin and Help internet shortcuts.
 * On uninstall it removes shortcuts, and on rollback it renames the Tomcat context file back.
 * Every method derives its paths from the inherited m_support, m_iu, m_DestinationDirectory,
 * m_TomcatVersion and m_ShortcutDir. postInstall deletes both templates near its end, so anything
 * that reads a template has to run before that.
 */
package com.branerix.install.webtop;

import com.branerix.install.actions.FindExistingIUs;
import com.branerix.install.crypto.SE;
import com.branerix.install.tomcat.BaseAdapterAction;
import com.branerix.install.utils.GeneralUtils;
import com.branerix.install.utils.InstallableUnit;
import com.branerix.install.utils.InstallableUnits;
import com.branerix.install.utils.InstallerUtils;
import com.branerix.install.utils.InstallerXML;
import com.branerix.install.utils.LogFile;

import java.io.File;
import java.util.Enumeration;
import java.util.Hashtable;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class InstallWebtopAction extends BaseAdapterAction {

	@Override
	protected String getXMLConfigFileContent() throws Exception {
	
		// WT_U_PASSWORD is written here without encoding into the WebtopAdminPassword parameter,
		// whereas the properties file stores it through getEncryptedPassword.
		String webtopPwd = m_support.substitute("WT_U_PASSWORD");
		long origXmlTime = 0;

		/*
		 * creates webtop.xml file from webtop.tpl
		 */
		String installationDir =  m_support.substitute("BI_USER_INSTALL_DIR");
		// Webtop lives in a folder named after the unit key under the install directory, for
		// example <install>/Webtop, and its config subfolder holds both the template and the
		// generated file.
		String webtopDir = GeneralUtils.fixFileName( installationDir + "/" + m_iu.getKey());
		String configPath = GeneralUtils.fixFileName(webtopDir + "/config");
		// The output is named after getXMLConfigFileName (the unit name), while the template below
		// is named after the key, so a unit with key Webtop and name MyTop reads webtop.tpl and
		// writes mytop.xml.
		String xmlFileName = GeneralUtils.fixFileName( configPath + "/" + getXMLConfigFileName().toLowerCase() + ".xml");
		String tplFileName =  GeneralUtils.fixFileName( configPath + "/" + m_iu.getKey().toLowerCase() + ".tpl");
        LogFile.Log("Configuring " + xmlFileName, 0);
   
		File xmlFile = new File(xmlFileName);
		File tplFile = new File(tplFileName);
		// The template's modification time is captured so it can be put back on the generated XML
		// afterwards; File.lastModified gives 0 when the template is missing, which skips that
		// restore.
		origXmlTime = tplFile.lastModified();
		
		try {
	    	InstallerXML xml = new InstallerXML();
	    	// The document always comes from the template, so any earlier edits to an existing XML
	    	// are replaced; the old XML is only preserved through the backup copy made below.
	    	Document doc = xml.readDocument(tplFileName);
			doc.getDocumentElement().normalize();

			NodeList contexts = doc.getElementsByTagName("Context");
			Element elContext = null;

			// A non-null result means this key is already installed, which is treated as an
			// upgrade and keeps the admin password already present in the template value.
			InstallableUnit webtop = FindExistingIUs.getExistingIU(m_support, m_iu.getKey());
			for (int n=0; n < contexts.getLength(); n++) {
				    Node node = contexts.item(n);
				    elContext = (Element) node;
					NamedNodeMap nodeAttr = node.getAttributes();
					// Remove path attribute
					Node path = nodeAttr.getNamedItem("path");
					if (path != null) {
						// The Context element loses its path attribute, and docBase is pointed at
						// the web subfolder of the Webtop directory, for example
						// <install>/Webtop/web.
						elContext.removeAttribute(path.getNodeName());
					}
					// Change docBase attribute
					Node docBase = nodeAttr.getNamedItem("docBase");
					if (docBase != null) {
						docBase.setTextContent(webtopDir + File.separator + "web");
					}
					
					NodeList nodes = elContext.getElementsByTagName("Parameter");
					for (int i = 0; i < nodes.getLength(); i++) {
					   Element parameter = (Element) nodes.item(i);
					   NamedNodeMap parameterAttrs = parameter.getAttributes();
					   Node parameterName = parameterAttrs.getNamedItem("name");
					   if (parameterName != null) {
						   if (parameterName.getNodeValue().equals("WebtopAdminPassword")) {
							  Node att =  parameterAttrs.getNamedItem("value");
							  // getNamedItem("value") is dereferenced only on a new install, so on
							  // an upgrade a Parameter without a value attribute is left
							  // untouched.
							  if (webtop == null) {
								  // only for new installation
								att.setTextContent(webtopPwd);
							  }
						   }
						   
						   if (parameterName.getNodeValue().equals("WebtopConfigPath")) {
							  Node att =  parameterAttrs.getNamedItem("value");
							  // WebtopConfigPath is rewritten on every run, new install or
							  // upgrade, to the absolute config folder.
							  att.setTextContent(configPath);
						   }
					   }
					}
			}

			// write tpl to webtop xml
	        if (xmlFile.exists()) {
	            // An existing XML is copied to a sibling named with its modification time in
	            // milliseconds, for example mytop.xml_1700000000000, before it is overwritten.
	            String fileSuffix = Long.toString(xmlFile.lastModified());
	            GeneralUtils.copyFile(xmlFileName, xmlFileName + "_" + fileSuffix, true);
	        }

	        // createXMLString is called on the same InstallerXML object that read the template,
	        // and the written file is registered in m_InstalledFiles once, even if this method
	        // runs again.
	        xml.writeXMLtoFile(xmlFileName, xml.createXMLString());
	        GeneralUtils.addToVectorIfNotExists(m_InstalledFiles, xmlFileName);
	        LogFile.Log(xmlFileName + " created", 0);
		} catch (Exception e) {
			// Any failure while reading, editing or writing is logged at level 20 and rethrown, so
			// the timestamp restore below is skipped.
			LogFile.Log(e.getMessage(), 20);
			throw e;
		}
		
		// revert last modified time back to original time
		// This restores the template's timestamp onto the written XML, never the old XML's own
		// timestamp.
		if (origXmlTime != 0)
			xmlFile.setLastModified(origXmlTime);
        // The caller receives the full path of the generated context XML, not its content, despite
        // the method name.
        return xmlFileName;
	}

	@Override
	protected void postInstall() throws Exception {
		// The unit lookup decides the path: a new install builds WebtopProperties.xml from its
		// template, while an upgrade renames the key-named XML files, re-encodes the stored
		// password and strips useHttpOnly from webui.xml; both paths then delete the templates and
		// rebuild the shortcuts, and renameWebtopXML runs once more at the end.
		InstallableUnit existingIU = FindExistingIUs.getExistingIU(m_support, m_iu.getKey());
		/*
		 * if there are no existing webtop installations, then create new properties file
		 */
		if (existingIU == null) {
			// setWebtopProperties reads WebtopProperties.tpl, so it must run before removeTplFiles
			// deletes that template.
			setWebtopProperties();
		} else {
			String bipath = m_support.substitute("BI_USER_INSTALL_DIR");
			// On upgrade the renamed files are in place before updateWebUIxml copies webui.xml
			// into Tomcat's Catalina/localhost folder.
			renameWebtopXML();
			/*
			 * Re-encode password in existing properties file.
			 */
			updateWebtopProperties(bipath);
			/*
			 * Remove the useHttpOnly attribute from webui.xml
			 * */
			updateWebUIxml(bipath);
		}
		// remove tpl
		removeTplFiles();

	   /*
	    * ignore errors
	    * these files may not exist
	    * 
	    * For upgrade, both "Webtop" and new short-cuts will exist
	    * For new install, the short-cut is "Webtop" only, this will delete it then recreate it.
	    */
	   removeWebtopShortcut("Webtop");
	   // Shortcuts are removed by base name only; removeWebtopShortcut adds the platform extension
	   // and ignores files that do not exist.
	   removeWebtopShortcut("WebtopAdmin");
	   removeWebtopShortcut("WebtopHelp");

	   // Both shortcuts use the favicon of Tomcat's ROOT web application as their icon.
	   String iconpath = GeneralUtils.fixFileName(m_DestinationDirectory + "/" + m_TomcatVersion + "/webapps/ROOT/favicon.ico");

	   String shortcut = m_ShortcutDir + File.separator + m_iu.getName() + "Admin";
	   String URL = "http://localhost:" + m_HTTP_PortNo + "/" + m_iu.getName().toLowerCase() + "/servlet/admin";
	   LogFile.Log("Create shortcut: " + shortcut + "URL: " + URL + "Icon file: " + iconpath, 0);
	   GeneralUtils.CreateInternetShortcut(shortcut, URL, iconpath);

	   shortcut = m_ShortcutDir + File.separator + m_iu.getName() + "Help";
	   URL = "http://localhost:" + m_HTTP_PortNo + "/" + m_iu.getName().toLowerCase() + "/servlet/webhelp";
	   LogFile.Log("Create shortcut: " + shortcut + "URL: " + URL + "Icon file: " + iconpath, 0);
	   GeneralUtils.CreateInternetShortcut(shortcut, URL, iconpath);

	   /*
	    * Rename the webtop xml files to the configured name
	    * */
	   renameWebtopXML();
	}
	
	/**
	 * Renames the key-named context XML to the name-based one in two places: the Webtop config
	 * folder and Tomcat's conf/Catalina/localhost. When key and name lowercase to the same text,
	 * both paths are identical.
	 */
	private void renameWebtopXML() throws Exception {
		String installationDir =  m_support.substitute("BI_USER_INSTALL_DIR");
		String webtopDir = GeneralUtils.fixFileName(installationDir + "/" + m_iu.getKey());
		String configPath = GeneralUtils.fixFileName(webtopDir + "/config");
		String oldWebtopFile = GeneralUtils.fixFileName(configPath + "/" + m_iu.getKey().toLowerCase() + ".xml");
		String newWebtopFile = GeneralUtils.fixFileName(configPath + "/" + getXMLConfigFileName().toLowerCase() + ".xml");
		InstallerUtils.renameFile(m_support, oldWebtopFile, newWebtopFile);
		LogFile.Log( oldWebtopFile + "renamed to " + newWebtopFile, 0);
		
		// rename webtop.xml in Catalina/localhost
		oldWebtopFile = GeneralUtils.fixFileName(m_DestinationDirectory + File.separator + m_TomcatVersion + File.separator + "conf/Catalina/localhost/" + m_iu.getKey().toLowerCase() + ".xml");
		newWebtopFile = GeneralUtils.fixFileName(m_DestinationDirectory + File.separator + m_TomcatVersion + File.separator + "conf/Catalina/localhost/" + getXMLConfigFileName().toLowerCase() + ".xml");
		InstallerUtils.renameFile(m_support, oldWebtopFile, newWebtopFile);
		LogFile.Log( oldWebtopFile + "renamed to " + newWebtopFile, 0);
	}

	@Override
	protected void postUninstall() throws Exception {
		// The shortcut names come from the installed unit's name, so the lookup must find the unit
		// being removed.
		InstallableUnit existingIU = FindExistingIUs.getExistingIU(m_support, m_iu.getKey());
		removeWebtopShortcut(existingIU.getName() + "Admin");
		removeWebtopShortcut(existingIU.getName() + "Help");
		// Also remove the default "Webtop" shortcuts, which may remain
		// if a rollback happened before the uninstall.
		removeWebtopShortcut("WebtopAdmin");
		removeWebtopShortcut("WebtopHelp");
		
	}

	/**
	 * Deletes the given shortcut file if it exists.
	 * @param shortCutName shortcut name without extension
	 */
	private void removeWebtopShortcut(String shortCutName) {
		String fileName = "";
		String extension = "";
		// On Windows the shortcut file is expected with a .url extension, elsewhere with .lnk; a
		// failed delete is only logged and does not stop the caller.
		if (GeneralUtils.isWindows()) {
			fileName = m_ShortcutDir + File.separator + shortCutName + ".url";
		} else {
			fileName = m_ShortcutDir + File.separator + shortCutName + ".lnk";
		}
	   
	    File shortcut = new File(fileName);
	    if (shortcut.exists()) {
	    	if (shortcut.delete())
	    		LogFile.Log(fileName + " deleted", 0);
	    	else
	    		LogFile.Log(fileName + " not deleted", 0);
	    }		
	}

	/**
	 * Collects the ERP backend settings entered during installation and turns them into one data
	 * source entry for WebtopProperties.xml. Failures are logged with their stack trace and not
	 * rethrown, so a new install continues without the properties file.
	 */
	private void setWebtopProperties() {

		String bipath = m_support.substitute("BI_USER_INSTALL_DIR");

		String dsName = "";
		String dsValue = "";

		String baan_host = m_support.substitute("WT_U_ERPBACKEND_HOST");
		String baan_erpver = m_support.substitute("WT_U_ERPBACKEND_ERPVERSION");
		String baan_bse = m_support.substitute("WT_U_ERPBACKEND_BSE");
		String baan_protocol = m_support.substitute("WT_U_ERPBACKEND_PROTOCOL");
		String sso_protocol_url = "";	// used for INFOR SSO connection
		// The two display names chosen in the installer are mapped to internal protocol
		// identifiers; the SSO URL is read only for Infor SSO and otherwise stays empty.
		if (baan_protocol.equals("Infor SSO")) {
			sso_protocol_url = m_support.substitute("WT_U_ERPBACKEND_PROTOCOL_URL");
			baan_protocol = "jca.baanlogin.sso";
		}
		if (baan_protocol.equals("Federation Services")) {
			baan_protocol = "jca.baanlogin.ssl";
		}
		String baan_port = m_support.substitute("WT_U_ERPBACKEND_PORT");
		String baan_bshell = m_support.substitute("WT_U_ERPBACKEND_BSHELL");

		String baan_command = m_support.substitute("WT_U_ERPBACKEND_COMMAND");
		if ((baan_command == null) || baan_command.equals("")) {
			// An empty command becomes a single space so that its field in the comma-separated
			// value is never empty.
			baan_command = " ";
		}

		// The entry is built only when host, BSE and bshell are all non-empty; otherwise dsName
		// stays empty and createWebtopProperties leaves the DS_NAME property alone.
		if ((baan_host != null) && (baan_host.length() > 0)) {
			if ((baan_bse != null) && (baan_bse.length() > 0)) {
				if ((baan_bshell != null) && (baan_bshell.length() > 0)) {
					// For example host erp1, BSE b61, protocol jca.baanlogin.ssl, port 7150,
					// bshell bshell, an empty command and version 10 give the name
					// ds.connection.erp1 and the value erp1,b61,jca.baanlogin.ssl,7150,bshell,
					// ,10,enabled,60,.
					dsName = "ds.connection." + baan_host;
					dsValue = baan_host + "," + baan_bse + "," + baan_protocol + "," + baan_port + "," + baan_bshell + "," +
							baan_command + "," + baan_erpver + ",enabled,60,";
				}
			}
		}

		try {
			createWebtopProperties(bipath, dsName, dsValue, sso_protocol_url);
		} catch (Exception e) {
			LogFile.Log("WebtopProperties.xml not updated " + e.getMessage(), 20, e.getStackTrace());
		}
	}

	private void createWebtopProperties(String bipath, String dsName, String dsValue, String sso_url) throws Exception {
		/*
		 * creates WebTopProperties.xml file from
		 * WebTopProperties.tpl
		 */
		String webtopDir = GeneralUtils.fixFileName( bipath + "/" + m_iu.getKey());
		// The forms, XFEdumps and formcache folders are set as absolute paths below the Webtop
		// config folder.
		String formsPath = GeneralUtils.fixFileName( webtopDir + "/config/forms");
		String sourcePath = GeneralUtils.fixFileName( webtopDir + "/config/XFEdumps");
		String tempPath = GeneralUtils.fixFileName( webtopDir + "/config/formcache");
		String xmlFileName = GeneralUtils.fixFileName( webtopDir + "/config/WebtopProperties.xml");
		String tplFileName = GeneralUtils.fixFileName( webtopDir + "/config/WebtopProperties.tpl");

        LogFile.Log("Modifying " + tplFileName, 0);
		File tplFile = new File(tplFileName);
		// As with the context XML, the template's timestamp is what ends up on the written
		// properties file.
		long origXmlTime = tplFile.lastModified();
		InstallerXML xml = new InstallerXML();
		Document doc = xml.readDocument(tplFileName);

		NodeList nodes = doc.getElementsByTagName("CATEGORY");
		Element el = null;
		for (int n = 0; n < nodes.getLength(); n++) {
		    Node node = nodes.item(n);
			NamedNodeMap nodeAttr = node.getAttributes();
			Node name = nodeAttr.getNamedItem("NAME");
			// Only the categories Login, BaanERP and General are accepted; a CATEGORY with any
			// other NAME throws before anything is written, so the existing WebtopProperties.xml
			// stays unchanged.
			if (name.getTextContent().equals("Login")) {
				el = (Element) node;
				NodeList properties = el.getElementsByTagName("PROPERTY");
				for (int k = 0; k < properties.getLength(); k++) {
					Node propertyNode = properties.item(k);
					NamedNodeMap propertyNodeAttr = propertyNode.getAttributes();
					Node propertyName = propertyNodeAttr.getNamedItem("NAME");
					if (propertyName.getTextContent().equals("infor.sso.url")) {
						propertyNode.setTextContent(sso_url);
						LogFile.Log("Changed infor.sso.url to " + sso_url, 0);
					}
				}
			} else if (name.getTextContent().equals("BaanERP")) {
				el = (Element) node;
				NodeList properties = el.getElementsByTagName("PROPERTY");
				for (int i = 0; i < properties.getLength(); i++) {
		              Node linenode = properties.item(i);
					  NamedNodeMap nodeAttributes = linenode.getAttributes();
					  Node attribute = nodeAttributes.getNamedItem("NAME");
					  if (attribute.getTextContent().equals("java.forms.dir")) {
						linenode.setTextContent(formsPath);
						LogFile.Log("Changed java.forms.dir to " + formsPath, 0);
					  } else if (attribute.getTextContent().equals("form.source.dir")) {
						linenode.setTextContent(sourcePath);
						LogFile.Log("Changed form.source.dir to " + sourcePath, 0);
					  } else if (attribute.getTextContent().equals("form.temp.dir")) {
						linenode.setTextContent(tempPath);
						LogFile.Log("Changed form.temp.dir to " + tempPath, 0);
					  } else if (attribute.getTextContent().equals("DS_NAME")) {
						  // With no data source, continue moves on to the next PROPERTY and keeps
						  // the template's placeholder; otherwise both the NAME attribute and the
						  // text of that PROPERTY are replaced.
						  if (dsName.equals(""))
							  continue;		// do not change value
						  attribute.setTextContent(dsName);
							linenode.setTextContent(dsValue);
						LogFile.Log("Changed DS_NAME: " + dsName + " to " + dsValue, 0);
					  }
				}
			} else if (name.getTextContent().equals("General")) {
				el = (Element) node;
				NodeList properties = el.getElementsByTagName("PROPERTY");
				for (int k = 0; k < properties.getLength(); k++) {
					Node propertyNode = properties.item(k);
					NamedNodeMap propertyNodeAttr = propertyNode.getAttributes();
					Node propertyName = propertyNodeAttr.getNamedItem("NAME");
					if (propertyName.getTextContent().equals("webtop.admin.password")) {
						// The General category receives the admin password already passed through
						// getEncryptedPassword, not the plain entry.
						propertyNode.setTextContent(getEncryptedPassword());
						LogFile.Log("Changed adminPassword", 0);
					}
				}
			} else {
				String errorMsg = "Corrupt file: " + tplFileName;
				Exception e = new Exception(errorMsg);
				e.fillInStackTrace();
				LogFile.Log(errorMsg, 20);
				throw e;
			}
	    }
		// write tpl to webtopproperties
		
        
        File xmlFile = new File(xmlFileName);
        // The previous properties file, if any, is backed up with its modification time as a
        // suffix before being overwritten.
        if (xmlFile.exists() ) {
            String fileSuffix = Long.toString(xmlFile.lastModified());
            GeneralUtils.copyFile(xmlFileName, xmlFileName + "_" + fileSuffix, true);
        }
		xml.writeXMLtoFile(xmlFileName, xml.createXMLString());
		xmlFile.setLastModified(origXmlTime);
		GeneralUtils.addToVectorIfNotExists(m_InstalledFiles, xmlFileName);
		String successMsg = "WebtopProperties.xml modified successfully" + GeneralUtils.endLine();
		LogFile.Log(successMsg, 0);			
	}
	
	/**
	 * Used on upgrade: only webtop.admin.password in the General category is changed, and every
	 * other setting in the existing file is kept. Unlike createWebtopProperties, unknown
	 * categories are skipped, not rejected.
	 */
	protected void updateWebtopProperties(String bipath) throws Exception {
		/*
		 * re-encrypts the admin password in the existing
		 * WebTopProperties.xml
		 */
		String webtopDir = GeneralUtils.fixFileName( bipath + "/" + m_iu.getKey());
		String xmlFileName = GeneralUtils.fixFileName( webtopDir + "/config/WebtopProperties.xml");
        LogFile.Log("Modifying " + xmlFileName, 0);
    	
		File xmlFile = new File(xmlFileName);
		// Here the timestamp is taken from the properties file itself, so after rewriting it gets
		// its own previous time back.
		long origXmlTime = xmlFile.lastModified();
		InstallerXML xml = new InstallerXML();
		Document doc = xml.readDocument(xmlFileName);

		NodeList nodes = doc.getElementsByTagName("CATEGORY");
		Element el = null;
		for (int n = 0; n < nodes.getLength(); n++) {
		    Node node = nodes.item(n);
			NamedNodeMap nodeAttr = node.getAttributes();
			Node name = nodeAttr.getNamedItem("NAME");
			if (name.getTextContent().equals("General")) {
				el = (Element) node;
				NodeList properties = el.getElementsByTagName("PROPERTY");
				for (int k = 0; k < properties.getLength(); k++) {
					Node propertyNode = properties.item(k);
					NamedNodeMap propertyNodeAttr = propertyNode.getAttributes();
					Node propertyName = propertyNodeAttr.getNamedItem("NAME");
					if (propertyName.getTextContent().equals("webtop.admin.password")) {
						propertyNode.setTextContent(getEncryptedPassword());
						LogFile.Log("Changed adminPassword", 0);
					}
				}
			} 
	    }
		// back up the existing file, then write the changes back
		
        if (xmlFile.exists() ) {
            // The backup suffix still reflects the original time, because the file has not yet
            // been written at this point.
            String fileSuffix = Long.toString(xmlFile.lastModified());
            GeneralUtils.copyFile(xmlFileName, xmlFileName + "_" + fileSuffix, true);
        }
		xml.writeXMLtoFile(xmlFileName, xml.createXMLString());
		xmlFile.setLastModified(origXmlTime); 
		String successMsg = "WebtopProperties.xml modified successfully" + GeneralUtils.endLine();
		LogFile.Log(successMsg, 0);			
	}

	protected void updateWebUIxml(String bipath) throws Exception {
		/*
		 * Removes the useHttpOnly attribute from the Context element, e.g.
		 *    <Context path="/webui" docBase="..." reloadable="true" useHttpOnly="false">
		 * becomes
		 *    <Context path="/webui" docBase="..." reloadable="true">
		 */
		String webuiXML = GeneralUtils.fixFileName( bipath + "/Webtop/config/webui.xml");
		String CatalinaWebui = GeneralUtils.fixFileName( m_DestinationDirectory + "/" + m_TomcatVersion + "/conf/Catalina/localhost/webui.xml");

		File xmlFile = new File(webuiXML);
		long origXmlTime = xmlFile.lastModified();
		InstallerXML xml = new InstallerXML();
		Document doc = xml.readDocument(webuiXML);
		doc.getDocumentElement().normalize();

		NodeList nodes = doc.getElementsByTagName("Context");
		Element element = null;
		boolean updated = false;
		for (int count = 0; count < nodes.getLength(); count++) {
			Node node = nodes.item(count);
		    if (node.getNodeType() == Node.ELEMENT_NODE) {
		        element = (Element) node;
		        Node httpOnly = element.getAttributes().getNamedItem("useHttpOnly");
		        if (httpOnly != null) {
		        	element.removeAttribute("useHttpOnly");
		        }
		        // The flag is set for every Context element found, whether or not it had
		        // useHttpOnly, so the file is rewritten and copied whenever at least one Context
		        // exists.
		        updated = true;
		    }
		}
		
		if (updated) {
			xml.writeXMLtoFile(webuiXML, xml.createXMLString());
			xmlFile.setLastModified(origXmlTime); 
			LogFile.Log("Context updated with useHttpOnly=\"true\"", 0);
			/*
			 * Need to copy webui.xml to tomcat conf/Catalina/localhost
			 */
			GeneralUtils.copyFile(webuiXML, CatalinaWebui, true);
		} else {
			// A webui.xml without any Context element makes the upgrade fail with this exception.
			String sMsg = "Context section not found";
			Exception e = new Exception(sMsg);
			e.fillInStackTrace();
			LogFile.Log(sMsg, 20);
		    throw e;
		}
	}

	@Override
	protected Hashtable<String, String> getIgnoreTable() throws Exception {
		String companyLogoFile = "images\\ssa\\header\\companylogo.gif";
		String ERPBackGround = "images\\ssa\\header\\erphomebackground.jpg"; 
		String purpleTheme = "images\\purple\\";
		String purpleHeaderLogo = purpleTheme + "header\\companylogo.gif";

		// The purple logo path is normalized here and again by the put below; the key is the same
		// either way.
		purpleHeaderLogo = GeneralUtils.fixFileName(purpleHeaderLogo);
		
		InstallableUnits existingIUs = FindExistingIUs.getExistingIUs();
		Hashtable<String, String> ignore = null;
		if (existingIUs != null) {
			if (existingIUs.containsValue("Key", m_iu.getKey()) != null) {
				LogFile.Log("creating hashtable...", 0);
				ignore = new Hashtable<String, String>();
				ignore.put(GeneralUtils.fixFileName(companyLogoFile), "1");
				ignore.put(GeneralUtils.fixFileName("images\\corporate\\header\\companylogo.gif"), "1");
				ignore.put(GeneralUtils.fixFileName("images\\ms\\header\\companylogo.gif"), "1");
				ignore.put(purpleHeaderLogo, "1");
				ignore.put(GeneralUtils.fixFileName(ERPBackGround), "1");
				ignore.put(GeneralUtils.fixFileName(purpleTheme + "webback.jpg"), "1");
				ignore.put(GeneralUtils.fixFileName("images\\corporate\\webback.jpg"), "1");
				ignore.put(GeneralUtils.fixFileName("images\\ms\\webback.jpg"), "1");
				LogFile.Log("The following files are ignored: ", 0);
				for (Enumeration<String> e = ignore.keys(); e.hasMoreElements();) {
					LogFile.Log(e.nextElement(), 0);
				}
			}
		}
		return ignore;
	}

	@Override
	protected void preInstall() throws Exception {
		/* 
		 * Nothing to do
		 * */
	}

	
	protected String getRedirection() {
		// For example a unit named MyTop redirects to mytop/defaultlogin.html.
		String redirection = m_iu.getName().toLowerCase() + "/defaultlogin.html";
		LogFile.Log("Redirection: " + redirection, 0);
		return redirection;
	}

	
	/**
	 * Deletes the key-named context template and WebtopProperties.tpl; missing files are skipped
	 * and the result of delete is not checked.
	 */
	private void removeTplFiles() {
		String installationDir =  m_support.substitute("BI_USER_INSTALL_DIR");
		String webtopDir = GeneralUtils.fixFileName(installationDir + "/" + m_iu.getKey());
		String configPath = GeneralUtils.fixFileName(webtopDir + "/config");
		String tplFileName =  GeneralUtils.fixFileName( configPath + "/" + m_iu.getKey().toLowerCase() + ".tpl");
   
        File file = new File(tplFileName);
    	if (file.exists()) {
    		file.delete();
     	}
		tplFileName = GeneralUtils.fixFileName( webtopDir + "/config/WebtopProperties.tpl");
    	file = new File(tplFileName);
    	if (file.exists()) {
    		file.delete();
     	}
	}	

	@Override
	protected void preUninstall() throws Exception {
		// Nothing to do here
	}
	

	@Override
	protected void preRollback() throws Exception {
		// Nothing to do here
	}
	
	@Override
	protected void postRollback() throws Exception {
		// The installed units are read again first, since a rollback changes which Webtop version
		// is present.
		FindExistingIUs.readExistingIUs(m_support, m_DestinationDirectory);
		InstallableUnit existingIU = FindExistingIUs.getExistingIU(m_support, "Webtop");
		if (existingIU != null) {
			// Only versions containing 8.6 get the name-based Tomcat context file renamed back to
			// the key-based name, reversing the second rename in renameWebtopXML.
			if (existingIU.getVersion().contains("8.6")) {
				//	only need to rename if 8.6 installations
				String oldWebtopFile = GeneralUtils.fixFileName(m_DestinationDirectory + File.separator + m_TomcatVersion + File.separator + "conf/Catalina/localhost/" + getXMLConfigFileName().toLowerCase() + ".xml");
				String newWebtopFile = GeneralUtils.fixFileName(m_DestinationDirectory + File.separator + m_TomcatVersion + File.separator + "conf/Catalina/localhost/" + m_iu.getKey().toLowerCase() + ".xml");
				InstallerUtils.renameFile(m_support, oldWebtopFile, newWebtopFile);
				LogFile.Log( oldWebtopFile + "renamed to " + newWebtopFile, 0);
			}
		}
	}
	
	protected String getXMLConfigFileName() {
		// The unit name, not its key, names the generated context XML and the Tomcat context file.
		return m_iu.getName();
	}


	/**
	 * @return the entered admin password, encrypted
	 */
	private String getEncryptedPassword() {
		// Reads the same WT_U_PASSWORD variable that getXMLConfigFileContent writes unchanged into
		// the Context parameter; both properties writers store the result of es.
		String password = m_support.substitute("WT_U_PASSWORD");
		return SE.getInstance().es(password);
	}


}

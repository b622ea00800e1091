/*
 * Each instance wraps one DOM document: readDocument or createDocument sets it, callers edit the
 * returned document, and createXMLString serializes that same document. One of those two methods
 * must therefore be called first, or m_document is null. writeXMLtoFile writes any text it is
 * given, regardless of the document.
 */
package com.branerix.install.utils;

import java.io.File;
import java.io.IOException;
import java.io.StringWriter;
import java.nio.file.Files;
import java.nio.file.Paths;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;

/**
 * Reads an XML file into a DOM document, and writes the document back as text.
 */
public class InstallerXML
{
	private Document m_document;

	public Document readDocument( final String file ) throws Exception {
		m_document = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse( new File( file ) );
		return m_document;
	}

	/** Starts a new document holding only its root element. */
	public Document createDocument( final String rootName ) throws Exception {
		m_document = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
		// The document starts with exactly one root element, which callers reach through
		// getDocumentElement.
		m_document.appendChild( m_document.createElement( rootName ) );
		return m_document;
	}

	public String createXMLString() throws Exception {
		m_document.setXmlStandalone( true );
		StringWriter writer = new StringWriter();
		TransformerFactory.newInstance().newTransformer().transform( new DOMSource( m_document ),
				new StreamResult( writer ) );
		return writer.toString();
	}

	public void writeXMLtoFile( final String file, final String text ) throws IOException {
		// Files.writeString writes UTF-8 and creates or truncates the file; the parent folder must
		// already exist.
		Files.writeString( Paths.get( file ), text );
	}
}

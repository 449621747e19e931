package com.androidquery.c;

import android.util.Xml;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;
import org.xmlpull.v1.XmlSerializer;

public class e {
	
	private Element root;
	
	public e(InputStream in) throws SAXException
	{
		DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory.newInstance();
		try {
			// keep the parser from resolving external entities
			docBuilderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			docBuilderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		}catch (ParserConfigurationException e) {
			// the parser does not support these features
		}
		try {
			DocumentBuilder builder = docBuilderFactory.newDocumentBuilder();
			Document document = builder.parse(in);
			
			root = document.getDocumentElement();
		}catch (ParserConfigurationException e) {
			
		}catch(IOException e){
			throw new SAXException(e);
		}
	}
	
	private String serialize(Element root, int indent) {
		String xmlString = null;
		try { 
			XmlSerializer serializer = Xml.newSerializer();
			StringWriter writer = new StringWriter();
			serializer.setOutput(writer);  
			serializer.startDocument("utf-8", null);
			String space = indent > 0 ? new String(new char[indent]).replace('\u0000',' ') : null;
			serialize(this.root, serializer, 0, space);
			serializer.endDocument();
			xmlString = writer.toString();
		}catch (Exception e) {  
			e.printStackTrace();  
		}  
		return xmlString;
	    
	}
	
	private String text(Node node) {
		String text = null;
		switch (node.getNodeType()) {
		case Node.TEXT_NODE:
			text = node.getNodeValue();
			if (text != null) 
				text = text.trim(); 
			break; 
		case Node.CDATA_SECTION_NODE:
			text = node.getNodeValue(); 
			break;
		}
		return (text == null) ? "" : text;
	}
	
	private void serialize(Element ele, XmlSerializer serializer, int level, String space) throws IOException {
		String tag = ele.getTagName();
        writeSpace(serializer, level, space);
        serializer.startTag("", tag);
        
		if(ele.hasAttributes())
		{
			NamedNodeMap attrs = ele.getAttributes();
			for(int i = 0; i < attrs.getLength(); i++)
			{
				Attr attr = (Attr)attrs.item(i);
				serializer.attribute("", attr.getName(), attr.getValue());
			}
			
		}
        if(ele.hasChildNodes())
        {
        	int elements = 0;
        	NodeList nodeLists = ele.getChildNodes();
        	for(int i = 0; i < nodeLists.getLength(); i++)
        	{
        		Node node = nodeLists.item(i);
        		switch (node.getNodeType()) {
        		case Node.ELEMENT_NODE:
        			serialize((Element)node, serializer, level + 1, space);
        			elements++;
        			break;
        		case Node.TEXT_NODE:
        			serializer.text(text(node));
        			break;
        		case Node.CDATA_SECTION_NODE:
        			serializer.cdsect(text(node));
        			break;
        		}
        	}
        	if(elements > 0)
        		writeSpace(serializer, level, space);
        }

		serializer.endTag("", tag);
	}
	
	private void writeSpace(XmlSerializer serializer, int level, String space) throws IOException {
		if(space != null) {
            serializer.text("\n");
            for(int i = 0; i < level; i++) {
            	serializer.text(space);
            }
        }
	}
	
	public String toString(int indent)
	{
		return serialize(root, indent);
	}
	
	public String toString()
	{
		return toString(0);
	}
}

/*
 * Builds e from the UTF-8 bytes of an XML string and checks the text that toString gives back with
 * no argument, with indent 0 and with indent 2, and that a document with an unclosed element
 * throws SAXException.
 */
package com.androidquery.c;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.xml.sax.SAXException;

@RunWith(RobolectricTestRunner.class)
public class eTest {
	private static e parse(String xml) throws SAXException {
		return new e(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
	}

	/**
	 * The sample holds an attribute with an escaped ampersand, text with a trailing space, a CDATA
	 * section and an empty element; the expected strings below keep the escape and the CDATA but
	 * drop the trailing space and the whitespace between elements.
	 */
	private static final String XML = "<root a=\"1\">\n <item b=\"x &amp; y\">hi </item>\n"
			+ " <data><![CDATA[x<y]]></data><empty/></root>";

	@Test
	public void writesTheTreeBackWithTheGivenIndent() throws SAXException {
		String head = "<?xml version='1.0' encoding='utf-8' ?>";
		assertEquals(head + "<root a=\"1\"><item b=\"x &amp; y\">hi</item><data><![CDATA[x<y]]></data><empty />"
				+ "</root>", parse(XML).toString());
		assertEquals(parse(XML).toString(), parse(XML).toString(0));
		// With indent 2, the root starts on a new line after the header and each child on its own
		// line indented by two spaces.
		assertEquals(head + "\n<root a=\"1\">\n  <item b=\"x &amp; y\">hi</item>\n  <data><![CDATA[x<y]]></data>"
				+ "\n  <empty />\n</root>", parse(XML).toString(2));
	}

	@Test(expected = SAXException.class)
	public void malformedXmlThrows() throws SAXException {
		// The open element is never closed before the root ends.
		parse("<root><open></root>");
	}
}

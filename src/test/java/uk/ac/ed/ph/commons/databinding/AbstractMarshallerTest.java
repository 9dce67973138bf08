/*
 * Tests AbstractMarshaller with this class as both strategies. As reader it appends attribute a of
 * each element to the result, and as writer it emits one empty element named by the object. The
 * read tests expect the r.dtd resource to give r a default a of d and to not declare x.
 */
package uk.ac.ed.ph.commons.databinding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.StringReader;
import java.io.StringWriter;
import java.util.Collections;
import java.util.Map;

import javax.xml.transform.stream.StreamResult;

import org.junit.Test;
import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.helpers.AttributesImpl;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Tests {@link AbstractMarshaller}, with this class as the caller's strategies.
 */
public class AbstractMarshallerTest extends DefaultHandler
        implements ObjectReaderStrategy<StringBuilder>, ObjectWriterStrategy<String> {

    private final AbstractMarshaller marshaller = new AbstractMarshaller() { };
    private StringBuilder result;

    private String read(String root, ReaderOptions options) throws Exception {
        // The DOCTYPE names the DTD by its resource URL, while the root name varies so an
        // undeclared element can be tried.
        String xml = "<!DOCTYPE r SYSTEM '" + getClass().getResource("/r.dtd") + "'><" + root + "/>";
        return marshaller.read(new StringBuilder(), this, new InputSource(new StringReader(xml)), options).toString();
    }

    @Test
    public void readsDtdPerOption() throws Exception {
        // With the DTD not read, getValue returns null and StringBuilder.append(String) writes it
        // as the text null.
        assertEquals("null", read("r", ReaderOptions.DO_NOT_READ_DTD));
        assertEquals("d", read("r", ReaderOptions.READ_DTD_BUT_NO_NOT_VALIDATE));
        assertEquals("d", read("r", ReaderOptions.READ_DTD_AND_VALIDATE));
    }

    @Test(expected = SAXParseException.class)
    public void rejectsInvalidDocument() throws Exception {
        // Root x does not match the declared r, so the validity error is rethrown.
        read("x", ReaderOptions.READ_DTD_AND_VALIDATE);
    }

    @Test
    public void writesDocumentAndFragment() throws Exception {
        StringWriter out = new StringWriter();
        marshaller.write("b", this, new StreamResult(out), null);
        marshaller.write("b", this, new StreamResult(out), Collections.singletonMap("doctype-system", "d"));
        // Both writes share one writer: the document keeps the XML declaration, while the fragment
        // omits it and gains a DOCTYPE from doctype-system; .d. matches d in either quote style.
        assertTrue(out.toString().matches("<\\?xml[^>]*><b/><!DOCTYPE b SYSTEM .d.>\\s*<b/>"));
    }

    public void startElement(String uri, String localName, String qName, Attributes attributes) {
        result.append(attributes.getValue("a"));
    }

    public void setResult(StringBuilder result) {
        this.result = result;
    }

    public void setMarshaller(AbstractMarshaller marshaller) { }

    public void init() { }

    public void reset() { }

    public String getSystemId() {
        return null;
    }

    public void generateDocument(String name, ContentHandler handler) throws SAXException {
        handler.startDocument();
        handler.startElement("", name, name, new AttributesImpl());
        handler.endElement("", name, name);
        handler.endDocument();
    }

    /**
     * Sends the same events as a whole document; only the transformer properties make the output a
     * fragment.
     */
    public void generateFragment(String name, ContentHandler handler, Map<String, String> properties) throws SAXException {
        generateDocument(name, handler);
    }

}

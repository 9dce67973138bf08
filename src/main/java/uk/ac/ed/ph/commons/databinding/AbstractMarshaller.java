/*
 * Parses XML into a caller-supplied result and serialises an object to a JAXP Result, with reader
 * and writer strategies doing the actual mapping. Each call first gives the strategy this
 * marshaller, and for reading the result object too. It then runs the parse or transform, and
 * calls the strategy's reset in a finally block even if that step fails.
 */
package uk.ac.ed.ph.commons.databinding;

import java.io.IOException;
import java.util.Map;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Result;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.sax.SAXTransformerFactory;
import javax.xml.transform.sax.TransformerHandler;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads XML into Objects and writes Objects as XML, via the strategies that a subclass supplies.
 */
public abstract class AbstractMarshaller {

    /**
     * Parses the {@link InputSource} into the given result via the given reader.
     */
    public <E> E read(E result, ObjectReaderStrategy<E> reader, InputSource inputSource, ReaderOptions readerOptions)
            throws ParserConfigurationException, SAXException, IOException {
        reader.setMarshaller(this);
        reader.setResult(result);
        // init runs after the marshaller and result are set, so the strategy can prepare from both
        // before the first SAX event.
        reader.init();
        try {
            SAXParserFactory factory = SAXParserFactory.newInstance();
            factory.setNamespaceAware(true);
            // Only READ_DTD_AND_VALIDATE turns on validation; READ_DTD_BUT_NO_NOT_VALIDATE still
            // loads the external DTD below, so its attribute defaults apply without validity
            // checks.
            factory.setValidating(readerOptions == ReaderOptions.READ_DTD_AND_VALIDATE);
            factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd",
                    readerOptions != ReaderOptions.DO_NOT_READ_DTD);
            XMLReader xmlReader = factory.newSAXParser().getXMLReader();
            // DefaultHandler ignores recoverable errors such as validity failures, so rethrowing
            // here makes an invalid document abort with a SAXParseException.
            xmlReader.setErrorHandler(new DefaultHandler() {
                public void error(SAXParseException e) throws SAXException {
                    throw e;
                }
            });
            xmlReader.setContentHandler(reader);
            xmlReader.parse(inputSource);
        }
        finally {
            reader.reset();
        }
        // Returns the same object passed in, filled by the strategy's callbacks.
        return result;
    }

    /**
     * Writes the given Object via the given writer, as a fragment if given outputProperties.
     */
    public <E> void write(E object, ObjectWriterStrategy<E> writer, Result result, Map<String, String> outputProperties)
            throws TransformerConfigurationException, SAXException {
        writer.setMarshaller(this);
        try {
            TransformerHandler handler = ((SAXTransformerFactory) SAXTransformerFactory.newInstance()).newTransformerHandler();
            handler.setSystemId(writer.getSystemId());
            if (outputProperties == null) {
                handler.setResult(result);
                writer.generateDocument(object, handler);
            }
            else {
                // Fragments drop the XML declaration by default; caller properties are applied
                // afterwards, so a caller value for this key overrides it.
                handler.getTransformer().setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
                outputProperties.forEach(handler.getTransformer()::setOutputProperty);
                handler.setResult(result);
                writer.generateFragment(object, handler, outputProperties);
            }
        }
        finally {
            writer.reset();
        }
    }

}

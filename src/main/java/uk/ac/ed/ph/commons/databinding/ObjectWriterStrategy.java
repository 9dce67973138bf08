package uk.ac.ed.ph.commons.databinding;

import java.util.Map;

import org.xml.sax.ContentHandler;
import org.xml.sax.SAXException;

/**
 * Internal callback used by the {@link AbstractMarshaller} API
 * to write an XML document.
 * <p>
 * For most applications, an implementation of this will be supplied by the
 * particular type of {@link AbstractMarshaller}.
 */
public interface ObjectWriterStrategy<E> {

    /**
     * Called by the {@link AbstractMarshaller} to give this writer a reference to the
     * marshaller creating it.
     */
    public void setMarshaller(AbstractMarshaller marshaller);
    
    /**
     * Writes the given {@link Object} into the given {@link ContentHandler} when rendering to
     * a "complete" document.
     */
    public void generateDocument(E result, ContentHandler contentHandler)  throws SAXException;

    /**
     * Writes the given {@link Object} into the given {@link ContentHandler} when rendering to
     * a "fragment" document.
     */
    public void generateFragment(E result, ContentHandler contentHandler, Map<String, String> outputProperties)  throws SAXException;

    /**
     * This should be called at the end of document generation (or in a <code>finally</code> block)
     * in order to clean up any cached state within this strategy and release any
     * references to the document, etc.
     */
    public void reset();
    
    /**
     * Returns the SystemId of the source object used to created this document, if known.
     * May be <tt>null</tt> (e.g. if the Object was created programatically) 
     */
    public String getSystemId();

}

package uk.ac.ed.ph.commons.databinding;

import org.xml.sax.ContentHandler;

/**
 * Internal strategy/callback used by the {@link AbstractMarshaller} API
 * to read various types of XML document.
 * <p>
 * For most applications, an implementation of this will be supplied by the
 * particular type of {@link AbstractMarshaller}: this is an extension point
 * and so implementations are free to manage the instantiation of back objects
 * themselves (e.g. to perform JSF-style expression evaluation).
 */
public interface ObjectReaderStrategy<E> extends ContentHandler {

    /**
     * Sets the {@link Object} into which the final XML DOM should be parsed.
     * <p>
     * This method will be called before XML parsing begins.
     */
    public void setResult(E result);

    /**
     * Called by the {@link AbstractMarshaller} to give this reader a reference to the
     * marshaller creating it.
     */
    public void setMarshaller(AbstractMarshaller marshaller);

    /**
     * This will be called after {@link #setMarshaller(AbstractMarshaller)} and {@link #setResult(Object)})
     * (but obviously before parsing takes place) in order for the reader to do any required initialisation.
     * <p>
     * Note that an implementation must implement this if it is to be reused via {@link #reset()}.
     */
    public void init();

    /**
     * This should be called at the end of parsing (or in a <code>finally</code> block)
     * in order to clean up any cached state within this strategy and release any
     * references to the document, etc.
     */
    public void reset();

}

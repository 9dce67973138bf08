package uk.ac.ed.ph.commons.databinding;

/**
 * Defines whether/how we read DTD definitions into the {@link AbstractMarshaller}s
 */
public enum ReaderOptions {

    DO_NOT_READ_DTD,
    /**
     * DTD definitions are read, but the document is not validated against them.
     */
    READ_DTD_BUT_NO_NOT_VALIDATE,
    READ_DTD_AND_VALIDATE
}

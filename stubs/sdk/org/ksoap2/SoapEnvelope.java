/*
 * Stand-in for ksoap2's SoapEnvelope: the SOAP 1.1 envelope of one call, holding the request body
 * (bodyOut) and, after HttpTransportSE.call, the reply body (bodyIn). Subclasses write and read
 * the XML.
 */
package org.ksoap2;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

import java.io.IOException;

/**
 * SOAP 信封。
 */
public abstract class SoapEnvelope {

    /** SOAP 1.1, the only version written. */
    public static final int VER11 = 110;

    /** Namespace of the SOAP 1.1 envelope. */
    public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

    /** Namespace of the xsi attributes (xsi:nil). */
    public static final String XSI = "http://www.w3.org/2001/XMLSchema-instance";

    /** The reply body, set by the transport. */
    public Object bodyIn;

    /** The request body. */
    public Object bodyOut;

    protected SoapEnvelope(int version) {
        if (version != VER11) {
            throw new IllegalArgumentException("only SOAP 1.1 (VER11) is supported: " + version);
        }
    }

    /** Writes the Envelope element with bodyOut in its Body. */
    public abstract void write(XmlSerializer writer) throws IOException;

    /** Reads an Envelope document and sets bodyIn from its Body; a SOAP Fault is thrown as IOException. */
    public abstract void parse(XmlPullParser parser) throws IOException, XmlPullParserException;
}

/*
 * Stand-in for ksoap2's SoapSerializationEnvelope: writes a SoapObject request as a SOAP 1.1
 * envelope and reads the reply's Body element back into a SoapObject tree. With dotNet the
 * parameter elements are in the method's namespace, as .NET services (asmx) expect; without it
 * they are in no namespace.
 */
package org.ksoap2.serialization;

import org.ksoap2.SoapEnvelope;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

import java.io.IOException;

/**
 * SOAP 序列化信封。
 */
public class SoapSerializationEnvelope extends SoapEnvelope {

    /** Parameters in the method's namespace (.NET style). */
    public boolean dotNet;

    public SoapSerializationEnvelope(int version) {
        super(version);
    }

    public void setOutputSoapObject(Object soapObject) {
        bodyOut = soapObject;
    }

    @Override
    public void write(XmlSerializer writer) throws IOException {
        SoapObject body = (SoapObject) bodyOut;
        writer.setPrefix("i", XSI);
        writer.setPrefix("v", ENV);
        writer.startTag(ENV, "Envelope");
        writer.startTag(ENV, "Body");
        writer.setPrefix("", body.namespace);
        writer.startTag(body.namespace, body.name);
        String parameterNamespace = dotNet ? body.namespace : "";
        for (int i = 0; i < body.propertyNames.size(); i++) {
            if (!dotNet) {
                writer.setPrefix("", "");
            }
            String name = body.propertyNames.get(i);
            Object value = body.propertyValues.get(i);
            writer.startTag(parameterNamespace, name);
            if (value == null) {
                writer.attribute(XSI, "nil", "true");
            } else {
                writer.text(value.toString());
            }
            writer.endTag(parameterNamespace, name);
        }
        writer.endTag(body.namespace, body.name);
        writer.endTag(ENV, "Body");
        writer.endTag(ENV, "Envelope");
    }

    @Override
    public void parse(XmlPullParser parser) throws IOException, XmlPullParserException {
        parser.nextTag();
        parser.require(XmlPullParser.START_TAG, ENV, "Envelope");
        parser.nextTag();
        if (ENV.equals(parser.getNamespace()) && "Header".equals(parser.getName())) {
            readValue(parser);
            parser.nextTag();
        }
        parser.require(XmlPullParser.START_TAG, ENV, "Body");
        if (parser.nextTag() == XmlPullParser.END_TAG) {
            bodyIn = null;
            return;
        }
        String namespace = parser.getNamespace();
        String name = parser.getName();
        Object value = readValue(parser);
        if (ENV.equals(namespace) && "Fault".equals(name)) {
            throw new IOException("SOAP fault: " + value);
        }
        // A reply element without children still comes back as an (empty) SoapObject.
        bodyIn = value instanceof SoapObject ? value : new SoapObject(namespace, name);
    }

    /**
     * Reads the element the parser stands on, up to its end tag: a SoapObject of its children if it
     * has child elements, else its text (null when it is xsi:nil).
     */
    private Object readValue(XmlPullParser parser) throws IOException, XmlPullParserException {
        String namespace = parser.getNamespace();
        String name = parser.getName();
        boolean nil = "true".equals(parser.getAttributeValue(XSI, "nil"));
        SoapObject object = null;
        StringBuilder text = new StringBuilder();
        for (int event = parser.next(); event != XmlPullParser.END_TAG; event = parser.next()) {
            if (event == XmlPullParser.START_TAG) {
                if (object == null) {
                    object = new SoapObject(namespace, name);
                }
                String childName = parser.getName();
                object.addProperty(childName, readValue(parser));
            } else if (event == XmlPullParser.TEXT) {
                text.append(parser.getText());
            } else if (event == XmlPullParser.END_DOCUMENT) {
                throw new XmlPullParserException("unexpected end of document in " + name);
            }
        }
        if (object != null) {
            return object;
        }
        return nil ? null : text.toString();
    }
}

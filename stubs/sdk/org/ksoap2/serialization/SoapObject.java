/*
 * Stand-in for ksoap2's SoapObject: an XML element of a SOAP call with its named properties. As a
 * request it is the method element (name in the service namespace) and its parameters; as a reply
 * each property is a child element, held as its text when it has no child elements and as a
 * nested SoapObject when it has.
 */
package org.ksoap2.serialization;

import java.util.ArrayList;
import java.util.List;

/**
 * SOAP 对象。
 */
public class SoapObject {

    final String namespace;
    final String name;
    final List<String> propertyNames = new ArrayList<String>();
    final List<Object> propertyValues = new ArrayList<Object>();

    public SoapObject(String namespace, String name) {
        this.namespace = namespace;
        this.name = name;
    }

    /** Adds a property; it is sent as a child element holding value.toString(), or xsi:nil for null. */
    public void addProperty(String name, Object value) {
        propertyNames.add(name);
        propertyValues.add(value);
    }

    /**
     * The value of the first property with the name: its text (a String, null for xsi:nil) or a
     * nested SoapObject.
     *
     * @throws RuntimeException if there is no such property
     */
    public Object getProperty(String name) {
        int index = propertyNames.indexOf(name);
        if (index < 0) {
            throw new RuntimeException("illegal property: " + name);
        }
        return propertyValues.get(index);
    }

    @Override
    public String toString() {
        StringBuilder text = new StringBuilder(name).append('{');
        for (int i = 0; i < propertyNames.size(); i++) {
            text.append(propertyNames.get(i)).append('=').append(propertyValues.get(i)).append("; ");
        }
        return text.append('}').toString();
    }
}

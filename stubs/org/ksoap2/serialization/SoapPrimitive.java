// Stand-in for ksoap2-android's org.ksoap2.serialization.SoapPrimitive (see org.ksoap2.SoapEnvelope).
package org.ksoap2.serialization;

/** A leaf element of a SOAP reply: its text. */
public class SoapPrimitive {
    private final String namespace;
    private final String name;
    private final String value;

    public SoapPrimitive(String namespace, String name, String value) {
        this.namespace = namespace;
        this.name = name;
        this.value = value;
    }

    public String getNamespace() {
        return namespace;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return value;
    }
}

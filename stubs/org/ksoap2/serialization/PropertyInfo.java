// Stand-in for ksoap2-android's org.ksoap2.serialization.PropertyInfo (see org.ksoap2.SoapEnvelope).
package org.ksoap2.serialization;

/** Name and value of one property of a SoapObject, filled by SoapObject.getPropertyInfo. */
public class PropertyInfo {
    public String name;
    public String namespace;
    public Object value;

    public String getName() {
        return name;
    }

    public Object getValue() {
        return value;
    }
}

// Stand-in for ksoap2-android's org.ksoap2.serialization.SoapObject (see org.ksoap2.SoapEnvelope).
package org.ksoap2.serialization;

import java.util.ArrayList;
import java.util.List;

/**
 * A SOAP element with named child properties, in order: the request built by the caller, or an
 * element of a parsed reply (children are SoapObjects or SoapPrimitives).
 */
public class SoapObject {
    private final String namespace;
    private final String name;
    private final List<PropertyInfo> properties = new ArrayList<PropertyInfo>();

    public SoapObject(String namespace, String name) {
        this.namespace = namespace;
        this.name = name;
    }

    public String getNamespace() {
        return namespace;
    }

    public String getName() {
        return name;
    }

    public SoapObject addProperty(String name, Object value) {
        PropertyInfo info = new PropertyInfo();
        info.name = name;
        info.namespace = namespace;
        info.value = value;
        properties.add(info);
        return this;
    }

    public int getPropertyCount() {
        return properties.size();
    }

    public Object getProperty(int index) {
        return properties.get(index).value;
    }

    /** The first property of that name; a missing one throws, as in ksoap2. */
    public Object getProperty(String name) {
        PropertyInfo info = find(name);
        if (info == null)
            throw new RuntimeException("illegal property: " + name);
        return info.value;
    }

    public boolean hasProperty(String name) {
        return find(name) != null;
    }

    /** The property's text, or "" when it is missing or has no value. */
    public String getPropertySafelyAsString(String name) {
        PropertyInfo info = find(name);
        if (info == null || info.value == null)
            return "";
        return info.value.toString();
    }

    public void getPropertyInfo(int index, PropertyInfo target) {
        PropertyInfo info = properties.get(index);
        target.name = info.name;
        target.namespace = info.namespace;
        target.value = info.value;
    }

    private PropertyInfo find(String name) {
        for (PropertyInfo info : properties)
            if (info.name.equals(name))
                return info;
        return null;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder(name).append("{");
        for (PropertyInfo info : properties)
            sb.append(info.name).append("=").append(info.value).append("; ");
        return sb.append("}").toString();
    }
}

// Stand-in for the ksoap2-android library (org.ksoap2), which no registry here serves: only the
// members KYCWSClient calls. A SOAP 1.1 envelope: the request body going out, the reply body in.
package org.ksoap2;

public class SoapEnvelope {
    public static final int VER11 = 110;
    public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

    public final int version;
    /** The first element of the reply's Body, as parsed by the transport. */
    public Object bodyIn;
    /** The request element placed in the Body. */
    public Object bodyOut;

    public SoapEnvelope(int version) {
        this.version = version;
    }
}

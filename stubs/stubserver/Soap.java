/*
 * Stand-in for the operator's SOAP service (namespace http://www.vendor.example/) that
 * shared.KYCWSClient calls through ksoap2.
 */
package stubserver;

class Soap {
    static Object handle(StubServer s, StubServer.Req q) { return null; }
}

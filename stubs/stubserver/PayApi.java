/*
 * Stand-in for the operator's payment services: fancy-number payment, UPI merchant (PelvaTiaApp)
 * and SIM home delivery. Payments stay unpaid until test code calls StubServer.markPaid.
 */
package stubserver;

class PayApi extends Api {
    PayApi(StubServer s) {
        super(s);
    }
}

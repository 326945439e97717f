/*
 * Stand-in for the licence object of the Evolute (Impress) fingerprint / printer SDK that
 * Dashboard activates with its licence file (R.xml.evoluteirislicence). It is the SDK's Setup
 * (com.cynevio.api.Setup), so it is what FPS, BaudChange and Printer take. The licence check
 * stays in force: activate() always refuses, and no key is made for it.
 */
package license;

import android.content.Context;

import com.cynevio.api.Setup;

public class LicenseSetup extends Setup {

    /** Always false: the stand-in holds no licence. */
    public boolean activate(Context context, int licenceResource) {
        return false;
    }
}

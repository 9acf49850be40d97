// Stand-in for the DfuService of Nordic's nRF Toolbox (the app only names it; not served): the
// app's DFU service, the plain DfuBaseService stand-in. Declared in the manifest as a service.
package no.nordicsemi.android.nrftoolbox.dfu;

import no.nordicsemi.android.dfu.DfuBaseService;

public class DfuService extends DfuBaseService {
}

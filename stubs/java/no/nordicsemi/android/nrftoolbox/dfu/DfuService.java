// The app's own DFU service, which DeviceUpdateActivity starts and the manifest declares: a small class on the
// DFU library's DfuBaseService (here the stand-in beside it, see there why no served version fits).
package no.nordicsemi.android.nrftoolbox.dfu;

import no.nordicsemi.android.dfu.DfuBaseService;

public class DfuService extends DfuBaseService {
}

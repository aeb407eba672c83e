package unnamed;

import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;

import java.util.List;

public final class BleScanCallback extends ScanCallback {
    @Override
    public final void onScanResult(final int callbackType, final ScanResult result) {
        // Results are kept only while scanning is true. Batch results and scan failures are
        // never recorded.
        if(!BluetoothPrinterConnection.scanning) {
            return;
        } else {
            result.toString();
            BluetoothPrinterConnection.scanResults.add(result);
        }
    }

    @Override
    public final void onBatchScanResults(List results) {
        results.size();
    }

    @Override
    public final void onScanFailed(int errorCode) {
    }
}

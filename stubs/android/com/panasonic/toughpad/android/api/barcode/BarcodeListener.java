// Stand-in for the tablet's barcode reader API, a device: receives each read of a reader.
package com.panasonic.toughpad.android.api.barcode;

public interface BarcodeListener {
    void onRead(BarcodeReader reader, BarcodeData data);
}

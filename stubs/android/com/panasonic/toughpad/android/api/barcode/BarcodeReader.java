// Stand-in for the tablet's barcode reader API, a device: a reader hands each read (given by a
// test or an example through handRead) to its listeners.
package com.panasonic.toughpad.android.api.barcode;

import java.util.ArrayList;
import java.util.List;

public class BarcodeReader {
    private final String name;
    private final List<BarcodeListener> listeners = new ArrayList<>();

    public BarcodeReader(String name) {
        this.name = name;
    }

    public String getDeviceName() {
        return name;
    }

    public void addBarcodeListener(BarcodeListener listener) {
        listeners.add(listener);
    }

    public void removeBarcodeListener(BarcodeListener listener) {
        listeners.remove(listener);
    }

    public void clearBarcodeListener() {
        listeners.clear();
    }

    public void handRead(BarcodeData data) {
        for (BarcodeListener l : new ArrayList<>(listeners)) {
            l.onRead(this, data);
        }
    }
}

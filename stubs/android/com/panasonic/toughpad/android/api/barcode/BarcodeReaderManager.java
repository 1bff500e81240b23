// Stand-in for the tablet's barcode reader API, a device: the tablet's readers.
package com.panasonic.toughpad.android.api.barcode;

import java.util.Arrays;
import java.util.List;

public class BarcodeReaderManager {
    private static final List<BarcodeReader> READERS = Arrays.asList(new BarcodeReader("Internal barcode reader"));

    public static List<BarcodeReader> getBarcodeReaders() {
        return READERS;
    }
}

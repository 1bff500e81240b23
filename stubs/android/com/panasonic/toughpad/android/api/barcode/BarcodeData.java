// Stand-in for the tablet's barcode reader API, a device: one read, its text and symbology.
package com.panasonic.toughpad.android.api.barcode;

public class BarcodeData {
    private final String text;
    private final String symbology;

    public BarcodeData(String text, String symbology) {
        this.text = text;
        this.symbology = symbology;
    }

    public String getTextData() {
        return text;
    }

    @Override
    public String toString() {
        return "BarcodeData[symbology=" + symbology + ", text=" + text + "]";
    }
}

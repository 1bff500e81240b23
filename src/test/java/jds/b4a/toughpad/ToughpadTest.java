/*
 * Checks Toughpad through the first reader of BarcodeReaderManager, which read() makes read one
 * EAN13 barcode while capturing what gets printed. The first test shows that the text and
 * description are printed only while connected, and that listeners added are called until
 * clearBarcodeListener. The second feeds onApiConnected a version and checks it and multiply.
 */
package jds.b4a.toughpad;

import static org.junit.Assert.assertEquals;

import com.panasonic.toughpad.android.api.barcode.BarcodeData;
import com.panasonic.toughpad.android.api.barcode.BarcodeReaderManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** J20: the Toughpad library. */
@RunWith(RobolectricTestRunner.class)
public class ToughpadTest {
    /** What the library logs while the tablet's reader reads one barcode. */
    private static String read() {
        PrintStream out = System.out;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        // System.out is swapped for a buffer and restored in finally, so output after a failing
        // read still reaches the console.
        System.setOut(new PrintStream(log, true));
        try {
            BarcodeReaderManager.getBarcodeReaders().get(0).handRead(new BarcodeData("4006381333931", "EAN13"));
        } finally {
            System.setOut(out);
        }
        return log.toString();
    }

    @Test
    public void connectDisconnectAndTheCallersListeners() {
        Toughpad t = new Toughpad();
        List<String> heard = new ArrayList<>();
        // Disconnect before any Connect, and a listener added then cleared, are both accepted; the
        // cleared listener hears nothing, so heard ends with the single entry from the second
        // connection.
        t.Disconnect();
        t.addBarcodeListener((reader, data) -> heard.add(data.getTextData()));
        t.clearBarcodeListener();
        t.Connect();
        assertEquals("4006381333931\nBarcodeData[symbology=EAN13, text=4006381333931]\n", read());
        t.Disconnect();
        assertEquals("", read());
        t.Connect();
        t.addBarcodeListener((reader, data) -> heard.add(data.getTextData()));
        read();
        t.clearBarcodeListener();
        assertEquals("", read());
        assertEquals(Arrays.asList("4006381333931"), heard);
    }

    @Test
    public void serverVersionAndMultiply() {
        Toughpad t = new Toughpad();
        t.onApiConnected(7);
        assertEquals(7, Toughpad.GetServerVersion());
        assertEquals(42, t.multiply(21));
        t.Disconnect();
    }
}

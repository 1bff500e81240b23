package jds.b4a.toughpad;

import com.panasonic.toughpad.android.api.barcode.BarcodeData;
import com.panasonic.toughpad.android.api.barcode.BarcodeReader;
import com.panasonic.toughpad.android.api.barcode.BarcodeReaderManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The library as a caller uses it: connect, then the tablet's reader (its stand-in here) reads a
 * barcode, and the library logs its text and its description. mvn -q test -Dtest=ToughpadExample
 */
@RunWith(RobolectricTestRunner.class)
public class ToughpadExample {
    @Test
    public void run() {
        Toughpad toughpad = new Toughpad();
        toughpad.Connect();
        BarcodeReader reader = BarcodeReaderManager.getBarcodeReaders().get(0);
        System.out.println("Connected to " + reader.getDeviceName());
        reader.handRead(new BarcodeData("8712345678906", "EAN13"));
        toughpad.Disconnect();
    }
}

// Stand-in for the ZXing camera barcode scanner library, a device: BeginScan answers with the code
// that a test or the start example handed to the camera through handOver.
package ice.zxing;

import anywheresoftware.b4a.BA;

public class b4aZXingLib {
    private static String code;
    private static BA scanBA;
    private static String scanEvent;

    public void BeginScan(BA ba, String eventName) {
        scanBA = ba;
        scanEvent = eventName.toLowerCase(BA.cul) + "_result";
        deliver();
    }

    /** The camera reads this code: a scan that waits gets it, else the next scan. */
    public static void handOver(String scanned) {
        code = scanned;
        deliver();
    }

    private static void deliver() {
        if (code == null || scanBA == null) {
            return;
        }
        final BA ba = scanBA;
        final String event = scanEvent;
        final String contents = code;
        code = null;
        scanBA = null;
        BA.handler.post(new Runnable() {
            public void run() {
                ba.raiseEvent(null, event, "true", contents);
            }
        });
    }
}

package b4a.franken.jds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.ColorDrawable;
import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import webservice.Webservice;

/** J2-J6: the pass screen, the main menu, the arrival and location screens, as a user drives them. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    private final Host host = new Host();
    private Webservice server;

    @Before
    public void start() throws Exception {
        // The server starts first because startServer writes Settings.xml with its port, which
        // must be in place when main launches.
        server = host.startServer();
        host.launch(main.class);
    }

    @After
    public void stop() {
        server.stop();
    }

    private int colour(String view) {
        // The cast holds only for views whose background is a plain ColorDrawable.
        return ((ColorDrawable) host.view(view).getBackground()).getColor();
    }

    @Test
    public void passOpensTheMenuWithBothStatusImagesGreen() {
        // An unknown pass keeps main_screen in front, shows a toast and clears the field; the
        // known pass 1234 opens hoofdmenu.
        host.type("edittext1", "9999");
        assertTrue(host.front() instanceof main_screen);
        assertEquals("Personeelspas niet bekend.", ShadowToast.getTextOfLatestToast());
        assertEquals("", host.text("edittext1"));
        host.type("edittext1", "1234");
        assertTrue(host.front() instanceof hoofdmenu);
        assertEquals(global._color_green, colour("imgserver"));
        assertEquals(global._color_green, colour("imglm"));
    }

    @Test
    public void menuWithTheServerDownShowsRedAndTheScansLeft() throws Exception {
        host.type("edittext1", "1234");
        // With the server down and one arrival request placed by hand, returning from the location
        // screen must turn the server image red and count one scan left.
        server.stop();
        ComTest.write(host.dir("ScansAankomst"), "Scan1.xml", ComTest.request("MWB_SENDSCAN_AANKOMST", "0", "AK701"));
        host.click("btn_locatie");
        host.click("btnvorige");
        assertTrue(host.front() instanceof hoofdmenu);
        assertEquals(global._color_red, colour("imgserver"));
        assertEquals("Niet alle scans konden verstuurd worden.", ShadowToast.getTextOfLatestToast());
        assertEquals("Scans te versturen: 1", host.text("lbl_scans"));
        server = host.startServer();
        // The new server listens on another port, so com's process BA must read the rewritten
        // Settings.xml before the next send.
        global._loadsettings(com.processBA);
        host.click("btn_aankomst");
        host.click("btnvorige");
        assertEquals("Alle aankomstscans verzonden.", ShadowToast.getTextOfLatestToast());
        assertEquals("Scans te versturen: 0", host.text("lbl_scans"));
        assertEquals(global._color_green, colour("imgserver"));
    }

    @Test
    public void arrivalScanShowsTheShipmentAndSendsTheScan() {
        host.type("edittext1", "1234");
        host.click("btn_aankomst");
        assertTrue(host.front() instanceof aankomst_franken);
        host.type("edittext1", "AK701");
        assertEquals("Zendingnr: Z701|De Boer|Haven 12|3456 GH Kust", host.text("lbl_zendingnr") + "|" + host.text("lbl_naam") + "|"
                + host.text("lbl_adres") + "|" + host.text("lbl_postcode"));
        assertEquals(View.VISIBLE, host.view("imageview1").getVisibility());
        // A scan that was sent leaves no request file behind.
        assertEquals(0, host.dir("ScansAankomst").list().length);
        host.type("edittext1", "ONBEKEND");
        assertEquals("Barcode niet bekend.", host.text("lbl_zendingnr"));
        // A departure barcode on the arrival screen must show the wrong-screen text in red and
        // play the alert sound last.
        host.type("edittext1", "VK702");
        assertEquals(global._msgwrongscreen, host.text("lbl_route"));
        assertEquals(0xFFFF0000, colour("lbl_route"));
        assertEquals(Host.sound("alert.mp3"), Host.played.get(Host.played.size() - 1));
        server.stop();
        // With the server stopped the scan fails, and its request stays behind as one file.
        host.type("edittext1", "AK701");
        assertTrue(ShadowToast.showedToast("Versturen niet gelukt."));
        assertEquals(1, host.dir("ScansAankomst").list().length);
        host.click("btnvorige");
        assertTrue(host.front() instanceof hoofdmenu);
    }

    @Test
    public void locationScanIsSentOrReportedWhileTheServerIsDown() {
        host.type("edittext1", "1234");
        host.click("btn_locatie");
        assertTrue(host.front() instanceof scan_locatielos);
        host.type("edittext1", "BC601A");
        assertEquals(0, host.dir("ScansLocatie").list().length);
        // received lists each request the server got; the first element of the last one is the
        // request name.
        assertEquals("MWB_SENDSCAN_LOCATIE", server.received.get(server.received.size() - 1).get(0));
        server.stop();
        host.type("edittext1", "BC601A");
        assertEquals("Versturen niet gelukt.", ShadowToast.getTextOfLatestToast());
    }
}

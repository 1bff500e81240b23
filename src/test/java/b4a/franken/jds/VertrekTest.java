/*
 * Exercises vertrek_franken end to end through Host by typing codes, clicking views and answering
 * dialogs, against a Webservice started before each test and stopped after it. Each test first
 * launches main, types 1234 into edittext1 and clicks btn_vertrek. Assertions read labels,
 * background colours and list rows, the shared com._arbcroute route list, and files under the
 * Route, JDS and ScansVertrek folders. They also read the calls recorded in server.received and
 * the route codes in server.locked. In these tests R1001 has three barcodes in two files, R1002
 * has only BC601A, and R9999 is unknown.
 */
package b4a.franken.jds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.drawable.GradientDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import anywheresoftware.b4a.keywords.Common;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

import webservice.Webservice;

/** J7-J13: the departure screen, reached as a user reaches it, against the web service stand-in. */
@RunWith(RobolectricTestRunner.class)
public class VertrekTest {
    private final Host host = new Host();
    private Webservice server;

    @Before
    public void openDeparture() throws Exception {
        server = host.startServer();
        host.launch(main.class);
        host.type("edittext1", "1234");
        host.click("btn_vertrek");
        assertTrue(host.front() instanceof vertrek_franken);
    }

    @After
    public void stop() {
        server.stop();
    }

    /**
     * Reads the fill colour of a view whose background is a GradientDrawable; any other background
     * throws ClassCastException, which is why lbl_route, with a ColorDrawable, is read directly in
     * the last test.
     */
    private int colour(String view) {
        return ((GradientDrawable) host.view(view).getBackground()).getColor().getDefaultColor();
    }

    /**
     * Fetches barcode index of entry route in com._arbcroute; for R1001, entry 0 holds BC501A and
     * BC501B, as the overview lists below show.
     */
    private global._tbc barcode(int route, int index) {
        return (global._tbc) ((global._troutebc) com._arbcroute.Get(route)).arBc.Get(index);
    }

    /**
     * Describes the call k places back from the newest in server.received: its first element, plus
     * ":" and its third element when the call has more than two; for a sent scan, last(0) gives
     * "MWB_SENDSCAN_VERTREK:BC501A".
     */
    private String last(int k) {
        List<String> call = server.received.get(server.received.size() - 1 - k);
        return call.get(0) + (call.size() > 2 ? ":" + call.get(2) : "");
    }

    @Test
    public void routeCodeLoadsTheRoute() {
        assertEquals("Scan eerst uw route", host.text("label2"));
        host.type("edittext1", "R1001");
        assertEquals("Route: 1001", host.text("label2"));
        // The tabs are part of the label texts; 3 is the barcode count of R1001 over both of its
        // files.
        assertEquals("Te scannen: \t\t3", host.text("olbl_bcscan"));
        assertEquals("Gescand: \t\t\t\t0", host.text("olbl_totbc"));
        // This is the colour of olbl_bcscan while barcodes of the route remain to be scanned.
        assertEquals(0xFFFFB300, colour("olbl_bcscan"));
        assertTrue(new File(host.dir("Route"), "Route.xml").exists());
        // The input field is emptied after each handled code, ready for the next scan.
        assertEquals("", host.text("edittext1"));
    }

    @Test
    public void invalidLockedAndUnknownRouteCodes() {
        // With no route loaded, X1001 is refused with a toast, and R10010000000 gives a second
        // toast, so an R code with too many characters is refused too.
        host.type("edittext1", "X1001");
        assertEquals("Ongeldige rit gescand.", ShadowToast.getTextOfLatestToast());
        host.type("edittext1", "R10010000000");
        assertEquals(2, ShadowToast.shownToastCount());
        // Putting R1002 in server.locked makes the service refuse it: the refusal text lands in
        // lbl_zendingnr and alert.mp3 is the last sound played.
        server.locked.add("R1002");
        host.type("edittext1", "R1002");
        assertEquals("Deze route is al gescand. Behandelen niet mogelijk.", host.text("lbl_zendingnr"));
        assertEquals(Host.sound("alert.mp3"), Host.played.get(Host.played.size() - 1));
        // The unknown R9999 leaves the route list empty and the screen asking for a route, and a
        // valid code afterwards still loads.
        host.type("edittext1", "R9999");
        assertEquals(0, com._arbcroute.getSize());
        assertEquals("Scan eerst uw route", host.text("label2"));
        host.type("edittext1", "R1001");
        assertEquals("Route: 1001", host.text("label2"));
    }

    @Test
    public void resumeRestoresTheRouteAndClearsAFullyScannedOne() throws Exception {
        host.type("edittext1", "R1001");
        // answerNext queues the reply for the question btnvorige asks while a route is active, so
        // the test leaves and reopens the screen with route 1001 kept.
        Host.answerNext("Ja");
        host.click("btnvorige");
        host.click("btn_vertrek");
        assertEquals("Route: 1001", host.text("label2"));
        // Marking every barcode of both entries as scanned, without scanning, makes the next
        // opening treat the route as finished: the list is emptied and Route.xml deleted.
        for (int r = 0; r < 2; r++) {
            for (int b = 0; b < ((global._troutebc) com._arbcroute.Get(r)).arBc.getSize(); b++) {
                barcode(r, b).iScanned = 1;
            }
        }
        Host.answerNext("Ja");
        host.click("btnvorige");
        host.click("btn_vertrek");
        assertEquals(0, com._arbcroute.getSize());
        assertFalse(new File(host.dir("Route"), "Route.xml").exists());
    }

    @Test
    public void barcodesOfTheRouteAreMarkedSavedAndSent() {
        host.type("edittext1", "R1001");
        // A route barcode sets iScanned and a date, lowers the to-scan count and is sent as
        // MWB_SENDSCAN_VERTREK; after that send, ScansVertrek holds no file.
        host.type("edittext1", "BC501A");
        assertEquals(1, barcode(0, 0).iScanned);
        assertFalse(barcode(0, 0).sDate.isEmpty());
        assertEquals("Te scannen: \t\t2", host.text("olbl_bcscan"));
        assertEquals("Gescand: \t\t\t\t1", host.text("olbl_totbc"));
        assertTrue(server.received.stream().anyMatch(c -> c.get(0).equals("MWB_SENDSCAN_VERTREK") && c.get(2).equals("BC501A")));
        assertEquals(0, host.dir("ScansVertrek").list().length);
        // The same barcode again plays fout.mp3, while a code outside the route plays alert.mp3.
        host.type("edittext1", "BC501A");
        assertEquals(Host.sound("fout.mp3"), Host.played.get(Host.played.size() - 1));
        host.type("edittext1", "NOPE1");
        assertEquals(Host.sound("alert.mp3"), Host.played.get(Host.played.size() - 1));
        // With BC501B and BC502A, all three barcodes are scanned and olbl_bcscan switches to its
        // second colour.
        host.type("edittext1", "BC501B");
        host.type("edittext1", "BC502A");
        assertEquals(0xFFB8E986, colour("olbl_bcscan"));
    }

    @Test
    public void overviewsListTheFilesAndTheirBarcodes() {
        host.type("edittext1", "R1001");
        // opnl_bcscan opens the to-scan panel: one row per file with name, loading remark and
        // barcode count; choosing a row lists that file's barcodes in olistbc.
        host.click("opnl_bcscan");
        assertTrue(host.view("opnl_tescannen").isShown());
        assertEquals("Bakker - Laadklep\nTotaal barcodes: 2", host.itemViews("olist_scanbc").get(0).getText().toString());
        assertEquals("Visser - \nTotaal barcodes: 1", host.itemViews("olist_scanbc").get(1).getText().toString());
        host.item("olist_scanbc", 0);
        assertTrue(host.view("opnl_selected").isShown());
        assertEquals("BC501A", host.itemViews("olistbc").get(0).getText().toString());
        // Accepting BC501A by hand, then declining the row that moves up (BC501B), sends both to
        // the scanned list, shown there with (H) and GEWEIGERD.
        host.item("olistbc", 0);
        host.click("bnt_accept");
        host.item("olistbc", 0);
        host.click("btn_decline");
        assertFalse(host.view("opnl_selected").isShown());
        host.click("obtn_vorigepnl");
        assertFalse(host.view("opnl_tescannen").isShown());
        host.click("opnl_gescandbc");
        host.item("olist_scanbc", 0);
        assertEquals("BC501A\t - (H)", host.itemViews("olistbc").get(0).getText().toString());
        assertEquals("BC501B\t - GEWEIGERD", host.itemViews("olistbc").get(1).getText().toString());
        host.click("obtn_selecte");
        assertFalse(host.view("opnl_selected").isShown());
    }

    @Test
    public void panelHandlesBarcodesByHand() {
        host.type("edittext1", "R1001");
        host.click("opnl_bcscan");
        host.item("olist_scanbc", 0);
        host.item("olistbc", 0);
        assertTrue(host.view("panel1").isShown());
        assertEquals("Scan handmatig behandelen?\n\nBarcode:BC501A", host.text("lbl_txt"));
        // panel1 reports a touch as handled while its question is open.
        long t = SystemClock.uptimeMillis();
        assertTrue(host.view("panel1").dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0)));
        host.click("btn_cancel");
        assertFalse(host.view("panel1").isShown());
        host.item("olistbc", 0);
        // Accepting sets iHandmatig to 1 and sends the scan at once, with "1" as the ninth element
        // of the recorded call; declining sets iHandmatig to 2.
        host.click("bnt_accept");
        assertEquals(1, barcode(0, 0).iHandmatig);
        assertEquals("MWB_SENDSCAN_VERTREK:BC501A", last(0));
        assertEquals("1", server.received.get(server.received.size() - 1).get(8));
        host.item("olistbc", 0);
        host.click("btn_decline");
        assertEquals(2, barcode(0, 1).iHandmatig);
        host.click("obtn_vorigepnl");
        host.click("opnl_gescandbc");
        host.item("olist_scanbc", 0);
        // A declined barcode in the scanned list offers to undo the refusal: bnt_accept is
        // relabelled, btn_decline hidden, and accepting leaves iScanned plus iHandmatig at 0.
        host.item("olistbc", 1);
        assertEquals("Weigering scan ongedaan maken?\n\nBarcode:BC501B", host.text("lbl_txt"));
        assertEquals("Ongedaan maken", host.text("bnt_accept"));
        assertFalse(host.view("btn_decline").isShown());
        host.click("bnt_accept");
        assertEquals(0, barcode(0, 1).iScanned + barcode(0, 1).iHandmatig);
    }

    @Test
    public void newTripAsksWhenBarcodesAreLeftAndResetsOnJa() {
        host.type("edittext1", "R1001");
        host.type("edittext1", "BC501A");
        // With one of three barcodes scanned, obtnnewrit shows a progress dialog that is already
        // closed when checked, then asks in _olblmsgbox whether to end anyway.
        host.click("obtnnewrit");
        boolean progress = false;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            progress |= d instanceof ProgressDialog && !d.isShowing();
        }
        assertTrue(progress);
        assertEquals("Niet alle barcodes zijn gescand. Wilt u toch beëindigen?", vertrek_franken.mostCurrent._olblmsgbox.getText());
        // Nee keeps route 1001. Ja clears it and sends MWB_SENDSCAN_VERTREK_NO then
        // MWB_SENDSCAN_ROUTEDONE, after which the server lists R1001 as locked.
        Host.answer("Nee");
        host.settle();
        assertEquals("Route: 1001", host.text("label2"));
        host.click("obtnnewrit");
        Host.answer("Ja");
        host.settle();
        assertEquals("Scan eerst uw route", host.text("label2"));
        assertEquals(0, com._arbcroute.getSize());
        assertEquals(List.of("MWB_SENDSCAN_VERTREK_NO", "MWB_SENDSCAN_ROUTEDONE"),
                List.of(server.received.get(server.received.size() - 2).get(0), last(0)));
        assertTrue(server.locked.contains("R1001"));
    }

    @Test
    public void newTripResetsAtOnceWhenAllIsScanned() {
        host.type("edittext1", "R1002");
        host.type("edittext1", "BC601A");
        // R1002 is complete after BC601A, so obtnnewrit ends the route without asking; the dialog
        // count taken before the click shows exactly one more dialog.
        int dialogs = ShadowDialog.getShownDialogs().size();
        host.click("obtnnewrit");
        assertEquals("Scan eerst uw route", host.text("label2"));
        assertEquals(dialogs + 1, ShadowDialog.getShownDialogs().size());
        assertTrue(server.locked.contains("R1002"));
    }

    /** VerzondenSUCCES: with Vertrek.jds there and nothing left to send, the file goes and the route is cleared. */
    @Test
    public void allSentClearsTheRoute() throws Exception {
        host.type("edittext1", "R1001");
        new File(host.dir("Route"), "Route.xml").delete();
        ComTest.write(host.dir("JDS"), "Vertrek.jds", "x");
        Common.CallSubNew(vertrek_franken.processBA, vertrek_franken.getObject(), "VerzondenSUCCES");
        assertFalse(new File(host.dir("JDS"), "Vertrek.jds").exists());
        assertEquals("Scan eerst uw route", host.text("label2"));
        assertEquals("Alles verzonden", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void leavingAsksOnlyWithARoute() {
        host.type("edittext1", "R1001");
        // While a route is active, btnvorige asks first, and Nee stays put; once com._arbcroute is
        // cleared, btnvorige returns to hoofdmenu with no answer queued.
        Host.answerNext("Nee");
        host.click("btnvorige");
        assertTrue(host.front() instanceof vertrek_franken);
        assertEquals("U heeft een route actief. Wilt u toch het scherm verlaten?",
                ((TextView) ShadowAlertDialog.getLatestAlertDialog().findViewById(android.R.id.message)).getText().toString());
        Host.answerNext("Ja");
        host.click("btnvorige");
        assertTrue(host.front() instanceof hoofdmenu);
        com._arbcroute.Clear();
        host.click("btn_vertrek");
        host.click("btnvorige");
        assertTrue(host.front() instanceof hoofdmenu);
    }

    @Test
    public void cameraScanIsHandledAsATypedCode() {
        // obtnscan starts the camera scan, and handOver delivers R1001 as its result; after settle
        // it loads exactly as a typed route code does.
        host.click("obtnscan");
        ice.zxing.b4aZXingLib.handOver("R1001");
        host.settle();
        assertEquals("Route: 1001", host.text("label2"));
    }

    @Test
    public void answersOfTheServiceFillTheLabels() throws Exception {
        // The answer goes straight to _sendscanvertrek_verwerken. With ok 1, v, r and n fill
        // lbl_zendingnr, lbl_route and lbl_naam. With ok 2, lbl_route shows global._msgwrongscreen
        // on a 0xFFFF0000 background and imageview1 is gone.
        com._sendscanvertrek_verwerken("<z><n>Smit</n><a>Laan 3</a><p>9012</p><v>Z601</v><r>R1002</r><ok>1</ok></z>", 1);
        assertEquals("Zendingnr: Z601|R1002|Smit", host.text("lbl_zendingnr") + "|" + host.text("lbl_route") + "|" + host.text("lbl_naam"));
        com._sendscanvertrek_verwerken("<z><n>Smit</n><ok>2</ok></z>", 1);
        assertEquals(global._msgwrongscreen, host.text("lbl_route"));
        assertEquals(0xFFFF0000, ((android.graphics.drawable.ColorDrawable) host.view("lbl_route").getBackground()).getColor());
        assertEquals(View.GONE, host.view("imageview1").getVisibility());
    }
}

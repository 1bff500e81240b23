/*
 * Robolectric tests for the network subs of the com service. Each test starts a fresh Webservice
 * from Host and launches main, whose create handler makes the folders, loads the settings and
 * starts com. Subs are called through Common.CallSub, and host.settle() runs before the asserts
 * read the server's records, the folders, the toasts and the global fields. Stopping the server
 * mid-test checks that unsent scan files stay on disk.
 */
package b4a.franken.jds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import webservice.Webservice;

/** The network jobs of the service com, against the web service stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ComTest {
    private final Host host = new Host();
    private Webservice server;

    @Before
    public void start() throws Exception {
        server = host.startServer();
        host.launch(main.class);
    }

    @After
    public void stop() {
        server.stop();
    }

    private Object call(String sub, Object... args) {
        // Picks the CallSub variant by argument count: none, one, or else the first two; a third
        // argument would be dropped.
        Object r = args.length == 0 ? Common.CallSubNew(com.processBA, com.getObject(), sub)
                : args.length == 1 ? Common.CallSubNew2(com.processBA, com.getObject(), sub, args[0])
                : Common.CallSubNew3(com.processBA, com.getObject(), sub, args[0], args[1]);
        host.settle();
        return r;
    }

    private List<String> functions() {
        List<String> l = new ArrayList<>();
        for (List<String> r : server.received) {
            // Element 0 of each received request is its function name, as the order checks
            // compare; element 2 holds the barcode in the arrival test.
            l.add(r.get(0));
        }
        return l;
    }

    static String request(String function, String... values) {
        // request("MWB_SENDSCAN_LOCATIE", "BC601A") gives
        // <MWB><F><N>MWB_SENDSCAN_LOCATIE</N><P><T>Str</T><V>BC601A</V></P></F></MWB>; values are
        // not escaped.
        StringBuilder sb = new StringBuilder("<MWB><F><N>" + function + "</N>");
        for (String v : values) {
            sb.append("<P><T>Str</T><V>").append(v).append("</V></P>");
        }
        return sb.append("</F></MWB>").toString();
    }

    static void write(File dir, String name, String text) throws Exception {
        Files.writeString(new File(dir, name).toPath(), text);
    }

    @Test
    public void checkPersIdSetsTheStaffGlobals() throws Exception {
        // Known pass 1234 gives id 7 and the name, and caches Personeel.xml; the unknown 9999 then
        // sets the id to -2.
        call("CheckPersID", "1234");
        assertEquals(7, global._pers_id);
        assertEquals("Jan Jansen", global._pers_voornaam + " " + global._pers_achternaam);
        assertTrue(Files.readString(new File(host.dir("JDS"), "Personeel.xml").toPath()).contains("<persid>"));
        call("CheckPersID", "9999");
        assertEquals(-2, global._pers_id);
    }

    @Test
    public void checkConnectieAsksTheServerThenLm() {
        call("CheckConnectie");
        assertEquals(List.of("GetServer", "GetServerLM"), functions());
    }

    @Test
    public void pendingArrivalScansAreSentAndDeletedAndKeptWhileTheServerIsDown() throws Exception {
        write(host.dir("ScansAankomst"), "Scan1.xml", request("MWB_SENDSCAN_AANKOMST", "0", "AK701"));
        write(host.dir("ScansAankomst"), "Scan2.xml", request("MWB_SENDSCAN_AANKOMST", "0", "BC501A"));
        // Both seeded files go out, so the folder is emptied and the success toast is the latest.
        call("SendScanOverigAankomst", 1);
        assertEquals(0, host.dir("ScansAankomst").list().length);
        assertEquals(List.of("MWB_SENDSCAN_AANKOMST", "MWB_SENDSCAN_AANKOMST"), functions());
        assertEquals("Alle aankomstscans verzonden.", ShadowToast.getTextOfLatestToast());
        // With the server down the third file must stay, and the partial-failure toast replaces
        // the success one.
        server.stop();
        write(host.dir("ScansAankomst"), "Scan3.xml", request("MWB_SENDSCAN_AANKOMST", "0", "AK701"));
        call("SendScanOverigAankomst", 1);
        assertEquals(1, host.dir("ScansAankomst").list().length);
        assertEquals("Niet alle scans konden verstuurd worden.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void arrivalScanIsSentAndDeletedOrKeptWhileTheServerIsDown() throws Exception {
        // Saving an arrival scan sends it at once: the file is gone, the barcode is the request's
        // third value, and _tinfo holds the answer.
        global._savescana(com.processBA, 0, "AK701", 0, "");
        host.settle();
        assertEquals(0, host.dir("ScansAankomst").list().length);
        assertEquals("AK701", server.received.get(0).get(2));
        assertEquals("De Boer|1|1", global._tinfo.Naam + "|" + global._tinfo.iAdr + "|" + global._tinfo.OK);
        server.stop();
        global._savescana(com.processBA, 0, "AK701", 0, "");
        host.settle();
        assertEquals(1, host.dir("ScansAankomst").list().length);
    }

    @Test
    public void checkBarcodeFillsTheInfoAndTheArrivalScreen() {
        call("CheckBarcode", "AK701");
        assertEquals("Z701|AK701|1|1", global._tinfo.Zendingnr + "|" + global._tinfo.Barcode + "|" + global._tinfo.OK + "|" + global._tinfo.iAdr);
        // CheckBarcode also brings aankomst_franken to the front with Zendingnr shown in its
        // label.
        assertTrue(host.front() instanceof aankomst_franken);
        assertEquals("Zendingnr: Z701", aankomst_franken.mostCurrent._lbl_zendingnr.getText());
    }

    @Test
    public void locationScansAreSentAndDeleted() throws Exception {
        // A leftover Scan0 and the new scan are both sent, giving two requests and an empty
        // folder.
        write(host.dir("ScansLocatie"), "Scan0.xml", request("MWB_SENDSCAN_LOCATIE", "BC601A"));
        global._savescanl(com.processBA, "AK701", "");
        host.settle();
        assertEquals(0, host.dir("ScansLocatie").list().length);
        assertEquals(List.of("MWB_SENDSCAN_LOCATIE", "MWB_SENDSCAN_LOCATIE"), functions());
    }

    @Test
    public void departureScansAreSentOneByOneThenTheRouteDone() throws Exception {
        write(host.dir("ScansVertrek"), "Route1.xml", request("MWB_SENDSCAN_VERTREK", "1002", "BC601A"));
        write(host.dir("ScansVertrek"), "Route2.xml", request("MWB_SENDSCAN_VERTREK", "1002", "BC601A"));
        write(host.dir("RouteD"), "Scan1.xml", request("MWB_SENDSCAN_ROUTEDONE", "REF601"));
        // Departure files go first, one request each, then the RouteD file; afterwards route R1002
        // is in server.locked.
        call("SendScanOverigVertrek");
        assertEquals(0, host.dir("ScansVertrek").list().length);
        assertEquals(0, host.dir("RouteD").list().length);
        assertEquals(List.of("MWB_SENDSCAN_VERTREK", "MWB_SENDSCAN_VERTREK", "MWB_SENDSCAN_ROUTEDONE"), functions());
        assertTrue(server.locked.contains("R1002"));
    }

    /** A sub that waits for GetRouteBC's answer, as vertrek_franken does. */
    private Object getRouteBc(String code) {
        final Object[] answer = {null};
        BA.ResumableSub rs = new BA.ResumableSub() {
            public void resume(BA ba, Object[] result) {
                answer[0] = result[0];
            }
        };
        // Waits for the complete event of GetRouteBC's result; resume stores the first value into
        // answer.
        Common.WaitFor("complete", com.processBA, rs, Common.CallSubNew3(com.processBA, com.getObject(), "GetRouteBC", code, 1));
        host.settle();
        return answer[0];
    }

    @Test
    public void getRouteBcMergesTheRouteIntoTheList() throws Exception {
        // Seed: REF501 already in the list with its barcode marked scanned, and REF999, which
        // route R1001 does not contain.
        global._troutebc known = GlobalTest.route("REF501", "BC501A");
        known.nZendingID = 501;
        ((global._tbc) known.arBc.Get(0)).iScanned = 1;
        global._troutebc gone = GlobalTest.route("REF999", "X1");
        gone.nZendingID = 999;
        com._arbcroute.Add(known);
        com._arbcroute.Add(gone);
        // Merging R1001 returns 1: REF501 keeps its scanned flag and gains BC501B, 502 is added,
        // 999 drops out, and Route.xml lists BC502A.
        assertEquals(1, getRouteBc("R1001"));
        assertEquals(2, com._arbcroute.getSize());
        global._troutebc first = (global._troutebc) com._arbcroute.Get(0);
        assertEquals(501, first.nZendingID);
        assertEquals(2, first.arBc.getSize());
        assertEquals(1, ((global._tbc) first.arBc.Get(0)).iScanned);
        assertEquals("BC501B", ((global._tbc) first.arBc.Get(1)).sBC);
        assertEquals(502, ((global._troutebc) com._arbcroute.Get(1)).nZendingID);
        assertTrue(Files.readString(new File(host.dir("Route"), "Route.xml").toPath()).contains("<bc>BC502A</bc>"));

        // A locked route still answers 1, an unknown one 0, and neither changes the two-entry
        // list.
        server.locked.add("R1002");
        assertEquals(1, getRouteBc("R1002"));
        assertEquals(0, getRouteBc("R9999"));
        assertEquals(2, com._arbcroute.getSize());
    }

    @Test
    public void routeGereedUploadsTheRouteFiles() throws Exception {
        write(host.dir("Route"), "Route.xml", "<zendingen>\n</zendingen>\n");
        write(host.dir("JDS"), "Vertrek.jds", "x");
        // With the server down the route file stays; after a restart and reloading the settings,
        // the upload empties the folder, deletes Vertrek.jds and records one upload.
        server.stop();
        call("RouteGereed");
        assertEquals(1, host.dir("Route").list().length);
        server = host.startServer();
        global._loadsettings(com.processBA);
        call("RouteGereed");
        assertEquals(0, host.dir("Route").list().length);
        assertFalse(new File(host.dir("JDS"), "Vertrek.jds").exists());
        assertEquals(1, server.uploads.size());
    }

    @Test
    public void sendRouteSendsTheDepartureScans() throws Exception {
        write(host.dir("ScansVertrek"), "Route1.xml", request("MWB_SENDSCAN_VERTREK", "1001", "BC502A"));
        // SendRoute with REF502 sends the one departure file and deletes it.
        call("SendRoute", "REF502");
        assertEquals(0, host.dir("ScansVertrek").list().length);
        assertEquals(List.of("MWB_SENDSCAN_VERTREK"), functions());
    }

    @Test
    public void answersAreParsedIntoTheGlobals() throws Exception {
        // The parsers run directly on answer text: _vervoerder_verwerken returns 5 and stores the
        // name in global._vervoerder, and the departure answer fills _tinfo and sets _piafkomstv
        // to 1.
        assertEquals(5, com._vervoerder_verwerken("<verv><i>5</i><n>Franken</n></verv>"));
        assertEquals("Franken", global._vervoerder);
        com._sendscanvertrek_verwerken("<z><n>Smit</n><v>Z601</v><r>R1002</r><ok>1</ok></z>", 1);
        assertEquals("Smit|Z601|R1002|1", global._tinfo.Naam + "|" + global._tinfo.Zendingnr + "|" + global._tinfo.Route + "|" + com._piafkomstv);
    }
}

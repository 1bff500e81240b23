/*
 * Tests the global module's static routines under Robolectric once main has started the app,
 * passing main_screen's activity BA as the BA argument. Each test sets global or com state, calls
 * one or more routines, and checks the results: files under Host's MWB folders, intents that Host
 * collects, main's message box, recorded sound bytes, or returned strings. The save-scan test
 * fills each target folder with the names the write could pick in the next seconds, so the request
 * must land under a suffixed name. The route test writes with _writeroutescans and parses the
 * result back with com._saveroutebc.
 */
package b4a.franken.jds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.streams.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;

/** J18: global's public calls, with the app started through main. */
@RunWith(RobolectricTestRunner.class)
public class GlobalTest {
    /**
     * A new Host per test instance resets the static module fields in its constructor, so each
     * test launches the app from scratch.
     */
    private final Host host = new Host();
    private BA ba;

    @Before
    public void start() {
        host.launch(main.class);
        // Host resets mostCurrent to null, so this is only set if launching main went on to create
        // main_screen.
        ba = main_screen.mostCurrent.activityBA;
    }

    @Test
    public void settingsRoundTrip() throws Exception {
        global._def_webservice = "http://host:1";
        global._def_devicenaam = "dev1";
        global._writesettings(ba);
        // The fields are blanked so the asserts can only pass if _loadsettings reads back what
        // _writesettings stored.
        global._def_webservice = "";
        global._def_devicenaam = "";
        global._loadsettings(ba);
        assertEquals("http://host:1", global._def_webservice);
        assertEquals("dev1", global._def_devicenaam);
    }

    @Test
    public void deleteFilesEmptiesArrivalAndDepartureOnly() throws Exception {
        // One file goes in each of three folders; the location folder must keep its file while the
        // other two are emptied.
        for (String d : new String[] {"ScansAankomst", "ScansVertrek", "ScansLocatie"}) {
            Files.writeString(new java.io.File(host.dir(d), "Scan1.xml").toPath(), "x");
        }
        global._deletefiles(ba);
        assertEquals(0, host.dir("ScansAankomst").list().length);
        assertEquals(0, host.dir("ScansVertrek").list().length);
        assertEquals(1, host.dir("ScansLocatie").list().length);
    }

    @Test
    public void closeActivitiesFinishesTheActivity() throws Exception {
        global._closeactivities(ba);
        // isFinishing is true as soon as finish was called, so no settle is needed.
        assertTrue(main_screen.mostCurrent.isFinishing());
    }

    @Test
    public void startInstallationOpensTheApkWithTheInstaller() throws Exception {
        global._startinstallation(ba);
        // settle passes started intents to Host, which puts any without a component into
        // otherIntents; the installer intent is expected to be the first.
        host.settle();
        Intent i = host.otherIntents.get(0);
        assertEquals(Intent.ACTION_VIEW, i.getAction());
        assertEquals("application/vnd.android.package-archive", i.getType());
        assertEquals("content://b4a.franken.jds.provider/shared/Acme_Maatwerkbox.apk", i.getData().toString());
    }

    @Test
    public void messageBoxesFillMainsMessageBox() throws Exception {
        // The three-button form runs first so sCancel holds "Terug"; the two-button call after it
        // must reset sCancel to empty, which is the empty third field of the joined string.
        global._lauchmsgbox2(ba, "Ja", "Nee", "Terug", "Sub2", "tekst2", "titel2", "view2");
        assertEquals("Terug", main._mainmsgbox.sCancel);
        global._lauchmsgbox(ba, "Ja", "Nee", "Sub", "tekst", "titel", "view");
        global._tmessagebox m = main._mainmsgbox;
        assertEquals("Ja|Nee||Sub|tekst|titel|view", String.join("|", m.sConfirm, m.sDenie, m.sCancel, m.sReturn, m.sText, m.sTitle, (String) m.sView));
    }

    @Test
    public void soundsPlayTheirAsset() throws Exception {
        global._playsoundok(ba);
        global._playsounderror(ba);
        global._playfouterror(ba);
        String[] names = {"beep.mp3", "fout.mp3", "alert.mp3"};
        for (int k = 0; k < 3; k++) {
            // played holds the first 300 bytes of each source as Base64 and sound reads the same
            // prefix from src/main/assets, so this checks beep, fout and alert were played in this
            // order.
            assertEquals(names[k], Host.sound(names[k]), Host.played.get(k));
        }
    }

    @Test
    public void dateAndTimeForms() throws Exception {
        // now is fixed once so the no-limiter forms, which take the time as an argument, are
        // compared at the same instant; _getdate and _gettime read the clock themselves, so
        // _gettime is checked only by its shape.
        long now = System.currentTimeMillis();
        assertEquals(new SimpleDateFormat("dd-MM-yyyy").format(new Date()), global._getdate(ba));
        assertEquals(new SimpleDateFormat("ddMMyyyy").format(new Date(now)), global._getdatenolimiter(ba, now));
        assertTrue(global._gettime(ba).matches("\\d\\d:\\d\\d:\\d\\d"));
        assertEquals(new SimpleDateFormat("HHmmss").format(new Date(now)), global._gettimenolimiter(ba, now));
        assertEquals(global._gettimenolimiter(ba, now), global._gettimeuniek(ba, now));
    }

    @Test
    public void base64AndStripJson() throws Exception {
        // "ab" is the two bytes 0x61 0x62, which encode to three Base64 characters plus one pad,
        // "YWI=".
        assertEquals("YWI=", global._string2base64(ba, "ab"));
        // A quoted XML value loses its quotes and trailing newline; quoted text without XML and an
        // unclosed tag both give an empty string; whitespace-only input comes back as is.
        assertEquals("<r>1</r>", global._stripjson(ba, "\"<r>1</r>\"\n"));
        assertEquals("", global._stripjson(ba, "\"1\""));
        assertEquals("", global._stripjson(ba, "<r"));
        assertEquals("  ", global._stripjson(ba, "  "));
    }

    /** Each request file takes the next free suffix when its name is taken (com stopped here). */
    @Test
    public void saveScansWriteTheirRequestUnderAFreeName() throws Exception {
        // Host.services holds the com service created at launch by its class, so this call needs
        // main to have started com.
        host.services.get(com.class).onDestroy();
        global._pers_id = 12;
        com._arbcroute.Clear();
        // BC1 is marked scanned and BC2 is not; only the no-departure request is later checked for
        // which of them it lists.
        global._troutebc r = route("R1", "BC1", "BC2");
        ((global._tbc) r.arBc.Get(0)).iScanned = 1;
        com._arbcroute.Add(r);
        // Each row is folder, file name prefix and expected <N> value; the "<" only makes the
        // VERTREK switch label differ from VERTREK_NO and is removed before the contains check.
        String[][] cases = {{"ScansAankomst", "Scan", "MWB_SENDSCAN_AANKOMST"}, {"ScansLocatie", "Scan", "MWB_SENDSCAN_LOCATIE"},
            {"ScansVertrek", "Route", "MWB_SENDSCAN_VERTREK<"}, {"ScansVertrek", "Route", "MWB_SENDSCAN_VERTREK_NO"},
            {"RouteD", "Scan", "MWB_SENDSCAN_ROUTEDONE"}};
        for (String[] c : cases) {
            java.io.File dir = host.dir(c[0]);
            for (java.io.File f : dir.listFiles()) {
                f.delete();
            }
            global._getdate(ba);
            long now = System.currentTimeMillis();
            // Three names of prefix plus ddMMyyyy plus HHmmss for now, now + 1 s and now + 2 s; at
            // 14:05:07 the times are 140507, 140508 and 140509.
            for (int s = 0; s < 3; s++) {
                Files.writeString(new java.io.File(dir, c[1] + global._getdatenolimiter(ba, now + s * 1000) + global._gettimenolimiter(ba, now + s * 1000) + ".xml").toPath(), "taken");
            }
            switch (c[2]) {
                case "MWB_SENDSCAN_AANKOMST": global._savescana(ba, 0, " 123 ", 0, "x"); break;
                case "MWB_SENDSCAN_LOCATIE": global._savescanl(ba, "123", ""); break;
                case "MWB_SENDSCAN_VERTREK<": global._savescanv(ba, 0, "BC1", "R1", "U1"); break;
                case "MWB_SENDSCAN_VERTREK_NO": global._savescannov(ba, "R1", "U1"); break;
                default: global._savescanrd(ba, " U1 "); break;
            }
            // Only a name ending in _1.xml counts, so a request written under its plain name
            // leaves written null and fails the assert.
            String written = null;
            for (String n : dir.list()) {
                if (n.endsWith("_1.xml")) {
                    written = File.ReadString(dir.getPath(), n);
                }
            }
            assertTrue(c[2], written != null && written.contains("<N>" + c[2].replace("<", "") + "</N>"));
            if (c[2].equals("MWB_SENDSCAN_VERTREK_NO")) {
                assertTrue(written, written.contains("<V>BC2</V>") && !written.contains("<V>BC1</V>"));
            }
        }
    }

    @Test
    public void writeRouteScansWritesWhatSaveRouteBcReadsBack() throws Exception {
        com._arbcroute.Clear();
        // The second barcode gets iHandmatig 2 so the read-back can show that per-barcode fields
        // survive the round trip.
        global._troutebc r = route("R5", "A1", "A2");
        ((global._tbc) r.arBc.Get(1)).iHandmatig = 2;
        com._arbcroute.Add(r);
        global._writeroutescans(ba);
        // The list is cleared before parsing so Get(0) can only be the route read back from
        // Route.xml.
        com._arbcroute.Clear();
        String dir = host.dir("Route").getPath();
        com._saveroutebc(File.ReadString(dir, "Route.xml"), File.OpenInput(dir, "Route.xml"));
        global._troutebc back = (global._troutebc) com._arbcroute.Get(0);
        assertEquals("R5|ext|naam - laad", back.sRefnr + "|" + back.sExtRefnr + "|" + back.sFileOpm);
        assertEquals(2, back.arBc.getSize());
        assertEquals(2, ((global._tbc) back.arBc.Get(1)).iHandmatig);
        assertFalse(new java.io.File(dir, "RouteNew.xml").exists());
    }

    /**
     * Gives fixed text fields, so "naam - laad" is the expected sFileOpm, and one initialized _tbc
     * per barcode in argument order; nZendingID is the ref's hashCode.
     */
    static global._troutebc route(String ref, String... barcodes) {
        global._troutebc r = new global._troutebc();
        r.Initialize();
        r.sRefnr = ref;
        r.sExtRefnr = "ext";
        r.nZendingID = ref.hashCode();
        r.sname = "naam";
        r.sLaadOpm = "laad";
        r.sFileOpm = "naam - laad";
        r.arBc.Initialize();
        for (String b : barcodes) {
            global._tbc t = new global._tbc();
            t.Initialize();
            t.sBC = b;
            r.arBc.Add(t);
        }
        return r;
    }
}

/*
 * Drives the app's start through the main activity under Robolectric and checks what it leaves
 * behind. The first test expects the folder tree, a new Settings.xml, the com service running with
 * the route read back from an existing Route.xml, and main_screen in front. The second test starts
 * the service through its broadcast receiver. The third feeds global._loadsettings a one-line
 * file, a three-line file and a directory named Settings.xml.
 */
package b4a.franken.jds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

/** J1: the start through main. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private final Host host = new Host();

    @Test
    public void mainMakesFoldersWritesSettingsStartsServiceAndPassScreen() throws Exception {
        File route = host.dir("Route");
        route.mkdirs();
        // The route file is written before launch so that the start reads it: one shipment with
        // one scanned barcode, expected below as one _troutebc whose sFileOpm joins name and
        // laadopm as "Jansen - a".
        Files.writeString(new File(route, "Route.xml").toPath(), "<zendingen>\n<z>\n<znd>7</znd>\n<vva>1</vva>\n<ref>REF7</ref>\n"
                + "<extref>R100</extref>\n<laadopm>a</laadopm>\n<losopm>b</losopm>\n<name>Jansen</name>\n<b>\n<bc>BC1</bc>\n"
                + "<scanned>1</scanned>\n<date>01-01-2026</date>\n<time>10:00:00</time>\n<hand>0</hand>\n</b>\n</z>\n</zendingen>\n");
        host.launch(main.class);
        for (String d : new String[] {"JDS", "ScansAankomst", "ScansLocatie", "ScansVertrek", "Route", "RouteD", "Temp"}) {
            assertTrue(d, host.dir(d).isDirectory());
        }
        // A fresh Settings.xml holds exactly two lines, a single space and then an empty line.
        assertEquals(List.of(" ", ""), Files.readAllLines(new File(host.dir("JDS"), "Settings.xml").toPath()));
        assertNotNull(com.mostCurrent);
        assertEquals(1, com._arbcroute.getSize());
        global._troutebc r = (global._troutebc) com._arbcroute.Get(0);
        assertEquals("REF7", r.sRefnr);
        assertEquals("Jansen - a", r.sFileOpm);
        assertEquals(1, ((global._tbc) r.arBc.Get(0)).iScanned);
        assertTrue(host.front() instanceof main_screen);
    }

    @Test
    public void receiverStartsTheService() {
        new com.com_BR().onReceive(host.app, new Intent("any"));
        host.settle();
        assertNotNull(com.mostCurrent);
    }

    @Test
    public void loadSettingsRules() throws Exception {
        host.launch(main.class);
        File settings = new File(host.dir("JDS"), "Settings.xml");
        Files.writeString(settings.toPath(), "http://x\n");
        global._loadsettings(main.processBA);
        assertEquals("http://x", global._def_webservice);
        assertEquals("", global._def_devicenaam);

        // A three-line file is not accepted and is deleted. A directory in its place is removed as
        // well, and that case ends with the toast checked last.
        Files.writeString(settings.toPath(), "a\nb\nc\n");
        global._loadsettings(main.processBA);
        assertFalse(settings.exists());

        settings.mkdir();
        global._loadsettings(main.processBA);
        assertFalse(settings.exists());
        assertEquals("File met instellingen corrupt en verwijderd.", ShadowToast.getTextOfLatestToast());
    }
}

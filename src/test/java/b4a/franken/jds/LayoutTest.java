/*
 * Loads each layout into a fresh 400 x 600 BALayout added to main_screen's layout and checks where
 * its designer script put the views, reading each view's left and width through a ViewWrapper.
 * Expected values derive from one scaled base width, so a change in the scale rule or a script
 * shows up as a mismatch in a "left+width" string.
 */
package b4a.franken.jds;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.AbsoluteLayout;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.ViewWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J19: each layout loads and its designer script places the views. */
@RunWith(RobolectricTestRunner.class)
@SuppressWarnings("deprecation")
public class LayoutTest {
    private final Host host = new Host();
    private BALayout panel;

    /** Loads a layout into a 400 x 600 panel of the screen in front. */
    private void load(String layout) throws Exception {
        // A new panel is added on each call and the earlier ones stay in the layout; panel points
        // to the latest, so place and getChildCount see only the layout just loaded.
        panel = new BALayout(host.front());
        main_screen.mostCurrent.layout.addView(panel, new AbsoluteLayout.LayoutParams(400, 600, 0, 0));
        PanelWrapper p = new PanelWrapper();
        p.setObject(panel);
        p.LoadLayout(layout, main_screen.mostCurrent.activityBA);
    }

    /** Left and width of a view of the panel. */
    private String place(String view) {
        ViewWrapper<View> w = new ViewWrapper<>();
        w.setObject(panel.findViewWithTag(view));
        return w.getLeft() + "+" + w.getWidth();
    }

    @Test
    public void eachLayoutLoadsAndItsScriptPlacesTheViews() throws Exception {
        host.launch(main.class);
        // For 400 + 600 against 750, (1.333 - 1) times 0.3 is 0.1, so scale is about 1.1 and w is
        // 352, the 320 base width scaled.
        double scale = 1 + 0.3 * ((400 + 600) / (750 * 1f) - 1);
        int w = (int) (320 * scale);

        load("V_Franken");
        // With w 352, opnl_bcscan is 0+171 and opnl_gescandbc starts at 181 with width 171.
        assertEquals("0+" + (w / 2 - 5), place("opnl_bcscan"));
        assertEquals((w / 2 + 5) + "+" + (w - (w / 2 + 5)), place("opnl_gescandbc"));
        assertEquals("0+" + (w / 2 - 5), place("olbl_bcscan"));
        assertEquals("0+" + (w / 2 - 5), place("olbl_totbc"));

        load("kies_eenheid");
        // half is (352 - 10) / 2 = 171, so btn_eenheid2 is 176+171 and btn_volgende is 186+166.
        int half = (w - 10) / 2;
        assertEquals("0+" + half, place("btn_eenheid1"));
        assertEquals((half + 5) + "+" + (w - 5 - (half + 5)), place("btn_eenheid2"));
        assertEquals(place("btn_eenheid1"), place("btn_eenheid5"));
        assertEquals(place("btn_eenheid2"), place("btn_eenheid4"));
        assertEquals("0+" + (w / 2 - 10), place("btnvorige"));
        assertEquals((w - w / 2 + 10) + "+" + (w - (w - w / 2 + 10)), place("btn_volgende"));

        load("scan_locatie");
        assertEquals((w / 2) + "+" + (w - w / 2), place("lbl_route"));
        // (int) (352 / 3.0) is 117, so lbl_adres starts at 117 with width (int) 234.67, 234.
        assertEquals("0+" + (int) (w / 3d), place("lbl_postcode"));
        assertEquals((int) (w / 3d) + "+" + (int) (w - w / 3d), place("lbl_adres"));

        load("a_franken");
        assertEquals("0+" + w, place("edittext1"));
        load("hoofdmenu");
        // These views keep their designer offsets scaled by 1.1, giving 11+330.
        assertEquals((int) (10 * scale) + "+" + (int) (300 * scale), place("btn_aankomst"));
        load("main_screen");
        assertEquals((int) (10 * scale) + "+" + (int) (300 * scale), place("edittext1"));
        load("scan_locatielos");
        assertEquals("0+" + w, place("btnvorige"));
        // These layouts are expected to load without any views.
        for (String empty : new String[] {"menu_aankomst", "menu_settings", "menu_vertrek", "searchtemplate", "v_kiesvervoerder", "wachtwoord"}) {
            load(empty);
            assertEquals(empty, 0, panel.getChildCount());
        }
    }
}

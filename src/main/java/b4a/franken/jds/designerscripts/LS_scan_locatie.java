/*
 * Auto-scales the views at rate 0.3, then splits label1's width into two rows of side-by-side
 * labels: halves for zendingnr and route, and one third and two thirds for postcode and adres.
 */
package b4a.franken.jds.designerscripts;

import anywheresoftware.b4a.keywords.LayoutBuilder;

import java.util.LinkedHashMap;

public class LS_scan_locatie{

public static void LS_general(LinkedHashMap<String, LayoutBuilder.ViewWrapperAndAnchor> views, int width, int height, float scale) {
LayoutBuilder.setScaleRate(0.3);
LayoutBuilder.scaleAll(views);
    views.get("lbl_zendingnr").vw.setLeft((int)(0d));
views.get("lbl_zendingnr").vw.setWidth((int)((double)(views.get("label1").vw.getWidth())/2d-(0d)));

views.get("lbl_route").vw.setLeft((int)((double)(views.get("label1").vw.getWidth())/2d));
views.get("lbl_route").vw.setWidth((int)((double)(views.get("label1").vw.getWidth())-(double)(views.get("label1").vw.getWidth())/2d));

// With label1 width 301, lbl_postcode gets 100 and lbl_adres starts at 100 with width 200, since
// each fraction truncates.
views.get("lbl_postcode").vw.setLeft((int)(0d));
views.get("lbl_postcode").vw.setWidth((int)((double)(views.get("label1").vw.getWidth())/3d-(0d)));

views.get("lbl_adres").vw.setLeft((int)((double)(views.get("label1").vw.getWidth())/3d));
views.get("lbl_adres").vw.setWidth((int)((double)(views.get("label1").vw.getWidth())-(double)(views.get("label1").vw.getWidth())/3d));

}
}

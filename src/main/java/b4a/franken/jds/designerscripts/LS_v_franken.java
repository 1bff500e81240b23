/*
 * Auto-scales the views at rate 0.3, then places two panels side by side across label1's width
 * with a 10-unit scaled gap, and sizes two labels to the first panel's width.
 */
package b4a.franken.jds.designerscripts;

import anywheresoftware.b4a.keywords.LayoutBuilder;

import java.util.LinkedHashMap;

public class LS_v_franken{

public static void LS_general(LinkedHashMap<String, LayoutBuilder.ViewWrapperAndAnchor> views, int width, int height, float scale) {
LayoutBuilder.setScaleRate(0.3);
LayoutBuilder.scaleAll(views);
    views.get("opnl_bcscan").vw.setLeft((int)(0d));
views.get("opnl_bcscan").vw.setWidth((int)((double)(views.get("label1").vw.getWidth())/2d-5d*scale-(0d)));

views.get("olbl_bcscan").vw.setLeft((int)(0d));
// Reads the opnl_bcscan width set just above, so it must stay after it; with label1 width 400 and
// scale 1, both are 195, and opnl_gescandbc starts at 205.
views.get("olbl_bcscan").vw.setWidth((int)((views.get("opnl_bcscan").vw.getWidth())-(0d)));

views.get("opnl_gescandbc").vw.setLeft((int)((double)(views.get("label1").vw.getWidth())/2d+5d*scale));
views.get("opnl_gescandbc").vw.setWidth((int)((double)(views.get("label1").vw.getWidth())-((double)(views.get("label1").vw.getWidth())/2d+5d*scale)));

views.get("olbl_totbc").vw.setLeft((int)(0d));
views.get("olbl_totbc").vw.setWidth((int)((views.get("opnl_bcscan").vw.getWidth())-(0d)));

}
}

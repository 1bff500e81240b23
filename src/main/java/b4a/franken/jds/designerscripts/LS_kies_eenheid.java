/*
 * Auto-scales the views at rate 0.3, then fits a two-column grid of six unit buttons, a
 * previous/next pair and two rows of paired labels to label1's scaled width. Later statements read
 * bounds set by earlier ones, so btn_eenheid1 and btn_eenheid2 must be placed before the buttons
 * that copy them.
 */
package b4a.franken.jds.designerscripts;

import anywheresoftware.b4a.keywords.LayoutBuilder;
import anywheresoftware.b4a.objects.ViewWrapper;

import java.util.LinkedHashMap;

public class LS_kies_eenheid{

public static void LS_general(LinkedHashMap<String, LayoutBuilder.ViewWrapperAndAnchor> views, int width, int height, float scale) {
LayoutBuilder.setScaleRate(0.3);
LayoutBuilder.scaleAll(views);
    // Example with label1 width 400 and scale 1: (400-10)/2 makes btn_eenheid1 195 wide, and a
    // fraction such as 195.5 truncates.
    views.get("btn_eenheid1").vw.setLeft((int)(0d));
views.get("btn_eenheid1").vw.setWidth((int)((((double)(views.get("label1").vw.getWidth())-10d*scale)/2d-(0d))));

// Starts 5 scaled units past btn_eenheid1's right edge (200) and stops 5 short of label1's width:
// 400-5-200 = 195.
views.get("btn_eenheid2").vw.setLeft((int)((views.get("btn_eenheid1").vw.getLeft()+views.get("btn_eenheid1").vw.getWidth())+5d*scale));
views.get("btn_eenheid2").vw.setWidth((int)((double)(views.get("label1").vw.getWidth())-5d*scale-((views.get("btn_eenheid1").vw.getLeft()+views.get("btn_eenheid1").vw.getWidth())+5d*scale)));

// Right edge minus left is btn_eenheid1's width, so buttons 3 and 5 copy column one, and buttons 4
// and 6 copy column two.
views.get("btn_eenheid3").vw.setLeft((int)(views.get("btn_eenheid1").vw.getLeft()));
views.get("btn_eenheid3").vw.setWidth((int)((views.get("btn_eenheid1").vw.getLeft()+views.get("btn_eenheid1").vw.getWidth())-(views.get("btn_eenheid1").vw.getLeft())));

views.get("btn_eenheid5").vw.setLeft((int)(views.get("btn_eenheid1").vw.getLeft()));
views.get("btn_eenheid5").vw.setWidth((int)((views.get("btn_eenheid1").vw.getLeft()+views.get("btn_eenheid1").vw.getWidth())-(views.get("btn_eenheid1").vw.getLeft())));

views.get("btn_eenheid4").vw.setLeft((int)(views.get("btn_eenheid2").vw.getLeft()));
views.get("btn_eenheid4").vw.setWidth((int)((views.get("btn_eenheid2").vw.getLeft()+views.get("btn_eenheid2").vw.getWidth())-(views.get("btn_eenheid2").vw.getLeft())));

views.get("btn_eenheid6").vw.setLeft((int)(views.get("btn_eenheid2").vw.getLeft()));
views.get("btn_eenheid6").vw.setWidth((int)((views.get("btn_eenheid2").vw.getLeft()+views.get("btn_eenheid2").vw.getWidth())-(views.get("btn_eenheid2").vw.getLeft())));

// The pair leaves 20 scaled units in the middle: btnvorige is 190 wide, and btn_volgende starts at
// 210 and ends at label1's right edge.
views.get("btnvorige").vw.setLeft((int)(0d));
views.get("btnvorige").vw.setWidth((int)((double)(views.get("label1").vw.getWidth())/2d-10d*scale-(0d)));

views.get("btn_volgende").vw.setLeft((int)((double)(views.get("label1").vw.getWidth())-(double)(views.get("label1").vw.getWidth())/2d+10d*scale));
views.get("btn_volgende").vw.setWidth((int)((views.get("label1").vw.getLeft()+views.get("label1").vw.getWidth())-((double)(views.get("label1").vw.getWidth())-(double)(views.get("label1").vw.getWidth())/2d+10d*scale)));

// Each label row splits label1's width into halves from 0; with width 401, both halves truncate to
// 200 and the right one starts at 200.
views.get("lbl_zendingnr").vw.setLeft((int)(0d));
views.get("lbl_zendingnr").vw.setWidth((int)((double)(views.get("label1").vw.getWidth())/2d-(0d)));

views.get("lbl_route").vw.setLeft((int)((double)(views.get("label1").vw.getWidth())/2d));
views.get("lbl_route").vw.setWidth((int)((double)(views.get("label1").vw.getWidth())-(double)(views.get("label1").vw.getWidth())/2d));

views.get("lbl_adres").vw.setLeft((int)(0d));
views.get("lbl_adres").vw.setWidth((int)((double)(views.get("label1").vw.getWidth())/2d-(0d)));

views.get("lbl_postcode").vw.setLeft((int)((double)(views.get("label1").vw.getWidth())/2d));
views.get("lbl_postcode").vw.setWidth((int)((double)(views.get("label1").vw.getWidth())-(double)(views.get("label1").vw.getWidth())/2d));

}
}

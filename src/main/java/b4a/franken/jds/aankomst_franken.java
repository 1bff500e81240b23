/*
 * Runs the arrival-scan screen as an Android activity whose lifecycle is turned into named events.
 * onCreate builds the process-wide BA once, WaitForLayout polls until the root layout has been
 * measured, and afterFirstLayout then creates the activity BA and raises activity_create and
 * activity_resume. The static subs below act on the views of whichever instance mostCurrent points
 * to. Pressing enter in _edittext1 hands the barcode to com's CheckBarcode and to
 * global._savescana. com later calls back VulData with the parsed reply struct, or VerzondenFAIL
 * when an arrival send fails.
 */
package b4a.franken.jds;

import android.app.Activity;
import android.os.Bundle;

import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.Msgbox;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.ServiceHelper;
import anywheresoftware.b4a.objects.ViewWrapper;

import java.lang.ref.WeakReference;

/**
 * Arrival scans: each barcode is saved and sent, and its shipment info shown.
 */
public class aankomst_franken extends Activity implements B4AActivity{
	/**
	 * Set in onCreate and onResume and cleared in onPause. Every static sub below reaches its
	 * views through this field, so those subs assume an instance is current.
	 */
	public static aankomst_franken mostCurrent;
	/**
	 * False from onCreate until WaitForLayout has run once. It keeps that runnable from calling
	 * afterFirstLayout a second time.
	 */
	static boolean afterFirstLayout;
	/**
	 * True only until the first activity_create of the process has been raised. Later creations
	 * pass false to the handler.
	 */
	static boolean isFirst = true;
	BALayout layout;
	/**
	 * Shared by all instances and created only while still null, so it outlives activity
	 * recreation. The layout-independent parts of the lifecycle raise their events on it.
	 */
	public static BA processBA;
	BA activityBA;
    ActivityWrapper _activity;
    /**
     * Holds an instance that paused without finishing. onCreate finishes it when a different
     * instance starts, and onDestroy clears it.
     */
    public static WeakReference<Activity> previousOne;
    public anywheresoftware.b4a.keywords.Common __c = null;
    public anywheresoftware.b4a.objects.EditTextWrapper _edittext1 = null;
    public anywheresoftware.b4a.objects.LabelWrapper _lbl_zendingnr = null;
    public anywheresoftware.b4a.objects.LabelWrapper _lbl_route = null;
    public anywheresoftware.b4a.objects.LabelWrapper _lbl_naam = null;
    public anywheresoftware.b4a.objects.LabelWrapper _lbl_adres = null;
    public anywheresoftware.b4a.objects.LabelWrapper _lbl_postcode = null;
    public anywheresoftware.b4a.objects.ImageViewWrapper _imageview1 = null;
    public anywheresoftware.b4a.objects.ButtonWrapper _btnvorige = null;

/**
 * Polls every 5 ms until the root layout reports a non-zero width. It then fixes the layout params
 * to the measured size and runs afterFirstLayout exactly once for the current instance.
 */
static class WaitForLayout implements Runnable {
	public void run() {
		if (afterFirstLayout)
			return;
		if (mostCurrent == null)
			return;
		// A width of 0 means the layout has not been measured yet, so the same runnable is posted
		// again instead of building views on a zero-size root.
		if (mostCurrent.layout.getWidth() == 0) {
			BA.handler.postDelayed(this, 5);
			return;
		}
		// The measured pixel sizes are copied into the layout params, so the root keeps these
		// dimensions from now on.
		mostCurrent.layout.getLayoutParams().height = mostCurrent.layout.getHeight();
		mostCurrent.layout.getLayoutParams().width = mostCurrent.layout.getWidth();
		afterFirstLayout = true;
		mostCurrent.afterFirstLayout();
	}
}
    @Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mostCurrent = this;
        // On the first creation in the process, this builds the BA, loads the event subs of this
        // class by reflection and records the screen density for layout scaling. On a later
        // creation it finishes the older instance kept in previousOne.
        if (processBA == null) {
            processBA = new BA(this.getApplicationContext(), null, null, "b4a.franken.jds", "b4a.franken.jds.aankomst_franken");
            processBA.loadHtSubs(this.getClass());
            float deviceScale = getApplicationContext().getResources().getDisplayMetrics().density;
            BALayout.setDeviceScale(deviceScale);
        }
        else if (previousOne != null) {
            Activity p = previousOne.get();
            if (p != null && p != this) {
                BA.LogInfo("Killing previous instance (aankomst_franken).");
                p.finish();
            }
        }
        // The activity counts as paused until afterFirstLayout has raised activity_create and is
        // about to raise resume.
        processBA.setActivityPaused(true);
        this.getWindow().requestFeature(android.view.Window.FEATURE_NO_TITLE);
        getWindow().setFlags(android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN,
                android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The old activity BA reference is dropped until afterFirstLayout installs the new one, so
        // nothing reaches a stale BA in between.
        processBA.sharedProcessBA.activityBA = null;
        layout = new BALayout(this);
        setContentView(layout);
        afterFirstLayout = false;
        WaitForLayout wl = new WaitForLayout();
        // Only when the helper returns true is the layout poll posted from here. The runnable is
        // handed to the helper in both cases.
        if (ServiceHelper.StarterHelper.startFromActivity(this, processBA, wl, true))
            BA.handler.postDelayed(wl, 5);
    }
    /**
     * The order here matters. The activity BA and its shared weak reference must exist before
     * ActivityWrapper and the globals are set up, and activity_create must run before resume. The
     * first guard drops a call meant for an instance that is no longer current.
     */
    private void afterFirstLayout() {
        if (this != mostCurrent)
            return;
        activityBA = new BA(this, layout, processBA, "b4a.franken.jds", "b4a.franken.jds.aankomst_franken");
        processBA.sharedProcessBA.activityBA = new WeakReference<BA>(activityBA);
        // View ids restart at 0 for each new layout.
        ViewWrapper.lastId = 0;
        _activity = new ActivityWrapper(activityBA, "activity");
        Msgbox.isDismissing = false;
        main.initializeProcessGlobals();
        initializeGlobals();
        BA.LogInfo("** Activity (aankomst_franken) Create, isFirst = " + isFirst + " **");
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
        isFirst = false;
        // The activity_create handler runs arbitrary code that can replace mostCurrent. Resume is
        // raised only if this instance is still the current one.
        if (this != mostCurrent)
            return;
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (aankomst_franken) Resume **");
        processBA.raiseEvent(null, "activity_resume");
    }
	@Override
	public void addMenuItem(B4AMenuItem item) {
	}
    public static Class<?> getObject() {
		return aankomst_franken.class;
	}
    @Override
	public void onPause() {
		super.onPause();
        // Skips the pause event when creation never finished (_activity is still null) or when a
        // newer instance has already taken over.
        if (_activity == null || this != mostCurrent)
            return;
		Msgbox.dismiss(true);
        BA.LogInfo("** Activity (aankomst_franken) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());
        processBA.setActivityPaused(true);
        // After this line, static subs and a pending ResumeMessage see no current instance until
        // onResume sets it again.
        mostCurrent = null;
        // Only an instance that will come back is kept in previousOne. A finishing one is let go.
        if (!activityBA.activity.isFinishing())
			previousOne = new WeakReference<Activity>(this);
        Msgbox.isDismissing = false;
	}
	@Override
	public void onDestroy() {
        super.onDestroy();
		previousOne = null;
	}
    @Override
	public void onResume() {
		super.onResume();
        mostCurrent = this;
        Msgbox.isDismissing = false;
        if (activityBA != null) { //will be null during activity create (which waits for AfterLayout).
        	// Resume is raised from a posted message rather than directly, so it runs after
        	// onResume has returned.
        	ResumeMessage rm = new ResumeMessage(mostCurrent);
        	BA.handler.post(rm);
        }
	}
    /**
     * Carries a weak reference to the instance that resumed. When run, it does nothing unless that
     * instance is still mostCurrent.
     */
    private static class ResumeMessage implements Runnable {
    	private final WeakReference<Activity> activity;
    	public ResumeMessage(Activity activity) {
    		this.activity = new WeakReference<Activity>(activity);
    	}
		public void run() {
            aankomst_franken mc = mostCurrent;
			if (mc == null || mc != activity.get())
				return;
			processBA.setActivityPaused(false);
            BA.LogInfo("** Activity (aankomst_franken) Resume **");
		    processBA.raiseEvent(mc._activity, "activity_resume", (Object[])null);
		}
    }
	/**
	 * Raises the globals event so the instance fields are reset before activity_create runs.
	 */
	private static void initializeGlobals() {
		processBA.raiseEvent2(null, true, "globals", false, (Object[])null);
	}
public static String  _activity_create(boolean _firsttime) throws Exception{
// After the layout is loaded, focus goes to the entry field so the next scan lands there.
mostCurrent._activity.LoadLayout("a_franken",mostCurrent.activityBA);
mostCurrent._edittext1.RequestFocus();
return "";
}
/**
 * Asks for the shipment's info and saves the arrival scan, which sends it.
 */
public static String  _edittext1_enterpressed() throws Exception{
String _code = "";
_code = mostCurrent._edittext1.getText().trim();
// Blank or whitespace-only input skips both calls, but the field is still cleared below.
if (_code.equals("") == false) { 
// The barcode info request is started first and runs asynchronously. Its reply reaches this screen
// later through VulData.
Common.CallSubNew2(processBA,(Object)(com.getObject()),"CheckBarcode",(Object)(_code));
global._savescana(mostCurrent.activityBA,global._def_aankomst,_code,global._def_franken,"");
 };
// The field is cleared and refocused in every case, ready for the next scan.
mostCurrent._edittext1.setText(BA.ObjectToCharSequence(""));
mostCurrent._edittext1.RequestFocus();
return "";
}
/**
 * Fills the labels as vertrek_franken's VulData does.
 */
public static String  _vuldata(global._tinfostruct _infostruct) throws Exception{
// Every label is reset to transparent first, so a red error state from the previous scan does not
// carry over.
mostCurrent._lbl_zendingnr.setText(BA.ObjectToCharSequence(""));
mostCurrent._lbl_zendingnr.setColor(Common.Colors.Transparent);
mostCurrent._lbl_route.setColor(Common.Colors.Transparent);
mostCurrent._lbl_naam.setColor(Common.Colors.Transparent);
mostCurrent._lbl_adres.setColor(Common.Colors.Transparent);
mostCurrent._lbl_postcode.setColor(Common.Colors.Transparent);
// OK holds text and is compared with the strings for 0 and 1. Any other value, including an empty
// one, takes the error branch.
if (_infostruct.OK.equals(BA.NumberToString(0))) { 
mostCurrent._lbl_zendingnr.setText(BA.ObjectToCharSequence(global._msgnozendingnr));
 }else if(_infostruct.OK.equals(BA.NumberToString(1))) { 
mostCurrent._lbl_zendingnr.setText(BA.ObjectToCharSequence("Zendingnr: "+_infostruct.Zendingnr.trim()));
 }else {
mostCurrent._lbl_zendingnr.setColor(Common.Colors.Red);
mostCurrent._lbl_route.setColor(Common.Colors.Red);
global._playfouterror(mostCurrent.activityBA);
// This overwrites Route in the passed struct, which com passes as its shared global._tinfo, so the
// route label shows global._msgwrongscreen.
_infostruct.Route = global._msgwrongscreen;
 };
// trim() needs non-null fields. com's parsers set Route, Naam, Adres and PostCodePlaats to ""
// before each parse.
mostCurrent._lbl_route.setText(BA.ObjectToCharSequence(_infostruct.Route.trim()));
mostCurrent._lbl_naam.setText(BA.ObjectToCharSequence(_infostruct.Naam.trim()));
mostCurrent._lbl_adres.setText(BA.ObjectToCharSequence(_infostruct.Adres.trim()));
mostCurrent._lbl_postcode.setText(BA.ObjectToCharSequence(_infostruct.PostCodePlaats.trim()));
// The image is shown for any non-zero iAdr, for example 1 or 2, and hidden for 0.
mostCurrent._imageview1.setVisible(_infostruct.iAdr != 0);
mostCurrent._edittext1.RequestFocus();
return "";
}
/**
 * Called by com's SendScanAankomst when the send fails and its _iafkomst argument is 0.
 * Common.True makes it a long toast.
 */
public static String  _verzondenfail() throws Exception{
Common.ToastMessageShow(BA.ObjectToCharSequence("Versturen niet gelukt."),Common.True);
return "";
}
public static String  _btnvorige_click() throws Exception{
// Finishing makes onPause see isFinishing, so this instance is not kept as previousOne.
mostCurrent._activity.Finish();
return "";
}
}

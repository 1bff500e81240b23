/*
 * Runs the main menu screen by bridging Android's activity lifecycle to the event handlers below
 * through a BA runtime object. The static fields are shared across instances: processBA is created
 * once per process, and mostCurrent tracks the instance in front so that late callbacks from
 * replaced instances are dropped. onCreate waits for the first real layout and then raises
 * activity_create and activity_resume; later resumes are posted through ResumeMessage. The
 * handlers colour two status images, count the scans still waiting, ask com to check the
 * connection, and open the three scan screens.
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
 * The main menu: the connection status, the scans still waiting and the three scan screens.
 */
public class hoofdmenu extends Activity implements B4AActivity{
	/**
	 * Set in onCreate and onResume and cleared in onPause; callbacks compare themselves against it
	 * and return early when they belong to a stale instance.
	 */
	public static hoofdmenu mostCurrent;
	/**
	 * Reset to false in each onCreate so that WaitForLayout calls afterFirstLayout at most once
	 * per creation.
	 */
	static boolean afterFirstLayout;
	/**
	 * True only for the first activity_create in the process; it is passed as the firsttime
	 * argument and then cleared.
	 */
	static boolean isFirst = true;
	BALayout layout;
	public static BA processBA;
	BA activityBA;
    ActivityWrapper _activity;
    /**
     * Holds a paused instance that is not finishing, so the next onCreate can finish it; onDestroy
     * clears it.
     */
    public static WeakReference<Activity> previousOne;
    public anywheresoftware.b4a.keywords.Common __c = null;
    public anywheresoftware.b4a.objects.ImageViewWrapper _imgserver = null;
    public anywheresoftware.b4a.objects.ImageViewWrapper _imglm = null;
    public anywheresoftware.b4a.objects.LabelWrapper _lbl_scans = null;
    public anywheresoftware.b4a.objects.ButtonWrapper _btn_aankomst = null;
    public anywheresoftware.b4a.objects.ButtonWrapper _btn_vertrek = null;
    public anywheresoftware.b4a.objects.ButtonWrapper _btn_locatie = null;

/**
 * Re-posts itself every 5 ms while the layout width is still 0. It then copies the measured size
 * into the layout params before the one call to afterFirstLayout.
 */
static class WaitForLayout implements Runnable {
	public void run() {
		if (afterFirstLayout)
			return;
		if (mostCurrent == null)
			return;
		if (mostCurrent.layout.getWidth() == 0) {
			BA.handler.postDelayed(this, 5);
			return;
		}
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
        // The first creation builds the process BA and sets the device scale. Later creations
        // instead finish an older instance that is still held in previousOne.
        if (processBA == null) {
            processBA = new BA(this.getApplicationContext(), null, null, "b4a.franken.jds", "b4a.franken.jds.hoofdmenu");
            processBA.loadHtSubs(this.getClass());
            float deviceScale = getApplicationContext().getResources().getDisplayMetrics().density;
            BALayout.setDeviceScale(deviceScale);
        }
        else if (previousOne != null) {
            Activity p = previousOne.get();
            if (p != null && p != this) {
                BA.LogInfo("Killing previous instance (hoofdmenu).");
                p.finish();
            }
        }
        // Stays paused until afterFirstLayout raises the resume event.
        processBA.setActivityPaused(true);
        this.getWindow().requestFeature(android.view.Window.FEATURE_NO_TITLE);
        getWindow().setFlags(android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN,
                android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Stays null until afterFirstLayout stores a weak reference to the new activityBA.
        processBA.sharedProcessBA.activityBA = null;
        layout = new BALayout(this);
        setContentView(layout);
        afterFirstLayout = false;
        WaitForLayout wl = new WaitForLayout();
        // The layout poll is posted here only when startFromActivity returns true; wl is also
        // handed to that call.
        if (ServiceHelper.StarterHelper.startFromActivity(this, processBA, wl, true))
            BA.handler.postDelayed(wl, 5);
    }
    private void afterFirstLayout() {
        // A newer instance may have become current while this one was waiting for its layout.
        if (this != mostCurrent)
            return;
        activityBA = new BA(this, layout, processBA, "b4a.franken.jds", "b4a.franken.jds.hoofdmenu");
        processBA.sharedProcessBA.activityBA = new WeakReference<BA>(activityBA);
        ViewWrapper.lastId = 0;
        _activity = new ActivityWrapper(activityBA, "activity");
        Msgbox.isDismissing = false;
        // Process and module globals are set up before activity_create, so the create handler can
        // use them.
        main.initializeProcessGlobals();
        initializeGlobals();
        BA.LogInfo("** Activity (hoofdmenu) Create, isFirst = " + isFirst + " **");
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
        isFirst = false;
        // Checked again because code run by activity_create can bring another instance to the
        // front; resume is then skipped.
        if (this != mostCurrent)
            return;
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (hoofdmenu) Resume **");
        processBA.raiseEvent(null, "activity_resume");
    }
	@Override
	public void addMenuItem(B4AMenuItem item) {
	}
    public static Class<?> getObject() {
		return hoofdmenu.class;
	}
    @Override
	public void onPause() {
		super.onPause();
        // Nothing to report if afterFirstLayout never ran or if another instance has replaced this
        // one.
        if (_activity == null || this != mostCurrent)
            return;
		Msgbox.dismiss(true);
        BA.LogInfo("** Activity (hoofdmenu) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());
        processBA.setActivityPaused(true);
        mostCurrent = null;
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
        	ResumeMessage rm = new ResumeMessage(mostCurrent);
        	BA.handler.post(rm);
        }
	}
    /**
     * Raises the resume event after onResume returns, but only while the captured instance is
     * still mostCurrent and has not been collected.
     */
    private static class ResumeMessage implements Runnable {
    	private final WeakReference<Activity> activity;
    	public ResumeMessage(Activity activity) {
    		this.activity = new WeakReference<Activity>(activity);
    	}
		public void run() {
            hoofdmenu mc = mostCurrent;
			if (mc == null || mc != activity.get())
				return;
			processBA.setActivityPaused(false);
            BA.LogInfo("** Activity (hoofdmenu) Resume **");
		    processBA.raiseEvent(mc._activity, "activity_resume", (Object[])null);
		}
    }
	private static void initializeGlobals() {
		processBA.raiseEvent2(null, true, "globals", false, (Object[])null);
	}
/**
 * Both status images stay grey until SetImageViews reports on the server and on LM.
 */
public static String  _activity_create(boolean _firsttime) throws Exception{
// _imgserver and _imglm are null as declared, so the layout load has to run before the setColor
// calls that use them.
mostCurrent._activity.LoadLayout("hoofdmenu",mostCurrent.activityBA);
mostCurrent._imgserver.setColor(global._color_grey);
mostCurrent._imglm.setColor(global._color_grey);
return "";
}
public static String  _activity_resume() throws Exception{
// On each resume, com is asked to run CheckConnectie and then SendScanOverigAankomst with the
// argument 1.
Common.CallSubNew(processBA,(Object)(com.getObject()),"CheckConnectie");
Common.CallSubNew2(processBA,(Object)(com.getObject()),"SendScanOverigAankomst",(Object)(1));
return "";
}
/**
 * The status JobDone sends: 0 and -1 for the server, 1 and -2 for LM.
 */
public static String  _setimageviews(int _status) throws Exception{
// switchObjectToInt returns the position of the matching value. For example, -1 gives case 1 and
// turns the server image red, and -2 gives case 3 and turns LM red. Any other status matches no
// case and leaves both colours unchanged.
switch (BA.switchObjectToInt(_status,0,-1,1,-2)) {
case 0:
mostCurrent._imgserver.setColor(global._color_green);
break;
case 1:
mostCurrent._imgserver.setColor(global._color_red);
break;
case 2:
mostCurrent._imglm.setColor(global._color_green);
break;
case 3:
mostCurrent._imglm.setColor(global._color_red);
break;
}
return "";
}
/**
 * Counts the scan files that still wait to be sent.
 */
public static String  _checkscanfiles() throws Exception{
int _n = 0;
// Adds up the entry counts of four folders. For example, 2, 0, 1 and 0 entries show "Scans te
// versturen: 3".
_n = Common.File.ListFiles(global._map_scansa).getSize()+Common.File.ListFiles(global._map_scansl).getSize()+Common.File.ListFiles(global._map_scansv).getSize()+Common.File.ListFiles(global._map_scansrd).getSize();
mostCurrent._lbl_scans.setText(BA.ObjectToCharSequence("Scans te versturen: "+BA.NumberToString(_n)));
return "";
}
public static String  _btn_aankomst_click() throws Exception{
// Each button starts one scan screen through the shared processBA.
Common.StartActivity(processBA,(Object)(aankomst_franken.getObject()));
return "";
}
public static String  _btn_vertrek_click() throws Exception{
Common.StartActivity(processBA,(Object)(vertrek_franken.getObject()));
return "";
}
public static String  _btn_locatie_click() throws Exception{
Common.StartActivity(processBA,(Object)(scan_locatielos.getObject()));
return "";
}
}

/*
 * Runs the screen whose codes go to global._savescanl, on the same lifecycle as main: a static
 * process BA of its own, a wait until the layout has a width, then activity_create, which loads
 * the scan_locatielos layout and focuses edittext1. Each Enter trims the field, passes a non-empty
 * code with an empty second argument, and clears the field for the next code. _verzondenfail only
 * shows a toast, and btnvorige's click closes the screen.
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
 * Location scans: each barcode is saved and sent.
 */
public class scan_locatielos extends Activity implements B4AActivity{
	/**
	 * Current front instance; the Enter and click handlers reach their views through it.
	 */
	public static scan_locatielos mostCurrent;
	static boolean afterFirstLayout;
	static boolean isFirst = true;
	BALayout layout;
	public static BA processBA;
	BA activityBA;
    ActivityWrapper _activity;
    public static WeakReference<Activity> previousOne;
    public anywheresoftware.b4a.keywords.Common __c = null;
    /**
     * Neither view field is assigned in this class; both are used only after LoadLayout has run.
     */
    public anywheresoftware.b4a.objects.EditTextWrapper _edittext1 = null;
    public anywheresoftware.b4a.objects.ButtonWrapper _btnvorige = null;

static class WaitForLayout implements Runnable {
	public void run() {
		if (afterFirstLayout)
			return;
		if (mostCurrent == null)
			return;
		// Zero width means not laid out yet, so the check is posted again 5 ms later.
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
        // Built once per process and reused by later instances of this screen.
        if (processBA == null) {
            processBA = new BA(this.getApplicationContext(), null, null, "b4a.franken.jds", "b4a.franken.jds.scan_locatielos");
            processBA.loadHtSubs(this.getClass());
            float deviceScale = getApplicationContext().getResources().getDisplayMetrics().density;
            BALayout.setDeviceScale(deviceScale);
        }
        else if (previousOne != null) {
            Activity p = previousOne.get();
            if (p != null && p != this) {
                BA.LogInfo("Killing previous instance (scan_locatielos).");
                p.finish();
            }
        }
        // Events are held back as paused until creation completes in afterFirstLayout.
        processBA.setActivityPaused(true);
        this.getWindow().requestFeature(android.view.Window.FEATURE_NO_TITLE);
        getWindow().setFlags(android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN,
                android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN);
        processBA.sharedProcessBA.activityBA = null;
        layout = new BALayout(this);
        setContentView(layout);
        afterFirstLayout = false;
        WaitForLayout wl = new WaitForLayout();
        if (ServiceHelper.StarterHelper.startFromActivity(this, processBA, wl, true))
            BA.handler.postDelayed(wl, 5);
    }
    private void afterFirstLayout() {
        // Returns when a newer instance has taken over during the layout wait.
        if (this != mostCurrent)
            return;
        activityBA = new BA(this, layout, processBA, "b4a.franken.jds", "b4a.franken.jds.scan_locatielos");
        processBA.sharedProcessBA.activityBA = new WeakReference<BA>(activityBA);
        ViewWrapper.lastId = 0;
        _activity = new ActivityWrapper(activityBA, "activity");
        Msgbox.isDismissing = false;
        // Shared once-per-process guard in main.
        main.initializeProcessGlobals();
        initializeGlobals();
        BA.LogInfo("** Activity (scan_locatielos) Create, isFirst = " + isFirst + " **");
        // isFirst becomes _firsttime; the handler here does not read it.
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
        isFirst = false;
        if (this != mostCurrent)
            return;
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (scan_locatielos) Resume **");
        processBA.raiseEvent(null, "activity_resume");
    }
	@Override
	public void addMenuItem(B4AMenuItem item) {
	}
    public static Class<?> getObject() {
		return scan_locatielos.class;
	}
    @Override
	public void onPause() {
		super.onPause();
        if (_activity == null || this != mostCurrent)
            return;
		Msgbox.dismiss(true);
        BA.LogInfo("** Activity (scan_locatielos) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());
        processBA.setActivityPaused(true);
        // After this, queued callbacks of this instance see a different or null mostCurrent and
        // stop.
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
     * Carries a weak link to the instance that resumed; run drops the event if that instance is no
     * longer in front.
     */
    private static class ResumeMessage implements Runnable {
    	private final WeakReference<Activity> activity;
    	public ResumeMessage(Activity activity) {
    		this.activity = new WeakReference<Activity>(activity);
    	}
		public void run() {
            scan_locatielos mc = mostCurrent;
			if (mc == null || mc != activity.get())
				return;
			processBA.setActivityPaused(false);
            BA.LogInfo("** Activity (scan_locatielos) Resume **");
		    processBA.raiseEvent(mc._activity, "activity_resume", (Object[])null);
		}
    }
	private static void initializeGlobals() {
		processBA.raiseEvent2(null, true, "globals", false, (Object[])null);
	}
public static String  _activity_create(boolean _firsttime) throws Exception{
// The layout has to be loaded before _edittext1 is used on the next line.
mostCurrent._activity.LoadLayout("scan_locatielos",mostCurrent.activityBA);
mostCurrent._edittext1.RequestFocus();
return "";
}
public static String  _edittext1_enterpressed() throws Exception{
String _code = "";
// Trimming makes an all-space entry empty: "  AK701 " saves "AK701", while "   " saves nothing.
_code = mostCurrent._edittext1.getText().trim();
if (_code.equals("") == false) { 
global._savescanl(mostCurrent.activityBA,_code,"");
 };
// Cleared and refocused on every Enter, saved or not, so the next code starts in an empty field.
mostCurrent._edittext1.setText(BA.ObjectToCharSequence(""));
mostCurrent._edittext1.RequestFocus();
return "";
}
public static String  _verzondenfail() throws Exception{
// Only a long toast; nothing is retried from here.
Common.ToastMessageShow(BA.ObjectToCharSequence("Versturen niet gelukt."),Common.True);
return "";
}
public static String  _btnvorige_click() throws Exception{
// Finishing closes this screen; onPause then raises activity_pause with UserClosed true.
mostCurrent._activity.Finish();
return "";
}
}

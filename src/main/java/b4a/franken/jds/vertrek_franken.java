/*
 * Runs a scanning screen on the B4A runtime where the user first scans a route code and then scans
 * that route's parcel barcodes, marking each barcode as scanned, manually handled or declined. The
 * Android lifecycle methods at the top create the shared BA objects, wait for the first layout and
 * then raise the activity_create and activity_resume events that the static underscore subs below
 * handle. Route and barcode state lives in com's _arbcroute list, and is written through global
 * after every change so it can be rebuilt on resume. The static _psroute and _psuniek hold the
 * active route, and _piscanned picks whether the list panels show unscanned or scanned barcodes.
 * Long flows such as Enter handling, the new-route check and the custom dialog are ResumableSub
 * state machines that return at each WaitFor and continue when the awaited event calls resume
 * again.
 */
package b4a.franken.jds;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;

import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.Msgbox;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.constants.DialogResponse;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.ServiceHelper;
import anywheresoftware.b4a.objects.ViewWrapper;

import java.lang.ref.WeakReference;

public class vertrek_franken extends Activity implements B4AActivity{
	/**
	 * Instance that currently owns the screen; set in onCreate and onResume, cleared in onPause,
	 * and read by every static event sub to reach the views.
	 */
	public static vertrek_franken mostCurrent;
	/**
	 * False from onCreate until WaitForLayout sees a measured layout; it stops a pending
	 * WaitForLayout from running afterFirstLayout twice.
	 */
	static boolean afterFirstLayout;
	static boolean isFirst = true;
    private static boolean processGlobalsRun = false;
	BALayout layout;
	/**
	 * Process-wide BA, created once by the first onCreate and reused by later instances, so the
	 * static subs keep working across activity recreation.
	 */
	public static BA processBA;
	BA activityBA;
    ActivityWrapper _activity;
    java.util.ArrayList<B4AMenuItem> menuItems;
	public static final boolean fullScreen = true;
	public static final boolean includeTitle = false;
    /**
     * Weak link to a paused, unfinished instance, so that the next onCreate can finish it and only
     * one screen stays alive.
     */
    public static WeakReference<Activity> previousOne;
    /**
     * When true, onPause raises activity_pause but keeps the activity marked active and keeps
     * mostCurrent set.
     */
    public static boolean dontPause;
    /**
     * Cached result of the activity_keypress sub lookup; null means the lookup has not run yet.
     */
    private Boolean onKeySubExist = null;
    private Boolean onKeyUpSubExist = null;
    public anywheresoftware.b4a.keywords.Common __c = null;
    public static anywheresoftware.b4a.objects.Timer _timersetfocus = null;
    /**
     * Active route shown in label2; an empty or blank value means no route is active, and
     * _edittext1 then treats the next scan as a route code.
     */
    public static String _psroute = "";
    /**
     * sRefnr of the active route. _resetroute passes it to _savescanrd before clearing it.
     */
    public static String _psuniek = "";
    /**
     * Scan state that _fillznd and _fillbc list: 0 for unscanned barcodes, 1 for scanned ones.
     */
    public static int _piscanned = 0;
    /**
     * Barcode chosen in the barcode list and waiting in panel1 for accept or decline.
     */
    public static String _psbc = "";
    public anywheresoftware.b4a.objects.ButtonWrapper _btnvorige = null;
    public anywheresoftware.b4a.objects.LabelWrapper _lbl_postcode = null;
    public anywheresoftware.b4a.objects.LabelWrapper _lbl_adres = null;
    public anywheresoftware.b4a.objects.LabelWrapper _lbl_naam = null;
    public anywheresoftware.b4a.objects.LabelWrapper _lbl_route = null;
    public anywheresoftware.b4a.objects.LabelWrapper _lbl_zendingnr = null;
    public anywheresoftware.b4a.objects.EditTextWrapper _edittext1 = null;
    public anywheresoftware.b4a.objects.IME _ime = null;
    public anywheresoftware.b4a.objects.ImageViewWrapper _imageview1 = null;
    public anywheresoftware.b4a.objects.LabelWrapper _label2 = null;
    public anywheresoftware.b4a.objects.ButtonWrapper _obtnscan = null;
    public ice.zxing.b4aZXingLib _myabbarcode = null;
    public anywheresoftware.b4a.agraham.dialogs.InputDialog.CustomLayoutDialog _msgboxlm = null;
    public anywheresoftware.b4a.objects.LabelWrapper _olblmsgbox = null;
    public anywheresoftware.b4a.objects.LabelWrapper _ottlmsgbox = null;
    public anywheresoftware.b4a.objects.PanelWrapper _opnl_gescandbc = null;
    public anywheresoftware.b4a.objects.PanelWrapper _opnl_bcscan = null;
    public anywheresoftware.b4a.objects.LabelWrapper _olbl_bcscan = null;
    public anywheresoftware.b4a.objects.LabelWrapper _olbl_totbc = null;
    public anywheresoftware.b4a.objects.ButtonWrapper _obtn_vorigepnl = null;
    public b4a.example3.customlistview _olist_scanbc = null;
    public anywheresoftware.b4a.objects.PanelWrapper _opnl_tescannen = null;
    public anywheresoftware.b4a.objects.ButtonWrapper _obtnnewrit = null;
    public b4a.example3.customlistview _olistbc = null;
    public anywheresoftware.b4a.objects.ButtonWrapper _obtn_selecte = null;
    public anywheresoftware.b4a.objects.PanelWrapper _opnl_selected = null;
    public anywheresoftware.b4a.objects.ButtonWrapper _btn_cancel = null;
    public anywheresoftware.b4a.objects.ButtonWrapper _btn_decline = null;
    public anywheresoftware.b4a.objects.LabelWrapper _lbl_txt = null;
    public anywheresoftware.b4a.objects.LabelWrapper _lbl_head = null;
    public anywheresoftware.b4a.objects.PanelWrapper _panel1 = null;
    public anywheresoftware.b4a.objects.ButtonWrapper _bnt_accept = null;
    public b4a.example.dateutils _dateutils = null;
    public b4a.franken.jds.main _main = null;
    public b4a.franken.jds.hoofdmenu _hoofdmenu = null;
    public b4a.franken.jds.com _com = null;
    public b4a.franken.jds.main_screen _main_screen = null;
    public b4a.franken.jds.com_update _com_update = null;
    public b4a.franken.jds.menu_instellingen _menu_instellingen = null;
    public b4a.franken.jds.global _global = null;
    public b4a.franken.jds.aankomst_franken _aankomst_franken = null;
    public b4a.franken.jds.httputils2service _httputils2service = null;
    public b4a.franken.jds.menu_aankomst _menu_aankomst = null;
    public b4a.franken.jds.menu_vertrek _menu_vertrek = null;
    public b4a.franken.jds.scan_locatielos _scan_locatielos = null;
    public b4a.franken.jds.stringutils _stringutils = null;
    public b4a.franken.jds.wachtwoord _wachtwoord = null;

/**
 * Polls every 5 ms until the root layout has a non-zero width, then pins the layout params to the
 * measured size and runs afterFirstLayout once.
 */
static class WaitForLayout implements Runnable {
	public void run() {
		if (afterFirstLayout)
			return;
		if (mostCurrent == null)
			return;
		
		// Width 0 means Android has not laid out the view yet, so the runnable reposts itself
		// instead of building views with a zero size.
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
        // Only the first instance in the process builds processBA and loads the sub table; later
        // instances reuse them and finish the stale instance left in previousOne.
        if (processBA == null) {
            processBA = new BA(this.getApplicationContext(), null, null, "b4a.franken.jds", "b4a.franken.jds.vertrek_franken");
            processBA.loadHtSubs(this.getClass());
            float deviceScale = getApplicationContext().getResources().getDisplayMetrics().density;
            BALayout.setDeviceScale(deviceScale);
        }
        else if (previousOne != null) {
            Activity p = previousOne.get();
            if (p != null && p != this) {
                BA.LogInfo("Killing previous instance (vertrek_franken).");
                p.finish();
            }
        }
        // Marks the activity as paused until afterFirstLayout has raised create and resume, so
        // events arriving earlier are not delivered to an activity with no views.
        processBA.setActivityPaused(true);
        processBA.runHook("oncreate", this, null);
        if (!includeTitle) {
            this.getWindow().requestFeature(android.view.Window.FEATURE_NO_TITLE);
        }
        if (fullScreen) {
            getWindow().setFlags(android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN,   
                    android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        // The activity BA is dropped here and replaced in afterFirstLayout, so nothing uses a BA
        // bound to a destroyed layout in between.
        processBA.sharedProcessBA.activityBA = null;
        layout = new BALayout(this);
        setContentView(layout);
        afterFirstLayout = false;
        WaitForLayout wl = new WaitForLayout();
        // When the starter helper returns true the layout poll is posted here; WaitForLayout
        // returns early if afterFirstLayout is already true, so a second run does nothing.
        if (ServiceHelper.StarterHelper.startFromActivity(this, processBA, wl, true))
            BA.handler.postDelayed(wl, 5);
    }
    /**
     * Builds the activity BA and wrapper, runs process and activity globals, raises
     * activity_create with isFirst and then activity_resume. It stops if a newer instance has
     * replaced this one in mostCurrent.
     */
    private void afterFirstLayout() {
        if (this != mostCurrent)
            return;
        activityBA = new BA(this, layout, processBA, "b4a.franken.jds", "b4a.franken.jds.vertrek_franken");
        processBA.sharedProcessBA.activityBA = new WeakReference<BA>(activityBA);
        // Resetting the view id counter lets the layout loaded in activity_create get the same ids
        // on each creation.
        ViewWrapper.lastId = 0;
        _activity = new ActivityWrapper(activityBA, "activity");
        Msgbox.isDismissing = false;
        if (BA.isShellModeRuntimeCheck(processBA)) {
            if (isFirst)
                processBA.raiseEvent2(null, true, "SHELL", false);
            processBA.raiseEvent2(null, true, "CREATE", true, "b4a.franken.jds.vertrek_franken", processBA, activityBA, _activity, Common.Density, mostCurrent);
            _activity.reinitializeForShell(activityBA, "activity");
        }
        // Process globals must exist before _globals and activity_create run, because
        // activity_create uses _timersetfocus.
        initializeProcessGlobals();
        initializeGlobals();
        BA.LogInfo("** Activity (vertrek_franken) Create, isFirst = " + isFirst + " **");
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
        // isFirst only changes after activity_create has seen it, so _activity_create gets true
        // only on the first creation in the process.
        isFirst = false;
        // activity_create can start another activity or finish this one; in that case resume is
        // not raised for an instance that is no longer current.
        if (this != mostCurrent)
            return;
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (vertrek_franken) Resume **");
        processBA.raiseEvent(null, "activity_resume");
        // invalidateOptionsMenu is called by reflection because it only exists from API 11; an
        // exception is only printed, so the resume still completes.
        if (Build.VERSION.SDK_INT >= 11) {
            try {
                Activity.class.getMethod("invalidateOptionsMenu").invoke(this, (Object[]) null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
	@Override
	public void addMenuItem(B4AMenuItem item) {
		if (menuItems == null)
			menuItems = new java.util.ArrayList<B4AMenuItem>();
		menuItems.add(item);
	}
	@Override
	public boolean onCreateOptionsMenu(android.view.Menu menu) {
		super.onCreateOptionsMenu(menu);
        try {
            if (processBA.subExists("activity_actionbarhomeclick")) {
                Class.forName("android.app.ActionBar").getMethod("setHomeButtonEnabled", boolean.class).invoke(
                    getClass().getMethod("getActionBar").invoke(this), true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
		// A hook returning true takes over menu creation, and the collected menuItems are not
		// added.
		if (processBA.runHook("oncreateoptionsmenu", this, new Object[] {menu}))
		    return true;
		if (menuItems == null)
			return false;
		for (B4AMenuItem bmi : menuItems) {
			android.view.MenuItem mi = menu.add(bmi.title);
			if (bmi.drawable != null)
				mi.setIcon(bmi.drawable);
            if (android.os.Build.VERSION.SDK_INT >= 11) {
				try {
                    if (bmi.addToBar) {
				        // Value 1 is MenuItem.SHOW_AS_ACTION_IF_ROOM, so items flagged addToBar go
				        // into the action bar when there is room.
				        android.view.MenuItem.class.getMethod("setShowAsAction", int.class).invoke(mi, 1);
                    }
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// Event names are lower-cased with BA.cul because the sub table is looked up in lower
			// case; a click then raises the <name>_click event.
			mi.setOnMenuItemClickListener(new B4AMenuItemsClickListener(bmi.eventName.toLowerCase(BA.cul)));
		}
		
		return true;
	}	 
 @Override
 public boolean onOptionsItemSelected(android.view.MenuItem item) {
    // 16908332 is android.R.id.home, the action-bar home button, which is routed to the
    // activity_actionbarhomeclick event.
    if (item.getItemId() == 16908332) {
        processBA.raiseEvent(null, "activity_actionbarhomeclick");
        return true;
    }
    else
        return super.onOptionsItemSelected(item); 
}
@Override
 public boolean onPrepareOptionsMenu(android.view.Menu menu) {
    super.onPrepareOptionsMenu(menu);
    processBA.runHook("onprepareoptionsmenu", this, new Object[] {menu});
    return true;
    
 }
 @Override
 protected void onStart() {
    super.onStart();
    processBA.runHook("onstart", this, null);
}
 @Override
 protected void onStop() {
    super.onStop();
    processBA.runHook("onstop", this, null);
}
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
       super.onWindowFocusChanged(hasFocus);
       if (processBA.subExists("activity_windowfocuschanged"))
           processBA.raiseEvent2(null, true, "activity_windowfocuschanged", false, hasFocus);
    }
	private class B4AMenuItemsClickListener implements android.view.MenuItem.OnMenuItemClickListener {
		private final String eventName;
		public B4AMenuItemsClickListener(String eventName) {
			this.eventName = eventName;
		}
		public boolean onMenuItemClick(android.view.MenuItem item) {
			processBA.raiseEventFromUI(item.getTitle(), eventName + "_click");
			return true;
		}
	}
    public static Class<?> getObject() {
		return vertrek_franken.class;
	}
	/**
	 * Delivers a key to activity_keypress. A null or true result consumes the key; a false result
	 * for Back finishes the activity; other keys with false go to the default handling.
	 */
	private class HandleKeyDelayed implements Runnable {
		int kc;
		public void run() {
			runDirectly(kc);
		}
		public boolean runDirectly(int keyCode) {
			Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keypress", false, keyCode);
			if (res == null || res == true) {
                return true;
            }
            else if (keyCode == KeyEvent.KEYCODE_BACK) {
				finish();
				return true;
            }
            return false;
		}
		
	}
    @Override
	 public boolean onKeyDown(int keyCode, KeyEvent event) {
    	if (processBA.runHook("onkeydown", this, new Object[] {keyCode, event}))
    		return true;
		if (onKeySubExist == null)
			onKeySubExist = processBA.subExists("activity_keypress");
		if (onKeySubExist) {
			// From API 18 the Back key is handled one handler cycle later and reported as consumed
			// right away, and runDirectly then decides whether to finish.
			if (keyCode == KeyEvent.KEYCODE_BACK && android.os.Build.VERSION.SDK_INT >= 18) {
				HandleKeyDelayed hkd = new HandleKeyDelayed();
				hkd.kc = keyCode;
				BA.handler.post(hkd);
				return true;
			}
			else {
				if (new HandleKeyDelayed().runDirectly(keyCode))
					return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}
    @Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
    	if (processBA.runHook("onkeyup", this, new Object[] {keyCode, event}))
    		return true;
		// The activity_keyup lookup is cached in the same way as activity_keypress, so subExists
		// runs only once per instance.
		if (onKeyUpSubExist == null)
			onKeyUpSubExist = processBA.subExists("activity_keyup");
		if (onKeyUpSubExist) {
			Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keyup", false, keyCode);
			if (res == null || res == true)
				return true;
		}
		return super.onKeyUp(keyCode, event);
	}
	@Override
	public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
		// The new intent replaces the stored one, so later getIntent calls from hooks see it.
		this.setIntent(intent);
        processBA.runHook("onnewintent", this, new Object[] {intent});
	}
    @Override 
	public void onPause() {
		super.onPause();
        // Nothing runs before afterFirstLayout has built _activity, and nothing runs for an
        // instance that is no longer current.
        if (_activity == null || this != mostCurrent)
            return;
		// Open message boxes are closed before the pause event, so they do not stay bound to an
		// activity that is leaving.
		Msgbox.dismiss(true);
        if (!dontPause)
            BA.LogInfo("** Activity (vertrek_franken) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        else
            BA.LogInfo("** Activity (vertrek_franken) Pause event (activity is not paused). **");
        if (mostCurrent != null)
		    processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());		
        // With dontPause set, the process stays marked active and mostCurrent stays set, so the
        // static subs can keep updating this screen.
        if (!dontPause) {
		    processBA.setActivityPaused(true);
		    mostCurrent = null;
        }

        // Only an instance that is not finishing is kept in previousOne; the next onCreate
        // finishes it if it is still alive.
        if (!activityBA.activity.isFinishing())
			previousOne = new WeakReference<Activity>(this);
        Msgbox.isDismissing = false;
        processBA.runHook("onpause", this, null);
	}
	@Override
	public void onDestroy() {
        super.onDestroy();
		// A destroyed instance must never be finished again by a later onCreate.
		previousOne = null;
        processBA.runHook("ondestroy", this, null);
	}
    @Override 
	public void onResume() {
		super.onResume();
        mostCurrent = this;
        Msgbox.isDismissing = false;
        // On the first resume activityBA is still null and afterFirstLayout raises resume itself;
        // later resumes post a ResumeMessage.
        if (activityBA != null) { //will be null during activity create (which waits for AfterLayout).
        	ResumeMessage rm = new ResumeMessage(mostCurrent);
        	BA.handler.post(rm);
        }
        processBA.runHook("onresume", this, null);
	}
    /**
     * Posted resume event: it only runs if the instance it was made for is still mostCurrent, both
     * before and after the activity is marked active, so a quick pause does not get a stale
     * resume.
     */
    private static class ResumeMessage implements Runnable {
    	private final WeakReference<Activity> activity;
    	public ResumeMessage(Activity activity) {
    		this.activity = new WeakReference<Activity>(activity);
    	}
		public void run() {
            vertrek_franken mc = mostCurrent;
			if (mc == null || mc != activity.get())
				return;
			processBA.setActivityPaused(false);
            BA.LogInfo("** Activity (vertrek_franken) Resume **");
            if (mc != mostCurrent)
                return;
		    processBA.raiseEvent(mc._activity, "activity_resume", (Object[])null);
		}
    }

	@Override
    protected void onActivityResult(int requestCode, int resultCode,
	    Intent data) {
        // Results go to processBA first, which passes them on to whatever started the activity
        // through it, and only then to the onactivityresult hook.
        processBA.onActivityResult(requestCode, resultCode, data);
        processBA.runHook("onactivityresult", this, new Object[] {requestCode, resultCode});
    }
	private static void initializeGlobals() {
		processBA.raiseEvent2(null, true, "globals", false, (Object[])null);
	}
    @Override
    public void onRequestPermissionsResult(int requestCode,
        String permissions[], int[] grantResults) {
        for (int i = 0;i < permissions.length;i++) {
            // A grant result of 0 is PackageManager.PERMISSION_GRANTED, so the event gets each
            // permission name with a granted flag, one event per permission.
            Object[] o = new Object[] {permissions[i], grantResults[i] == 0};
            processBA.raiseEventFromDifferentThread(null,null, 0, "activity_permissionresult", true, o);
        }
            
    }
    /**
     * Runs main.initializeProcessGlobals by reflection on the package name; any failure is
     * rethrown as RuntimeException, so creation stops instead of running with missing globals.
     */
    public static void initializeProcessGlobals() {
        try {
            Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, (Object[]) null);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

public static String  _activity_create(boolean _firsttime) throws Exception{
// Loading "V_Franken" binds the layout's views to the wrapper fields that _globals created; every
// sub below uses them through mostCurrent.
mostCurrent._activity.LoadLayout("V_Franken",mostCurrent.activityBA);
mostCurrent._edittext1.RequestFocus();
// The focus timer is disabled and then initialized with a 500 ms interval and the TimerSetfocus
// event prefix, so each tick calls _timersetfocus_tick.
_timersetfocus.setEnabled(Common.False);
_timersetfocus.Initialize(processBA,"TimerSetfocus",500);
return "";
}
/**
 * Disabling the focus timer stops it from calling RequestFocus on views of an activity that is
 * going to the background.
 */
public static String  _activity_pause(boolean _userclosed) throws Exception{
_timersetfocus.setEnabled(Common.False);
return "";
}
/**
 * Restores the screen from com's _arbcroute: it hides the overlay panels, finds the first route
 * that still has an unscanned barcode and makes it active. If every barcode is scanned, the route
 * list and its file are dropped; an empty list leaves everything as it is.
 */
public static String  _activity_resume() throws Exception{
int _i = 0;
int _j = 0;
boolean _f = false;
global._troutebc _troute = null;
global._tbc _tbc = null;
int _tl = 0;
mostCurrent._opnl_tescannen.setVisible(Common.False);
mostCurrent._opnl_tescannen.setEnabled(Common.False);
mostCurrent._opnl_selected.setVisible(Common.False);
mostCurrent._opnl_selected.setEnabled(Common.False);
mostCurrent._panel1.setVisible(Common.False);
mostCurrent._panel1.setEnabled(Common.False);
// _globals resets _psroute and _psuniek on each creation, so resume has to recover them from the
// route list below instead of trusting the static values.
_psbc = "";
mostCurrent._btnvorige.setVisible(Common.True);
mostCurrent._btnvorige.setEnabled(Common.True);
if (mostCurrent._com._arbcroute.getSize()>0) { 
_troute = new global._troutebc();
_tbc = new global._tbc();
_f = Common.False;
// Index of the last route; with one route the limit is 0 and only index 0 is checked.
_tl = mostCurrent._com._arbcroute.getSize()-1;
// find the first route that still has unscanned barcodes
{
final int step17 = 1;
final int limit17 = _tl;
for (_i = 0 ; (step17 > 0 && _i <= limit17) || (step17 < 0 && _i >= limit17); _i = _i + step17 ) {
_troute = (global._troutebc)(mostCurrent._com._arbcroute.Get(_i));
{
final int step18 = 1;
final int limit18 = _troute.arBc.getSize()-1;
for (_j = 0 ; (step18 > 0 && _j <= limit18) || (step18 < 0 && _j >= limit18); _j = _j + step18 ) {
_tbc = (global._tbc)(_troute.arBc.Get(_j));
// Scanned barcodes are skipped; the first barcode with iScanned 0 makes its route the active one.
if (_tbc.iScanned!=0) { 
if (true) continue;
 };
_psroute = _troute.sExtRefnr;
_psuniek = _troute.sRefnr;
// A route with a blank sExtRefnr but a non-blank sRefnr shows sRefnr. For example, sExtRefnr ""
// and sRefnr "A7" give _psroute "A7".
if (_psroute.trim().equals("") && _troute.sRefnr.trim().equals("") == false) { 
_psroute = _psuniek;
 };
_setaantallen();
_f = Common.True;
if (true) break;
 }
};
// _f ends the outer loop too, so only the first route with an unscanned barcode is used.
if (_f==Common.True) { 
if (true) break;
 };
 }
};
// Also reached when every route has an empty arBc, because then no barcode sets _f.
if (_f==Common.False) { 
mostCurrent._com._arbcroute.Clear();
if (Common.File.Exists(mostCurrent._global._map_scansr,mostCurrent._global._file_route)) { 
Common.File.Delete(mostCurrent._global._map_scansr,mostCurrent._global._file_route);
 };
 };
 };
_setaantallen();
mostCurrent._edittext1.RequestFocus();
return "";
}
/**
 * Confirms the barcode in _psbc from panel1. A barcode with iScanned 0 and iHandmatig 0 becomes
 * scanned and manual (iHandmatig 1) and is saved with mode 1. A declined barcode (iHandmatig 2)
 * goes back to unscanned and is not saved through _savescanv. It returns after the first match it
 * acts on.
 */
public static String  _bnt_accept_click() throws Exception{
global._troutebc _troutebc = null;
global._tbc _tbc = null;
int _r = 0;
int _b = 0;
_troutebc = new global._troutebc();
_tbc = new global._tbc();
{
final int step3 = 1;
final int limit3 = mostCurrent._com._arbcroute.getSize()-1;
for (_r = 0 ; (step3 > 0 && _r <= limit3) || (step3 < 0 && _r >= limit3); _r = _r + step3 ) {
_troutebc = (global._troutebc)(mostCurrent._com._arbcroute.Get(_r));
{
final int step5 = 1;
final int limit5 = _troutebc.arBc.getSize()-1;
for (_b = 0 ; (step5 > 0 && _b <= limit5) || (step5 < 0 && _b >= limit5); _b = _b + step5 ) {
_tbc = (global._tbc)(_troutebc.arBc.Get(_b));
if ((_tbc.sBC).equals(_psbc)) { 
// The plain-scan check comes first, so a declined barcode (iScanned 1, iHandmatig 2) fails it and
// reaches the undo branch below.
if (_tbc.iScanned==0 && _tbc.iHandmatig==0) { 
mostCurrent._global._savescanv(mostCurrent.activityBA,1,_tbc.sBC.trim(),_troutebc.sRefnr,_psuniek);
if (_tbc.iScanned==1) { 
_tbc.iScanned = 0;
 }else {
_tbc.iScanned = 1;
_tbc.iHandmatig = 1;
 };
// Removing and inserting at the same index writes the changed record back into arBc at its old
// place, keeping the list order that _fillbc shows.
_troutebc.arBc.RemoveAt(_b);
_troutebc.arBc.InsertAt(_b,(Object)(_tbc));
mostCurrent._global._writeroutescans(mostCurrent.activityBA);
// The list is rebuilt for the file of the changed route, so the changed barcode disappears from
// the current filter when its iScanned no longer equals _piscanned.
_fillbc(_troutebc.sFileOpm);
mostCurrent._panel1.setVisible(Common.False);
mostCurrent._panel1.setEnabled(Common.False);
if (true) return "";
 };
if ((_tbc.sBC).equals(_psbc)) { 
if (_tbc.iHandmatig==2) { 
_tbc.iScanned = 0;
_tbc.iHandmatig = 0;
_troutebc.arBc.RemoveAt(_b);
_troutebc.arBc.InsertAt(_b,(Object)(_tbc));
mostCurrent._global._writeroutescans(mostCurrent.activityBA);
_fillbc(_troutebc.sFileOpm);
mostCurrent._panel1.setVisible(Common.False);
mostCurrent._panel1.setEnabled(Common.False);
if (true) return "";
 }}
};
 }
};
 }
};
return "";
}
public static String  _btn_cancel_click() throws Exception{
mostCurrent._panel1.setVisible(Common.False);
mostCurrent._panel1.setEnabled(Common.False);
return "";
}
/**
 * Declines the barcode in _psbc: an unscanned barcode is marked scanned with iHandmatig 2, saved
 * with mode 2 and persisted. Barcodes that are already scanned are left alone.
 */
public static String  _btn_decline_click() throws Exception{
global._troutebc _troutebc = null;
global._tbc _tbc = null;
int _r = 0;
int _b = 0;
_troutebc = new global._troutebc();
_tbc = new global._tbc();
{
final int step3 = 1;
final int limit3 = mostCurrent._com._arbcroute.getSize()-1;
for (_r = 0 ; (step3 > 0 && _r <= limit3) || (step3 < 0 && _r >= limit3); _r = _r + step3 ) {
_troutebc = (global._troutebc)(mostCurrent._com._arbcroute.Get(_r));
{
final int step5 = 1;
final int limit5 = _troutebc.arBc.getSize()-1;
for (_b = 0 ; (step5 > 0 && _b <= limit5) || (step5 < 0 && _b >= limit5); _b = _b + step5 ) {
_tbc = (global._tbc)(_troutebc.arBc.Get(_b));
if ((_tbc.sBC).equals(_psbc)) { 
if (_tbc.iScanned==0) { 
if (_tbc.iScanned==1) { 
_tbc.iScanned = 0;
 }else {
_tbc.iScanned = 1;
_tbc.iHandmatig = 2;
 };
_troutebc.arBc.RemoveAt(_b);
_troutebc.arBc.InsertAt(_b,(Object)(_tbc));
// Mode 2 tells _savescanv this is a decline; the accept path uses 1 and a real scan in
// EnterPressed uses 0.
mostCurrent._global._savescanv(mostCurrent.activityBA,2,_tbc.sBC.trim(),_troutebc.sRefnr,_psuniek);
mostCurrent._global._writeroutescans(mostCurrent.activityBA);
_fillbc(_troutebc.sFileOpm);
mostCurrent._panel1.setVisible(Common.False);
mostCurrent._panel1.setEnabled(Common.False);
if (true) return "";
 };
 }
 }
};
 }
};
return "";
}
/**
 * Leaves the screen. While routes are loaded it first asks through a modal box, and a NEGATIVE
 * answer keeps the screen open.
 */
public static String  _btnvorige_click() throws Exception{
global._troutebc _troute = null;
global._tbc _tbc = null;
_troute = new global._troutebc();
_tbc = new global._tbc();
if (mostCurrent._com._arbcroute.getSize()>0) { 
if (Common.Msgbox2(BA.ObjectToCharSequence("U heeft een route actief. Wilt u toch het scherm verlaten?"),BA.ObjectToCharSequence("Scannen"),"Ja","","Nee",(Bitmap)(Common.Null),mostCurrent.activityBA)==DialogResponse.NEGATIVE) { 
if (true) return "";
 };
 };
mostCurrent._activity.Finish();
return "";
}
/**
 * Empties the detail labels and the input, hides the address image and puts the cursor back in the
 * scan field for the next scan.
 */
public static String  _clearvalues() throws Exception{
mostCurrent._lbl_adres.setText(BA.ObjectToCharSequence(""));
mostCurrent._lbl_zendingnr.setText(BA.ObjectToCharSequence(""));
mostCurrent._lbl_route.setText(BA.ObjectToCharSequence(""));
mostCurrent._lbl_naam.setText(BA.ObjectToCharSequence(""));
mostCurrent._lbl_postcode.setText(BA.ObjectToCharSequence(""));
mostCurrent._imageview1.setVisible(Common.False);
mostCurrent._edittext1.setText(BA.ObjectToCharSequence(""));
mostCurrent._edittext1.RequestFocus();
return "";
}
/**
 * Starts a fresh ResumableSub for each Enter, so a scan can wait for GetRouteBC without blocking
 * the UI thread.
 */
public static void  _edittext1_enterpressed() throws Exception{
ResumableSub_EditText1_EnterPressed rsub = new ResumableSub_EditText1_EnterPressed(null);
rsub.resume(processBA, null);
}
/**
 * State machine for one scan. With no active route the input must be a route code and is loaded
 * through com.GetRouteBC; otherwise the input is matched against every barcode of every loaded
 * route. State 55 always clears and refocuses the input at the end.
 */
public static class ResumableSub_EditText1_EnterPressed extends BA.ResumableSub {
public ResumableSub_EditText1_EnterPressed(b4a.franken.jds.vertrek_franken parent) {
this.parent = parent;
}
b4a.franken.jds.vertrek_franken parent;
String _sbc = "";
String _sbc2 = "";
global._troutebc _tznd = null;
int _result = 0;
global._tbc _tbc = null;
int _ifound = 0;
int _i = 0;
int _b = 0;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        try {
            switch (state) {
                case -1:
return;

case 0:
this.state = 1;
_sbc = "";
_sbc2 = "";
_tznd = new global._troutebc();
// The trimmed input is read once here, and every later comparison uses this copy.
_sbc = parent.mostCurrent._edittext1.getText().trim();
if (true) break;

case 1:
this.state = 55;
// Blank input goes straight to state 55, which only clears the field.
if (parent.mostCurrent._edittext1.getText().trim().equals("") == false) { 
this.state = 3;
}if (true) break;

case 3:
this.state = 4;
if (true) break;

case 4:
// no route yet: the scan must be a route code
this.state = 24;
if (parent.mostCurrent._psroute.trim().equals("")) { 
this.state = 6;
}if (true) break;

case 6:
this.state = 7;
if (true) break;

case 7:
this.state = 9;
// A route code starts with R or r and has at most 9 characters. For example, "R12345" passes,
// while "12345" or "R1234567890" shows the invalid-route toast.
if ((parent.mostCurrent._stringutils._left(mostCurrent.activityBA,_sbc,1)).toUpperCase().equals("R") && _sbc.length()<=9) { 
this.state = 11;
}
if (true) break;

case 9:
this.state = 22;
Common.ToastMessageShow(BA.ObjectToCharSequence("Ongeldige rit gescand."),Common.True);
if (true) break;

case 11:
this.state = 12;
if (true) break;

case 12:
this.state = 21;
// catchState 20 makes any exception from GetRouteBC or from reading its result jump to state 20,
// which shows the invalid-route toast instead of crashing.
this.catchState = 20;
this.state = 14;
if (true) break;

case 14:
this.state = 15;
this.catchState = 20;
// Mode 1 asks com to load the route for this code; the sub returns here and resume runs again at
// state 56 when the complete event fires.
Common.WaitFor("complete", processBA, this, Common.CallSubNew3(processBA,(Object)(parent.mostCurrent._com.getObject()),"GetRouteBC",(Object)(_sbc),(Object)(1)));
this.state = 56;
return;
case 56:
this.state = 15;
_result = (Integer) result[0];
if (true) break;

case 15:
this.state = 18;
// An empty _arbcroute after loading means no route was found, so _psroute stays blank and the next
// scan is treated as a route code again.
if (parent.mostCurrent._com._arbcroute.getSize()>0) { 
this.state = 17;
}if (true) break;

case 17:
this.state = 18;
// The leading R is cut off: "R12345" has length 6, so Right(…, 5) gives _psroute "12345".
parent.mostCurrent._psroute = parent.mostCurrent._stringutils._right(mostCurrent.activityBA,_sbc,_sbc.length()-1);
parent.mostCurrent._label2.setText(BA.ObjectToCharSequence("Route: "+parent.mostCurrent._psroute));
_tznd = (global._troutebc)(parent.mostCurrent._com._arbcroute.Get(0));
// The first loaded route supplies the sRefnr that later scans and _resetroute use.
parent.mostCurrent._psuniek = _tznd.sRefnr;
 if (true) break;

case 18:
this.state = 21;
_setaantallen();
 if (true) break;

case 20:
this.state = 21;
this.catchState = 0;
Common.ToastMessageShow(BA.ObjectToCharSequence("Ongeldige rit gescand."),Common.True);
if (true) break;

case 21:
this.state = 22;
this.catchState = 0;
if (true) break;

case 22:
this.state = 54;
 if (true) break;

case 24:
// route active: mark the scanned barcode
this.state = 25;
// With a route active the details are cleared first, so an unknown barcode does not leave old
// address data on screen.
_tbc = new global._tbc();
_ifound = 0;
_ifound = 0;
_clearvalues();
if (true) break;

case 25:
this.state = 47;
step11 = 1;
limit11 = parent.mostCurrent._com._arbcroute.getSize()-1;
// States 57 and 58 form the outer loop over routes, and states 59 and 60 the inner loop over each
// route's barcodes; the limits are stored in fields because local variables are lost between
// resume calls.
_i = 0 ;
this.state = 57;
if (true) break;

case 57:
this.state = 47;
if ((step11 > 0 && _i <= limit11) || (step11 < 0 && _i >= limit11)) { 
this.state = 27;
}if (true) break;

case 58:
this.state = 57;
_i = _i + step11 ;
if (true) break;

case 27:
this.state = 28;
_tznd = (global._troutebc)(parent.mostCurrent._com._arbcroute.Get(_i));
 if (true) break;

case 28:
this.state = 43;
step17 = 1;
limit17 = _tznd.arBc.getSize()-1;
_b = 0 ;
this.state = 59;
if (true) break;

case 59:
this.state = 43;
if ((step17 > 0 && _b <= limit17) || (step17 < 0 && _b >= limit17)) { 
this.state = 30;
}if (true) break;

case 60:
this.state = 59;
_b = _b + step17 ;
if (true) break;

case 30:
this.state = 31;
_tbc = (global._tbc)(_tznd.arBc.Get(_b));
_sbc2 = _tbc.sBC.trim();
if (true) break;

case 31:
this.state = 42;
if ((_sbc2).equals(_sbc)) { 
this.state = 33;
}if (true) break;

case 33:
this.state = 34;
// _ifound becomes 2 on any text match and becomes 1 only if the match can still be scanned. After
// the loops, 2 plays the error sound and 0 plays the not-found sound.
_ifound = 2;
if (true) break;

case 34:
this.state = 41;
// A declined barcode (iHandmatig 2) can be scanned again, and that scan turns it into a normal
// scan with iHandmatig 0.
if ((_sbc2).equals(_sbc) && (_tbc.iScanned==0 || _tbc.iHandmatig==2)) { 
this.state = 36;
}if (true) break;

case 36:
this.state = 37;
_ifound = 1;
// The scan gets the time it was made before the record is written back into arBc and its route is
// written back into _arbcroute.
_tbc.sDate = parent.mostCurrent._global._getdate(mostCurrent.activityBA);
_tbc.sTime = parent.mostCurrent._global._gettime(mostCurrent.activityBA);
_tbc.iScanned = 1;
_tbc.iHandmatig = 0;
_tznd.arBc.RemoveAt(_b);
_tznd.arBc.InsertAt(_b,(Object)(_tbc));
parent.mostCurrent._com._arbcroute.RemoveAt(_i);
parent.mostCurrent._com._arbcroute.InsertAt(_i,(Object)(_tznd));
// Mode 0 records a real scan for the active route; _writeroutescans then saves the whole route
// list so a restart keeps it.
parent.mostCurrent._global._savescanv(mostCurrent.activityBA,0,_sbc.trim(),parent.mostCurrent._psroute,parent.mostCurrent._psuniek);
parent.mostCurrent._global._writeroutescans(mostCurrent.activityBA);
// Mode 0 is passed here instead of the 1 used when loading a route, and nothing waits for the
// result, so this call runs without blocking the scan flow.
Common.CallSubNew3(processBA,(Object)(parent.mostCurrent._com.getObject()),"GetRouteBC",(Object)(_tznd.sRefnr),(Object)(0));
if (true) break;

case 37:
this.state = 40;
// The summary list is only rebuilt when one of the list panels is visible.
if (parent.mostCurrent._opnl_tescannen.getVisible() || parent.mostCurrent._opnl_gescandbc.getVisible()) { 
this.state = 39;
}if (true) break;

case 39:
this.state = 40;
_fillznd();
 if (true) break;

case 40:
this.state = 41;
 if (true) break;

case 41:
this.state = 42;
 if (true) break;

case 42:
this.state = 60;
 if (true) break;

case 43:
this.state = 46;
// A successful mark leaves the outer loop through state 47 after updating the counters; otherwise
// state 46 moves on to the next route.
if (_ifound==1) { 
this.state = 45;
}if (true) break;

case 45:
this.state = 47;
_setaantallen();
if (true) break;

case 46:
this.state = 58;
if (true) break;

case 47:
this.state = 50;
if (_ifound==2) { 
this.state = 49;
}if (true) break;

case 49:
this.state = 50;
parent.mostCurrent._global._playsounderror(mostCurrent.activityBA);
if (true) break;

case 50:
this.state = 53;
if (_ifound==0) { 
this.state = 52;
}if (true) break;

case 52:
this.state = 53;
parent.mostCurrent._global._playfouterror(mostCurrent.activityBA);
if (true) break;

case 53:
this.state = 54;
if (true) break;

case 54:
this.state = 55;
if (true) break;

case 55:
this.state = -1;
// Every path ends here, so the input is empty and focused, ready for the next scan.
parent.mostCurrent._edittext1.setText(BA.ObjectToCharSequence(""));
parent.mostCurrent._edittext1.RequestFocus();
if (true) break;

            }
        }
        catch (Exception e) {
            // Without an active catch state the exception goes to the caller; otherwise the
            // machine resumes at the catch state and the exception is kept as the last exception.
            if (catchState == 0)
                throw e;
            this.state = catchState;
            processBA.setLastException(e);
        }
    }
}
/**
 * Loop counters of the ResumableSub are fields so that they keep their values between resume
 * calls.
 */
int step11;
int limit11;
int step17;
int limit17;
}
public static void  _complete(int _retroute) throws Exception{
}
/**
 * Hides the soft keyboard whenever the scan field gets focus and always asks for focus again, so a
 * hardware scanner's input keeps going to this field.
 */
public static String  _edittext1_focuschanged(boolean _hasfocus) throws Exception{
if (_hasfocus==Common.True) { 
mostCurrent._ime.HideKeyboard(mostCurrent.activityBA);};
mostCurrent._edittext1.RequestFocus();
return "";
}
/**
 * Fills _olistbc with the barcodes of all routes whose sFileOpm equals _sfile and whose iScanned
 * equals _piscanned. Manual barcodes get " - (H)" and declined ones " - GEWEIGERD" after a tab,
 * and the list item value is always the bare sBC.
 */
public static String  _fillbc(String _sfile) throws Exception{
global._troutebc _tznd = null;
global._tbc _tbc = null;
int _r = 0;
int _b = 0;
int _count = 0;
_tznd = new global._troutebc();
_tbc = new global._tbc();
mostCurrent._olistbc._clear();
{
final int step5 = 1;
final int limit5 = mostCurrent._com._arbcroute.getSize()-1;
for (_r = 0 ; (step5 > 0 && _r <= limit5) || (step5 < 0 && _r >= limit5); _r = _r + step5 ) {
_tznd = (global._troutebc)(mostCurrent._com._arbcroute.Get(_r));
if ((_tznd.sFileOpm).equals(_sfile)) { 
if ((_tznd.sFileOpm).equals(_tznd.sFileOpm)) { 
{
final int step9 = 1;
final int limit9 = _tznd.arBc.getSize()-1;
for (_b = 0 ; (step9 > 0 && _b <= limit9) || (step9 < 0 && _b >= limit9); _b = _b + step9 ) {
_tbc = (global._tbc)(_tznd.arBc.Get(_b));
if (_tbc.iScanned==_piscanned) { 
if (_tbc.iHandmatig==1) { 
mostCurrent._olistbc._addtextitem(BA.ObjectToString(_tbc.sBC+Common.Chr(9)+" - (H)"),_tbc.sBC);
 }else 
{ if (_tbc.iHandmatig==2) { 
mostCurrent._olistbc._addtextitem(BA.ObjectToString(_tbc.sBC+Common.Chr(9)+" - GEWEIGERD"),_tbc.sBC);
 }else {
mostCurrent._olistbc._addtextitem(BA.ObjectToString(_tbc.sBC),_tbc.sBC);
 }};
_count = _count+1;
 }
};
 };
 };
 };
 }
};
// nothing left to show: go back to the route overview
if (_count==0) { 
_obtn_selecte_click();
 };
return "";
}
/**
 * Rebuilds _olist_scanbc with one entry per distinct sFileOpm, showing how many of its barcodes
 * across all routes have iScanned equal to _piscanned. _froutes remembers the files already listed
 * so routes that share a file are not listed twice.
 */
public static String  _fillznd() throws Exception{
anywheresoftware.b4a.objects.collections.List _froutes = null;
int _r = 0;
global._troutebc _troutebc = null;
boolean _bfound = false;
int _l = 0;
global._troutebc _tznd = null;
int _iteltbc = 0;
int _b = 0;
int _i = 0;
global._tbc _tbc = null;
_froutes = new anywheresoftware.b4a.objects.collections.List();
_froutes.Initialize();
_troutebc = new global._troutebc();
_tznd = new global._troutebc();
_tbc = new global._tbc();
mostCurrent._olist_scanbc._clear();
{
final int step8 = 1;
final int limit8 = mostCurrent._com._arbcroute.getSize()-1;
for (_r = 0 ; (step8 > 0 && _r <= limit8) || (step8 < 0 && _r >= limit8); _r = _r + step8 ) {
_troutebc = (global._troutebc)(mostCurrent._com._arbcroute.Get(_r));
_bfound = Common.False;
// The duplicate check only looks at files that were listed; a file with a count of 0 is never
// added, so each route with that file counts it again and again skips it.
if (_froutes.getSize()>0) { 
{
final int step11 = 1;
final int limit11 = _froutes.getSize()-1;
for (_l = 0 ; (step11 > 0 && _l <= limit11) || (step11 < 0 && _l >= limit11); _l = _l + step11 ) {
if ((_froutes.Get(_l)).equals((Object)(_troutebc.sFileOpm))) { 
_bfound = Common.True;
 };
 }
};
 };
if (_bfound==Common.False) { 
// count the barcodes of all routes with the same file
_iteltbc = 0;
{
final int step18 = 1;
final int limit18 = mostCurrent._com._arbcroute.getSize()-1;
for (_b = 0 ; (step18 > 0 && _b <= limit18) || (step18 < 0 && _b >= limit18); _b = _b + step18 ) {
_tznd = (global._troutebc)(mostCurrent._com._arbcroute.Get(_b));
if ((_tznd.sFileOpm).equals(_troutebc.sFileOpm)) { 
{
final int step21 = 1;
final int limit21 = _tznd.arBc.getSize()-1;
for (_i = 0 ; (step21 > 0 && _i <= limit21) || (step21 < 0 && _i >= limit21); _i = _i + step21 ) {
_tbc = (global._tbc)(_tznd.arBc.Get(_i));
if (_tbc.iScanned==_piscanned) { 
_iteltbc = _iteltbc+1;};
 }
};
 };
 }
};
// Example with _piscanned 0: routes A and B in file X have 2 and 1 unscanned barcodes, so X is
// listed once with "Totaal barcodes: 3"; a file with 0 unscanned barcodes is not listed.
if (_iteltbc>0) { 
mostCurrent._olist_scanbc._addtextitem(BA.ObjectToString(_troutebc.sFileOpm+"\nTotaal barcodes: "+BA.NumberToString(_iteltbc)),_troutebc.sFileOpm);
_froutes.Add((Object)(_troutebc.sFileOpm));
 };
 };
 }
};
return "";
}
/**
 * Runs on every activity creation through initializeGlobals, giving fresh view wrappers for
 * LoadLayout and resetting the route strings, _psbc and _piscanned.
 */
public static String  _globals() throws Exception{
mostCurrent._btnvorige = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._lbl_postcode = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._lbl_adres = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._lbl_naam = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._lbl_route = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._lbl_zendingnr = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._edittext1 = new anywheresoftware.b4a.objects.EditTextWrapper();
mostCurrent._ime = new anywheresoftware.b4a.objects.IME();
mostCurrent._imageview1 = new anywheresoftware.b4a.objects.ImageViewWrapper();
mostCurrent._psroute = "";
mostCurrent._psuniek = "";
mostCurrent._label2 = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._obtnscan = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._myabbarcode = new ice.zxing.b4aZXingLib();
mostCurrent._msgboxlm = new anywheresoftware.b4a.agraham.dialogs.InputDialog.CustomLayoutDialog();
mostCurrent._olblmsgbox = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._ottlmsgbox = new anywheresoftware.b4a.objects.LabelWrapper();
_piscanned = 0;
mostCurrent._opnl_gescandbc = new anywheresoftware.b4a.objects.PanelWrapper();
mostCurrent._opnl_bcscan = new anywheresoftware.b4a.objects.PanelWrapper();
mostCurrent._olbl_bcscan = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._olbl_totbc = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._obtn_vorigepnl = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._olist_scanbc = new b4a.example3.customlistview();
mostCurrent._opnl_tescannen = new anywheresoftware.b4a.objects.PanelWrapper();
mostCurrent._obtnnewrit = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._olistbc = new b4a.example3.customlistview();
mostCurrent._obtn_selecte = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._opnl_selected = new anywheresoftware.b4a.objects.PanelWrapper();
mostCurrent._psbc = "";
mostCurrent._btn_cancel = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._lbl_txt = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._lbl_head = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._panel1 = new anywheresoftware.b4a.objects.PanelWrapper();
mostCurrent._bnt_accept = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._btn_decline = new anywheresoftware.b4a.objects.ButtonWrapper();
return "";
}
/**
 * The scanner result is written into the scan field and handled as if Enter had been pressed; the
 * success value is not checked.
 */
public static String  _myabbarcode_result(String _success,String _contents) throws Exception{
mostCurrent._edittext1.setText(BA.ObjectToCharSequence(_contents));
_edittext1_enterpressed();
return "";
}
/**
 * Shows the custom dialog described by a _tmessagebox; each call starts its own ResumableSub.
 */
public static void  _newmsgbox(global._tmessagebox _fvalues) throws Exception{
ResumableSub_NewMsgbox rsub = new ResumableSub_NewMsgbox(null,_fvalues);
rsub.resume(processBA, null);
}
/**
 * Shows the dialog, waits for dialog_ready to style the buttons and fill the text, waits for
 * dialog_result, and then calls the sub named in sReturn on sView with the result code.
 */
public static class ResumableSub_NewMsgbox extends BA.ResumableSub {
public ResumableSub_NewMsgbox(b4a.franken.jds.vertrek_franken parent,global._tmessagebox _fvalues) {
this.parent = parent;
this._fvalues = _fvalues;
}
b4a.franken.jds.vertrek_franken parent;
global._tmessagebox _fvalues;
Object _sf = null;
anywheresoftware.b4a.objects.PanelWrapper _pnl = null;
anywheresoftware.b4a.objects.drawable.ColorDrawable _c = null;
int _res = 0;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
// Button order follows ShowAsync: sConfirm is the POSITIVE button, sDenie the CANCEL button and
// sCancel the NEGATIVE button.
_sf = parent.mostCurrent._msgboxlm.ShowAsync("",_fvalues.sConfirm.trim(),_fvalues.sDenie.trim(),_fvalues.sCancel,mostCurrent.activityBA,(Bitmap)(Common.Null),Common.False);
// The dialog takes 95% of the screen width and is 300 dip high, whatever its text is.
parent.mostCurrent._msgboxlm.SetSize(Common.PerXToCurrent(95,mostCurrent.activityBA),Common.DipToCurrent(300));
Common.WaitFor("dialog_ready", processBA, this, _sf);
this.state = 23;
return;
case 23:
this.state = 1;
_pnl = (anywheresoftware.b4a.objects.PanelWrapper) result[0];
_c = new anywheresoftware.b4a.objects.drawable.ColorDrawable();
// POSITIVE and CANCEL are always painted; NEGATIVE only gets its red background when sCancel is
// set, in state 3.
_c.Initialize(parent.mostCurrent._global._color_green,Common.DipToCurrent(5));
parent.mostCurrent._msgboxlm.GetButton(DialogResponse.POSITIVE).setBackground(_c.getObject());
_c = new anywheresoftware.b4a.objects.drawable.ColorDrawable();
_c.Initialize(parent.mostCurrent._global._color_blue,Common.DipToCurrent(5));
parent.mostCurrent._msgboxlm.GetButton(DialogResponse.CANCEL).setBackground(_c.getObject());
if (true) break;

case 1:
this.state = 4;
if ((_fvalues.sCancel.trim()).equals("") == false) { 
this.state = 3;
}if (true) break;

case 3:
this.state = 4;
_c = new anywheresoftware.b4a.objects.drawable.ColorDrawable();
_c.Initialize(parent.mostCurrent._global._color_red,Common.DipToCurrent(5));
parent.mostCurrent._msgboxlm.GetButton(DialogResponse.NEGATIVE).setBackground(_c.getObject());
 if (true) break;

case 4:
this.state = 5;
parent.mostCurrent._msgboxlm.GetButton(DialogResponse.POSITIVE).setTextColor(Common.Colors.White);
parent.mostCurrent._msgboxlm.GetButton(DialogResponse.POSITIVE).setTypeface(Common.Typeface.DEFAULT_BOLD);
parent.mostCurrent._msgboxlm.GetButton(DialogResponse.CANCEL).setTextColor(Common.Colors.White);
parent.mostCurrent._msgboxlm.GetButton(DialogResponse.CANCEL).setTypeface(Common.Typeface.DEFAULT_BOLD);
parent.mostCurrent._msgboxlm.GetButton(DialogResponse.NEGATIVE).setTextColor(Common.Colors.White);
parent.mostCurrent._msgboxlm.GetButton(DialogResponse.NEGATIVE).setTypeface(Common.Typeface.DEFAULT_BOLD);
// The "Dialogtekst" layout is loaded into the dialog panel before state 16 writes the title and
// text into _ottlmsgbox and _olblmsgbox.
_pnl.LoadLayout("Dialogtekst",mostCurrent.activityBA);
parent.mostCurrent._msgboxlm.GetButton(DialogResponse.POSITIVE).setEnabled(Common.True);
if (true) break;

case 5:
this.state = 10;
// CANCEL and NEGATIVE are only enabled when their captions are set.
if ((_fvalues.sDenie.trim()).equals("") == false) { 
this.state = 7;
}if (true) break;

case 7:
this.state = 10;
parent.mostCurrent._msgboxlm.GetButton(DialogResponse.CANCEL).setEnabled(Common.True);
 if (true) break;

case 10:
this.state = 11;
if (true) break;

case 11:
this.state = 16;
if ((_fvalues.sCancel.trim()).equals("") == false) { 
this.state = 13;
}if (true) break;

case 13:
this.state = 16;
parent.mostCurrent._msgboxlm.GetButton(DialogResponse.NEGATIVE).setEnabled(Common.True);
 if (true) break;

case 16:
this.state = 17;
parent.mostCurrent._olblmsgbox.setText(BA.ObjectToCharSequence(_fvalues.sText.trim()));
parent.mostCurrent._ottlmsgbox.setText(BA.ObjectToCharSequence(_fvalues.sTitle));
Common.WaitFor("dialog_result", processBA, this, _sf);
this.state = 24;
return;
case 24:
this.state = 17;
_res = (Integer) result[0];
if (true) break;

case 17:
this.state = 22;
// With an empty sReturn the result is not passed on.
if (_fvalues.sReturn.equals("") == false) { 
this.state = 19;
}if (true) break;

case 19:
this.state = 22;
// The result code goes to the sub named in sReturn on sView; _nietalles is one such handler and
// acts on POSITIVE.
Common.CallSubNew2(processBA,(Object)(_fvalues.sView),_fvalues.sReturn,(Object)(_res));
 if (true) break;

case 22:
this.state = -1;
if (true) break;

            }
        }
    }
}
public static void  _dialog_ready(anywheresoftware.b4a.objects.PanelWrapper _pnl) throws Exception{
}
public static void  _dialog_result(int _res) throws Exception{
}
/**
 * Handles the unscanned-barcodes confirmation: POSITIVE saves the route as not fully scanned
 * through _savescannov and then resets it; any other answer keeps the route.
 */
public static String  _nietalles(int _res) throws Exception{
if (_res==DialogResponse.POSITIVE) { 
mostCurrent._global._savescannov(mostCurrent.activityBA,_psroute,_psuniek);
_resetroute();
 };
return "";
}
/**
 * Closes the barcode detail panel and rebuilds the file summary, so counts changed by accept or
 * decline are shown.
 */
public static String  _obtn_selecte_click() throws Exception{
_fillznd();
mostCurrent._opnl_selected.setVisible(Common.False);
mostCurrent._opnl_selected.setEnabled(Common.False);
return "";
}
/**
 * Closes the list panel. The back and new-route buttons only come back while routes are loaded,
 * and _setaantallen then sets the new-route button's visibility again from the list.
 */
public static String  _obtn_vorigepnl_click() throws Exception{
if (mostCurrent._com._arbcroute.getSize()>0) { 
mostCurrent._btnvorige.setVisible(Common.True);
mostCurrent._obtnnewrit.setVisible(Common.True);
 };
_setaantallen();
mostCurrent._opnl_tescannen.setVisible(Common.False);
mostCurrent._opnl_tescannen.setEnabled(Common.False);
return "";
}
/**
 * Reloads the first route through GetRouteBC with its sRefnr and mode 1, behind a progress dialog.
 * It then looks for any unscanned barcode across all routes. If there is one, it asks for
 * confirmation and stops. If there is none, or the list is empty, the route is reset at once.
 */
public static void  _obtnnewrit_click() throws Exception{
ResumableSub_oBtnNewRit_Click rsub = new ResumableSub_oBtnNewRit_Click(null);
rsub.resume(processBA, null);
}
/**
 * State 3 reloads route 0 in mode 1 and waits for complete, states 17 to 20 search all routes for
 * iScanned 0, state 12 opens the confirmation and ends, and state 15 resets the route when nothing
 * unscanned was found.
 */
public static class ResumableSub_oBtnNewRit_Click extends BA.ResumableSub {
public ResumableSub_oBtnNewRit_Click(b4a.franken.jds.vertrek_franken parent) {
this.parent = parent;
}
b4a.franken.jds.vertrek_franken parent;
global._troutebc _tznd = null;
global._tbc _tbc = null;
int _result = 0;
int _j = 0;
int _x = 0;
int step13;
int limit13;
int step18;
int limit18;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
_tznd = new global._troutebc();
_tbc = new global._tbc();
if (true) break;

case 1:
this.state = 4;
if (parent.mostCurrent._com._arbcroute.getSize()>0) { 
this.state = 3;
}if (true) break;

case 3:
this.state = 4;
_tznd = (global._troutebc)(parent.mostCurrent._com._arbcroute.Get(0));
Common.ProgressDialogShow2(mostCurrent.activityBA,BA.ObjectToCharSequence("Controle op nieuwe gegevens."),Common.False);
Common.WaitFor("complete", processBA, this, Common.CallSubNew3(processBA,(Object)(parent.mostCurrent._com.getObject()),"GetRouteBC",(Object)(_tznd.sRefnr),(Object)(1)));
this.state = 16;
return;
case 16:
this.state = 4;
_result = (Integer) result[0];
Common.ProgressDialogHide();
// Counters are updated from the reloaded list before the search, so new barcodes from the reload
// count as unscanned.
_setaantallen();
 if (true) break;

case 4:
this.state = 15;
step13 = 1;
limit13 = parent.mostCurrent._com._arbcroute.getSize()-1;
_j = 0 ;
this.state = 17;
if (true) break;

case 17:
this.state = 15;
if ((step13 > 0 && _j <= limit13) || (step13 < 0 && _j >= limit13)) { 
this.state = 6;
}if (true) break;

case 18:
this.state = 17;
_j = _j + step13 ;
if (true) break;

case 6:
this.state = 7;
_tznd = (global._troutebc)(parent.mostCurrent._com._arbcroute.Get(_j));
 if (true) break;

case 7:
this.state = 14;
step18 = 1;
limit18 = _tznd.arBc.getSize()-1;
_x = 0 ;
this.state = 19;
if (true) break;

case 19:
this.state = 14;
if ((step18 > 0 && _x <= limit18) || (step18 < 0 && _x >= limit18)) { 
this.state = 9;
}if (true) break;

case 20:
this.state = 19;
_x = _x + step18 ;
if (true) break;

case 9:
this.state = 10;
_tbc = (global._tbc)(_tznd.arBc.Get(_x));
if (true) break;

case 10:
this.state = 13;
if (_tbc.iScanned==0) { 
this.state = 12;
}if (true) break;

case 12:
// unscanned barcode left: ask for confirmation and stop here
this.state = 13;
// The box's answer ends up in _nietalles, and the machine returns at once, so _resetroute does not
// run here.
parent.mostCurrent._global._lauchmsgbox(mostCurrent.activityBA,"Ja","Nee","NietAlles","Niet alle barcodes zijn gescand. Wilt u toch beëindigen?","",vertrek_franken.getObject());
_newmsgbox(parent.mostCurrent._main._mainmsgbox);
return;

case 13:
this.state = 20;
 if (true) break;

case 14:
this.state = 18;
 if (true) break;

case 15:
this.state = -1;
_resetroute();
if (true) break;

            }
        }
    }
}
/**
 * Starts the camera scanner with the event prefix "myabbarcode", so the result arrives in
 * _myabbarcode_result.
 */
public static String  _obtnscan_click() throws Exception{
mostCurrent._myabbarcode.BeginScan(mostCurrent.activityBA,"myabbarcode");
return "";
}
/**
 * The item value is a route file name from _fillznd. The list is sorted by sFileOpm before _fillbc
 * shows that file's barcodes in the selected panel.
 */
public static String  _olist_scanbc_itemclick(int _position,Object _value) throws Exception{
if (mostCurrent._com._arbcroute.getSize()==0) { 
if (true) return "";};
mostCurrent._com._arbcroute.SortType("sFileOpm",Common.True);
_fillbc(BA.ObjectToString(_value));
mostCurrent._opnl_selected.setVisible(Common.True);
mostCurrent._opnl_selected.setEnabled(Common.True);
return "";
}
/**
 * Looks up the tapped barcode and opens panel1. An unscanned barcode gets the "Gescand" and
 * decline choices; a declined one only gets the undo choice; any other state opens nothing. Only
 * the first barcode with that text is looked at.
 */
public static String  _olistbc_itemclick(int _position,Object _value) throws Exception{
global._troutebc _troutebc = null;
global._tbc _tbc = null;
int _r = 0;
int _b = 0;
_troutebc = new global._troutebc();
_tbc = new global._tbc();
_psbc = "";
{
final int step5 = 1;
final int limit5 = mostCurrent._com._arbcroute.getSize()-1;
for (_r = 0 ; (step5 > 0 && _r <= limit5) || (step5 < 0 && _r >= limit5); _r = _r + step5 ) {
_troutebc = (global._troutebc)(mostCurrent._com._arbcroute.Get(_r));
{
final int step7 = 1;
final int limit7 = _troutebc.arBc.getSize()-1;
for (_b = 0 ; (step7 > 0 && _b <= limit7) || (step7 < 0 && _b >= limit7); _b = _b + step7 ) {
_tbc = (global._tbc)(_troutebc.arBc.Get(_b));
if ((_tbc.sBC).equals(BA.ObjectToString(_value))) { 
_psbc = _tbc.sBC;
mostCurrent._bnt_accept.setText(BA.ObjectToCharSequence("Gescand"));
if (_tbc.iScanned==0) { 
mostCurrent._lbl_head.setText(BA.ObjectToCharSequence("Franken"));
mostCurrent._lbl_txt.setText(BA.ObjectToCharSequence("Scan handmatig behandelen?"+Common.CRLF+Common.CRLF+"Barcode:"+_psbc));
mostCurrent._btn_decline.setVisible(Common.True);
mostCurrent._btn_decline.setEnabled(Common.True);
mostCurrent._panel1.setVisible(Common.True);
mostCurrent._panel1.setEnabled(Common.True);
if (true) return "";
 };
if (_tbc.iHandmatig==2) { 
mostCurrent._lbl_head.setText(BA.ObjectToCharSequence("Franken"));
mostCurrent._lbl_txt.setText(BA.ObjectToCharSequence("Weigering scan ongedaan maken?"+Common.CRLF+Common.CRLF+"Barcode:"+_psbc));
mostCurrent._btn_decline.setVisible(Common.False);
mostCurrent._btn_decline.setEnabled(Common.False);
// For a declined barcode the accept button is renamed; _bnt_accept_click then takes its iHandmatig
// 2 branch and resets the barcode.
mostCurrent._bnt_accept.setText(BA.ObjectToCharSequence("Ongedaan maken"));
mostCurrent._panel1.setVisible(Common.True);
mostCurrent._panel1.setEnabled(Common.True);
 };
if (true) return "";
 };
 }
};
 }
};
return "";
}
/**
 * Opens the list panel for unscanned barcodes (_piscanned 0) and hides the back and new-route
 * buttons while it is shown; with no routes loaded the tap does nothing.
 */
public static String  _opnl_bcscan_click() throws Exception{
anywheresoftware.b4a.objects.collections.List _fbc = null;
mostCurrent._olist_scanbc._clear();
_fbc = new anywheresoftware.b4a.objects.collections.List();
_fbc.Initialize();
if (mostCurrent._com._arbcroute.getSize()==0) { 
if (true) return "";};
mostCurrent._com._arbcroute.SortType("sFileOpm",Common.True);
_piscanned = 0;
_fillznd();
mostCurrent._btnvorige.setVisible(Common.False);
mostCurrent._obtnnewrit.setVisible(Common.False);
mostCurrent._opnl_tescannen.setVisible(Common.True);
mostCurrent._opnl_tescannen.setEnabled(Common.True);
return "";
}
/**
 * Same as _opnl_bcscan_click but with _piscanned 1, so the panel lists scanned barcodes.
 */
public static String  _opnl_gescandbc_click() throws Exception{
if (mostCurrent._com._arbcroute.getSize()==0) { 
if (true) return "";};
mostCurrent._com._arbcroute.SortType("sFileOpm",Common.True);
_piscanned = 1;
_fillznd();
mostCurrent._btnvorige.setVisible(Common.False);
mostCurrent._obtnnewrit.setVisible(Common.False);
mostCurrent._opnl_tescannen.setVisible(Common.True);
mostCurrent._opnl_tescannen.setEnabled(Common.True);
return "";
}
public static boolean  _panel1_touch(int _action,float _x,float _y) throws Exception{
// consume touches so the views below the panel do not react
return Common.True;
}
/**
 * Runs once per process, so the focus timer object survives activity recreation; activity_create
 * only re-initializes it.
 */
public static String  _process_globals() throws Exception{
_timersetfocus = new anywheresoftware.b4a.objects.Timer();
return "";
}
/**
 * Ends the active route: it asks com to send the remaining departure scans, clears both route
 * lists and their files, records the route with _savescanrd, and then clears _psuniek and resets
 * the counters.
 */
public static String  _resetroute() throws Exception{
Common.CallSubNew(processBA,(Object)(mostCurrent._com.getObject()),"SendScanOverigVertrek");
mostCurrent._com._arbcroute.Clear();
mostCurrent._com._arbcrouten.Clear();
mostCurrent._psroute = "";
if (Common.File.Exists(mostCurrent._global._map_scansr,mostCurrent._global._file_routen)) { 
Common.File.Delete(mostCurrent._global._map_scansr,mostCurrent._global._file_routen);
 };
if (Common.File.Exists(mostCurrent._global._map_scansr,mostCurrent._global._file_route)) { 
Common.File.Delete(mostCurrent._global._map_scansr,mostCurrent._global._file_route);
 };
// This must run before _psuniek is cleared on the next line, otherwise _savescanrd would get an
// empty route id.
mostCurrent._global._savescanrd(mostCurrent.activityBA,_psuniek);
mostCurrent._psuniek = "";
mostCurrent._com._arbcroute.Clear();
_setaantallen();
mostCurrent._label2.setText(BA.ObjectToCharSequence("Scan eerst uw route"));
return "";
}
/**
 * Clears the details, plays the not-found sound and shows the "already scanned" text in the
 * shipment label.
 */
public static String  _routelocked() throws Exception{
_clearvalues();
mostCurrent._global._playfouterror(mostCurrent.activityBA);
mostCurrent._lbl_zendingnr.setText(BA.ObjectToCharSequence("Deze route is al gescand. Behandelen niet mogelijk."));
return "";
}
/**
 * Counts all barcodes and the ones with iScanned 1 across every route, then shows the remaining
 * and scanned totals. The remaining label is blue with no routes, green when nothing is left and
 * amber (RGB 255,179,0) otherwise.
 */
public static String  _setaantallen() throws Exception{
global._tbc _ttbc = null;
global._troutebc _froute = null;
int _totalen = 0;
int _gescand = 0;
int _x = 0;
int _b = 0;
anywheresoftware.b4a.objects.drawable.ColorDrawable _d = null;
_ttbc = new global._tbc();
_froute = new global._troutebc();
_totalen = 0;
_gescand = 0;
_x = 0;
if (mostCurrent._psroute.trim().equals("")) { 
mostCurrent._label2.setText(BA.ObjectToCharSequence("Scan eerst uw route"));}
else {
mostCurrent._label2.setText(BA.ObjectToCharSequence("Route: "+mostCurrent._psroute));};
// The new-route button is hidden first and shown again inside the loop, so it is visible only when
// at least one route is loaded.
mostCurrent._obtnnewrit.setVisible(Common.False);
{
final int step10 = 1;
final int limit10 = mostCurrent._com._arbcroute.getSize()-1;
for (_x = 0 ; (step10 > 0 && _x <= limit10) || (step10 < 0 && _x >= limit10); _x = _x + step10 ) {
mostCurrent._obtnnewrit.setVisible(Common.True);
_froute = (global._troutebc)(mostCurrent._com._arbcroute.Get(_x));
_totalen = _totalen+_froute.arBc.getSize();
{
final int step13 = 1;
final int limit13 = _froute.arBc.getSize()-1;
for (_b = 0 ; (step13 > 0 && _b <= limit13) || (step13 < 0 && _b >= limit13); _b = _b + step13 ) {
_ttbc = (global._tbc)(_froute.arBc.Get(_b));
if (_ttbc.iScanned==1) { 
_gescand = _gescand+1;};
 }
};
 }
};
// Example: routes with 3 and 2 barcodes, 4 of them scanned, give 5 - 4 = 1 to scan, so the label
// is amber; with 5 scanned it shows 0 and turns green.
mostCurrent._olbl_bcscan.setText(BA.ObjectToCharSequence("Te scannen: "+Common.Chr(9)+Common.Chr(9)+BA.NumberToString((_totalen-_gescand))));
_d = new anywheresoftware.b4a.objects.drawable.ColorDrawable();
_d.Initialize(mostCurrent._global._color_blue,Common.DipToCurrent(0));
if (mostCurrent._com._arbcroute.getSize()>0) { 
_d = new anywheresoftware.b4a.objects.drawable.ColorDrawable();
if (_totalen-_gescand==0) { 
_d.Initialize(mostCurrent._global._color_green,Common.DipToCurrent(0));
 }else {
_d.Initialize(Common.Colors.RGB(255,179,0),Common.DipToCurrent(0));
 };
 };
mostCurrent._olbl_bcscan.setBackground(_d.getObject());
mostCurrent._olbl_totbc.setText(BA.ObjectToCharSequence("Gescand: "+Common.Chr(9)+Common.Chr(9)+Common.Chr(9)+Common.Chr(9)+BA.NumberToString(_gescand)));
return "";
}
/**
 * Each tick moves focus back to the scan field.
 */
public static String  _timersetfocus_tick() throws Exception{
mostCurrent._edittext1.RequestFocus();
return "";
}
public static String  _verzondenfail() throws Exception{
Common.ToastMessageShow(BA.ObjectToCharSequence("Versturen niet gelukt."),Common.True);
return "";
}
/**
 * Called after a send; the departure marker file is only deleted and the route cleared when it
 * exists and both scan folders are empty, so unsent scans keep the route active.
 */
public static String  _verzondensucces() throws Exception{
if (Common.File.Exists(mostCurrent._global._map_settings,mostCurrent._global._file_vertrek) && Common.File.ListFiles(mostCurrent._global._map_scansr).getSize()==0 && Common.File.ListFiles(mostCurrent._global._map_scansv).getSize()==0) { 
Common.File.Delete(mostCurrent._global._map_settings,mostCurrent._global._file_vertrek);
mostCurrent._label2.setText(BA.ObjectToCharSequence("Scan eerst uw route"));
mostCurrent._psroute = "";
mostCurrent._psuniek = "";
Common.ToastMessageShow(BA.ObjectToCharSequence("Alles verzonden"),Common.True);
 };
_clearvalues();
return "";
}
/**
 * Unlike _verzondensucces, the departure marker is always deleted, and the route fields are only
 * cleared when both scan folders are empty.
 */
public static String  _verzondensucces_route() throws Exception{
if (Common.File.Exists(mostCurrent._global._map_settings,mostCurrent._global._file_vertrek)) { 
Common.File.Delete(mostCurrent._global._map_settings,mostCurrent._global._file_vertrek);
 };
if (Common.File.ListFiles(mostCurrent._global._map_scansr).getSize()==0 && Common.File.ListFiles(mostCurrent._global._map_scansv).getSize()==0) { 
mostCurrent._label2.setText(BA.ObjectToCharSequence("Scan eerst uw route"));
mostCurrent._psroute = "";
mostCurrent._psuniek = "";
Common.ToastMessageShow(BA.ObjectToCharSequence("Alles verzonden"),Common.True);
 };
_clearvalues();
return "";
}
/**
 * Shows shipment data from an info struct. OK "0" shows the no-shipment message, OK "1" shows the
 * shipment number, and any other value paints the number and route labels red, plays the error
 * sound and replaces the route text with the wrong-screen message.
 */
public static String  _vuldata(global._tinfostruct _infostruct) throws Exception{
mostCurrent._lbl_zendingnr.setText(BA.ObjectToCharSequence(""));
mostCurrent._lbl_zendingnr.setColor(Common.Colors.Transparent);
mostCurrent._lbl_route.setColor(Common.Colors.Transparent);
mostCurrent._lbl_naam.setColor(Common.Colors.Transparent);
mostCurrent._lbl_adres.setColor(Common.Colors.Transparent);
mostCurrent._lbl_postcode.setColor(Common.Colors.Transparent);
if (_infostruct.OK.equals(BA.NumberToString(0))) { 
mostCurrent._lbl_zendingnr.setText(BA.ObjectToCharSequence(mostCurrent._global._msgnozendingnr));
 }else if(_infostruct.OK.equals(BA.NumberToString(1))) { 
mostCurrent._lbl_zendingnr.setText(BA.ObjectToCharSequence("Zendingnr: "+_infostruct.Zendingnr.trim()));
 }else {
mostCurrent._lbl_zendingnr.setColor(Common.Colors.Red);
mostCurrent._lbl_route.setColor(Common.Colors.Red);
mostCurrent._global._playfouterror(mostCurrent.activityBA);
_infostruct.Route = mostCurrent._global._msgwrongscreen;
 };
mostCurrent._lbl_route.setText(BA.ObjectToCharSequence(_infostruct.Route.trim()));
mostCurrent._lbl_naam.setText(BA.ObjectToCharSequence(_infostruct.Naam.trim()));
mostCurrent._lbl_adres.setText(BA.ObjectToCharSequence(_infostruct.Adres.trim()));
mostCurrent._lbl_postcode.setText(BA.ObjectToCharSequence(_infostruct.PostCodePlaats.trim()));
// The image is only shown when iAdr is non-zero.
if (_infostruct.iAdr==0) { 
mostCurrent._imageview1.setVisible(Common.False);}
else {
mostCurrent._imageview1.setVisible(Common.True);};
mostCurrent._edittext1.RequestFocus();
return "";
}
}

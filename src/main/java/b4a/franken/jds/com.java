/*
 * Background service that talks to the web service for every scan type. Each request is either a
 * small XML or a stored scan file, base64-encoded and put into a PutScan URL together with the
 * login and password from global, then sent with an httpjob. Replies are either awaited inside
 * resumable subs, which delete the scan file on success, or handled later by _jobdone by job name,
 * with _psvertrekfile and _psroutefile naming the single file in flight. XML replies are written
 * to a file and parsed through global._parser, whose end-element events land in the *_endelement
 * subs. Results reach screens by calling their subs by name.
 */
package b4a.franken.jds;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.StringBuilderWrapper;
import anywheresoftware.b4a.objects.IntentWrapper;
import anywheresoftware.b4a.objects.ServiceHelper;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.streams.File;

import b4a.example.dateutils;

import java.lang.reflect.Method;

public class com extends Service {
	/**
	 * Every static sub reads settings, directories, the parser and the other modules through this
	 * instance's fields, so they rely on onCreate having run.
	 */
	static com mostCurrent;
	public static BA processBA;
	private ServiceHelper _service;
	    /**
	     * Turns a broadcast into a start of this service. The received intent, when present,
	     * travels along as the extra "b4a_internal_intent".
	     */
	    public static class com_BR extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            BA.LogInfo("** Receiver (com) OnReceive **");
            Intent in = new Intent(context, com.class);
            if (intent != null)
                in.putExtra("b4a_internal_intent", intent);
            ServiceHelper.StarterHelper.startServiceFromReceiver (context, in, false, BA.class);
        }

    }

    public static Class<?> getObject() {
        return com.class;
    }

	@Override 
	public void onCreate() {
        super.onCreate();
        mostCurrent = this;
        // Runs once per process. It creates the BA, calls main.initializeProcessGlobals by
        // reflection and loads this class's event subs. If main cannot be found or invoked, the
        // exception is rethrown and service creation fails.
        if (processBA == null) {
		    processBA = new BA(this, null, null, "b4a.franken.jds", "b4a.franken.jds.com");
			if (BA.isShellModeRuntimeCheck(processBA)) {
				processBA.raiseEvent2(null, true, "SHELL", false);
			}
            try {
                // The class name is built from the running package name plus ".main", so the main
                // module must sit in the application's own package.
                Class<?> c = Class.forName(BA.applicationContext.getPackageName() + ".main");
                c.getMethod("initializeProcessGlobals").invoke(null, null);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            processBA.loadHtSubs(this.getClass());
            ServiceHelper.init();
        }
        _service = new ServiceHelper(this);
        processBA.service = this;
        if (BA.isShellModeRuntimeCheck(processBA)) {
            processBA.raiseEvent2(null, true, "CREATE", true, "b4a.franken.jds.com", processBA, _service, Common.Density);
		}
        // service_create is raised here only when the helper allows it. Otherwise it is raised
        // later from the queued runnable in onStartCommand, just before the first start is
        // handled.
        if (ServiceHelper.StarterHelper.startFromServiceCreate(processBA, true)) {
            processBA.setActivityPaused(false);
            BA.LogInfo("*** Service (com) Create ***");
            processBA.raiseEvent(null, "service_create");
        }
        processBA.runHook("oncreate", this, null);
    }
		@Override
	public void onStart(Intent intent, int startId) {
		onStartCommand(intent, 0, 0);
    }
    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {
    	// When the helper accepts the Runnable, the start is handled through it. Otherwise a
    	// wait-for-layout runnable raises service_create, handles the start and then removes
    	// itself, keeping create before start in both paths.
    	if (ServiceHelper.StarterHelper.onStartCommand(processBA, new Runnable() {
            public void run() {
                handleStart(intent);
            }}))
			;
		else {
			ServiceHelper.StarterHelper.addWaitForLayout (new Runnable() {
				public void run() {
                    processBA.setActivityPaused(false);
                    BA.LogInfo("** Service (com) Create **");
                    processBA.raiseEvent(null, "service_create");
					handleStart(intent);
                    ServiceHelper.StarterHelper.removeWaitForLayout();
				}
			});
        }
        processBA.runHook("onstartcommand", this, new Object[] {intent, flags, startId});
        
        // 2 is Android's START_NOT_STICKY, so the system does not restart the service by itself
        // after killing it.
        return 2;
    }
    
    @Override
	public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
    }
    /**
     * Looks service_start up in the reflected sub table. The intent is wrapped and passed only
     * when that sub declares a parameter. When no such sub exists, nothing is raised.
     */
    private void handleStart(Intent intent) {
    	BA.LogInfo("** Service (com) Start **");
        Method startEvent = processBA.htSubs.get("service_start");
        if (startEvent != null) {
            if (startEvent.getParameterTypes().length > 0) {
                IntentWrapper iw = ServiceHelper.StarterHelper.handleStartIntent(intent, _service, processBA);
                processBA.raiseEvent(null, "service_start", iw);
            }
            else {
                processBA.raiseEvent(null, "service_start");
            }
        }
    }
	
	@Override
	public void onDestroy() {
        super.onDestroy();
        BA.LogInfo("** Service (com) Destroy **");
		// service_destroy is raised before service and mostCurrent are cleared, so its handler can
		// still use them.
		processBA.raiseEvent(null, "service_destroy");
        processBA.service = null;
		mostCurrent = null;
		processBA.setActivityPaused(true);
        processBA.runHook("ondestroy", this, null);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
public Common __c = null;
/**
 * Last _iafkomst value passed to _sendscan_verwerken.
 */
public static int _piafkomsta = 0;
/**
 * Last _iafkomst value passed to _sendscanvertrek_verwerken.
 */
public static int _piafkomstv = 0;
/**
 * Scratch list. The RouteBcXML parse fills it, _saveroutebc uses it during the merge and clears it
 * before returning.
 */
public static List _arbcrouten = null;
/**
 * Stored route list, one _troutebc per nZendingID, each with its own barcode list. _saveroutebc
 * rebuilds it and _service_start reloads it when it is empty.
 */
public static List _arbcroute = null;
public static String _psroutefile = "";
/**
 * Name of the file in _map_scansv whose VertrekRoute job is in flight. While it is non-empty,
 * _sendscanoverigvertrek sends nothing new. _jobdone clears it.
 */
public static String _psvertrekfile = "";
public static fileprovider _provider = null;
public static String _apk_filename = "";
public static String _file_pad = "";
public dateutils _dateutils = null;
public main _main = null;
public hoofdmenu _hoofdmenu = null;
public vertrek_franken _vertrek_franken = null;
public main_screen _main_screen = null;
public com_update _com_update = null;
public menu_instellingen _menu_instellingen = null;
public global _global = null;
public aankomst_franken _aankomst_franken = null;
public httputils2service _httputils2service = null;
public menu_aankomst _menu_aankomst = null;
public menu_vertrek _menu_vertrek = null;
public scan_locatielos _scan_locatielos = null;
public stringutils _stringutils = null;
public wachtwoord _wachtwoord = null;

// Hides the web service password before a request URL is written to the log.
private static String maskPassword(String url) {
    return url.replace("sWW=" + mostCurrent._global._def_ww, "sWW=***");
}

public static void _checkbarcode(String _svalue) throws Exception {
    // resume returns as soon as the sub reaches its first Wait For. The rest runs when the job's
    // jobdone event arrives.
    new ResumableSub_CheckBarcode(null, _svalue).resume(processBA, null);
}
/**
 * Fire-and-forget job named GetServer. Its reply is handled in _jobdone, which then starts the
 * GetServerLM check. If building or starting the job throws, the job is released and the exception
 * is recorded.
 */
public static String _checkconnectie() throws Exception {
    String _surl = "";
    httpjob _job = new httpjob();
    try {
        _surl = mostCurrent._global._def_webservice + "/GetServer/JSON?sLogin=" + mostCurrent._global._def_login + "&sWW=" + mostCurrent._global._def_ww;
        Common.LogImpl("83276806", maskPassword(_surl), 0);
        _job._initialize(processBA, "GetServer", getObject());
        _job._download(_surl);
    } catch (Exception e) {
        processBA.setLastException(e);
        _job._release();
    }
    return "";
}
/**
 * Second connection check. Its job name GetServerLM routes the reply to the last case of
 * _jobdone's success switch.
 */
public static String _checkconnectielm() throws Exception {
    String _surl = "";
    httpjob _job = new httpjob();
    try {
        _surl = mostCurrent._global._def_webservice + "/GetServerLM/JSON?sLogin=" + mostCurrent._global._def_login + "&sWW=" + mostCurrent._global._def_ww;
        _job._initialize(processBA, "GetServerLM", getObject());
        _job._download(_surl);
    } catch (Exception e) {
        processBA.setLastException(e);
        _job._release();
    }
    return "";
}
public static void _checkpersid(String _svalue) throws Exception {
    new ResumableSub_CheckPersID(null, _svalue).resume(processBA, null);
}
/**
 * The wrapper lets callers Wait For completion. The value returned is set by
 * ReturnFromResumableSub inside ResumableSub_GetRouteBC.
 */
public static Common.ResumableSubWrapper _getroutebc(String _sbc, int _iwait) throws Exception {
    ResumableSub_GetRouteBC rsub = new ResumableSub_GetRouteBC(null, _sbc, _iwait);
    rsub.resume(processBA, null);
    return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
}
/**
 * Handles jobs started without Wait For, chosen by job name. Unlisted names fall to default and
 * are only released. Success and failure use separate switches with different name orders.
 */
public static String _jobdone(httpjob _job) throws Exception {
    // Ensures the scan directories exist before the file checks below.
    mostCurrent._global._createdirs(processBA);
    if (mostCurrent._global._dolog == 1) {
        Common.LogImpl("81769477", "JobName = " + _job._jobname + ", Success = " + BA.ObjectToString(_job._success), 0);
    }
    if (_job._success) {
        // The index follows the argument order: VertrekRoute gives 0, SendRouteUniek 1, GetServer
        // 2 and GetServerLM 3.
        switch (BA.switchObjectToInt(_job._jobname, "VertrekRoute", "SendRouteUniek", "GetServer", "GetServerLM")) {
            case 0: {
                // The departure file is deleted only when the stripped reply contains <z>, and
                // only then is _psvertrekfile cleared. Otherwise both stay, and the next call
                // below finds a file in flight and moves on to route sending.
                int _found = _sendscan_verwerken_noxml_read(mostCurrent._global._stripjson(processBA, _job._getstring()));
                if (Common.File.Exists(mostCurrent._global._map_scansv, _psvertrekfile) && _found != 0) {
                    Common.File.Delete(mostCurrent._global._map_scansv, _psvertrekfile);
                    _psvertrekfile = "";
                }
                _sendscanoverigvertrek();
                break;
            }
            case 1: {
                // The route file is deleted and its name cleared whatever the reply contains. The
                // <z> result is not used.
                _sendscan_verwerken_noxml_read(mostCurrent._global._stripjson(processBA, _job._getstring()));
                if (Common.File.Exists(mostCurrent._global._map_scansrd, _psroutefile)) {
                    Common.File.Delete(mostCurrent._global._map_scansrd, _psroutefile);
                    _psroutefile = "";
                }
                _sendrouteuniek();
                break;
            }
            case 2: {
                String _value = _job._getstring();
                // An empty body gives 0. Otherwise the text is parsed as a double and truncated,
                // so "1" gives 1 and "2.7" gives 2. The status goes to hoofdmenu's SetImageViews
                // before the second check starts.
                int _status = !_value.equals("") ? (int) Double.parseDouble(_value) : 0;
                Common.CallSubNew2(processBA, mostCurrent._hoofdmenu.getObject(), "SetImageViews", _status);
                _checkconnectielm();
                break;
            }
            case 3: {
                String _value = _job._getstring();
                // Here an empty body gives 1 rather than 0.
                int _status = _value.equals("") ? 1 : (int) Double.parseDouble(_value);
                Common.CallSubNew2(processBA, mostCurrent._hoofdmenu.getObject(), "SetImageViews", _status);
                break;
            }
            default:
                break;
        }
    } else {
        // Failure order: GetServer gives 0 and reports -1, GetServerLM gives 1 and reports -2,
        // VertrekRoute gives 2 and deletes the file, SendRouteUniek gives 3 and only clears the
        // name, so that file is listed again on the next SendRouteUniek run.
        switch (BA.switchObjectToInt(_job._jobname, "GetServer", "GetServerLM", "VertrekRoute", "SendRouteUniek")) {
            case 0:
                Common.LogImpl("81769518", "-1", 0);
                Common.CallSubNew2(processBA, mostCurrent._hoofdmenu.getObject(), "SetImageViews", -1);
                break;
            case 1:
                Common.LogImpl("81769521", "-2", 0);
                Common.CallSubNew2(processBA, mostCurrent._hoofdmenu.getObject(), "SetImageViews", -2);
                break;
            case 2:
                Common.File.Delete(mostCurrent._global._map_scansv, _psvertrekfile);
                _psvertrekfile = "";
                break;
            case 3:
                _psroutefile = "";
                break;
            default:
                break;
        }
        if (mostCurrent._global._dolog == 1) {
            Common.LogImpl("81769530", "Error: " + _job._errormessage, 0);
        }
    }
    // The job is released on every path. _service_destroy, shown below, only returns "".
    _job._release();
    _service_destroy();
    return "";
}
public static String _persid_endelement(String _uri, String _name, StringBuilderWrapper _text) throws Exception {
    // Only elements nested under pers are used. For example, p with text "42" sets _pers_id to 42
    // through a double parse.
    if (mostCurrent._global._parser.Parents.IndexOf("pers") > -1) {
        if (_name.equals("p")) {
            mostCurrent._global._pers_id = (int) Double.parseDouble(_text.ToString());
        }
        if (_name.equals("v")) {
            mostCurrent._global._pers_voornaam = _text.ToString();
        }
        if (_name.equals("a")) {
            mostCurrent._global._pers_achternaam = _text.ToString();
        }
    }
    return "";
}
/**
 * Returns global._pers_id. A blank reply leaves it unchanged. If an exception is raised, it is set
 * to -2. A reply without <persid> is written but not parsed, so the id keeps whatever the caller
 * set, which is -2 in CheckPersID.
 */
public static int _persid_verwerken(String _svalue) throws Exception {
    Common.LogImpl("81835010", _svalue, 0);
    if (!_svalue.trim().equals("")) {
        try {
            if (Common.File.Exists(mostCurrent._global._map_settings, mostCurrent._global._file_pers)) {
                Common.File.Delete(mostCurrent._global._map_settings, mostCurrent._global._file_pers);
            }
            // The reply is written to _file_pers so the parser can read it as a stream. Any older
            // copy is deleted first.
            Common.File.WriteString(mostCurrent._global._map_settings, mostCurrent._global._file_pers, _svalue);
            File.InputStreamWrapper _in = Common.File.OpenInput(mostCurrent._global._map_settings, mostCurrent._global._file_pers);
            if (_svalue.contains("<persid>")) {
                mostCurrent._global._parser.Initialize(processBA);
                mostCurrent._global._parser.Parse(_in.getObject(), "PersID");
            }
            _in.Close();
        } catch (Exception e) {
            processBA.setLastException(e);
            mostCurrent._global._pers_id = -2;
            Common.LogImpl("81835022", "Error PersID_Verwerken", 0);
        }
    }
    return mostCurrent._global._pers_id;
}
/**
 * Resets the process-wide state. The two lists are created here but only initialized in
 * _service_create.
 */
public static String _process_globals() throws Exception {
    _piafkomsta = 0;
    _piafkomstv = 0;
    _arbcrouten = new List();
    _arbcroute = new List();
    _psroutefile = "";
    _psvertrekfile = "";
    _provider = new fileprovider();
    _apk_filename = "";
    _apk_filename = "Acme_Maatwerkbox.apk";
    _file_pad = "";
    _file_pad = "scanners/acme";
    return "";
}
public static String _returnsoap_aankomst(String _svalue) throws Exception {
    // All five _returnsoap_* subs build the same PutScan URL. Callers pass an already
    // base64-encoded value, and some swap spaces for '+' first. Nothing here encodes it further.
    return mostCurrent._global._def_webservice + "/PutScan/JSON?sLogin=" + mostCurrent._global._def_login + "&sWW=" + mostCurrent._global._def_ww + "&sValue=" + _svalue;
}
public static String _returnsoap_routegereed(String _svalue) throws Exception {
    return mostCurrent._global._def_webservice + "/PutScan/JSON?sLogin=" + mostCurrent._global._def_login + "&sWW=" + mostCurrent._global._def_ww + "&sValue=" + _svalue;
}
public static String _returnsoap_routegetbc(String _svalue) throws Exception {
    return mostCurrent._global._def_webservice + "/PutScan/JSON?sLogin=" + mostCurrent._global._def_login + "&sWW=" + mostCurrent._global._def_ww + "&sValue=" + _svalue;
}
public static String _returnsoap_routerd(String _svalue) throws Exception {
    return mostCurrent._global._def_webservice + "/PutScan/JSON?sLogin=" + mostCurrent._global._def_login + "&sWW=" + mostCurrent._global._def_ww + "&sValue=" + _svalue;
}
public static String _returnsoap_vertrek(String _svalue) throws Exception {
    return mostCurrent._global._def_webservice + "/PutScan/JSON?sLogin=" + mostCurrent._global._def_login + "&sWW=" + mostCurrent._global._def_ww + "&sValue=" + _svalue;
}
public static String _routebcxml_endelement(String _uri, String _name, StringBuilderWrapper _text) throws Exception {
    // A fresh struct is used only for a znd element. Every other element replaces it with the last
    // route in _arbcrouten, so a znd must come before any field of its route.
    global._troutebc _troute = new global._troutebc();
    if (mostCurrent._global._parser.Parents.IndexOf("z") > -1) {
        if (!_name.equals("znd")) {
            // Precondition: at least one znd has already been seen, or the list is empty and Get
            // fails.
            _troute = (global._troutebc) _arbcrouten.Get(_arbcrouten.getSize() - 1);
        }
        // Only the fresh struct from a znd is uninitialized. Routes taken from the list were
        // initialized when they were added.
        if (!_troute.IsInitialized) {
            _troute.Initialize();
        }
        if (_name.equals("znd")) {
            // The id text is parsed as a double and truncated to long. The barcode list is
            // initialized only once per route.
            _troute.nZendingID = (long) Double.parseDouble(_text.ToString());
            _troute.iOnRoute = 1;
            if (Common.Not(_troute.arBc.IsInitialized())) {
                _troute.arBc.Initialize();
            }
        }
        if (_name.equals("vva")) {
            _troute.nVVA = (long) Double.parseDouble(_text.ToString());
        }
        if (_name.equals("laadopm")) {
            _troute.sLaadOpm = _text.ToString();
        }
        if (_name.equals("losopm")) {
            _troute.sLosOpm = _text.ToString();
        }
        if (_name.equals("ref")) {
            _troute.sRefnr = _text.ToString();
        }
        if (_name.equals("extref")) {
            _troute.sExtRefnr = _text.ToString();
        }
        if (_name.equals("name")) {
            _troute.sname = _text.ToString().trim();
            // sFileOpm combines the name with the sLaadOpm read so far, so laadopm must come
            // before name to be included.
            _troute.sFileOpm = _troute.sname + " - " + _troute.sLaadOpm;
        }
        if (_name.equals("name")) {
            _troute.sname = _text.ToString().trim();
        }
        if (_name.equals("bc")) {
            // Each bc starts a barcode entry with zero and empty defaults. The scanned, date, time
            // and hand elements that follow update this last entry.
            global._tbc _titem = new global._tbc();
            _titem.sBC = _text.ToString();
            _titem.iScanned = 0;
            _titem.sDate = "";
            _titem.iHandmatig = 0;
            _titem.sTime = "";
            _troute.arBc.Add(_titem);
        }
        if (_name.equals("scanned")) {
            // Get, RemoveAt and Add on the last index put the updated entry back at the same tail
            // position.
            global._tbc _titem = (global._tbc) _troute.arBc.Get(_troute.arBc.getSize() - 1);
            _titem.iScanned = (int) Double.parseDouble(_text.ToString());
            _troute.arBc.RemoveAt(_troute.arBc.getSize() - 1);
            _troute.arBc.Add(_titem);
        }
        if (_name.equals("date")) {
            global._tbc _titem = (global._tbc) _troute.arBc.Get(_troute.arBc.getSize() - 1);
            _titem.sDate = _text.ToString();
            _troute.arBc.RemoveAt(_troute.arBc.getSize() - 1);
            _troute.arBc.Add(_titem);
        }
        if (_name.equals("time")) {
            global._tbc _titem = (global._tbc) _troute.arBc.Get(_troute.arBc.getSize() - 1);
            _titem.sTime = _text.ToString();
            _troute.arBc.RemoveAt(_troute.arBc.getSize() - 1);
            _troute.arBc.Add(_titem);
        }
        if (_name.equals("hand")) {
            global._tbc _titem = (global._tbc) _troute.arBc.Get(_troute.arBc.getSize() - 1);
            _titem.iHandmatig = (int) Double.parseDouble(_text.ToString());
            _troute.arBc.RemoveAt(_troute.arBc.getSize() - 1);
            _troute.arBc.Add(_titem);
        }
        // For every non-znd element, the last route is replaced by its updated copy. A znd appends
        // a new route. Example: znd 5, bc A, scanned 1 yields one route 5 holding barcode A with
        // iScanned 1.
        if (!_name.equals("znd")) {
            _arbcrouten.RemoveAt(_arbcrouten.getSize() - 1);
        }
        _arbcrouten.Add(_troute);
    }
    return "";
}
public static void _routegereed() throws Exception {
    new ResumableSub_RouteGereed(null).resume(processBA, null);
}
/**
 * Runs only when the reply contains <bc>. It parses the routes into _arbcrouten, deletes
 * _file_routen, then merges them into _arbcroute and keeps only routes present in the reply.
 * Example: stored routes 5 with A and 7 with B, reply route 5 with A and C, gives only route 5
 * with A and C.
 */
public static String _saveroutebc(String _svalue, File.InputStreamWrapper _in) throws Exception {
    if (_svalue.contains("<bc>")) {
        _arbcrouten.Clear();
        mostCurrent._global._parser.Initialize(processBA);
        mostCurrent._global._parser.Parse(_in.getObject(), "RouteBcXML");
        _in.Close();
        // Deleted after Parse has consumed the stream, which is closed just above.
        Common.File.Delete(mostCurrent._global._map_scansr, mostCurrent._global._file_routen);
        // Mark every stored route as not on the route until the new list confirms it.
        int _limit = _arbcroute.getSize() - 1;
        for (int _j = 0; _j <= _limit; _j++) {
            global._troutebc _trouteok = (global._troutebc) _arbcroute.Get(_j);
            _trouteok.iOnRoute = 0;
            // Removing and reinserting at the same index writes the entry back in place, keeping
            // the order.
            _arbcroute.RemoveAt(_j);
            _arbcroute.InsertAt(_j, _trouteok);
        }
        // Merge the received routes into the stored ones.
        int _limitnew = _arbcrouten.getSize() - 1;
        for (int _j = 0; _j <= _limitnew; _j++) {
            global._troutebc _trouteitem = (global._troutebc) _arbcrouten.Get(_j);
            int _limitroute = _arbcroute.getSize() - 1;
            boolean _onroute = false;
            for (int _i = 0; _i <= _limitroute; _i++) {
                global._troutebc _trouteok = (global._troutebc) _arbcroute.Get(_i);
                // Routes match on nZendingID only. The break at the end of this loop stops at the
                // first match.
                if (_trouteok.nZendingID != _trouteitem.nZendingID) {
                    continue;
                }
                _onroute = true;
                _trouteok.iOnRoute = 1;
                int _limititem = _trouteitem.arBc.getSize() - 1;
                for (int _k = 0; _k <= _limititem; _k++) {
                    int _bitem = 0;
                    global._tbc _tbcitem = (global._tbc) _trouteitem.arBc.Get(_k);
                    int _limitok = _trouteok.arBc.getSize() - 1;
                    for (int _m = 0; _m <= _limitok; _m++) {
                        // Barcodes match on exact sBC text. Existing barcodes keep their stored
                        // scan state, and received values for them are ignored. Only unknown
                        // barcodes are appended.
                        if (((global._tbc) _trouteok.arBc.Get(_m)).sBC.equals(_tbcitem.sBC)) {
                            _bitem = 1;
                            break;
                        }
                    }
                    if (_bitem == 0) {
                        _trouteok.arBc.Add(_tbcitem);
                        _arbcroute.RemoveAt(_i);
                        _arbcroute.InsertAt(_i, _trouteok);
                    }
                }
                break;
            }
            // A route not stored yet is added whole, with iOnRoute 1 from the parse.
            if (!_onroute) {
                _arbcroute.Add(_trouteitem);
            }
        }
        _arbcrouten.Clear();
        // _arbcrouten now serves as a temporary list of the routes still on the route, in their
        // stored order.
        int _limitkeep = _arbcroute.getSize() - 1;
        for (int _j = 0; _j <= _limitkeep; _j++) {
            global._troutebc _trouteok = (global._troutebc) _arbcroute.Get(_j);
            if (_trouteok.iOnRoute == 1) {
                _arbcrouten.Add(_trouteok);
            }
        }
        // The kept routes are copied back, so _arbcroute holds only routes the reply confirmed,
        // and the scratch list ends empty.
        _arbcroute.Clear();
        int _limitcopy = _arbcrouten.getSize() - 1;
        for (int _j = 0; _j <= _limitcopy; _j++) {
            global._troutebc _trouteitem = (global._troutebc) _arbcrouten.Get(_j);
            _arbcroute.Add(_trouteitem);
        }
        _arbcrouten.Clear();
        mostCurrent._global._writeroutescans(processBA);
    } else if (_svalue.contains("znd>-3</znd>")) {
        Common.CallSubNew(processBA, mostCurrent._vertrek_franken.getObject(), "RouteLocked");
    }
    return "";
}
public static void _sendoverigelocatie() throws Exception {
    new ResumableSub_SendOverigeLocatie(null).resume(processBA, null);
}
public static Common.ResumableSubWrapper _sendroute(String _psuniek) throws Exception {
    // Same wrapper pattern as _getroutebc. Completion carries 1 from ResumableSub_SendRoute.
    ResumableSub_SendRoute rsub = new ResumableSub_SendRoute(null, _psuniek);
    rsub.resume(processBA, null);
    return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
}
public static Common.ResumableSubWrapper _sendrouteuniek() throws Exception {
    ResumableSub_SendRouteUniek rsub = new ResumableSub_SendRouteUniek(null);
    rsub.resume(processBA, null);
    return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
}
/**
 * Returns 0 when the reply has no <z>. Otherwise it returns 1, also when an exception was caught.
 * Before parsing with the ZendingA handlers, the _tinfo fields are reset to "" and 0, so fields
 * missing from this reply do not keep old values.
 */
public static int _sendscan_verwerken(String _svalue, int _iafkomst) throws Exception {
    try {
        if (Common.File.Exists(mostCurrent._global._map_temp, mostCurrent._global._file_temp)) {
            Common.File.Delete(mostCurrent._global._map_temp, mostCurrent._global._file_temp);
        }
        _piafkomsta = _iafkomst;
        Common.File.WriteString(mostCurrent._global._map_temp, mostCurrent._global._file_temp, _svalue);
        File.InputStreamWrapper _in = Common.File.OpenInput(mostCurrent._global._map_temp, mostCurrent._global._file_temp);
        if (!_svalue.contains("<z>")) {
            _in.Close();
            return 0;
        }
        mostCurrent._global._parser.Initialize(processBA);
        mostCurrent._global._tinfo.Initialize();
        mostCurrent._global._tinfo.Naam = "";
        mostCurrent._global._tinfo.Adres = "";
        mostCurrent._global._tinfo.PostCodePlaats = "";
        mostCurrent._global._tinfo.AankomstVertrek = "";
        mostCurrent._global._tinfo.Route = "";
        mostCurrent._global._tinfo.Zendingnr = "";
        mostCurrent._global._tinfo.iAdr = 0;
        mostCurrent._global._parser.Parse(_in.getObject(), "ZendingA");
        _in.Close();
    } catch (Exception e) {
        processBA.setLastException(e);
        Common.LogImpl("81966102", "Error", 0);
    }
    return 1;
}
public static int _sendscan_verwerken_noxml_read(String _svalue) throws Exception {
    // Only checks for <z>: "<z>..." gives 1 and a reply without that tag gives 0. No file is
    // written and nothing is parsed.
    int _i = 1;
    try {
        if (!_svalue.contains("<z>")) {
            _i = 0;
        }
    } catch (Exception e) {
        processBA.setLastException(e);
        Common.LogImpl("82097161", "Error", 0);
    }
    return _i;
}
public static void _sendscanaankomst(String _svalue, int _iafkomst) throws Exception {
    new ResumableSub_SendScanAankomst(null, _svalue, _iafkomst).resume(processBA, null);
}
/**
 * Same write-then-parse steps as _sendscan_verwerken, but with the ZendingInfo handlers, whose ok
 * element passes _tinfo to the arrival screen's VulData.
 */
public static int _sendscaninfo_verwerken(String _svalue) throws Exception {
    try {
        if (Common.File.Exists(mostCurrent._global._map_temp, mostCurrent._global._file_temp)) {
            Common.File.Delete(mostCurrent._global._map_temp, mostCurrent._global._file_temp);
        }
        Common.File.WriteString(mostCurrent._global._map_temp, mostCurrent._global._file_temp, _svalue);
        File.InputStreamWrapper _in = Common.File.OpenInput(mostCurrent._global._map_temp, mostCurrent._global._file_temp);
        if (!_svalue.contains("<z>")) {
            _in.Close();
            return 0;
        }
        mostCurrent._global._parser.Initialize(processBA);
        mostCurrent._global._tinfo.Initialize();
        mostCurrent._global._tinfo.Naam = "";
        mostCurrent._global._tinfo.Adres = "";
        mostCurrent._global._tinfo.PostCodePlaats = "";
        mostCurrent._global._tinfo.AankomstVertrek = "";
        mostCurrent._global._tinfo.Route = "";
        mostCurrent._global._tinfo.Zendingnr = "";
        mostCurrent._global._tinfo.iAdr = 0;
        mostCurrent._global._parser.Parse(_in.getObject(), "ZendingInfo");
        _in.Close();
    } catch (Exception e) {
        processBA.setLastException(e);
        Common.LogImpl("82031637", "Error", 0);
    }
    return 1;
}
public static void _sendscanlocatie(String _svalue) throws Exception {
    new ResumableSub_SendScanLocatie(null, _svalue).resume(processBA, null);
}
public static void _sendscanoverigaankomst(int _ivan) throws Exception {
    new ResumableSub_SendScanOverigAankomst(null, _ivan).resume(processBA, null);
}
public static Common.ResumableSubWrapper _sendscanoverigvertrek() throws Exception {
    ResumableSub_SendScanOverigVertrek rsub = new ResumableSub_SendScanOverigVertrek(null);
    rsub.resume(processBA, null);
    return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
}
/**
 * Always returns 1. The ZendingV parse, which fills _tinfo and calls vertrek_franken's VulData,
 * runs only when <z> is present.
 */
public static int _sendscanvertrek_verwerken(String _svalue, int _iafkomst) throws Exception {
    try {
        if (Common.File.Exists(mostCurrent._global._map_temp, mostCurrent._global._file_temp)) {
            Common.File.Delete(mostCurrent._global._map_temp, mostCurrent._global._file_temp);
        }
        _piafkomstv = _iafkomst;
        Common.File.WriteString(mostCurrent._global._map_temp, mostCurrent._global._file_temp, _svalue);
        File.InputStreamWrapper _in = Common.File.OpenInput(mostCurrent._global._map_temp, mostCurrent._global._file_temp);
        if (_svalue.contains("<z>")) {
            mostCurrent._global._parser.Initialize(processBA);
            mostCurrent._global._tinfo.Initialize();
            mostCurrent._global._tinfo.Naam = "";
            mostCurrent._global._tinfo.Adres = "";
            mostCurrent._global._tinfo.PostCodePlaats = "";
            mostCurrent._global._tinfo.AankomstVertrek = "";
            mostCurrent._global._tinfo.Route = "";
            mostCurrent._global._tinfo.Zendingnr = "";
            mostCurrent._global._tinfo.iAdr = 0;
            mostCurrent._global._parser.Parse(_in.getObject(), "ZendingV");
        }
        _in.Close();
    } catch (Exception e) {
        processBA.setLastException(e);
        Common.LogImpl("83538965", "Error", 0);
    }
    return 1;
}
public static String _service_create() throws Exception {
    // The lists created in _process_globals are initialized here, before any start can load routes
    // into them.
    _arbcrouten.Initialize();
    _arbcroute.Initialize();
    _provider._initialize(processBA);
    _psvertrekfile = "";
    Common.LogImpl("81572869", "Service create", 0);
    return "";
}
public static String _service_destroy() throws Exception {
    return "";
}
public static String _service_start(IntentWrapper _startingintent) throws Exception {
    Common.LogImpl("81638401", "Service start", 0);
    // The stored route file is read only while no routes are in memory. Its text and an open
    // stream go to SaveRouteBc, which closes the stream itself when the text contains <bc>.
    if (_arbcroute.getSize() == 0) {
        if (Common.File.Exists(mostCurrent._global._map_scansr, mostCurrent._global._file_route)) {
            File.InputStreamWrapper _in = Common.File.OpenInput(mostCurrent._global._map_scansr, mostCurrent._global._file_route);
            Common.CallSubNew3(processBA, getObject(), "SaveRouteBc", Common.File.ReadString(mostCurrent._global._map_scansr, mostCurrent._global._file_route), _in);
            _in.Close();
        }
    }
    return "";
}
public static String _vervoerder_endelement(String _uri, String _name, StringBuilderWrapper _text) throws Exception {
    // Only elements nested under verv are used. i is parsed as a double and truncated, and n is
    // kept as text.
    if (mostCurrent._global._parser.Parents.IndexOf("verv") > -1) {
        if (_name.equals("i")) {
            mostCurrent._global._vervoerderid = (int) Double.parseDouble(_text.ToString());
        }
        if (_name.equals("n")) {
            mostCurrent._global._vervoerder = _text.ToString();
        }
    }
    return "";
}
/**
 * The fields are reset first, so a reply without <verv> returns 0. The reply is written to
 * _file_pers, the same file _persid_verwerken uses.
 */
public static int _vervoerder_verwerken(String _svalue) throws Exception {
    try {
        mostCurrent._global._vervoerder = "";
        mostCurrent._global._vervoerderid = 0;
        if (Common.File.Exists(mostCurrent._global._map_settings, mostCurrent._global._file_pers)) {
            Common.File.Delete(mostCurrent._global._map_settings, mostCurrent._global._file_pers);
        }
        Common.File.WriteString(mostCurrent._global._map_settings, mostCurrent._global._file_pers, _svalue);
        File.InputStreamWrapper _in = Common.File.OpenInput(mostCurrent._global._map_settings, mostCurrent._global._file_pers);
        if (_svalue.contains("<verv>")) {
            mostCurrent._global._parser.Initialize(processBA);
            mostCurrent._global._parser.Parse(_in.getObject(), "Vervoerder");
        }
    } catch (Exception e) {
        processBA.setLastException(e);
        Common.LogImpl("82752525", "Error Vervoerder_Verwerken", 0);
    }
    return mostCurrent._global._vervoerderid;
}
public static String _zendinga_endelement(String _uri, String _name, StringBuilderWrapper _text) throws Exception {
    // Maps the single-letter child elements of z onto global._tinfo, logging each one. adr is
    // converted with ObjectToNumber and truncated to int.
    if (mostCurrent._global._parser.Parents.IndexOf("z") > -1) {
        Common.LogImpl("82162691", _name.trim() + " value:" + _text.ToString(), 0);
        if (!mostCurrent._global._tinfo.IsInitialized) {
            mostCurrent._global._tinfo.Initialize();
        }
        if (_name.equals("n")) {
            mostCurrent._global._tinfo.Naam = _text.ToString();
        }
        if (_name.equals("a")) {
            mostCurrent._global._tinfo.Adres = _text.ToString();
        }
        if (_name.equals("p")) {
            mostCurrent._global._tinfo.PostCodePlaats = _text.ToString();
        }
        if (_name.equals("t")) {
            mostCurrent._global._tinfo.AankomstVertrek = _text.ToString();
        }
        if (_name.equals("v")) {
            mostCurrent._global._tinfo.Zendingnr = _text.ToString();
        }
        if (_name.equals("r")) {
            mostCurrent._global._tinfo.Route = _text.ToString();
        }
        if (_name.equals("k")) {
            mostCurrent._global._tinfo.Verlader = _text.ToString();
        }
        if (_name.equals("adr")) {
            mostCurrent._global._tinfo.iAdr = (int) BA.ObjectToNumber(_text.ToString());
        }
        if (_name.equals("ok")) {
            mostCurrent._global._tinfo.OK = _text.ToString();
            Common.LogImpl("82162703", mostCurrent._global._tinfo.GLS_POSTNL, 0);
        }
    }
    return "";
}
public static String _zendinginfo_endelement(String _uri, String _name, StringBuilderWrapper _text) throws Exception {
    // Same mapping as the ZendingA handler, plus a trimmed bc. The ok element triggers the
    // callback with the values seen so far, so it has to come last in the reply.
    if (mostCurrent._global._parser.Parents.IndexOf("z") > -1) {
        Common.LogImpl("82228227", _name.trim() + " value:" + _text.ToString(), 0);
        if (!mostCurrent._global._tinfo.IsInitialized) {
            mostCurrent._global._tinfo.Initialize();
        }
        if (_name.equals("n")) {
            mostCurrent._global._tinfo.Naam = _text.ToString();
        }
        if (_name.equals("a")) {
            mostCurrent._global._tinfo.Adres = _text.ToString();
        }
        if (_name.equals("p")) {
            mostCurrent._global._tinfo.PostCodePlaats = _text.ToString();
        }
        if (_name.equals("t")) {
            mostCurrent._global._tinfo.AankomstVertrek = _text.ToString();
        }
        if (_name.equals("v")) {
            mostCurrent._global._tinfo.Zendingnr = _text.ToString();
        }
        if (_name.equals("r")) {
            mostCurrent._global._tinfo.Route = _text.ToString();
        }
        if (_name.equals("k")) {
            mostCurrent._global._tinfo.Verlader = _text.ToString();
        }
        if (_name.equals("adr")) {
            mostCurrent._global._tinfo.iAdr = (int) Double.parseDouble(_text.ToString());
        }
        if (_name.equals("bc")) {
            mostCurrent._global._tinfo.Barcode = _text.ToString().trim();
        }
        if (_name.equals("ok")) {
            mostCurrent._global._tinfo.OK = _text.ToString();
            // Delayed call, so VulData runs on the arrival screen through the message queue rather
            // than inside the parse. The shared _tinfo is passed, not a copy.
            Common.CallSubDelayed2(processBA, mostCurrent._aankomst_franken.getObject(), "VulData", mostCurrent._global._tinfo);
        }
    }
    return "";
}
public static String _zendingv_endelement(String _uri, String _name, StringBuilderWrapper _text) throws Exception {
    // Same mapping without the initialization check, adr or bc. ok calls vertrek_franken's VulData
    // immediately with the shared _tinfo.
    if (mostCurrent._global._parser.Parents.IndexOf("z") > -1) {
        if (_name.equals("n")) {
            mostCurrent._global._tinfo.Naam = _text.ToString();
        }
        if (_name.equals("a")) {
            mostCurrent._global._tinfo.Adres = _text.ToString();
        }
        if (_name.equals("p")) {
            mostCurrent._global._tinfo.PostCodePlaats = _text.ToString();
        }
        if (_name.equals("t")) {
            mostCurrent._global._tinfo.AankomstVertrek = _text.ToString();
        }
        if (_name.equals("v")) {
            mostCurrent._global._tinfo.Zendingnr = _text.ToString();
        }
        if (_name.equals("r")) {
            mostCurrent._global._tinfo.Route = _text.ToString();
        }
        if (_name.equals("k")) {
            mostCurrent._global._tinfo.Verlader = _text.ToString();
        }
        if (_name.equals("ok")) {
            mostCurrent._global._tinfo.OK = _text.ToString();
            Common.CallSubNew2(processBA, mostCurrent._vertrek_franken.getObject(), "VulData", mostCurrent._global._tinfo);
        }
    }
    return "";
}

/**
 * Each resumable sub is a state machine: state selects the next block, continue runs it and break
 * then return suspends or ends. catchState names the block to jump to when an exception is caught,
 * and 0 means rethrow. This one sends at most the first file in _map_scansv per run, without
 * waiting. _jobdone's VertrekRoute case calls it again for the next file.
 */
public static class ResumableSub_SendScanOverigVertrek extends BA.ResumableSub {
    int limit7;
    int step7;
    String _sparameter = "";
    String _requestsoapxml = "";
    httpjob _soap = null;
    List _lfiles = null;
    int _i = 0;
    com parent;

    public ResumableSub_SendScanOverigVertrek(com parent) {
        this.parent = parent;
    }

    @Override
    public void resume(BA ba, Object[] result) throws Exception {
        while (true) {
            try {
                while (true) {
                    switch (state) {
                        case -1:
                            Common.ReturnFromResumableSub(this, null);
                            break;
                        case 0:
                            state = 1;
                            _sparameter = "";
                            _requestsoapxml = "";
                            _soap = new httpjob();
                            _lfiles = new List();
                            _lfiles.Initialize();
                            _lfiles = Common.File.ListFiles(mostCurrent._global._map_scansv);
                            continue;
                        case 1:
                            state = 22;
                            // A file is sent only when files exist and none is in flight.
                            // Otherwise the sub moves on to route files and hoofdmenu's
                            // CheckScanFiles.
                            if (_lfiles.getSize() > 0 && com._psvertrekfile.equals("")) {
                                state = 3;
                                continue;
                            }
                            state = 21;
                            continue;
                        case 3:
                            state = 4;
                            continue;
                        case 4:
                            state = 19;
                            step7 = 1;
                            limit7 = _lfiles.getSize() - 1;
                            _i = 0;
                            state = 23;
                            continue;
                        case 6:
                            state = 7;
                            // The name is stored in the shared field before sending, so _jobdone
                            // knows which file to delete.
                            com._psvertrekfile = BA.ObjectToString(_lfiles.Get(_i));
                            Common.LogImpl("83211274", com._psvertrekfile, 0);
                            continue;
                        case 7:
                            state = 18;
                            catchState = 11;
                            state = 9;
                            continue;
                        case 9:
                            state = 18;
                            catchState = 11;
                            _sparameter = Common.File.ReadString(mostCurrent._global._map_scansv, com._psvertrekfile);
                            _sparameter = mostCurrent._global._string2base64(processBA, _sparameter);
                            _sparameter = _sparameter.replace(" ", "+");
                            _requestsoapxml = com._returnsoap_vertrek(_sparameter);
                            _soap._initialize(processBA, "VertrekRoute", com.getObject());
                            // The download starts without waiting. State 19 then leaves the loop,
                            // so only this file is sent in this run.
                            _soap._download(_requestsoapxml);
                            state = 19;
                            continue;
                        case 11:
                            state = 12;
                            catchState = 0;
                            continue;
                        case 12:
                            state = 17;
                            // After an exception while reading or sending, the file is deleted if
                            // present and the job released. The loop then moves to the next file,
                            // and _psvertrekfile still holds the deleted name.
                            if (Common.File.Exists(mostCurrent._global._map_scansv, com._psvertrekfile)) {
                                state = 14;
                            }
                            continue;
                        case 14:
                            state = 17;
                            Common.File.Delete(mostCurrent._global._map_scansv, com._psvertrekfile);
                            continue;
                        case 17:
                            state = 18;
                            _soap._release();
                            continue;
                        case 18:
                            state = 24;
                            catchState = 0;
                            continue;
                        case 19:
                            state = 22;
                            continue;
                        case 21:
                            state = 22;
                            com._sendrouteuniek();
                            Common.CallSubNew(processBA, mostCurrent._hoofdmenu.getObject(), "CheckScanFiles");
                            continue;
                        case 22:
                            state = -1;
                            // Completes any Wait For on this sub with 1.
                            Common.ReturnFromResumableSub(this, 1);
                            break;
                        case 23:
                            state = 19;
                            // Standard For test for step 1: continue while _i <= limit7. With
                            // three files, _i runs 0, 1, 2.
                            if (step7 > 0 && _i <= limit7 || step7 < 0 && _i >= limit7) {
                                state = 6;
                            }
                            continue;
                        case 24:
                            state = 23;
                            _i = _i + step7;
                            continue;
                        default:
                            continue;
                    }
                    return;
                }
            } catch (Exception e) {
                if (catchState == 0) {
                    throw e;
                }
                state = catchState;
                processBA.setLastException(e);
            }
        }
    }
}

/**
 * Sends every file in _map_scansa in turn, waiting for each reply, and deletes a file only when
 * its reply contains <z>. Afterwards it lists the directory again and shows a toast telling
 * whether files remain. _ivan 1 also calls hoofdmenu's CheckScanFiles. An exception on one file
 * logs FAIL and the loop continues.
 */
public static class ResumableSub_SendScanOverigAankomst extends BA.ResumableSub {
    int limit8;
    int step8;
    String _sparameter = "";
    String _snewfile = "";
    String _schar = "";
    httpjob _soap = null;
    List _lfiles = null;
    int _i = 0;
    int _j = 0;
    com parent;
    int _ivan;

    public ResumableSub_SendScanOverigAankomst(com parent, int _ivan) {
        this.parent = parent;
        this._ivan = _ivan;
    }

    @Override
    public void resume(BA ba, Object[] result) throws Exception {
        while (true) {
            try {
                while (true) {
                    switch (state) {
                        case -1:
                            break;
                        case 0:
                            state = 1;
                            _sparameter = "";
                            _snewfile = "";
                            _schar = "";
                            _soap = new httpjob();
                            _lfiles = new List();
                            _i = 0;
                            _j = 0;
                            _lfiles.Initialize();
                            _lfiles = Common.File.ListFiles(mostCurrent._global._map_scansa);
                            continue;
                        case 1:
                            state = 35;
                            if (_lfiles.getSize() > 0) {
                                state = 3;
                            }
                            continue;
                        case 3:
                            state = 4;
                            continue;
                        case 4:
                            state = 23;
                            step8 = 1;
                            limit8 = _lfiles.getSize() - 1;
                            _i = 0;
                            state = 36;
                            continue;
                        case 6:
                            state = 7;
                            _snewfile = BA.ObjectToString(_lfiles.Get(_i));
                            continue;
                        case 7:
                            state = 22;
                            catchState = 21;
                            state = 9;
                            continue;
                        case 9:
                            state = 10;
                            catchState = 21;
                            _sparameter = Common.File.ReadString(mostCurrent._global._map_scansa, _snewfile);
                            _sparameter = mostCurrent._global._string2base64(processBA, _sparameter);
                            _sparameter = _sparameter.replace(" ", "+");
                            _schar = com._returnsoap_aankomst(_sparameter);
                            _soap._initialize(processBA, "", com.getObject());
                            _soap._download(_schar);
                            // Suspends until jobdone is raised for this job. On resume, state 38
                            // takes the job from result[0].
                            Common.WaitFor("jobdone", processBA, this, _soap);
                            state = 38;
                            break;
                        case 10:
                            state = 19;
                            // A failed request keeps its file for a later run.
                            if (_soap._success) {
                                state = 12;
                            }
                            continue;
                        case 12:
                            state = 13;
                            _j = com._sendscan_verwerken_noxml_read(mostCurrent._global._stripjson(processBA, _soap._getstring()));
                            _soap._release();
                            continue;
                        case 13:
                            state = 18;
                            if (Common.File.Exists(mostCurrent._global._map_scansa, _snewfile) && _j != 0) {
                                state = 15;
                            }
                            continue;
                        case 15:
                            state = 18;
                            Common.File.Delete(mostCurrent._global._map_scansa, _snewfile);
                            continue;
                        case 18:
                            state = 19;
                            continue;
                        case 19:
                            state = 22;
                            continue;
                        case 21:
                            state = 22;
                            catchState = 0;
                            Common.LogImpl("82621464", "FAIL", 0);
                            continue;
                        case 22:
                            state = 37;
                            catchState = 0;
                            _soap._release();
                            continue;
                        case 23:
                            state = 24;
                            // The directory is listed again, so the toast reflects files still
                            // waiting after this pass, including ones added meanwhile.
                            _lfiles = new List();
                            _lfiles.Initialize();
                            _lfiles = Common.File.ListFiles(mostCurrent._global._map_scansa);
                            continue;
                        case 24:
                            state = 29;
                            if (_lfiles.getSize() > 0) {
                                state = 26;
                                continue;
                            }
                            state = 28;
                            continue;
                        case 26:
                            state = 29;
                            Common.ToastMessageShow(BA.ObjectToCharSequence(mostCurrent._global._msgnotallsend), true);
                            continue;
                        case 28:
                            state = 29;
                            Common.ToastMessageShow(BA.ObjectToCharSequence(mostCurrent._global._msgallsend_a), true);
                            continue;
                        case 29:
                            state = 34;
                            if (_ivan == 1) {
                                state = 31;
                            }
                            continue;
                        case 31:
                            state = 34;
                            Common.CallSubNew(processBA, mostCurrent._hoofdmenu.getObject(), "CheckScanFiles");
                            continue;
                        case 34:
                            state = 35;
                            continue;
                        case 35:
                            state = -1;
                            continue;
                        case 36:
                            state = 23;
                            if (step8 > 0 && _i <= limit8 || step8 < 0 && _i >= limit8) {
                                state = 6;
                            }
                            continue;
                        case 37:
                            state = 36;
                            _i = _i + step8;
                            continue;
                        case 38:
                            state = 10;
                            _soap = (httpjob) result[0];
                            continue;
                        default:
                            continue;
                    }
                    return;
                }
            } catch (Exception e) {
                if (catchState == 0) {
                    throw e;
                }
                state = catchState;
                processBA.setLastException(e);
            }
        }
    }
}

/**
 * Sends the single file _svalue from _map_scansl and waits. On success the file is deleted
 * whatever the reply contains. On failure scan_locatielos gets VerzondenFAIL. In both cases
 * _sendoverigelocatie then flushes the remaining files.
 */
public static class ResumableSub_SendScanLocatie extends BA.ResumableSub {
    String _requestsoapxml = "";
    String _schar = "";
    httpjob _soap = null;
    com parent;
    String _svalue;

    public ResumableSub_SendScanLocatie(com parent, String _svalue) {
        this.parent = parent;
        this._svalue = _svalue;
    }

    @Override
    public void resume(BA ba, Object[] result) throws Exception {
        while (true) {
            switch (state) {
                case -1:
                    break;
                case 0:
                    state = 1;
                    _requestsoapxml = "";
                    _schar = "";
                    _soap = new httpjob();
                    Common.LogImpl("82490373", _svalue, 0);
                    _schar = Common.File.ReadString(mostCurrent._global._map_scansl, _svalue);
                    Common.LogImpl("82490375", "sChar: " + _schar, 0);
                    _schar = mostCurrent._global._string2base64(processBA, _schar);
                    _requestsoapxml = com._returnsoap_aankomst(_schar);
                    Common.LogImpl("82490378", maskPassword(_requestsoapxml), 0);
                    _soap._initialize(processBA, "", com.getObject());
                    _soap._download(_requestsoapxml);
                    Common.WaitFor("jobdone", processBA, this, _soap);
                    state = 13;
                    break;
                case 1:
                    state = 12;
                    if (_soap._success) {
                        state = 3;
                        continue;
                    }
                    state = 11;
                    continue;
                case 3:
                    state = 4;
                    _soap._release();
                    continue;
                case 4:
                    state = 9;
                    if (Common.File.Exists(mostCurrent._global._map_scansl, _svalue)) {
                        state = 6;
                    }
                    continue;
                case 6:
                    state = 9;
                    Common.File.Delete(mostCurrent._global._map_scansl, _svalue);
                    continue;
                case 9:
                    state = 12;
                    continue;
                case 11:
                    state = 12;
                    Common.LogImpl("82490388", _soap._errormessage, 0);
                    Common.CallSubNew(processBA, mostCurrent._scan_locatielos.getObject(), "VerzondenFAIL");
                    continue;
                case 12:
                    state = -1;
                    _soap._release();
                    com._sendoverigelocatie();
                    continue;
                case 13:
                    state = 1;
                    _soap = (httpjob) result[0];
                    continue;
                default:
                    continue;
            }
            return;
        }
    }
}

/**
 * Sends the single arrival file _svalue and waits. On success the reply goes through
 * _sendscan_verwerken, and the file is deleted only when that returns 1. On failure the arrival
 * screen is told only when _iafkomst is 0. Every path ends by sending the remaining arrival files
 * with _ivan 0.
 */
public static class ResumableSub_SendScanAankomst extends BA.ResumableSub {
    String _requestsoapxml = "";
    String _schar = "";
    int _i = 0;
    httpjob _soap = null;
    List _llist = null;
    com parent;
    String _svalue;
    int _iafkomst;

    public ResumableSub_SendScanAankomst(com parent, String _svalue, int _iafkomst) {
        this.parent = parent;
        this._svalue = _svalue;
        this._iafkomst = _iafkomst;
    }

    @Override
    public void resume(BA ba, Object[] result) throws Exception {
        while (true) {
            switch (state) {
                case -1:
                    break;
                case 0:
                    state = 1;
                    _requestsoapxml = "";
                    _schar = "";
                    _i = 0;
                    _soap = new httpjob();
                    _llist = new List();
                    _llist.Initialize();
                    Common.LogImpl("82424838", _svalue, 0);
                    _schar = Common.File.ReadString(mostCurrent._global._map_scansa, _svalue);
                    Common.LogImpl("82424840", "sChar: " + _schar, 0);
                    _schar = mostCurrent._global._string2base64(processBA, _schar);
                    _requestsoapxml = com._returnsoap_aankomst(_schar);
                    Common.LogImpl("82424843", maskPassword(_requestsoapxml), 0);
                    _soap._initialize(processBA, "", com.getObject());
                    _soap._download(_requestsoapxml);
                    Common.WaitFor("jobdone", processBA, this, _soap);
                    state = 17;
                    break;
                case 1:
                    state = 16;
                    if (_soap._success) {
                        state = 3;
                        continue;
                    }
                    state = 11;
                    continue;
                case 3:
                    state = 4;
                    // _iafkomst travels on so _sendscan_verwerken can store it in _piafkomsta.
                    _i = com._sendscan_verwerken(mostCurrent._global._stripjson(processBA, _soap._getstring()), _iafkomst);
                    continue;
                case 4:
                    state = 9;
                    if (Common.File.Exists(mostCurrent._global._map_scansa, _svalue) && _i == 1) {
                        state = 6;
                    }
                    continue;
                case 6:
                    state = 9;
                    Common.File.Delete(mostCurrent._global._map_scansa, _svalue);
                    continue;
                case 9:
                    state = 16;
                    continue;
                case 11:
                    state = 12;
                    Common.LogImpl("82424853", _soap._errormessage, 0);
                    continue;
                case 12:
                    state = 15;
                    if (_iafkomst == 0) {
                        state = 14;
                    }
                    continue;
                case 14:
                    state = 15;
                    Common.CallSubNew(processBA, mostCurrent._aankomst_franken.getObject(), "VerzondenFAIL");
                    continue;
                case 15:
                    state = 16;
                    continue;
                case 16:
                    state = -1;
                    _soap._release();
                    com._sendscanoverigaankomst(0);
                    continue;
                case 17:
                    state = 1;
                    _soap = (httpjob) result[0];
                    continue;
                default:
                    continue;
            }
            return;
        }
    }
}

/**
 * Sends at most the first file of _map_scansrd per run, without waiting. _jobdone's SendRouteUniek
 * case calls it again. It runs only when no departure files are waiting and no route file is in
 * flight, so departure files go first.
 */
public static class ResumableSub_SendRouteUniek extends BA.ResumableSub {
    int limit9;
    int step9;
    String _sparameter = "";
    String _requestsoapxml = "";
    httpjob _soap = null;
    List _lfiles = null;
    List _lfiles2 = null;
    int _i = 0;
    com parent;

    public ResumableSub_SendRouteUniek(com parent) {
        this.parent = parent;
    }

    @Override
    public void resume(BA ba, Object[] result) throws Exception {
        while (true) {
            try {
                while (true) {
                    switch (state) {
                        case -1:
                            Common.ReturnFromResumableSub(this, null);
                            break;
                        case 0:
                            state = 1;
                            _sparameter = "";
                            _requestsoapxml = "";
                            _soap = new httpjob();
                            _lfiles = new List();
                            _lfiles2 = new List();
                            _lfiles.Initialize();
                            _lfiles2.Initialize();
                            _lfiles = Common.File.ListFiles(mostCurrent._global._map_scansrd);
                            _lfiles2 = Common.File.ListFiles(mostCurrent._global._map_scansv);
                            continue;
                        case 1:
                            state = 22;
                            // Example: two route files and one departure file skip sending and
                            // only call CheckScanFiles. Once _map_scansv is empty and _psroutefile
                            // is blank, the first route file is sent.
                            if (_lfiles.getSize() > 0 && _lfiles2.getSize() == 0 && com._psroutefile.trim().equals("")) {
                                state = 3;
                                continue;
                            }
                            state = 21;
                            continue;
                        case 3:
                            state = 4;
                            continue;
                        case 4:
                            state = 19;
                            step9 = 1;
                            limit9 = _lfiles.getSize() - 1;
                            _i = 0;
                            state = 23;
                            continue;
                        case 6:
                            state = 7;
                            com._psroutefile = BA.ObjectToString(_lfiles.Get(_i));
                            Common.LogImpl("83407884", com._psroutefile, 0);
                            continue;
                        case 7:
                            state = 18;
                            catchState = 11;
                            state = 9;
                            continue;
                        case 9:
                            state = 18;
                            catchState = 11;
                            _sparameter = Common.File.ReadString(mostCurrent._global._map_scansrd, com._psroutefile);
                            _sparameter = mostCurrent._global._string2base64(processBA, _sparameter);
                            _sparameter = _sparameter.replace(" ", "+");
                            _requestsoapxml = com._returnsoap_routerd(_sparameter);
                            _soap._initialize(processBA, "SendRouteUniek", com.getObject());
                            _soap._download(_requestsoapxml);
                            state = 19;
                            continue;
                        case 11:
                            state = 12;
                            catchState = 0;
                            continue;
                        case 12:
                            state = 17;
                            // After an exception, the route file is deleted if present and the
                            // loop advances to the next one.
                            if (Common.File.Exists(mostCurrent._global._map_scansrd, com._psroutefile)) {
                                state = 14;
                            }
                            continue;
                        case 14:
                            state = 17;
                            Common.File.Delete(mostCurrent._global._map_scansrd, com._psroutefile);
                            continue;
                        case 17:
                            state = 18;
                            _soap._release();
                            continue;
                        case 18:
                            state = 24;
                            catchState = 0;
                            continue;
                        case 19:
                            state = 22;
                            continue;
                        case 21:
                            state = 22;
                            Common.CallSubNew(processBA, mostCurrent._hoofdmenu.getObject(), "CheckScanFiles");
                            continue;
                        case 22:
                            state = -1;
                            Common.ReturnFromResumableSub(this, 1);
                            break;
                        case 23:
                            state = 19;
                            if (step9 > 0 && _i <= limit9 || step9 < 0 && _i >= limit9) {
                                state = 6;
                            }
                            continue;
                        case 24:
                            state = 23;
                            _i = _i + step9;
                            continue;
                        default:
                            continue;
                    }
                    return;
                }
            } catch (Exception e) {
                if (catchState == 0) {
                    throw e;
                }
                state = catchState;
                processBA.setLastException(e);
            }
        }
    }
}

/**
 * Like ResumableSub_SendScanOverigVertrek, but it does not check _psvertrekfile first, so it can
 * start a send while another is in flight. When no departure files exist, it only calls
 * CheckScanFiles and starts no route sending.
 */
public static class ResumableSub_SendRoute extends BA.ResumableSub {
    int limit7;
    int step7;
    String _sparameter = "";
    String _requestsoapxml = "";
    httpjob _soap = null;
    List _lfiles = null;
    int _i = 0;
    com parent;
    String _psuniek;

    public ResumableSub_SendRoute(com parent, String _psuniek) {
        this.parent = parent;
        this._psuniek = _psuniek;
    }

    @Override
    public void resume(BA ba, Object[] result) throws Exception {
        while (true) {
            try {
                while (true) {
                    switch (state) {
                        case -1:
                            Common.ReturnFromResumableSub(this, null);
                            break;
                        case 0:
                            state = 1;
                            _sparameter = "";
                            _requestsoapxml = "";
                            _soap = new httpjob();
                            _lfiles = new List();
                            _lfiles.Initialize();
                            _lfiles = Common.File.ListFiles(mostCurrent._global._map_scansv);
                            continue;
                        case 1:
                            state = 22;
                            if (_lfiles.getSize() > 0) {
                                state = 3;
                                continue;
                            }
                            state = 21;
                            continue;
                        case 3:
                            state = 4;
                            continue;
                        case 4:
                            state = 19;
                            step7 = 1;
                            limit7 = _lfiles.getSize() - 1;
                            _i = 0;
                            state = 23;
                            continue;
                        case 6:
                            state = 7;
                            com._psvertrekfile = BA.ObjectToString(_lfiles.Get(_i));
                            Common.LogImpl("83473418", com._psvertrekfile, 0);
                            continue;
                        case 7:
                            state = 18;
                            catchState = 11;
                            state = 9;
                            continue;
                        case 9:
                            state = 18;
                            catchState = 11;
                            _sparameter = Common.File.ReadString(mostCurrent._global._map_scansv, com._psvertrekfile);
                            _sparameter = mostCurrent._global._string2base64(processBA, _sparameter);
                            _sparameter = _sparameter.replace(" ", "+");
                            _requestsoapxml = com._returnsoap_vertrek(_sparameter);
                            _soap._initialize(processBA, "VertrekRoute", com.getObject());
                            _soap._download(_requestsoapxml);
                            state = 19;
                            continue;
                        case 11:
                            state = 12;
                            catchState = 0;
                            continue;
                        case 12:
                            state = 17;
                            if (Common.File.Exists(mostCurrent._global._map_scansv, com._psvertrekfile)) {
                                state = 14;
                            }
                            continue;
                        case 14:
                            state = 17;
                            Common.File.Delete(mostCurrent._global._map_scansv, com._psvertrekfile);
                            continue;
                        case 17:
                            state = 18;
                            _soap._release();
                            continue;
                        case 18:
                            state = 24;
                            catchState = 0;
                            continue;
                        case 19:
                            state = 22;
                            continue;
                        case 21:
                            state = 22;
                            Common.CallSubNew(processBA, mostCurrent._hoofdmenu.getObject(), "CheckScanFiles");
                            continue;
                        case 22:
                            state = -1;
                            Common.ReturnFromResumableSub(this, 1);
                            break;
                        case 23:
                            state = 19;
                            if (step7 > 0 && _i <= limit7 || step7 < 0 && _i >= limit7) {
                                state = 6;
                            }
                            continue;
                        case 24:
                            state = 23;
                            _i = _i + step7;
                            continue;
                        default:
                            continue;
                    }
                    return;
                }
            } catch (Exception e) {
                if (catchState == 0) {
                    throw e;
                }
                state = catchState;
                processBA.setLastException(e);
            }
        }
    }
}

/**
 * Same per-file loop as the arrival resend, applied to _map_scansl: wait for each reply, delete
 * the file when the reply has <z>, log FAIL and go on after an exception. No toast or callback
 * follows the loop.
 */
public static class ResumableSub_SendOverigeLocatie extends BA.ResumableSub {
    int limit8;
    int step8;
    String _sparameter = "";
    String _snewfile = "";
    String _schar = "";
    httpjob _soap = null;
    List _lfiles = null;
    int _i = 0;
    int _j = 0;
    com parent;

    public ResumableSub_SendOverigeLocatie(com parent) {
        this.parent = parent;
    }

    @Override
    public void resume(BA ba, Object[] result) throws Exception {
        while (true) {
            try {
                while (true) {
                    switch (state) {
                        case -1:
                            break;
                        case 0:
                            state = 1;
                            _sparameter = "";
                            _snewfile = "";
                            _schar = "";
                            _soap = new httpjob();
                            _lfiles = new List();
                            _i = 0;
                            _j = 0;
                            _lfiles.Initialize();
                            _lfiles = Common.File.ListFiles(mostCurrent._global._map_scansl);
                            continue;
                        case 1:
                            state = 24;
                            if (_lfiles.getSize() > 0) {
                                state = 3;
                            }
                            continue;
                        case 3:
                            state = 4;
                            continue;
                        case 4:
                            state = 23;
                            step8 = 1;
                            limit8 = _lfiles.getSize() - 1;
                            _i = 0;
                            state = 25;
                            continue;
                        case 6:
                            state = 7;
                            _snewfile = BA.ObjectToString(_lfiles.Get(_i));
                            continue;
                        case 7:
                            state = 22;
                            catchState = 21;
                            state = 9;
                            continue;
                        case 9:
                            state = 10;
                            catchState = 21;
                            _sparameter = Common.File.ReadString(mostCurrent._global._map_scansl, _snewfile);
                            _sparameter = mostCurrent._global._string2base64(processBA, _sparameter);
                            _sparameter = _sparameter.replace(" ", "+");
                            _schar = com._returnsoap_aankomst(_sparameter);
                            _soap._initialize(processBA, "", com.getObject());
                            _soap._download(_schar);
                            Common.WaitFor("jobdone", processBA, this, _soap);
                            state = 27;
                            break;
                        case 10:
                            state = 19;
                            if (_soap._success) {
                                state = 12;
                            }
                            continue;
                        case 12:
                            state = 13;
                            _j = com._sendscan_verwerken_noxml_read(mostCurrent._global._stripjson(processBA, _soap._getstring()));
                            _soap._release();
                            continue;
                        case 13:
                            state = 18;
                            if (Common.File.Exists(mostCurrent._global._map_scansl, _snewfile) && _j != 0) {
                                state = 15;
                            }
                            continue;
                        case 15:
                            state = 18;
                            Common.File.Delete(mostCurrent._global._map_scansl, _snewfile);
                            continue;
                        case 18:
                            state = 19;
                            continue;
                        case 19:
                            state = 22;
                            continue;
                        case 21:
                            state = 22;
                            catchState = 0;
                            Common.LogImpl("82555928", "FAIL", 0);
                            continue;
                        case 22:
                            state = 26;
                            catchState = 0;
                            _soap._release();
                            continue;
                        case 23:
                            state = 24;
                            continue;
                        case 24:
                            state = -1;
                            continue;
                        case 25:
                            state = 23;
                            if (step8 > 0 && _i <= limit8 || step8 < 0 && _i >= limit8) {
                                state = 6;
                            }
                            continue;
                        case 26:
                            state = 25;
                            _i = _i + step8;
                            continue;
                        case 27:
                            state = 10;
                            _soap = (httpjob) result[0];
                            continue;
                        default:
                            continue;
                    }
                    return;
                }
            } catch (Exception e) {
                if (catchState == 0) {
                    throw e;
                }
                state = catchState;
                processBA.setLastException(e);
            }
        }
    }
}

/**
 * Sends each file of _map_scansr in turn and waits for the reply. A file is deleted when the
 * reply, with quotes removed, is non-empty. The sub has no catch state, so an exception ends it.
 */
public static class ResumableSub_RouteGereed extends BA.ResumableSub {
    int limit7;
    int step7;
    String _schar = "";
    String _sfile = "";
    String _svalue = "";
    httpjob _soap = null;
    int _i = 0;
    List _llist = null;
    com parent;

    public ResumableSub_RouteGereed(com parent) {
        this.parent = parent;
    }

    @Override
    public void resume(BA ba, Object[] result) throws Exception {
        while (true) {
            switch (state) {
                case -1:
                    break;
                case 0:
                    state = 1;
                    _schar = "";
                    _sfile = "";
                    _svalue = "";
                    _soap = new httpjob();
                    _i = 0;
                    _llist = new List();
                    _llist.Initialize();
                    _llist = Common.File.ListFiles(mostCurrent._global._map_scansr);
                    continue;
                case 1:
                    state = 18;
                    step7 = 1;
                    limit7 = _llist.getSize() - 1;
                    _i = 0;
                    state = 28;
                    continue;
                case 3:
                    state = 4;
                    _sfile = BA.ObjectToString(_llist.Get(_i));
                    continue;
                case 4:
                    state = 17;
                    if (Common.File.Exists(mostCurrent._global._map_scansr, _sfile)) {
                        state = 6;
                    }
                    continue;
                case 6:
                    state = 7;
                    _schar = Common.File.ReadString(mostCurrent._global._map_scansr, _sfile);
                    _schar = mostCurrent._global._string2base64(processBA, _schar);
                    _schar = com._returnsoap_routegereed(_schar);
                    Common.LogImpl("83145743", maskPassword(_schar), 0);
                    _soap._initialize(processBA, "", com.getObject());
                    _soap._download(_schar);
                    Common.WaitFor("jobdone", processBA, this, _soap);
                    state = 30;
                    break;
                case 7:
                    state = 16;
                    if (_soap._success) {
                        state = 9;
                        continue;
                    }
                    state = 15;
                    continue;
                case 9:
                    state = 10;
                    _svalue = _soap._getstring();
                    // Quotes are removed before the emptiness test, so a reply of "" counts as
                    // empty and the file is kept.
                    _svalue = _svalue.replace("\"", "");
                    continue;
                case 10:
                    state = 13;
                    if (!_svalue.equals("") && Common.File.Exists(mostCurrent._global._map_scansr, _sfile)) {
                        state = 12;
                    }
                    continue;
                case 12:
                    state = 13;
                    Common.File.Delete(mostCurrent._global._map_scansr, _sfile);
                    continue;
                case 13:
                    state = 16;
                    _soap._release();
                    continue;
                case 15:
                    state = 16;
                    Common.LogImpl("83145756", _soap._errormessage, 0);
                    _soap._release();
                    continue;
                case 16:
                    state = 17;
                    continue;
                case 17:
                    state = 29;
                    continue;
                case 18:
                    state = 27;
                    // A fresh listing decides the outcome. If nothing remains, _file_vertrek is
                    // deleted from settings and VerzondenSUCCES_Route is called. If any file is
                    // left, vertrek_franken gets VerzondenFAIL.
                    if (Common.File.ListFiles(mostCurrent._global._map_scansr).getSize() == 0) {
                        state = 20;
                        continue;
                    }
                    state = 26;
                    continue;
                case 20:
                    state = 21;
                    continue;
                case 21:
                    state = 24;
                    if (Common.File.Exists(mostCurrent._global._map_settings, mostCurrent._global._file_vertrek)) {
                        state = 23;
                    }
                    continue;
                case 23:
                    state = 24;
                    Common.File.Delete(mostCurrent._global._map_settings, mostCurrent._global._file_vertrek);
                    continue;
                case 24:
                    state = 27;
                    Common.CallSubNew(processBA, mostCurrent._vertrek_franken.getObject(), "VerzondenSUCCES_Route");
                    continue;
                case 26:
                    state = 27;
                    Common.CallSubNew(processBA, mostCurrent._vertrek_franken.getObject(), "VerzondenFAIL");
                    continue;
                case 27:
                    state = -1;
                    continue;
                case 28:
                    state = 18;
                    if (step7 > 0 && _i <= limit7 || step7 < 0 && _i >= limit7) {
                        state = 3;
                    }
                    continue;
                case 29:
                    state = 28;
                    _i = _i + step7;
                    continue;
                case 30:
                    state = 7;
                    _soap = (httpjob) result[0];
                    continue;
                default:
                    continue;
            }
            return;
        }
    }
}

/**
 * Requests route data for one barcode and waits. On success, an empty reply with quotes removed
 * completes with 0. Otherwise the stripped reply is saved to _file_routen and merged via
 * _saveroutebc, after which _iwait 1 completes with 1 and any other value calls SetAantallen. On
 * failure _iwait 1 completes with 0. Other paths complete without a value.
 */
public static class ResumableSub_GetRouteBC extends BA.ResumableSub {
    String _schar = "";
    String _sresult = "";
    httpjob _soap = null;
    File.InputStreamWrapper _in = null;
    com parent;
    String _sbc;
    int _iwait;

    public ResumableSub_GetRouteBC(com parent, String _sbc, int _iwait) {
        this.parent = parent;
        this._sbc = _sbc;
        this._iwait = _iwait;
    }

    @Override
    public void resume(BA ba, Object[] result) throws Exception {
        while (true) {
            switch (state) {
                case -1:
                    Common.ReturnFromResumableSub(this, null);
                    break;
                case 0: {
                    state = 1;
                    _schar = "";
                    _sresult = "";
                    _soap = new httpjob();
                    _in = new File.InputStreamWrapper();
                    String _barcode = _sbc.trim();
                    String _date = mostCurrent._global._getdate(processBA);
                    // The trimmed barcode and the date and time from global are placed as text
                    // into the request XML.
                    _schar = "<MWB><F><N>MWB_GETROUTEBC</N><P><T>Int</T><V></V></P><P><T>Str</T><V>" + _barcode
                            + "</V></P><P><T>Date</T><V>" + _date + "</V></P><P><T>Str</T><V>"
                            + mostCurrent._global._gettime(processBA) + "</V></P></F></MWB>";
                    _schar = mostCurrent._global._string2base64(processBA, _schar);
                    _schar = _schar.replace(" ", "+");
                    _schar = com._returnsoap_routegetbc(_schar);
                    Common.LogImpl("83801097", maskPassword(_schar), 0);
                    _soap._initialize(processBA, "", com.getObject());
                    _soap._download(_schar);
                    Common.WaitFor("jobdone", processBA, this, _soap);
                    state = 22;
                    break;
                }
                case 1:
                    state = 16;
                    if (_soap._success) {
                        state = 3;
                    }
                    continue;
                case 3:
                    state = 4;
                    _sresult = _soap._getstring();
                    _sresult = _sresult.replace("\"", "");
                    continue;
                case 4:
                    state = 9;
                    if (_sresult.trim().equals("")) {
                        state = 6;
                    }
                    continue;
                case 6:
                    state = 9;
                    Common.ReturnFromResumableSub(this, 0);
                    break;
                case 9:
                    state = 10;
                    // The reply is read and stripped twice: once for the file written here and
                    // once for the merge, which also receives a stream opened on that file.
                    Common.File.WriteString(mostCurrent._global._map_scansr, mostCurrent._global._file_routen, mostCurrent._global._stripjson(processBA, _soap._getstring()));
                    _in = Common.File.OpenInput(mostCurrent._global._map_scansr, mostCurrent._global._file_routen);
                    com._saveroutebc(mostCurrent._global._stripjson(processBA, _soap._getstring()), _in);
                    _in.Close();
                    continue;
                case 10:
                    state = 15;
                    if (_iwait == 1) {
                        state = 12;
                        continue;
                    }
                    state = 14;
                    continue;
                case 12:
                    state = 15;
                    Common.ReturnFromResumableSub(this, 1);
                    break;
                case 14:
                    state = 15;
                    Common.CallSubNew(processBA, mostCurrent._vertrek_franken.getObject(), "SetAantallen");
                    continue;
                case 15:
                    state = 16;
                    continue;
                case 16:
                    state = 21;
                    if (_iwait == 1) {
                        state = 18;
                    }
                    continue;
                case 18:
                    state = 21;
                    Common.ReturnFromResumableSub(this, 0);
                    break;
                case 21:
                    state = -1;
                    continue;
                case 22:
                    state = 1;
                    _soap = (httpjob) result[0];
                    continue;
                default:
                    continue;
            }
            return;
        }
    }
}

/**
 * Sends the value as a personnel check and waits. _pers_id is -1 while waiting, becomes -2 before
 * parsing a successful reply, and holds the parsed id afterwards. Example: a reply carrying p 42
 * under pers gives PersoneelspasOK. A reply without <persid>, or a failed request, gives
 * PersoneelspasFAIL.
 */
public static class ResumableSub_CheckPersID extends BA.ResumableSub {
    String _requestsoapxml = "";
    String _schar = "";
    String _schar2 = "";
    httpjob _soap = null;
    com parent;
    String _svalue;

    public ResumableSub_CheckPersID(com parent, String _svalue) {
        this.parent = parent;
        this._svalue = _svalue;
    }

    @Override
    public void resume(BA ba, Object[] result) throws Exception {
        while (true) {
            switch (state) {
                case -1:
                    break;
                case 0:
                    state = 1;
                    _requestsoapxml = "";
                    _schar = "";
                    _schar2 = "";
                    _soap = new httpjob();
                    _schar = "<MWB><F><N>MWB_PERSONEEL</N><P><T>Str</T><V>" + _svalue.trim() + "</V></P></F></MWB>";
                    _schar2 = "&";
                    _schar = mostCurrent._global._string2base64(processBA, _schar);
                    // Builds the same PutScan URL as the _returnsoap_* subs, with the "&"
                    // separators added through _schar2.
                    _requestsoapxml = mostCurrent._global._def_webservice + "/PutScan/JSON?sLogin=" + mostCurrent._global._def_login + _schar2
                            + "sWW=" + mostCurrent._global._def_ww + _schar2 + "sValue=" + _schar;
                    Common.LogImpl("82293771", maskPassword(_requestsoapxml), 0);
                    mostCurrent._global._pers_id = -1;
                    _soap._initialize(processBA, "", com.getObject());
                    _soap._download(_requestsoapxml);
                    Common.WaitFor("jobdone", processBA, this, _soap);
                    state = 13;
                    break;
                case 1:
                    state = 12;
                    if (_soap._success) {
                        state = 3;
                        continue;
                    }
                    state = 11;
                    continue;
                case 3:
                    state = 4;
                    Common.LogImpl("82293777", _soap._getstring(), 0);
                    _schar = _soap._getstring();
                    _soap._release();
                    mostCurrent._global._pers_id = -2;
                    com._persid_verwerken(mostCurrent._global._stripjson(processBA, _schar));
                    Common.LogImpl("82293782", "Persid: " + BA.NumberToString(mostCurrent._global._pers_id), 0);
                    continue;
                case 4:
                    state = 9;
                    // Only a positive id counts as a pass. Both -1 and -2 lead to the FAIL
                    // callback.
                    if (mostCurrent._global._pers_id > 0) {
                        state = 6;
                        continue;
                    }
                    state = 8;
                    continue;
                case 6:
                    state = 9;
                    Common.CallSubNew(processBA, mostCurrent._main_screen.getObject(), "PersoneelspasOK");
                    continue;
                case 8:
                    state = 9;
                    _soap._release();
                    Common.CallSubNew(processBA, mostCurrent._main_screen.getObject(), "PersoneelspasFAIL");
                    continue;
                case 9:
                    state = 12;
                    continue;
                case 11:
                    state = 12;
                    _soap._release();
                    Common.CallSubNew(processBA, mostCurrent._main_screen.getObject(), "PersoneelspasFAIL");
                    continue;
                case 12:
                    state = -1;
                    _soap._release();
                    continue;
                case 13:
                    state = 1;
                    _soap = (httpjob) result[0];
                    continue;
                default:
                    continue;
            }
            return;
        }
    }
}

/**
 * Sends the barcode check and waits. A successful, non-empty reply goes to
 * _sendscaninfo_verwerken, which can pass the parsed struct to the arrival screen's VulData. Every
 * path ends with _sendscanoverigaankomst(0), which resends the waiting arrival files.
 */
public static class ResumableSub_CheckBarcode extends BA.ResumableSub {
    String _requestsoapxml = "";
    String _schar = "";
    httpjob _soap = null;
    int _i = 0;
    com parent;
    String _svalue;

    public ResumableSub_CheckBarcode(com parent, String _svalue) {
        this.parent = parent;
        this._svalue = _svalue;
    }

    @Override
    public void resume(BA ba, Object[] result) throws Exception {
        while (true) {
            switch (state) {
                case -1:
                    break;
                case 0:
                    state = 1;
                    _requestsoapxml = "";
                    _schar = "";
                    _soap = new httpjob();
                    _i = 0;
                    _schar = "<MWB><F><N>MWB_CHECKBC</N><P><T>Str</T><V>" + _svalue.trim() + "</V></P></F></MWB>";
                    _schar = mostCurrent._global._string2base64(processBA, _schar);
                    _requestsoapxml = com._returnsoap_aankomst(_schar);
                    Common.LogImpl("82686985", maskPassword(_requestsoapxml), 0);
                    _soap._initialize(processBA, "", com.getObject());
                    _soap._download(_requestsoapxml);
                    Common.WaitFor("jobdone", processBA, this, _soap);
                    state = 11;
                    break;
                case 1:
                    state = 10;
                    if (_soap._success) {
                        state = 3;
                        continue;
                    }
                    state = 9;
                    continue;
                case 3:
                    state = 4;
                    // _svalue is overwritten with the reply text here, so the original barcode is
                    // no longer available after this step.
                    _svalue = _soap._getstring();
                    _svalue = _svalue.replace("\"", "");
                    continue;
                case 4:
                    state = 7;
                    // An empty reply skips parsing. The full reply, not the quote-stripped copy,
                    // is what gets parsed.
                    if (_svalue.length() > 0) {
                        state = 6;
                    }
                    continue;
                case 6:
                    state = 7;
                    _i = com._sendscaninfo_verwerken(mostCurrent._global._stripjson(processBA, _soap._getstring()));
                    continue;
                case 7:
                    state = 10;
                    _soap._release();
                    continue;
                case 9:
                    state = 10;
                    Common.LogImpl("82686998", _soap._errormessage, 0);
                    continue;
                case 10:
                    state = -1;
                    _soap._release();
                    com._sendscanoverigaankomst(0);
                    continue;
                case 11:
                    state = 1;
                    _soap = (httpjob) result[0];
                    continue;
                default:
                    continue;
            }
            return;
        }
    }
}
}

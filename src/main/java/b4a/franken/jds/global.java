/*
 * Holds the process-wide state and helpers that the app's screens share: folder and file names
 * under internal storage, the web service and device name read from a two-line settings file, the
 * current staff and carrier ids, message texts and colours, and record types for route shipments,
 * barcodes and message boxes. _process_globals must run before anything else, because every file
 * helper here builds its paths from the folder fields it fills. Each save-scan helper builds an
 * XML request, writes it as a file named from the current date and time into the folder for its
 * kind of scan, and then calls a send sub in com by name. The route held in com._arbcroute is read
 * when not-scanned barcodes are reported and is written to disk by _writeroutescans. Settings make
 * a round trip: _writesettings writes the file and then calls _loadsettings, which reads it back
 * into the globals.
 */
package b4a.franken.jds;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.DateTime;
import anywheresoftware.b4a.keywords.constants.Colors;
import anywheresoftware.b4a.objects.IntentWrapper;
import anywheresoftware.b4a.objects.MediaPlayerWrapper;
import anywheresoftware.b4a.objects.SaxParser;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.streams.File;
import anywheresoftware.b4j.object.JavaObject;

public class global {
    /**
     * Created fresh in _process_globals; it stays null until that has run.
     */
    public static SaxParser _parser = null;
    /**
     * Full folder paths, each DirInternal plus "/MWB/..."; they stay empty until _process_globals
     * runs, and they match the relative folders that _createdirs makes.
     */
    public static String _map_settings = "";
    public static String _map_scansa = "";
    public static String _map_scansl = "";
    public static String _map_scansv = "";
    public static String _map_scansr = "";
    public static String _map_scansrd = "";
    public static String _map_temp = "";
    /**
     * Bare file names that are joined with one of the folder fields above.
     */
    public static String _file_settings = "";
    public static String _file_pers = "";
    public static String _file_temp = "";
    public static String _file_eenheid = "";
    public static String _file_route = "";
    public static String _file_routen = "";
    public static String _file_vertrek = "";
    public static String _def_webservice = "";
    public static String _def_devicenaam = "";
    public static String _def_login = "";
    public static String _def_ww = "";
    /**
     * Added as an Int parameter to every scan request except the route-done one.
     */
    public static int _pers_id = 0;
    public static String _pers_voornaam = "";
    public static String _pers_achternaam = "";
    /**
     * Sent as a Str parameter in the two departure requests built by _savescanv and _savescannov.
     */
    public static int _vervoerderid = 0;
    public static String _vervoerder = "";
    /**
     * Set to 1 in _process_globals.
     */
    public static int _dolog = 0;
    /**
     * Barcode kind codes; _process_globals sets aankomst to 0 and vertrek to 1.
     */
    public static int _def_aankomst = 0;
    public static int _def_vertrek = 0;
    /**
     * Shipment kind codes; _process_globals sets franken to 0, gls to 1 and postnl to 2.
     */
    public static int _def_franken = 0;
    public static int _def_gls = 0;
    public static int _def_postnl = 0;
    /**
     * User-facing texts that _process_globals fills; _msglogin stays empty.
     */
    public static String _msgwrongscreen = "";
    public static String _msgnozendingnr = "";
    public static String _msgsendfailed = "";
    public static String _msgnotallsend = "";
    public static String _msgallsend_a = "";
    public static String _msglogin = "";
    /**
     * Colour ints built with Colors.RGB in _process_globals, so all four are 0 until it has run.
     */
    public static int _color_grey = 0;
    public static int _color_blue = 0;
    public static int _color_green = 0;
    public static int _color_red = 0;
    /**
     * Made in _process_globals but not initialised there, so its IsInitialized flag is still false
     * afterwards.
     */
    public static _tinfostruct _tinfo = null;
    public anywheresoftware.b4a.keywords.Common __c;
    public b4a.example.dateutils _dateutils;
    public b4a.franken.jds.main _main;
    public b4a.franken.jds.hoofdmenu _hoofdmenu;
    public b4a.franken.jds.com _com;
    public b4a.franken.jds.vertrek_franken _vertrek_franken;
    public b4a.franken.jds.main_screen _main_screen;
    public b4a.franken.jds.com_update _com_update;
    public b4a.franken.jds.menu_instellingen _menu_instellingen;
    public b4a.franken.jds.aankomst_franken _aankomst_franken;
    public b4a.franken.jds.httputils2service _httputils2service;
    public b4a.franken.jds.menu_aankomst _menu_aankomst;
    public b4a.franken.jds.menu_vertrek _menu_vertrek;
    public b4a.franken.jds.scan_locatielos _scan_locatielos;
    public b4a.franken.jds.stringutils _stringutils;
    public b4a.franken.jds.wachtwoord _wachtwoord;

    /**
     * One barcode of a route shipment. _savescannov treats iScanned == 0 as not scanned, and
     * _writeroutescans stores every field except IsInitialized.
     */
    public static class _tbc {
        public boolean IsInitialized;
        public String sBC;
        public int iScanned;
        public String sDate;
        public String sTime;
        public int iHandmatig;

        public void Initialize() {
            IsInitialized = true;
            sBC = "";
            iScanned = 0;
            sDate = "";
            sTime = "";
            iHandmatig = 0;
        }

        @Override
        public String toString() {
            return BA.TypeToString(this, false);
        }
    }

    /**
     * One shipment in com._arbcroute; its arBc list holds _tbc records.
     */
    public static class _troutebc {
        public boolean IsInitialized;
        public String sRefnr;
        public List arBc;
        public long nZendingID;
        public String sLaadOpm;
        public String sLosOpm;
        public long nVVA;
        public String sUniek;
        public String sFileOpm;
        public int iOnRoute;
        public String sname;
        public String sExtRefnr;

        /**
         * Every string starts as "" and arBc gets a new List, so a record set up here can be
         * walked and trimmed by _writeroutescans without a null value.
         */
        public void Initialize() {
            IsInitialized = true;
            sRefnr = "";
            sExtRefnr = "";
            sname = "";
            nZendingID = 0L;
            nVVA = 0L;
            sLaadOpm = "";
            sLosOpm = "";
            sUniek = "";
            sFileOpm = "";
            iOnRoute = 0;
            arBc = new List();
        }

        @Override
        public String toString() {
            return BA.TypeToString(this, false);
        }
    }

    /**
     * Display fields for a single scan; the shared instance lives in _tinfo.
     */
    public static class _tinfostruct {
        public boolean IsInitialized;
        public String Naam;
        public String Adres;
        public int iAdr;
        public String PostCodePlaats;
        public String AankomstVertrek;
        public String Barcode;
        public String OK;
        public String GLS_POSTNL;
        public String Zendingnr;
        public String Verlader;
        public String Route;

        public void Initialize() {
            IsInitialized = true;
            Naam = "";
            Adres = "";
            iAdr = 0;
            PostCodePlaats = "";
            AankomstVertrek = "";
            Barcode = "";
            OK = "";
            GLS_POSTNL = "";
            Zendingnr = "";
            Verlader = "";
            Route = "";
        }

        @Override
        public String toString() {
            return BA.TypeToString(this, false);
        }
    }

    /**
     * Texts and the attached view of a message box; the _lauchmsgbox helpers write these fields on
     * main._mainmsgbox.
     */
    public static class _tmessagebox {
        public boolean IsInitialized;
        public String sTitle;
        public String sConfirm;
        public String sDenie;
        public String sCancel;
        public String sText;
        public String sReturn;
        public Object sView;

        public void Initialize() {
            IsInitialized = true;
            sTitle = "";
            sConfirm = "";
            sDenie = "";
            sCancel = "";
            sText = "";
            sReturn = "";
            sView = new Object();
        }

        @Override
        public String toString() {
            return BA.TypeToString(this, false);
        }
    }

    /**
     * The module exposes only static members, so asking it for an instance always throws.
     */
    public static Object getObject() {
        throw new RuntimeException("Code module does not support this method.");
    }

    /**
     * Uses reflection to call Activity.finishAffinity on the context taken from ba. On Android
     * this finishes that activity and the ones below it in the same task.
     */
    public static String _closeactivities(BA ba) throws Exception {
        Common.LogImpl("89895937", "Close", 0);
        JavaObject jo = new JavaObject();
        jo.InitializeContext(ba);
        jo.RunMethod("finishAffinity", (Object[]) Common.Null);
        return "";
    }

    /**
     * MakeDir creates the nested path, so "MWB" is made on the first call. Together the seven
     * folders cover every folder path that _process_globals sets.
     */
    public static String _createdirs(BA ba) throws Exception {
        File.MakeDir(File.getDirInternal(), "MWB/JDS");
        File.MakeDir(File.getDirInternal(), "MWB/ScansAankomst");
        File.MakeDir(File.getDirInternal(), "MWB/ScansLocatie");
        File.MakeDir(File.getDirInternal(), "MWB/ScansVertrek");
        File.MakeDir(File.getDirInternal(), "MWB/Route");
        File.MakeDir(File.getDirInternal(), "MWB/RouteD");
        File.MakeDir(File.getDirInternal(), "MWB/Temp");
        return "";
    }

    /**
     * Empties only the arrival and departure scan folders. The location, route, route-done and
     * temp folders are left alone.
     */
    public static String _deletefiles(BA ba) throws Exception {
        List c = new List();
        c.Initialize();
        // Makes sure the folders exist before ListFiles reads them.
        _createdirs(ba);
        c.Clear();
        c = File.ListFiles(_map_scansa);
        if (c.getSize() > 0) {
            int limit9 = c.getSize() - 1;
            int step10 = 1;
            int index10 = 0;
            for (index10 = 0; (step10 > 0 && index10 <= limit9) || (step10 < 0 && index10 >= limit9); index10 += step10) {
                {
                    // Each name is checked again just before it is deleted, so a file that went
                    // away after the listing is skipped.
                    if (File.Exists(_map_scansa, BA.ObjectToString(c.Get(index10)))) {
                        {
                            File.Delete(_map_scansa, BA.ObjectToString(c.Get(index10)));
                        }
                    }
                }
                ;
            }
        }
        ;
        List c2 = new List();
        c2.Initialize();
        c2.Clear();
        c2 = File.ListFiles(_map_scansv);
        if (c2.getSize() > 0) {
            int limit21 = c2.getSize() - 1;
            int step22 = 1;
            int index22 = 0;
            for (index22 = 0; (step22 > 0 && index22 <= limit21) || (step22 < 0 && index22 >= limit21); index22 += step22) {
                {
                    if (File.Exists(_map_scansv, BA.ObjectToString(c2.Get(index22)))) {
                        {
                            File.Delete(_map_scansv, BA.ObjectToString(c2.Get(index22)));
                        }
                    }
                }
                ;
            }
        }
        ;
        return "";
    }

    /**
     * Sets the shared date format to dd-MM-yyyy. This also decides the output of
     * _getdatenolimiter, because that method formats with whatever DateFormat is current.
     */
    public static String _getdate(BA ba) throws Exception {
        DateTime.setDateFormat("dd-MM-yyyy");
        String s = "";
        long l = DateTime.getNow();
        s = DateTime.Date(l);
        return s;
    }

    /**
     * Formats with the current DateFormat and then removes '-' and '/', so the stamp can go into a
     * file name. After _getdate has run, dd-MM-yyyy becomes eight digits.
     */
    public static String _getdatenolimiter(BA ba, long _getime) throws Exception {
        String s = "";
        s = DateTime.Date(_getime);
        s = s.replace("-", "");
        s = s.replace("/", "");
        return s;
    }

    /**
     * Uses the current TimeFormat, which this module never sets.
     */
    public static String _gettime(BA ba) throws Exception {
        String s = "";
        long l = DateTime.getNow();
        s = DateTime.Time(l);
        return s;
    }

    /**
     * Removes '-', '/' and ':' from the formatted time, so "14:03:27" becomes "140327".
     */
    public static String _gettimenolimiter(BA ba, long _getime) throws Exception {
        String s = "";
        s = DateTime.Time(_getime);
        s = s.replace("-", "");
        s = s.replace("/", "");
        s = s.replace(":", "");
        return s;
    }

    /**
     * Returns exactly the same string as _gettimenolimiter for the same time value.
     */
    public static String _gettimeuniek(BA ba, long _getime) throws Exception {
        String s = "";
        s = DateTime.Time(_getime);
        s = s.replace("-", "");
        s = s.replace("/", "");
        s = s.replace(":", "");
        return s;
    }

    /**
     * Writes the box settings onto the shared main._mainmsgbox and sets sCancel to "", so no third
     * button text is left over from a box shown earlier. The record it returns is new and
     * uninitialised; the values exist only on main._mainmsgbox.
     */
    public static _tmessagebox _lauchmsgbox(BA ba, String _cfm, String _den, String _ret, String _text, String _title, Object _msgview) throws Exception {
        _tmessagebox _m = new _tmessagebox();
        main._mainmsgbox.sConfirm = _cfm;
        main._mainmsgbox.sDenie = _den;
        main._mainmsgbox.sReturn = _ret;
        main._mainmsgbox.sCancel = "";
        main._mainmsgbox.sText = _text;
        main._mainmsgbox.sTitle = _title;
        main._mainmsgbox.sView = _msgview;
        return _m;
    }

    /**
     * Same as _lauchmsgbox, except that sCancel is taken from _emp, so the box can have a third
     * choice.
     */
    public static _tmessagebox _lauchmsgbox2(BA ba, String _cfm, String _den, String _emp, String _ret, String _text, String _title, Object _msgview) throws Exception {
        _tmessagebox _m = new _tmessagebox();
        main._mainmsgbox.sConfirm = _cfm;
        main._mainmsgbox.sDenie = _den;
        main._mainmsgbox.sCancel = _emp;
        main._mainmsgbox.sReturn = _ret;
        main._mainmsgbox.sText = _text;
        main._mainmsgbox.sTitle = _title;
        main._mainmsgbox.sView = _msgview;
        return _m;
    }

    /**
     * Reads the settings file as a list of lines. A single line is padded with an empty device
     * name. Two lines fill _def_webservice and _def_devicenaam. Any other count, an empty file
     * included, deletes the file. A missing file gets written by _writesettings, which then calls
     * this method again, and by then the file exists, so there is no second round.
     */
    public static String _loadsettings(BA ba) throws Exception {
        List c = new List();
        c.Initialize();
        c.Clear();
        try {
            if (File.Exists(_map_settings, _file_settings)) {
                c = File.ReadList(_map_settings, _file_settings);
                if (c.getSize() == 1) {
                    c.Add("");
                }
                if (c.getSize() == 2) {
                    _def_webservice = BA.ObjectToString(c.Get(0));
                    _def_devicenaam = BA.ObjectToString(c.Get(1));
                } else {
                    if (File.Exists(_map_settings, _file_settings)) {
                        File.Delete(_map_settings, _file_settings);
                    }
                }
            } else {
                // A one-space web service line is saved, so the new file has two lines and is
                // loaded back as such.
                _def_webservice = " ";
                _writesettings(ba);
            }
        } catch (Exception e) {
            (ba.processBA != null ? ba.processBA : ba).setLastException(e);
            if (File.Exists(_map_settings, _file_settings)) {
                File.Delete(_map_settings, _file_settings);
            }
            Common.ToastMessageShow(BA.ObjectToCharSequence("File met instellingen corrupt en verwijderd."), true);
        }
        return "";
    }

    /**
     * Loads alert.mp3 from the assets into a new player each time it is called.
     */
    public static String _playfouterror(BA ba) throws Exception {
        MediaPlayerWrapper player = new MediaPlayerWrapper();
        player.Initialize();
        player.Load(File.getDirAssets(), "alert.mp3");
        player.Play();
        player.Play();
        return "";
    }

    /**
     * Loads fout.mp3 from the assets; i and s have no effect on what is played.
     */
    public static String _playsounderror(BA ba) throws Exception {
        MediaPlayerWrapper player = new MediaPlayerWrapper();
        player.Initialize();
        player.Load(File.getDirAssets(), "fout.mp3");
        int i = 0;
        String s = "";
        i = 0;
        s = BA.NumberToString(i);
        player.Play();
        player.Play();
        return "";
    }

    /**
     * Loads beep.mp3 from the assets into a new player for every sound played.
     */
    public static String _playsoundok(BA ba) throws Exception {
        MediaPlayerWrapper player = new MediaPlayerWrapper();
        player.Initialize();
        player.Load(File.getDirAssets(), "beep.mp3");
        player.Play();
        player.Play();
        return "";
    }

    /**
     * Fills all the module fields. It has to run before any helper here, because the paths,
     * colours, _tinfo and _parser are empty, zero or null until it does.
     */
    public static String _process_globals() throws Exception {
        _parser = new SaxParser();
        _map_settings = "";
        _map_settings = File.getDirInternal()+"/MWB/JDS";
        _map_scansa = "";
        _map_scansa = File.getDirInternal()+"/MWB/ScansAankomst";
        _map_scansl = "";
        _map_scansl = File.getDirInternal()+"/MWB/ScansLocatie";
        _map_scansv = "";
        _map_scansv = File.getDirInternal()+"/MWB/ScansVertrek";
        _map_scansr = "";
        _map_scansr = File.getDirInternal()+"/MWB/Route";
        _map_scansrd = "";
        _map_scansrd = File.getDirInternal()+"/MWB/RouteD";
        _map_temp = "";
        _map_temp = File.getDirInternal()+"/MWB/Temp";
        _file_settings = "";
        _file_settings = "Settings.xml";
        _file_pers = "";
        _file_pers = "Personeel.xml";
        _file_temp = "";
        _file_temp = "Temp.xml";
        _file_eenheid = "";
        _file_eenheid = "Activiteiten.xml";
        _file_route = "";
        _file_route = "Route.xml";
        _file_routen = "";
        _file_routen = "RouteNew.xml";
        _file_vertrek = "";
        _file_vertrek = "Vertrek.jds";
        _def_webservice = "";
        _def_webservice = "";
        _def_devicenaam = "";
        _def_devicenaam = "";
        _def_login = "";
        _def_login = "ADMIN_LOGIN_PLACEHOLDER";
        _def_ww = "";
        _def_ww = "ADMIN_PASSWORD_PLACEHOLDER";
        _pers_id = 0;
        _pers_id = 0;
        _pers_voornaam = "";
        _pers_voornaam = "";
        _pers_achternaam = "";
        _pers_achternaam = "";
        // carrier number from the device settings
        _vervoerderid = 0;
        _vervoerder = "";
        _vervoerder = "";
        _dolog = 0;
        // Turns _dolog on.
        _dolog = 1;
        // barcode types
        _def_aankomst = 0;
        _def_aankomst = 0;
        _def_vertrek = 0;
        _def_vertrek = 1;
        // shipment types from the device settings
        _def_franken = 0;
        _def_franken = 0;
        _def_gls = 0;
        _def_gls = 1;
        _def_postnl = 0;
        _def_postnl = 2;
        _msgwrongscreen = "";
        _msgnozendingnr = "";
        _msgsendfailed = "";
        _msgnotallsend = "";
        _msgallsend_a = "";
        _msglogin = "";
        _msgwrongscreen = "";
        _msgwrongscreen = "Barcode wordt gescand in verkeerde scherm.";
        _msgnozendingnr = "";
        _msgnozendingnr = "Barcode niet bekend.";
        _msgsendfailed = "";
        _msgsendfailed = "Scan opgeslagen. Versturen mislukt.";
        _msgnotallsend = "";
        _msgnotallsend = "Niet alle scans konden verstuurd worden.";
        _msgallsend_a = "";
        _msgallsend_a = "Alle aankomstscans verzonden.";
        _msglogin = "";
        _msglogin = "";
        _color_grey = 0;
        _color_blue = 0;
        _color_green = 0;
        _color_red = 0;
        _color_grey = Colors.RGB(170,170,172);
        _color_blue = Colors.RGB(34,130,243);
        _color_green = Colors.RGB(184,233,134);
        _color_red = Colors.RGB(255,0,0);
        _tinfo = new _tinfostruct();
        return "";
    }

    /**
     * Builds an MWB_SENDSCAN_AANKOMST request. Its parameters, in this order, are the vva type,
     * the trimmed shipment number, the date, the time, the staff id, the device name, _postGls as
     * Str and the trimmed extra info. It then saves the request in the arrival folder and calls
     * com's SendScanAankomst with the file name and _vvatype.
     */
    public static String _savescana(BA ba, int _vvatype, String _zendingnummer, int _postGls, String _extrainfo) throws Exception {
        String xml = "";
        String sysdate = "";
        String systime = "";
        // One time value is taken once and used for both parts of the file name, so the date and
        // time in the name always belong together.
        long sysnow = DateTime.getNow();
        // _getdate is called while the XML is built, before _getdatenolimiter runs. That sets the
        // dd-MM-yyyy format which the digits in the file name depend on.
        xml = "<MWB><F><N>MWB_SENDSCAN_AANKOMST</N><P><T>Int</T><V>"+BA.NumberToString(_vvatype)+"</V></P>" +"<P><T>Str</T><V>" +_zendingnummer.trim()+ "</V></P>" +"<P><T>Date</T><V>" +_getdate(ba)+ "</V></P>" +"<P><T>Str</T><V>" +_gettime(ba)+ "</V></P>" +"<P><T>Int</T><V>" +BA.NumberToString(_pers_id)+ "</V></P>" +"<P><T>Str</T><V>" +_def_devicenaam.trim()+ "</V></P>" +"<P><T>Str</T><V>" +BA.NumberToString(_postGls) + "</V></P>" +"<P><T>Str</T><V>" +_extrainfo.trim()+ "</V></P>" +"</F></MWB>";
        sysdate = _getdatenolimiter(ba,sysnow);
        systime = _gettimenolimiter(ba,sysnow);
        // If two scans fall in the same second, names _1 to _100 are tried in turn. The first free
        // one is written and sent, and the method returns. If all 100 are taken, nothing is
        // written or sent.
        if (File.Exists(_map_scansa,"Scan" +sysdate+ systime+ ".xml")) {
            {
                int limit9 = 100;
                int step9 = 1;
                int index9 = 1;
                for (index9 = 1; (step9 > 0 && index9 <= limit9) || (step9 < 0 && index9 >= limit9); index9 += step9) {
                    {
                        if (Common.Not(File.Exists(_map_scansa,"Scan" +sysdate+ systime+ "_" +BA.NumberToString(index9)+ ".xml"))) {
                            {
                                File.WriteString(_map_scansa,"Scan" +sysdate+ systime+ "_" +BA.NumberToString(index9)+ ".xml",xml);
                                // The callback target is ba.processBA when one is present and ba
                                // otherwise; every CallSub in this module uses the same choice.
                                Common.CallSubNew3(ba.processBA != null ? ba.processBA : ba,com.getObject(),"SendScanAankomst","Scan" +sysdate+ systime+ "_" +BA.NumberToString(index9)+ ".xml",_vvatype);
                                return "";
                            }
                        }
                    }
                }
            }
            ;
        }
        else {
            File.WriteString(_map_scansa,"Scan" +sysdate+ systime+ ".xml",xml);
            Common.CallSubNew3(ba.processBA != null ? ba.processBA : ba,com.getObject(),"SendScanAankomst","Scan" +sysdate+ systime+ ".xml",_vvatype);
        }
        return "";
    }

    /**
     * Location scan: the request holds the trimmed shipment number, the date, the time, the staff
     * id, the device name and the extra info. It is written to the location folder with the same
     * naming and collision rule as _savescana, and then com's SendScanLocatie gets the file name.
     */
    public static String _savescanl(BA ba, String _zendingnummer, String _extrainfo) throws Exception {
        String xml = "";
        String sysdate = "";
        String systime = "";
        long sysnow = DateTime.getNow();
        xml = "<MWB><F><N>MWB_SENDSCAN_LOCATIE</N><P><T>Str</T><V>" +_zendingnummer.trim()+ "</V></P>" +"<P><T>Date</T><V>" +_getdate(ba)+ "</V></P>" +"<P><T>Str</T><V>" +_gettime(ba)+ "</V></P>" +"<P><T>Int</T><V>" +BA.NumberToString(_pers_id)+ "</V></P>" +"<P><T>Str</T><V>" +_def_devicenaam.trim()+ "</V></P>" +"<P><T>Str</T><V>" +_extrainfo.trim()+ "</V></P>" +"</F></MWB>";
        sysdate = _getdatenolimiter(ba,sysnow);
        systime = _gettimenolimiter(ba,sysnow);
        if (File.Exists(_map_scansl,"Scan" +sysdate+ systime+ ".xml")) {
            {
                int limit8 = 100;
                int step8 = 1;
                int index8 = 1;
                for (index8 = 1; (step8 > 0 && index8 <= limit8) || (step8 < 0 && index8 >= limit8); index8 += step8) {
                    {
                        if (Common.Not(File.Exists(_map_scansl,"Scan" +sysdate+ systime+ "_" +BA.NumberToString(index8)+ ".xml"))) {
                            {
                                File.WriteString(_map_scansl,"Scan" +sysdate+ systime+ "_" +BA.NumberToString(index8)+ ".xml",xml);
                                Common.CallSubNew2(ba.processBA != null ? ba.processBA : ba,com.getObject(),"SendScanLocatie","Scan" +sysdate+ systime+ "_" +BA.NumberToString(index8)+ ".xml");
                                return "";
                            }
                        }
                    }
                }
            }
            ;
        }
        else {
            File.WriteString(_map_scansl,"Scan" +sysdate+ systime+ ".xml",xml);
            Common.CallSubNew2(ba.processBA != null ? ba.processBA : ba,com.getObject(),"SendScanLocatie","Scan" +sysdate+ systime+ ".xml");
        }
        return "";
    }

    /**
     * Reports every barcode on the route that is still not scanned. The request opens with the
     * shipment number (not trimmed), the date, the time, the staff id, the carrier id and the
     * extra info. It stays open while one Str parameter per barcode with iScanned == 0 is
     * appended, walking every shipment in com._arbcroute.
     */
    public static String _savescannov(BA ba, String _zendingnummer, String _extrainfo) throws Exception {
        String xml = "";
        String sysdate = "";
        String systime = "";
        // These starting records are replaced by list items inside the loops, so they only give
        // the variables a value.
        global._troutebc rbc = new global._troutebc();
        global._tbc bc = new global._tbc();
        long sysnow = DateTime.getNow();
        xml = "<MWB><F><N>MWB_SENDSCAN_VERTREK_NO</N><P><T>Int</T><V>" +_zendingnummer+ "</V></P><P><T>Date</T><V>" +_getdate(ba)+ "</V></P><P><T>Str</T><V>" +_gettime(ba)+ "</V></P><P><T>Int</T><V>" +BA.NumberToString(_pers_id)+ "</V></P><P><T>Str</T><V>" +BA.NumberToString(_vervoerderid)+ "</V></P><P><T>Str</T><V>" +_extrainfo+ "</V></P>";
        {
            final int step6 = 1;
            final int limit6 = com._arbcroute.getSize() - 1;
            int index6 = 0;
            for (index6 = 0; (step6 > 0 && index6 <= limit6) || (step6 < 0 && index6 >= limit6); index6 += step6) {
                {
                    rbc = (_troutebc)(com._arbcroute.Get(index6));
                    {
                        final int step8 = 1;
                        final int limit8 = rbc.arBc.getSize() - 1;
                        int index8 = 0;
                        for (index8 = 0; (step8 > 0 && index8 <= limit8) || (step8 < 0 && index8 >= limit8); index8 += step8) {
                            {
                                bc = (_tbc)(rbc.arBc.Get(index8));
                                // only barcodes that were not scanned are sent
                                if (bc.iScanned==0) {
                                    xml = xml+"<P><T>Str</T><V>" +bc.sBC.trim()+ "</V></P>";
                                }
                            }
                        }
                    }
                    ;
                }
                ;
            }
        }
        ;
        // The closing tags are added only after the loop, because the barcode parameters go inside
        // the same <F> element.
        xml = xml+ "</F></MWB>";
        sysdate = _getdatenolimiter(ba,sysnow);
        systime = _gettimenolimiter(ba,sysnow);
        // Files here start with "Route" in the departure folder. On a collision the first free
        // suffix from _1 to _100 is written and the loop stops.
        if (File.Exists(_map_scansv,"Route" +sysdate+ systime+ ".xml")) {
            {
                int limit12 = 100;
                int step12 = 1;
                int index12 = 1;
                for (index12 = 1; (step12 > 0 && index12 <= limit12) || (step12 < 0 && index12 >= limit12); index12 += step12) {
                    {
                        if (Common.Not(File.Exists(_map_scansv,"Route" +sysdate+ systime+ "_" +BA.NumberToString(index12)+ ".xml"))) {
                            {
                                File.WriteString(_map_scansv,"Route" +sysdate+ systime+ "_" +BA.NumberToString(index12)+ ".xml",xml);
                                if (true) break;
                            }
                        }
                    }
                }
            }
            ;
        }
        else {
            File.WriteString(_map_scansv,"Route" +sysdate+ systime+ ".xml",xml);
        }
        // Runs after either branch without passing a file name, so it also runs when all 100
        // suffixed names were taken and nothing new was written.
        Common.CallSubNew(ba.processBA != null ? ba.processBA : ba,com.getObject(),"SendScanOverigVertrek");
        return "";
    }

    /**
     * Builds an MWB_SENDSCAN_ROUTEDONE request with one parameter, the trimmed _ext. It is written
     * to the route-done folder under the same Scan naming and collision rule, and then com's
     * SendRouteUniek is called.
     */
    public static String _savescanrd(BA ba, String _ext) throws Exception {
        String xml = "";
        String sysdate = "";
        String systime = "";
        long sysnow = DateTime.getNow();
        xml = "<MWB><F><N>MWB_SENDSCAN_ROUTEDONE</N><P><T>Str</T><V>" +_ext.trim()+ "</V></P></F></MWB>";
        sysdate = _getdatenolimiter(ba,sysnow);
        systime = _gettimenolimiter(ba,sysnow);
        if (File.Exists(_map_scansrd,"Scan" +sysdate+ systime+ ".xml")) {
            {
                int limit5 = 100;
                int step5 = 1;
                int index5 = 1;
                for (index5 = 1; (step5 > 0 && index5 <= limit5) || (step5 < 0 && index5 >= limit5); index5 += step5) {
                    {
                        if (Common.Not(File.Exists(_map_scansrd,"Scan" +sysdate+ systime+ "_" +BA.NumberToString(index5)+ ".xml"))) {
                            {
                                File.WriteString(_map_scansrd,"Scan" +sysdate+ systime+ "_" +BA.NumberToString(index5)+ ".xml",xml);
                                Common.CallSubNew(ba.processBA != null ? ba.processBA : ba,com.getObject(),"SendRouteUniek");
                                return "";
                            }
                        }
                    }
                }
            }
            ;
        }
        else {
            File.WriteString(_map_scansrd,"Scan" +sysdate+ systime+ ".xml",xml);
            Common.CallSubNew(ba.processBA != null ? ba.processBA : ba,com.getObject(),"SendRouteUniek");
        }
        return "";
    }

    /**
     * Departure scan. The parameters, in this order, are the object number (not trimmed), the
     * trimmed departure number, the date, the time, the staff id, the carrier id, the extra info
     * and _regie. The file is stored like the one from _savescannov, and com's
     * SendScanOverigVertrek is always called afterwards.
     */
    public static String _savescanv(BA ba, int _regie, String _vertreknr, String _objnr, String _extrainfo) throws Exception {
        String xml = "";
        String sysdate = "";
        String systime = "";
        long sysnow = DateTime.getNow();
        xml = "<MWB><F><N>MWB_SENDSCAN_VERTREK</N><P><T>Int</T><V>" +_objnr+ "</V></P><P><T>Str</T><V>" +_vertreknr.trim()+ "</V></P><P><T>Date</T><V>" +_getdate(ba)+ "</V></P><P><T>Str</T><V>" +_gettime(ba)+ "</V></P><P><T>Int</T><V>" +BA.NumberToString(_pers_id)+ "</V></P><P><T>Str</T><V>" +BA.NumberToString(_vervoerderid)+ "</V></P><P><T>Str</T><V>" +_extrainfo+ "</V></P><P><T>Str</T><V>" +BA.NumberToString(_regie) + "</V></P></F></MWB>";
        sysdate = _getdatenolimiter(ba,sysnow);
        systime = _gettimenolimiter(ba,sysnow);
        if (File.Exists(_map_scansv,"Route" +sysdate+ systime+ ".xml")) {
            {
                int limit6 = 100;
                int step6 = 1;
                int index6 = 1;
                for (index6 = 1; (step6 > 0 && index6 <= limit6) || (step6 < 0 && index6 >= limit6); index6 += step6) {
                    {
                        if (Common.Not(File.Exists(_map_scansv,"Route" +sysdate+ systime+ "_" +BA.NumberToString(index6)+ ".xml"))) {
                            {
                                File.WriteString(_map_scansv,"Route" +sysdate+ systime+ "_" +BA.NumberToString(index6)+ ".xml",xml);
                                if (true) break;
                            }
                        }
                    }
                }
            }
            ;
        }
        else {
            File.WriteString(_map_scansv,"Route" +sysdate+ systime+ ".xml",xml);
        }
        Common.CallSubNew(ba.processBA != null ? ba.processBA : ba,com.getObject(),"SendScanOverigVertrek");
        return "";
    }

    /**
     * Opens com._apk_filename with a VIEW intent. The URI comes from com._provider, and the APK
     * MIME type lets the system route the intent to the package installer.
     */
    public static String _startinstallation(BA ba) throws Exception {
        IntentWrapper in = new IntentWrapper();
        in.Initialize("android.intent.action.VIEW", "");
        com._provider._setfileuriasintentdata(in,com._apk_filename);
        com._provider._setfileuriasintentdata(in,com._apk_filename);
        in.SetType("application/vnd.android.package-archive");
        Common.StartActivity(ba.processBA != null ? ba.processBA : ba,in.getObject());
        return "";
    }

    /**
     * Encodes the UTF-8 bytes of the string as Base64, so "abc" gives "YWJj".
     */
    public static String _string2base64(BA ba, String _s) throws Exception {
        anywheresoftware.b4a.agraham.encryption.Base64 b1 = new anywheresoftware.b4a.agraham.encryption.Base64();
        String b64 = "";
        b64 = b1.EncodeStoS(_s, "UTF8");
        return b64;
    }

    /**
     * Cuts a response down to the part from its first '<' to its last '>'. A blank input is
     * returned unchanged. If the text runs out while a loop is still looking for a bracket, "" is
     * returned, so text with no '<' or no '>' comes back empty.
     */
    public static String _stripjson(BA ba, String _jsonvalue) throws Exception {
        String s = _jsonvalue;
        if (!s.trim().equals("")) {
            // Remove everything before the first "<"
            while (!stringutils._left(ba,s,1).equals("<")) {
                if (s.trim().equals("")) {
                    s = "";
                    return s;
                }
                s = stringutils._right(ba,s,stringutils._len(ba,s)-1);
            }
            // Remove everything after the last ">"
            while (!stringutils._right(ba,s,1).equals(">")) {
                if (s.trim().equals("")) {
                    s = "";
                    return s;
                }
                s = stringutils._left(ba,s,stringutils._len(ba,s)-1);
            }
        }
        return s;
    }

    /**
     * Rewrites the route file from com._arbcroute. The file has one <zendingen> root, one <z> per
     * shipment holding its ids, references, remarks and name, and one <b> per barcode holding its
     * scanned flag, date, time and manual flag. sUniek, sFileOpm and iOnRoute are not written.
     */
    public static String _writeroutescans(BA ba) throws Exception {
        List c = new List();
        c.Initialize();
        global._troutebc rbc = new global._troutebc();
        global._tbc bc = new global._tbc();
        // The old file is deleted before the new one is built, so a failure during the write
        // leaves no route file at all.
        if (File.Exists(_map_scansr,_file_route)) {
            File.Delete(_map_scansr,_file_route);
        }
        try {
            if (Common.Not(File.Exists(_map_scansr,_file_route))) {
                c.Clear();
                c.Add("<zendingen>");
                {
                    final int step6 = 1;
                    final int limit6 = com._arbcroute.getSize() - 1;
                    int index6 = 0;
                    for (index6 = 0; (step6 > 0 && index6 <= limit6) || (step6 < 0 && index6 >= limit6); index6 += step6) {
                        {
                            rbc = (_troutebc)(com._arbcroute.Get(index6));
                            c.Add("<z>");
                            c.Add("<znd>"+BA.NumberToString(rbc.nZendingID)+"</znd>");
                            c.Add("<vva>"+BA.NumberToString(rbc.nVVA)+"</vva>");
                            c.Add("<ref>"+rbc.sRefnr+"</ref>");
                            c.Add("<extref>"+rbc.sExtRefnr+"</extref>");
                            c.Add("<laadopm>"+rbc.sLaadOpm.trim()+"</laadopm>");
                            c.Add("<losopm>"+rbc.sLosOpm.trim()+"</losopm>");
                            c.Add("<name>"+rbc.sname.trim()+"</name>");
                            {
                                final int step17 = 1;
                                final int limit17 = rbc.arBc.getSize() - 1;
                                int index17 = 0;
                                for (index17 = 0; (step17 > 0 && index17 <= limit17) || (step17 < 0 && index17 >= limit17); index17 += step17) {
                                    {
                                        c.Add("<b>");
                                        bc = (_tbc)(rbc.arBc.Get(index17));
                                        c.Add("<bc>"+bc.sBC.trim()+"</bc>");
                                        c.Add("<scanned>"+BA.NumberToString(bc.iScanned)+"</scanned>");
                                        c.Add("<date>"+bc.sDate.trim()+"</date>");
                                        c.Add("<time>"+bc.sTime.trim()+"</time>");
                                        c.Add("<hand>"+BA.NumberToString(bc.iHandmatig)+"</hand>");
                                        c.Add("</b>");
                                    }
                                }
                            }
                            ;
                            c.Add("</z>");
                        }
                    }
                }
                ;
                c.Add("</zendingen>");
                // WriteList puts each list item on its own line, so the file holds one tag per
                // line.
                File.WriteList(_map_scansr,_file_route,c);
            }
        } catch (Exception e) {
            (ba.processBA != null ? ba.processBA : ba).setLastException(e);
            Common.LogImpl("88978471", "Error WriteSettings", 0);
        }
        return "";
    }

    /**
     * Deletes the old settings file and writes _def_webservice and _def_devicenaam as its two
     * lines. It then reloads the file through _loadsettings, so the globals match what is now on
     * disk.
     */
    public static String _writesettings(BA ba) throws Exception {
        List c = new List();
        c.Initialize();
        if (File.Exists(_map_settings,_file_settings)) {
            File.Delete(_map_settings,_file_settings);
        }
        ;
        try {
            if (Common.Not(File.Exists(_map_settings,_file_settings))) {
                c.Clear();
                Common.LogImpl("88781832", BA.ObjectToString(_def_webservice), 0);
                c.Add(_def_webservice);
                c.Add(_def_devicenaam);
                // Exactly two lines are written, which is the count that _loadsettings accepts
                // without deleting the file.
                File.WriteList(_map_settings,_file_settings,c);
                _loadsettings(ba);
            }
        } catch (Exception e) {
            (ba.processBA != null ? ba.processBA : ba).setLastException(e);
            Common.LogImpl("88781839", "Error WriteSettings", 0);
        }
        return "";
    }
}

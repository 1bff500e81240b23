// Stand-in for B4A's FileProvider class module, which B4A compiles into the app's package: a
// content URI for a file of the app's shared folder, set as an intent's data.
package b4a.franken.jds;

import android.content.Intent;
import android.net.Uri;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.IntentWrapper;
import anywheresoftware.b4a.objects.streams.File;

public class fileprovider {
    public String _initialize(BA ba) {
        File.MakeDir(File.getDirInternal(), "shared");
        return "";
    }

    public String _setfileuriasintentdata(IntentWrapper intent, String fileName) {
        Uri uri = Uri.parse("content://" + BA.applicationContext.getPackageName() + ".provider/shared/" + Uri.encode(fileName));
        intent.getObject().setData(uri);
        intent.getObject().addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return "";
    }
}

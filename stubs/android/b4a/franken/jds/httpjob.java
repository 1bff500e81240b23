// Stand-in for B4A's HttpUtils2 library (HttpJob), which B4A compiles into the app's package:
// a GET on a worker thread that raises "jobdone" on its target module when done.
package b4a.franken.jds;

import anywheresoftware.b4a.BA;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicInteger;

public class httpjob {
    /** Jobs whose answer has not been handed to their module yet. */
    public static final AtomicInteger pending = new AtomicInteger();
    public String _jobname = "";
    public boolean _success;
    public String _errormessage = "";
    private BA ba;
    private Object target;
    private String response;

    public String _initialize(BA ba, String name, Object target) {
        this.ba = ba;
        this._jobname = name;
        this.target = target;
        return "";
    }

    public String _download(final String link) {
        // The pending counter belongs to this stub, not to HttpJob; Host.settle keeps looping
        // while it is above zero, so a test waits until each jobdone has been raised.
        pending.incrementAndGet();
        new Thread(new Runnable() {
            public void run() {
                try {
                    HttpURLConnection c = (HttpURLConnection) new URL(link).openConnection();
                    c.setConnectTimeout(10000);
                    c.setReadTimeout(30000);
                    int code = c.getResponseCode();
                    InputStream in = code < 400 ? c.getInputStream() : c.getErrorStream();
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    if (in != null) {
                        in.transferTo(out);
                        in.close();
                    }
                    response = out.toString(StandardCharsets.UTF_8);
                    _success = code >= 200 && code < 300;
                    _errormessage = _success ? "" : "HTTP " + code + " " + response;
                } catch (Exception e) {
                    _success = false;
                    _errormessage = e.toString();
                }
                BA.handler.post(new Runnable() {
                    public void run() {
                        try {
                            BA module = BA.moduleBA(target);
                            (module != null ? module : ba).raiseEvent2(httpjob.this, true, "jobdone", false, httpjob.this);
                        } finally {
                            pending.decrementAndGet();
                        }
                    }
                });
            }
        }).start();
        return "";
    }

    public String _getstring() {
        return response;
    }

    public String _release() {
        response = null;
        return "";
    }
}

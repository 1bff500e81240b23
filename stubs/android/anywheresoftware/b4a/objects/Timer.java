// Stand-in for the B4A runtime's Timer: raises <event>_tick every interval while enabled.
package anywheresoftware.b4a.objects;

import anywheresoftware.b4a.BA;

public class Timer implements Runnable {
    private BA ba;
    private String eventName;
    private long interval;
    private boolean enabled;

    public void Initialize(BA ba, String eventName, long interval) {
        this.ba = ba;
        this.eventName = eventName.toLowerCase(BA.cul) + "_tick";
        this.interval = interval;
    }

    public void setEnabled(boolean value) {
        BA.handler.removeCallbacks(this);
        enabled = value;
        if (value) {
            BA.handler.postDelayed(this, interval);
        }
    }

    public void run() {
        if (enabled) {
            ba.raiseEvent(this, eventName);
            BA.handler.postDelayed(this, interval);
        }
    }
}

// Stand-in for the B4A runtime's BA class (no registry serves the B4A runtime): module subs by
// name, events, resumable subs and the conversions that the generated code calls.
package anywheresoftware.b4a;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;

public class BA {
    public static Context applicationContext;
    public static final Handler handler = new Handler(Looper.getMainLooper());
    public static final Locale cul = Locale.US;

    public final Context context;
    public final BALayout vg;
    public final BA processBA;
    public final String className;
    public final SharedProcessBA sharedProcessBA;
    public Activity activity;
    public Service service;
    public HashMap<String, Method> htSubs;
    private boolean paused = true;

    /** WaitFors that park a resumable sub until an event comes from one sender (main thread only). */
    private static final ArrayList<Object[]> waiting = new ArrayList<>();
    /** Calls that CallSubDelayed2 holds for an activity module that is not running yet (main thread only). */
    private static final HashMap<String, ArrayList<Runnable>> delayed = new HashMap<>();

    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.TYPE)
    public @interface ShortName {
        String value();
    }

    public static class SharedProcessBA {
        public WeakReference<BA> activityBA;
    }

    public abstract static class ResumableSub {
        public int state;
        public int catchState;

        public abstract void resume(BA ba, Object[] result) throws Exception;
    }

    public BA(Context context, BALayout vg, BA processBA, String notUsed, String className) {
        this.context = context;
        this.vg = vg;
        this.processBA = processBA;
        this.className = className;
        this.sharedProcessBA = processBA == null ? new SharedProcessBA() : processBA.sharedProcessBA;
        if (context instanceof Activity) {
            activity = (Activity) context;
        }
        applicationContext = context.getApplicationContext();
    }

    private BA owner() {
        return processBA != null ? processBA : this;
    }

    public void loadHtSubs(Class<?> c) {
        htSubs = new HashMap<>();
        for (Method m : c.getDeclaredMethods()) {
            if (Modifier.isStatic(m.getModifiers()) && m.getName().startsWith("_")) {
                m.setAccessible(true);
                htSubs.put(m.getName().substring(1).toLowerCase(cul), m);
            }
        }
    }

    public boolean subExists(String sub) {
        BA o = owner();
        return o.htSubs != null && o.htSubs.containsKey(sub.toLowerCase(cul));
    }

    public void setActivityPaused(boolean value) {
        paused = value;
        ArrayList<Runnable> calls = value ? null : delayed.remove(className);
        if (calls != null) {
            for (Runnable r : calls) {
                handler.post(r);
            }
        }
    }

    public boolean isActivityPaused() {
        return owner().paused;
    }

    public boolean runHook(String hook, Object target, Object[] args) {
        return false;
    }

    public static boolean isShellModeRuntimeCheck(BA ba) {
        return false;
    }

    /**
     * Does nothing in this stub; the B4A runtime passes the result on to the callback registered
     * through startActivityForResult.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * Only prints the exception in this stub; the B4A runtime keeps it so that LastException can
     * return it.
     */
    public void setLastException(Exception e) {
        LogInfo("Error: " + e);
    }

    /** The activity in front for this process BA, or the context it was made with. */
    public Context getContext() {
        BA a = sharedProcessBA.activityBA == null ? null : sharedProcessBA.activityBA.get();
        return a != null && a.activity != null ? a.activity : context;
    }

    public Object raiseEvent(Object sender, String event, Object... params) {
        return raiseEvent2(sender, false, event, false, params);
    }

    /** A parked WaitFor on this event and sender is resumed; else the module's sub is called. */
    public Object raiseEvent2(Object sender, boolean allowDuringPause, String event, boolean throwErrorIfMissing, Object... params) {
        event = event.toLowerCase(cul);
        if (resumeWaiting(event, sender, params)) {
            return null;
        }
        BA o = owner();
        if (o.paused && !allowDuringPause || o.htSubs == null) {
            return null;
        }
        Method m = o.htSubs.get(event);
        if (m == null) {
            return null;
        }
        try {
            return m.invoke(null, params == null ? new Object[0] : params);
        } catch (InvocationTargetException e) {
            throw e.getCause() instanceof RuntimeException ? (RuntimeException) e.getCause() : new RuntimeException(e.getCause());
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    public void raiseEventFromUI(final Object sender, final String event, final Object... params) {
        handler.post(new Runnable() {
            public void run() {
                raiseEvent2(sender, false, event, false, params);
            }
        });
    }

    public void raiseEventFromDifferentThread(Object sender, Object container, int taskId, String event, boolean throwErrorIfMissing, Object[] params) {
        raiseEventFromUI(sender, event, params);
    }

    /** Parks rs until event is raised with sender (or the object that a wrapper sender holds). */
    public static void waitFor(String event, BA ba, ResumableSub rs, Object sender) {
        waiting.add(new Object[] {event.toLowerCase(cul), unwrap(sender), ba, rs});
    }

    public static boolean resumeWaiting(String event, Object sender, Object[] params) {
        Object[] found = null;
        for (Iterator<Object[]> it = waiting.iterator(); it.hasNext();) {
            Object[] w = it.next();
            if (w[0].equals(event) && w[1] == unwrap(sender)) {
                found = w;
                it.remove();
                break;
            }
        }
        if (found == null) {
            return false;
        }
        try {
            ((ResumableSub) found[3]).resume((BA) found[2], params);
        } catch (Exception e) {
            throw e instanceof RuntimeException ? (RuntimeException) e : new RuntimeException(e);
        }
        return true;
    }

    private static Object unwrap(Object o) {
        return o instanceof AbsObjectWrapper ? ((AbsObjectWrapper<?>) o).getObject() : o;
    }

    /** The process BA of a module class (its static processBA field), or null. */
    public static BA moduleBA(Object component) {
        Class<?> c = component instanceof Class ? (Class<?>) component : component.getClass();
        try {
            Field f = c.getField("processBA");
            return (BA) f.get(null);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            return null;
        }
    }

    /** Runs call once the activity module of that class is resumed. */
    public static void whenResumed(Class<?> module, Runnable call) {
        delayed.computeIfAbsent(module.getName(), k -> new ArrayList<>()).add(call);
    }

    public static void LogInfo(String msg) {
        System.out.println(msg);
    }

    public static String TypeToString(Object o, boolean isClass) {
        StringBuilder sb = new StringBuilder("[");
        for (Field f : o.getClass().getFields()) {
            if (Modifier.isStatic(f.getModifiers())) {
                continue;
            }
            try {
                sb.append(sb.length() > 1 ? ", " : "").append(f.getName()).append('=').append(f.get(o));
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            }
        }
        return sb.append(']').toString();
    }

    public static String ObjectToString(Object o) {
        return String.valueOf(o);
    }

    public static CharSequence ObjectToCharSequence(Object o) {
        return o instanceof CharSequence ? (CharSequence) o : String.valueOf(o);
    }

    public static String NumberToString(double d) {
        return d == Math.rint(d) && !Double.isInfinite(d) ? String.valueOf((long) d) : String.valueOf(d);
    }

    public static String NumberToString(long l) {
        return String.valueOf(l);
    }

    public static String NumberToString(int i) {
        return String.valueOf(i);
    }

    public static double ObjectToNumber(Object o) {
        return o instanceof Number ? ((Number) o).doubleValue() : Double.parseDouble(String.valueOf(o).trim());
    }

    public static int switchObjectToInt(Object test, Object... values) {
        for (int i = 0; i < values.length; i++) {
            if (values[i].equals(test)) {
                return i;
            }
        }
        return -1;
    }
}

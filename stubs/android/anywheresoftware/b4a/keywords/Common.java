// Stand-in for the B4A runtime's Common keywords: logging, toasts, dialogs, module calls and
// resumable subs, as the generated code calls them.
package anywheresoftware.b4a.keywords;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;
import android.widget.Toast;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.Msgbox;
import anywheresoftware.b4a.keywords.constants.Colors;
import anywheresoftware.b4a.keywords.constants.DialogResponse;
import anywheresoftware.b4a.keywords.constants.TypefaceWrapper;
import anywheresoftware.b4a.objects.streams.File;

import java.lang.reflect.Method;

@SuppressWarnings("deprecation")
public class Common {
    public static final boolean True = true;
    public static final boolean False = false;
    public static final Object Null = null;
    public static final String CRLF = "\n";
    /**
     * Density stays 1 here unless code assigns it, so DipToCurrent treats a dip as one pixel; B4A
     * takes Density from the screen's display metrics.
     */
    public static float Density = 1;
    public static final File File = new File();
    public static final DateTime DateTime = new DateTime();
    public static final Colors Colors = new Colors();
    public static final TypefaceWrapper Typeface = new TypefaceWrapper();
    private static ProgressDialog progress;

    public static class ResumableSubWrapper extends AbsObjectWrapper<BA.ResumableSub> {
    }

    public static void Log(String message) {
        System.out.println(message);
    }

    /**
     * The id and color are ignored here and only the message is printed, while B4A uses the color
     * when it shows the line in its logs.
     */
    public static void LogImpl(String id, String message, int color) {
        System.out.println(message);
    }

    public static boolean Not(boolean value) {
        return !value;
    }

    public static char Chr(int code) {
        return (char) code;
    }

    public static int DipToCurrent(int dip) {
        return (int) (dip * Density);
    }

    public static int PerXToCurrent(float percent, BA ba) {
        int width = ba.vg != null && ba.vg.getWidth() > 0 ? ba.vg.getWidth()
                : BA.applicationContext.getResources().getDisplayMetrics().widthPixels;
        return (int) (percent / 100 * width);
    }

    public static void ToastMessageShow(CharSequence message, boolean longDuration) {
        Toast.makeText(BA.applicationContext, message, longDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }

    /** A modal dialog: the main thread's messages are handled here until a button answers it. */
    public static int Msgbox2(CharSequence message, CharSequence title, String positive, String cancel, String negative, Bitmap icon, BA ba) throws Exception {
        // The icon argument is never put on the dialog here, whereas B4A's Msgbox2 shows it beside
        // the title.
        final int[] answer = {DialogResponse.CANCEL, 0};
        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface d, int which) {
                answer[0] = which;
                answer[1] = 1;
            }
        };
        AlertDialog.Builder b = new AlertDialog.Builder(ba.getContext()).setTitle(title).setMessage(message).setCancelable(false);
        if (!positive.equals("")) {
            b.setPositiveButton(positive, listener);
        }
        if (!cancel.equals("")) {
            b.setNeutralButton(cancel, listener);
        }
        if (!negative.equals("")) {
            b.setNegativeButton(negative, listener);
        }
        AlertDialog dialog = b.show();
        Msgbox.current = dialog;
        Method next = MessageQueue.class.getDeclaredMethod("next");
        next.setAccessible(true);
        MessageQueue queue = Looper.myQueue();
        while (answer[1] == 0 && dialog.isShowing()) {
            Message m = (Message) next.invoke(queue);
            if (m == null) {
                break;
            }
            m.getTarget().dispatchMessage(m);
        }
        Msgbox.current = null;
        return answer[0];
    }

    public static void ProgressDialogShow2(BA ba, CharSequence text, boolean cancelable) {
        ProgressDialogHide();
        progress = ProgressDialog.show(ba.getContext(), "", text, true, cancelable);
    }

    public static void ProgressDialogHide() {
        if (progress != null) {
            progress.dismiss();
            progress = null;
        }
    }

    public static void StartActivity(BA ba, Object activity) {
        Context c = ba.getContext();
        Intent i = activity instanceof Intent ? (Intent) activity : new Intent(c, (Class<?>) activity);
        if (!(c instanceof Activity)) {
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        c.startActivity(i);
    }

    public static void StartService(BA ba, Object service) {
        ba.getContext().startService(new Intent(ba.getContext(), (Class<?>) service));
    }

    public static void WaitFor(String event, BA ba, BA.ResumableSub rs, Object sender) {
        BA.waitFor(event, ba, rs, sender);
    }

    /** Raises "complete" for rs, posted, so that a WaitFor made after the call still gets it. */
    public static void ReturnFromResumableSub(final BA.ResumableSub rs, final Object value) {
        BA.handler.post(new Runnable() {
            public void run() {
                BA.resumeWaiting("complete", rs, new Object[] {value});
            }
        });
    }

    /** Calls a sub of a running module and returns its value; "" when it is not running. */
    private static Object callSub(Object component, String sub, Object... args) {
        BA target = BA.moduleBA(component);
        if (target == null || target.isActivityPaused() || !target.subExists(sub)) {
            return "";
        }
        return target.raiseEvent2(null, false, sub, false, args);
    }

    public static Object CallSubNew(BA mine, Object component, String sub) {
        return callSub(component, sub);
    }

    public static Object CallSubNew2(BA mine, Object component, String sub, Object arg) {
        return callSub(component, sub, arg);
    }

    public static Object CallSubNew3(BA mine, Object component, String sub, Object arg1, Object arg2) {
        return callSub(component, sub, arg1, arg2);
    }

    /** Posts the call; an activity that is not running is started and called once resumed. */
    public static void CallSubDelayed2(final BA mine, final Object component, final String sub, final Object arg) {
        BA.handler.post(new Runnable() {
            public void run() {
                BA target = BA.moduleBA(component);
                if (target != null && !target.isActivityPaused()) {
                    callSub(component, sub, arg);
                    return;
                }
                BA.whenResumed((Class<?>) component, new Runnable() {
                    public void run() {
                        callSub(component, sub, arg);
                    }
                });
                StartActivity(mine, component);
            }
        });
    }
}

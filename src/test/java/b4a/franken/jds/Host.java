package b4a.franken.jds;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import anywheresoftware.b4a.BA;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Does the host's part under Robolectric: starts the activities and services that the app asks
 * for, keeps the activity stack, and lets the app settle (main looper idle, HTTP jobs done).
 */
public class Host {
    public final Application app = RuntimeEnvironment.getApplication();
    public final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    public final Map<Class<?>, Service> services = new HashMap<>();
    /** Started intents that name no class of the app (such as the installer's VIEW intent). */
    public final List<Intent> otherIntents = new ArrayList<>();
    /** The first bytes of each sound that the media player was given. */
    public static final List<String> played = new ArrayList<>();

    public Host() {
        String[] modules = {"main", "main_screen", "hoofdmenu", "vertrek_franken", "aankomst_franken", "scan_locatielos", "com"};
        for (String m : modules) {
            try {
                Class<?> c = Class.forName("b4a.franken.jds." + m);
                reset(c, "processBA", null);
                reset(c, "mostCurrent", null);
                reset(c, "previousOne", null);
                reset(c, "isFirst", true);
            } catch (ClassNotFoundException e) {
                throw new RuntimeException(e);
            }
        }
        reset(main.class, "processGlobalsRun", false);
        played.clear();
        DataSource.setFileDescriptorTransform((fd, offset) -> {
            try {
                java.nio.ByteBuffer b = java.nio.ByteBuffer.allocate(300);
                new java.io.FileInputStream(fd).getChannel().read(b, offset);
                played.add(java.util.Base64.getEncoder().encodeToString(b.array()));
            } catch (java.io.IOException e) {
                throw new RuntimeException(e);
            }
            return fd + ":" + offset;
        });
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(100, 0));
    }

    private static void reset(Class<?> c, String field, Object value) {
        try {
            java.lang.reflect.Field f = c.getDeclaredField(field);
            f.setAccessible(true);
            f.set(null, value);
        } catch (NoSuchFieldException e) {
            // not every module has every field
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    /** Starts the web service stand-in on a free loopback port and points Settings.xml at it. */
    public webservice.Webservice startServer() throws Exception {
        webservice.Webservice w = new webservice.Webservice(0, java.nio.file.Path.of("stubs/webservice/data.xml"));
        dir("JDS").mkdirs();
        java.nio.file.Files.writeString(new File(dir("JDS"), "Settings.xml").toPath(), "http://127.0.0.1:" + w.port() + "\ndev1\n");
        return w;
    }

    public File dir(String name) {
        return new File(app.getFilesDir(), "MWB/" + name);
    }

    /** The first bytes of a sound of the assets, as played records them. */
    public static String sound(String name) {
        try {
            byte[] b = java.util.Arrays.copyOf(java.nio.file.Files.readAllBytes(java.nio.file.Path.of("src/main/assets", name)), 300);
            return java.util.Base64.getEncoder().encodeToString(b);
        } catch (java.io.IOException e) {
            throw new RuntimeException(e);
        }
    }

    @SuppressWarnings("unchecked")
    public <T extends Activity> T launch(Class<T> c) {
        start(new Intent(app, c));
        settle();
        return (T) front();
    }

    public Activity front() {
        return stack.isEmpty() ? null : stack.peek().get();
    }

    private void start(Intent i) {
        if (i.getComponent() == null) {
            otherIntents.add(i);
            return;
        }
        Class<?> c;
        try {
            c = Class.forName(i.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
        if (Service.class.isAssignableFrom(c)) {
            Service s = services.get(c);
            if (s == null) {
                s = Robolectric.buildService(c.asSubclass(Service.class), i).create().get();
                services.put(c, s);
            }
            s.onStartCommand(i, 0, 1);
            return;
        }
        if (!stack.isEmpty()) {
            stack.peek().pause();
        }
        stack.push(Robolectric.buildActivity(c.asSubclass(Activity.class), i).setup());
    }

    /** Runs the main looper until nothing is left to do: no task, no HTTP job, no new start. */
    public void settle() {
        for (int round = 0; round < 3000; round++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            boolean moved = false;
            Intent i;
            while ((i = shadowOf(app).getNextStartedService()) != null) {
                start(i);
                moved = true;
            }
            while ((i = shadowOf(app).getNextStartedActivity()) != null) {
                start(i);
                moved = true;
            }
            if (!stack.isEmpty() && stack.peek().get().isFinishing()) {
                stack.pop().pause().stop().destroy();
                if (!stack.isEmpty()) {
                    stack.peek().resume();
                }
                moved = true;
            }
            boolean waiting = httpjob.pending.get() > 0;
            if (!moved && !waiting && shadowOf(Looper.getMainLooper()).isIdle()
                    && shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().isZero()) {
                return;
            }
            if (waiting) {
                try {
                    Thread.sleep(5);
                } catch (InterruptedException e) {
                    throw new RuntimeException(e);
                }
            }
        }
        throw new AssertionError("the app did not settle");
    }

    /** The view of the activity in front whose B4A name (its tag) is name. */
    @SuppressWarnings("unchecked")
    public <V extends View> V view(String name) {
        return (V) front().getWindow().getDecorView().findViewWithTag(name);
    }

    public String text(String name) {
        return ((TextView) view(name)).getText().toString();
    }

    /** Types text into a view of the screen in front and presses Enter. */
    public void type(String name, String text) {
        TextView t = view(name);
        t.setText(text);
        t.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_DONE);
        settle();
    }

    public void click(String name) {
        view(name).performClick();
        settle();
    }

    /** Clicks item index of a list (a customlistview) of the screen in front. */
    public void item(String list, int index) {
        itemViews(list).get(index).performClick();
        settle();
    }

    public List<TextView> itemViews(String list) {
        ViewGroup items = (ViewGroup) ((ViewGroup) ((ViewGroup) view(list)).getChildAt(0)).getChildAt(0);
        List<TextView> l = new ArrayList<>();
        for (int k = 0; k < items.getChildCount(); k++) {
            l.add((TextView) items.getChildAt(k));
        }
        return l;
    }

    /**
     * Answers the next modal message box with the button of that text, while it waits: the answer
     * is posted, and the box handles the main thread's messages. done[0] tells whether it was given.
     */
    public static boolean[] answerNext(final String button) {
        final boolean[] done = {false};
        BA.handler.post(() -> done[0] = answerIfShown(button));
        return done;
    }

    public static void answer(String button) {
        if (!answerIfShown(button)) {
            throw new AssertionError("no dialog with a button " + button);
        }
    }

    private static boolean answerIfShown(String button) {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        if (d == null || !d.isShowing()) {
            return false;
        }
        for (int which : new int[] {AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEUTRAL, AlertDialog.BUTTON_NEGATIVE}) {
            if (d.getButton(which) != null && d.getButton(which).getText().toString().equals(button)) {
                d.getButton(which).performClick();
                return true;
            }
        }
        return false;
    }
}

/*
 * Runs a scripted user session as a JUnit test and prints the screen after each step. Step lines
 * are trimmed, with blank and # lines dropped, and split into at most three words. An answer line
 * right after another step is bound to that step: answerNext posts the click on BA.handler so it
 * can reach a modal box while the step is still waiting, and if no box was shown by then the
 * answer is clicked after the step. print reports the class of the front activity, its visible
 * label texts, any new toast and each dialog shown since the previous print.
 */
package b4a.franken.jds;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import webservice.Webservice;

/**
 * The start example: mvn -q test -Dtest=Start -Dsteps=FILE (the example steps without -Dsteps). Starts the web service stand-in,
 * points Settings.xml at it, launches main, then runs the steps file, one user action a line
 * (type VIEW TEXT, click VIEW, item LIST INDEX, answer BUTTONTEXT, camera CODE), and prints the
 * screen in front after each step.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    private final Host host = new Host();
    /**
     * Counts of toasts and dialogs already printed, so each one is printed only once.
     */
    private int toasts;
    private int dialogs;

    @Test
    public void run() throws Exception {
        Webservice server = host.startServer();
        try {
            host.launch(main.class);
            print("start");
            List<String> steps = new ArrayList<>();
            // Without -Dsteps the example steps file under src/test/resources is used.
            for (String line : Files.readAllLines(Path.of(System.getProperty("steps", "src/test/resources/example.steps")))) {
                if (!line.isBlank() && !line.startsWith("#")) {
                    steps.add(line.trim());
                }
            }
            for (int i = 0; i < steps.size(); i++) {
                // The limit of three keeps spaces inside the text of a type step, so "type
                // edittext1 AK 701" gives the text "AK 701".
                String[] w = steps.get(i).split(" ", 3);
                boolean[] answered = null;
                // ++i consumes the answer line so the loop does not run it again as a step.
                String answer = i + 1 < steps.size() && steps.get(i + 1).startsWith("answer ") ? steps.get(++i).substring(7) : null;
                if (answer != null && !w[0].equals("answer")) {
                    answered = Host.answerNext(answer);
                }
                switch (w[0]) {
                    // A type step without text types an empty string.
                    case "type": host.type(w[1], w.length > 2 ? w[2] : ""); break;
                    case "click": host.click(w[1]); break;
                    case "item": host.item(w[1], Integer.parseInt(w[2])); break;
                    case "camera": ice.zxing.b4aZXingLib.handOver(w[1]); host.settle(); break;
                    case "answer": Host.answer(steps.get(i).substring(7)); host.settle(); break;
                    default: throw new IllegalArgumentException("unknown step: " + steps.get(i));
                }
                print(String.join(" ", w));
                if (answered != null) {
                    // The posted answer found no showing box, so it is clicked now; Host.answer
                    // throws if no button has that text.
                    if (!answered[0]) {
                        Host.answer(answer);
                        host.settle();
                    }
                    print("answer " + answer);
                }
            }
        } finally {
            server.stop();
        }
    }

    private void print(String step) {
        StringBuilder sb = new StringBuilder("\n> " + step + "\n[" + host.front().getClass().getSimpleName() + "]\n");
        texts(host.front().getWindow().getDecorView(), sb);
        // Only the latest toast text is printed, so two toasts within one step print once.
        if (ShadowToast.shownToastCount() > toasts) {
            toasts = ShadowToast.shownToastCount();
            sb.append("  toast: ").append(ShadowToast.getTextOfLatestToast()).append('\n');
        }
        List<Dialog> ds = ShadowDialog.getShownDialogs();
        // dialogs persists across calls, so only dialogs shown since the last print are listed,
        // indented deeper by doubling the two-space prefix.
        for (; dialogs < ds.size(); dialogs++) {
            StringBuilder d = new StringBuilder();
            texts(ds.get(dialogs).getWindow().getDecorView(), d);
            sb.append("  dialog:\n").append(d.toString().replace("  ", "    "));
        }
        System.out.print(sb);
    }

    /** The texts of the visible labels and buttons. */
    private static void texts(View v, StringBuilder sb) {
        // An invisible view hides its whole subtree, so children are not visited.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        // EditTexts are skipped so typed input is not listed; newlines become " / " to keep each
        // text on one line.
        if (v instanceof TextView && !(v instanceof EditText) && ((TextView) v).getText().length() > 0) {
            sb.append("  ").append(((TextView) v).getText().toString().replace("\n", " / ")).append('\n');
        }
        if (v instanceof ViewGroup) {
            for (int k = 0; k < ((ViewGroup) v).getChildCount(); k++) {
                texts(((ViewGroup) v).getChildAt(k), sb);
            }
        }
    }
}

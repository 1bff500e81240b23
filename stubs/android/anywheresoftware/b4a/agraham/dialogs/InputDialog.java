// Stand-in for agraham's Dialogs library (not served by any registry): a dialog around a panel.
package anywheresoftware.b4a.agraham.dialogs;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.view.ViewGroup;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.objects.ButtonWrapper;
import anywheresoftware.b4a.objects.PanelWrapper;

public class InputDialog {
    public static class CustomLayoutDialog {
        private AlertDialog dialog;
        private int width = ViewGroup.LayoutParams.MATCH_PARENT;
        private int height = ViewGroup.LayoutParams.WRAP_CONTENT;

        /**
         * Shows the dialog and returns it: it raises dialog_ready with the panel once shown, and
         * dialog_result with the answer (a DialogResponse value).
         */
        public Object ShowAsync(String title, String positive, String cancel, String negative, final BA ba, Bitmap icon, boolean cancelable) {
            // The icon argument is not used in this stub, whereas the Dialogs library shows it in
            // the dialog's title.
            final BALayout panel = new BALayout(ba.getContext());
            final AlertDialog d = new AlertDialog.Builder(ba.getContext()).setTitle(title).setView(panel).setCancelable(cancelable).create();
            DialogInterface.OnClickListener l = new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface di, int which) {
                    ba.raiseEvent2(d, true, "dialog_result", false, which);
                }
            };
            d.setButton(DialogInterface.BUTTON_POSITIVE, positive, l);
            d.setButton(DialogInterface.BUTTON_NEUTRAL, cancel, l);
            d.setButton(DialogInterface.BUTTON_NEGATIVE, negative, l);
            dialog = d;
            d.show();
            BA.handler.post(new Runnable() {
                public void run() {
                    panel.getLayoutParams().width = width;
                    panel.getLayoutParams().height = height;
                    PanelWrapper p = new PanelWrapper();
                    p.setObject(panel);
                    ba.raiseEvent2(d, true, "dialog_ready", false, p);
                }
            });
            return d;
        }

        public void SetSize(int width, int height) {
            this.width = width;
            this.height = height;
            dialog.getWindow().setLayout(width, height);
        }

        public ButtonWrapper GetButton(int which) {
            ButtonWrapper b = new ButtonWrapper();
            b.setObject(dialog.getButton(which));
            return b;
        }
    }
}

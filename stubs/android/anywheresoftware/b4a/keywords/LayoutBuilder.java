// Stand-in for the B4A runtime's LayoutBuilder: loads a layout of res/layout, joins its tagged
// views to the module's fields and events, then runs the layout's designer script.
package anywheresoftware.b4a.keywords;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.ViewWrapper;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.LinkedHashMap;
import java.util.Map;

public class LayoutBuilder {
    private static double scaleRate;
    private static int layoutWidth;
    private static int layoutHeight;

    public static class ViewWrapperAndAnchor {
        public final ViewWrapper<View> vw = new ViewWrapper<>();
    }

    public static void setScaleRate(double rate) {
        scaleRate = rate;
    }

    /** B4A's AutoScaleAll: each view's place, size and text size times the layout's scale. */
    public static void scaleAll(LinkedHashMap<String, ViewWrapperAndAnchor> views) {
        double scale = 1 + scaleRate * ((layoutWidth + layoutHeight) / ((320 + 430) * Common.Density) - 1);
        for (ViewWrapperAndAnchor v : views.values()) {
            ViewWrapper<View> w = v.vw;
            w.setLeft((int) (w.getLeft() * scale));
            w.setTop((int) (w.getTop() * scale));
            w.setWidth((int) (w.getWidth() * scale));
            w.setHeight((int) (w.getHeight() * scale));
            if (w.getObject() instanceof TextView) {
                TextView t = (TextView) w.getObject();
                t.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (t.getTextSize() * scale));
            }
        }
    }

    /**
     * The layout is read from res/layout by its lower-cased name, where B4A loads its designer
     * layout files from the app's assets.
     */
    public static void loadLayout(String name, BA ba, ViewGroup parent, int width, int height) throws Exception {
        Context c = parent.getContext();
        String lower = name.toLowerCase(BA.cul);
        int id = c.getResources().getIdentifier(lower, "layout", c.getPackageName());
        ViewGroup root = (ViewGroup) LayoutInflater.from(c).inflate(id, null);
        LinkedHashMap<String, ViewWrapperAndAnchor> views = new LinkedHashMap<>();
        Class<?> module = Class.forName(ba.className);
        Field current = null;
        try {
            current = module.getField("mostCurrent");
        } catch (NoSuchFieldException e) {
            // a service or code module keeps its fields static
        }
        Object instance = current == null ? null : current.get(null);
        while (root.getChildCount() > 0) {
            View v = root.getChildAt(0);
            root.removeViewAt(0);
            parent.addView(v);
            join(v, ba, module, instance, views);
        }
        Class<?> script;
        try {
            script = Class.forName(module.getPackage().getName() + ".designerscripts.LS_" + lower);
        } catch (ClassNotFoundException e) {
            return;
        }
        layoutWidth = width > 0 ? width : parent.getLayoutParams().width;
        layoutHeight = height > 0 ? height : parent.getLayoutParams().height;
        script.getMethod("LS_general", LinkedHashMap.class, int.class, int.class, float.class)
                .invoke(null, views, layoutWidth, layoutHeight, Common.Density);
    }

    @SuppressWarnings("unchecked")
    private static void join(final View v, final BA ba, Class<?> module, Object instance, Map<String, ViewWrapperAndAnchor> views) throws Exception {
        if (v.getTag() instanceof String) {
            final String name = ((String) v.getTag()).toLowerCase(BA.cul);
            ViewWrapperAndAnchor a = new ViewWrapperAndAnchor();
            a.vw.setObject(v);
            views.put(name, a);
            Field f = null;
            try {
                f = module.getField("_" + name);
            } catch (NoSuchFieldException e) {
                // a view that the module does not name
            }
            if (f != null && (instance != null || Modifier.isStatic(f.getModifiers()))) {
                Object w = f.getType().getConstructor().newInstance();
                if (w instanceof AbsObjectWrapper) {
                    ((AbsObjectWrapper<View>) w).setObject(v);
                } else {
                    f.getType().getMethod("_initialize", BA.class, ViewGroup.class, String.class).invoke(w, ba, v, name);
                }
                f.set(instance, w);
            }
            // Only click, enterpressed, focuschanged and touch subs are joined here; B4A also
            // raises other view events, such as longclick and textchanged.
            if (ba.subExists(name + "_click")) {
                v.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        ba.raiseEvent(v, name + "_click");
                    }
                });
            }
            if (v instanceof EditText && ba.subExists(name + "_enterpressed")) {
                ((EditText) v).setOnEditorActionListener(new TextView.OnEditorActionListener() {
                    public boolean onEditorAction(TextView t, int actionId, android.view.KeyEvent event) {
                        ba.raiseEvent(v, name + "_enterpressed");
                        return true;
                    }
                });
            }
            if (ba.subExists(name + "_focuschanged")) {
                v.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    public void onFocusChange(View view, boolean hasFocus) {
                        ba.raiseEvent(v, name + "_focuschanged", hasFocus);
                    }
                });
            }
            if (ba.subExists(name + "_touch")) {
                v.setOnTouchListener(new View.OnTouchListener() {
                    public boolean onTouch(View view, MotionEvent e) {
                        return Boolean.TRUE.equals(ba.raiseEvent(v, name + "_touch", e.getAction(), e.getX(), e.getY()));
                    }
                });
            }
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                join(g.getChildAt(i), ba, module, instance, views);
            }
        }
    }
}

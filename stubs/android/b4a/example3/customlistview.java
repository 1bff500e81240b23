// Stand-in for B4A's xCustomListView class module: a scrolling list of text items that raises
// <event>_itemclick(position, value).
package b4a.example3;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import anywheresoftware.b4a.BA;

public class customlistview {
    private BA ba;
    private String eventName;
    private LinearLayout items;

    public String _initialize(BA ba, ViewGroup base, String eventName) {
        this.ba = ba;
        this.eventName = eventName;
        ScrollView sv = new ScrollView(base.getContext());
        items = new LinearLayout(base.getContext());
        items.setOrientation(LinearLayout.VERTICAL);
        sv.addView(items);
        base.addView(sv, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return "";
    }

    public String _clear() {
        items.removeAllViews();
        return "";
    }

    public String _addtextitem(Object text, final Object value) {
        TextView t = new TextView(items.getContext());
        t.setText(String.valueOf(text));
        t.setPadding(10, 20, 10, 20);
        final int position = items.getChildCount();
        t.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ba.raiseEvent(customlistview.this, eventName + "_itemclick", position, value);
            }
        });
        items.addView(t);
        return "";
    }
}

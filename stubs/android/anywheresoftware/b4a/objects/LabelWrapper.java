// Stand-in for the B4A runtime's LabelWrapper: a TextView with ViewWrapper's members.
package anywheresoftware.b4a.objects;

import android.widget.TextView;

public class LabelWrapper extends TextViewWrapper<TextView> {
}

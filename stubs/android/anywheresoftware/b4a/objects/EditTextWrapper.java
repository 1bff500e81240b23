// Stand-in for the B4A runtime's EditTextWrapper: a EditText with ViewWrapper's members.
package anywheresoftware.b4a.objects;

import android.widget.EditText;

public class EditTextWrapper extends TextViewWrapper<EditText> {
}

// Stand-in for the JavaObject library (not served by any registry): methods called by reflection.
package anywheresoftware.b4j.object;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;

import java.lang.reflect.Method;

public class JavaObject extends AbsObjectWrapper<Object> {
    public void InitializeContext(BA ba) {
        setObject(ba.context);
    }

    /**
     * Takes the first public method with that name and argument count, ignoring argument types,
     * unlike JavaObject.
     */
    public Object RunMethod(String name, Object[] args) throws Exception {
        int n = args == null ? 0 : args.length;
        for (Method m : getObject().getClass().getMethods()) {
            if (m.getName().equals(name) && m.getParameterTypes().length == n) {
                return m.invoke(getObject(), args);
            }
        }
        throw new NoSuchMethodException(name);
    }
}

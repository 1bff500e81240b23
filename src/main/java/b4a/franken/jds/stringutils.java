package b4a.franken.jds;

import anywheresoftware.b4a.BA;

/**
 * Code module with B4A's Left, Right and Len. A length past the text gives the whole text, and an
 * empty text stays empty.
 */
public class stringutils {
public static String  _left(BA _ba,String _text,long _length) throws Exception{
return _text.substring(0,(int) Math.max(0,Math.min(_length,_text.length())));
}
public static String  _right(BA _ba,String _text,long _length) throws Exception{
return _text.substring(_text.length()-(int) Math.max(0,Math.min(_length,_text.length())));
}
public static int  _len(BA _ba,String _text) throws Exception{
return _text.length();
}
}

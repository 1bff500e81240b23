// Stand-in for the B4A runtime's File keyword: the app's folders and plain file reads and writes.
package anywheresoftware.b4a.objects.streams;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.collections.List;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

public class File {
    private static final String ASSETS = "AssetsDir";

    public static class InputStreamWrapper extends AbsObjectWrapper<InputStream> {
        public void Close() throws IOException {
            getObject().close();
        }
    }

    /**
     * Every path here is built as a plain file path from dir, so File.DirAssets is taken as a
     * folder named by its value. B4A reads DirAssets files from the app's packaged assets instead.
     */
    private static java.io.File file(String dir, String name) {
        return new java.io.File(dir, name);
    }

    public static String getDirInternal() {
        return BA.applicationContext.getFilesDir().getPath();
    }

    public static String getDirAssets() {
        return ASSETS;
    }

    public static void MakeDir(String parent, String dir) {
        file(parent, dir).mkdirs();
    }

    public static boolean Exists(String dir, String name) {
        return file(dir, name).exists();
    }

    public static boolean Delete(String dir, String name) {
        return file(dir, name).delete();
    }

    /** The names of the files in dir, sorted. */
    public static List ListFiles(String dir) {
        List l = new List();
        l.Initialize();
        String[] names = new java.io.File(dir).list();
        if (names != null) {
            Arrays.sort(names);
            for (String n : names) {
                l.Add(n);
            }
        }
        return l;
    }

    public static List ReadList(String dir, String name) throws IOException {
        List l = new List();
        l.Initialize();
        for (String line : Files.readAllLines(file(dir, name).toPath(), StandardCharsets.UTF_8)) {
            l.Add(line);
        }
        return l;
    }

    public static void WriteList(String dir, String name, List list) throws IOException {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.getSize(); i++) {
            sb.append(list.Get(i)).append('\n');
        }
        WriteString(dir, name, sb.toString());
    }

    public static String ReadString(String dir, String name) throws IOException {
        return new String(Files.readAllBytes(file(dir, name).toPath()), StandardCharsets.UTF_8);
    }

    public static void WriteString(String dir, String name, String text) throws IOException {
        Files.write(file(dir, name).toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    public static InputStreamWrapper OpenInput(String dir, String name) throws IOException {
        InputStreamWrapper w = new InputStreamWrapper();
        w.setObject(new FileInputStream(file(dir, name)));
        return w;
    }
}

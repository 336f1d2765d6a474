/*
 * Stand-in infrastructure (no product or outside class): the folder of the simulated IBM Director
 * server. Director runs in <home>/bin, writes its logs to <home>/log and keeps its data stores in
 * <home>/data. The home is named by the system property director.home, else it is "director" in
 * the temporary folder, so nothing Director writes lands in the source tree.
 */
package standin.director;

import java.io.File;

public class Home {
    public static File dir() {
        String d = System.getProperty("director.home");
        return new File(d != null ? d : new File(System.getProperty("java.io.tmpdir"), "director").getPath());
    }

    /**
     * The file a name given by Director code means: Windows separators are taken as separators and
     * a relative name is taken from Director's working folder <home>/bin.
     */
    public static File resolve(String name) {
        File f = new File(name.replace('\\', '/'));
        if (!f.isAbsolute()) f = new File(new File(dir(), "bin"), f.getPath());
        return f.toPath().normalize().toFile();
    }
}

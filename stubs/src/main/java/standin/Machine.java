/*
 * Stand-in infrastructure (no product or outside class): the folder of the simulated machine,
 * whose files the stand-ins read on every request. It is named by the system property
 * machine.dir, else by the environment variable MACHINE_DIR, else it is stubs/machine under
 * the working folder or its parent (the default machine of this repository).
 */
package standin;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class Machine {
    public static File dir() {
        String d = System.getProperty("machine.dir");
        if (d == null) d = System.getenv("MACHINE_DIR");
        if (d != null) return new File(d);
        File here = new File("stubs" + File.separator + "machine");
        return here.isDirectory() ? here : new File(".." + File.separator + here.getPath());
    }

    public static File file(String name) {
        return new File(dir(), name);
    }

    /** The whole file, or null where the machine has no such file. */
    public static String read(String name) {
        try {
            return new String(Files.readAllBytes(file(name).toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }
}

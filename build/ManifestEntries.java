// Developer tool: lists the compiled app classes that the manifest must name (activities, services,
// receivers, providers). Run after `mvn compile`:
//   java -cp "target/classes:$(cat target/cp.txt)" build/ManifestEntries.java
import java.io.File;
import java.lang.reflect.Modifier;
import java.nio.file.*;
import java.util.*;

/**
 * Prints one manifest line for each public, non-abstract class in the two app package trees that
 * extends one of four Android component types, sorted so the output can be pasted into the
 * manifest.
 */
public class ManifestEntries {
    public static void main(String[] args) throws Exception {
        Path root = Paths.get("target/classes");
        // The four base types are loaded by name, so the classpath must hold the Android classes;
        // if any is missing, Class.forName throws and the run stops before walking a file.
        Class<?> activity = Class.forName("android.app.Activity"), service = Class.forName("android.app.Service"),
                receiver = Class.forName("android.content.BroadcastReceiver"), provider = Class.forName("android.content.ContentProvider");
        List<String> out = new ArrayList<>();
        try (var files = Files.walk(root)) {
            // The cast turns the stream into an Iterable for the for-each loop; try-with-resources
            // closes the directory stream afterwards.
            for (Path p : (Iterable<Path>) files::iterator) {
                String rel = root.relativize(p).toString();
                // Skips non-class files and any path with a "$" (nested or anonymous classes)
                // before loading anything.
                if (!rel.endsWith(".class") || rel.contains("$") || !(rel.startsWith("com/ixderio") || rel.startsWith("com/aurgrit"))) continue;
                Class<?> c;
                // Passing false loads the class without running its static initialisers; a class
                // that fails to load is skipped without output.
                try { c = Class.forName(rel.replace(File.separatorChar, '.').replace(".class", ""), false, ManifestEntries.class.getClassLoader()); }
                catch (Throwable t) { continue; }
                if (Modifier.isAbstract(c.getModifiers()) || !Modifier.isPublic(c.getModifiers())) continue;
                // The checks run in order and the first match wins; a class matching none gets
                // null and prints nothing.
                String tag = activity.isAssignableFrom(c) ? "activity" : service.isAssignableFrom(c) ? "service"
                        : receiver.isAssignableFrom(c) ? "receiver" : provider.isAssignableFrom(c) ? "provider" : null;
                if (tag != null) out.add("        <" + tag + " android:name=\"" + c.getName() + "\" />");
            }
        }
        // Each line starts with the same indent and "<", so sorting groups them by tag and then by
        // class name: every activity line before any provider, receiver or service line.
        Collections.sort(out);
        out.forEach(System.out::println);
    }
}

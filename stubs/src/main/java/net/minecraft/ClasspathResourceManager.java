// Stand-in helper (no Minecraft counterpart by this name): a class_3300 reading "<root><type>/<ns>/<path>" from the class path.
package net.minecraft;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileSystemAlreadyExistsException;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.function.Predicate;

public class ClasspathResourceManager implements class_3300 {
    // The client's assets: every assets/ folder on the class path.
    public static final ClasspathResourceManager ASSETS = new ClasspathResourceManager("assets", List.of(""));
    private final String type;
    private final List<String> roots;

    // type: "data" or "assets"; roots: class path prefixes in priority order ("" is the plain class path).
    public ClasspathResourceManager(String type, List<String> roots) {
        this.type = type;
        this.roots = roots;
    }

    private static ClassLoader loader() { return ClasspathResourceManager.class.getClassLoader(); }

    public BufferedReader openAsReader(class_2960 id) throws IOException {
        for (String root : roots) {
            URL url = loader().getResource(root + type + "/" + id.method_12836() + "/" + id.method_12832());
            if (url != null) return new BufferedReader(new InputStreamReader(url.openStream(), StandardCharsets.UTF_8));
        }
        throw new FileNotFoundException(id.toString());
    }

    /**
     * Returns only the matching ids, where Minecraft's resource manager returns a map from each id
     * to its resource.
     */
    public Set<class_2960> findResources(String directory, Predicate<class_2960> filter) {
        Set<class_2960> found = new TreeSet<>(Comparator.comparing(class_2960::toString));
        try {
            for (String root : roots) {
                for (URL url : Collections.list(loader().getResources(root + type))) {
                    URI uri = url.toURI();
                    if (uri.getScheme().equals("jar")) {
                        try {
                            FileSystems.newFileSystem(uri, Map.of());
                        } catch (FileSystemAlreadyExistsException ignored) {
                        }
                    }
                    Path base = Path.of(uri);
                    try (var files = Files.walk(base)) {
                        files.filter(Files::isRegularFile).forEach(file -> {
                            String relative = base.relativize(file).toString().replace('\\', '/');
                            int slash = relative.indexOf('/');
                            if (slash > 0 && relative.startsWith(directory + "/", slash + 1)) {
                                var id = class_2960.method_60655(relative.substring(0, slash), relative.substring(slash + 1));
                                if (filter.test(id)) found.add(id);
                            }
                        });
                    }
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (URISyntaxException e) {
            throw new IllegalStateException(e);
        }
        return found;
    }
}

// Stand-in for Minecraft's ResourceManager (class_3300): ids are "<ns>:<path>" under the manager's type folder.
package net.minecraft;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.Set;
import java.util.function.Predicate;

public interface class_3300 {
    BufferedReader openAsReader(class_2960 id) throws IOException;

    // Ids of all files under "<ns>/<directory>/" in every namespace, filtered.
    Set<class_2960> findResources(String directory, Predicate<class_2960> filter);
}

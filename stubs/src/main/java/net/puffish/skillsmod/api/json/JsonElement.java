// Stand-in for Puffish Skills' JsonElement: a gson element with its path in the data pack (for problem messages).
package net.puffish.skillsmod.api.json;

public interface JsonElement {
    com.google.gson.JsonElement getJson();

    String getPath();
}

// Stand-in for Puffish Skills' JsonElementImpl.
package net.puffish.skillsmod.impl.json;

import net.puffish.skillsmod.api.json.JsonElement;

public class JsonElementImpl implements JsonElement {
    private final com.google.gson.JsonElement json;
    private final String path;

    public JsonElementImpl(com.google.gson.JsonElement json, String path) {
        this.json = json;
        this.path = path;
    }

    @Override
    public com.google.gson.JsonElement getJson() {
        return json;
    }

    @Override
    public String getPath() {
        return path;
    }
}

// Stand-in for Puffish Skills' SkillsConfig: a category's skills by id.
package net.puffish.skillsmod.config.skill;

import java.util.Map;

public class SkillsConfig {
    private final Map<String, SkillConfig> map;

    public SkillsConfig(Map<String, SkillConfig> map) {
        this.map = map;
    }

    public Map<String, SkillConfig> getMap() {
        return map;
    }
}

// Stand-in for MineColonies' citizen skills.
package com.minecolonies.api.entity.citizen;

public enum Skill {
    Adaptability,
    Agility,
    Athletics,
    Dexterity,
    Stamina,
    Strength
}

// Stand-in for MineColonies' citizen sound event kinds.
package com.minecolonies.api.sounds;

public enum EventType {
    GREETING,
    GENERAL,
    DANGER
}

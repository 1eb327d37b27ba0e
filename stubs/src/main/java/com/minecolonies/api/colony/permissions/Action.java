// Stand-in for MineColonies' permission actions.
package com.minecolonies.api.colony.permissions;

public enum Action {
    RALLY_GUARDS
}

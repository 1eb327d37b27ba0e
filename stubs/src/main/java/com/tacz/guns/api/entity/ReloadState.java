// Stand-in for TaCZ's reload state.
package com.tacz.guns.api.entity;

public class ReloadState {
    private final StateType stateType;

    public ReloadState(StateType stateType) {
        this.stateType = stateType;
    }

    public StateType getStateType() {
        return stateType;
    }

    /**
     * TaCZ also has tactical-reload and finishing states; this stub has only these two.
     */
    public enum StateType {
        NOT_RELOADING,
        EMPTY_RELOAD_FEEDING;

        public boolean isReloading() {
            return this != NOT_RELOADING;
        }
    }
}

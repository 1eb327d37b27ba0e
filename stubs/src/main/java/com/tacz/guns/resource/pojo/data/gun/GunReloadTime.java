// Stand-in for TaCZ's reload time: seconds for an empty and for a tactical reload.
package com.tacz.guns.resource.pojo.data.gun;

public class GunReloadTime {
    private final float emptyTime;
    private final float tacticalTime;

    public GunReloadTime(float emptyTime, float tacticalTime) {
        this.emptyTime = emptyTime;
        this.tacticalTime = tacticalTime;
    }

    public float getEmptyTime() {
        return emptyTime;
    }

    public float getTacticalTime() {
        return tacticalTime;
    }
}

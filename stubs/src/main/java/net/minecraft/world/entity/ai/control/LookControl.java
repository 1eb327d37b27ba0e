// Stand-in for Minecraft's look control: the host draws nothing, so looking changes nothing.
package net.minecraft.world.entity.ai.control;

import net.minecraft.world.entity.Entity;

public class LookControl {
    public void setLookAt(Entity entity, float maxYawChange, float maxPitchChange) {
    }
}

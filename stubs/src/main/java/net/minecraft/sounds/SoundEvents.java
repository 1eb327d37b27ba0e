// Stand-in for Minecraft's sound list: the sounds the mod plays.
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

public final class SoundEvents {
    public static final SoundEvent CROSSBOW_SHOOT = create("item.crossbow.shoot");
    public static final SoundEvent ARROW_SHOOT = create("entity.arrow.shoot");
    public static final SoundEvent WARDEN_SONIC_BOOM = create("entity.warden.sonic_boom");
    public static final SoundEvent FIREWORK_ROCKET_BLAST = create("entity.firework_rocket.blast");
    public static final SoundEvent PISTON_EXTEND = create("block.piston.extend");
    public static final SoundEvent PISTON_CONTRACT = create("block.piston.contract");

    private SoundEvents() {
    }

    /**
     * Not registered here; Minecraft registers each sound in the sound event registry.
     */
    private static SoundEvent create(String path) {
        return new SoundEvent(ResourceLocation.parse(path));
    }
}

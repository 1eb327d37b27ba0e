// Stand-in for Minecraft's mob effect list: the effects the mod adds.
package net.minecraft.world.effect;

public final class MobEffects {
    public static final MobEffect MOVEMENT_SPEED = new MobEffect();
    public static final MobEffect MOVEMENT_SLOWDOWN = new MobEffect();
    public static final MobEffect DIG_SPEED = new MobEffect();
    public static final MobEffect LEVITATION = new MobEffect();
    public static final MobEffect GLOWING = new MobEffect();
    public static final MobEffect SLOW_FALLING = new MobEffect();

    private MobEffects() {
    }
}

// Stand-in for Minecraft's particle types: the ones the mod sends.
package net.minecraft.core.particles;

/**
 * These are anonymous empty options in this stub, whereas in Minecraft each is a registered
 * SimpleParticleType.
 */
public final class ParticleTypes {
    public static final ParticleOptions CRIT = new ParticleOptions() { };
    public static final ParticleOptions END_ROD = new ParticleOptions() { };
    public static final ParticleOptions SONIC_BOOM = new ParticleOptions() { };
    public static final ParticleOptions REVERSE_PORTAL = new ParticleOptions() { };
    public static final ParticleOptions SMOKE = new ParticleOptions() { };
    public static final ParticleOptions SWEEP_ATTACK = new ParticleOptions() { };

    private ParticleTypes() {
    }
}

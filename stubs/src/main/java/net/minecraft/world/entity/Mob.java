// Stand-in for Minecraft's Mob: a target, navigation, look control and a melee hit.
package net.minecraft.world.entity;

import net.minecraft.world.entity.ai.control.LookControl;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.level.Level;

public class Mob extends LivingEntity {
    private final PathNavigation navigation = new PathNavigation(this);
    private final LookControl lookControl = new LookControl();
    private LivingEntity target;

    public Mob(EntityType<?> type, Level level) {
        super(type, level);
    }

    @Override
    public void tick() {
        super.tick();
        navigation.tick();
    }

    public LivingEntity getTarget() {
        return target;
    }

    public void setTarget(LivingEntity target) {
        this.target = target;
    }

    public PathNavigation getNavigation() {
        return navigation;
    }

    public LookControl getLookControl() {
        return lookControl;
    }

    public boolean doHurtTarget(Entity victim) {
        // Always 2 damage and no knockback; Minecraft uses the attack damage attribute and
        // knockback.
        return victim instanceof LivingEntity living && living.hurt(damageSources().mobAttack(this), 2.0F);
    }
}

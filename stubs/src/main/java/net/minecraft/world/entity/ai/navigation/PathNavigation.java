// Stand-in for Minecraft's path navigation: walks straight toward its destination.
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.phys.Vec3;

public class PathNavigation {
    private final Mob mob;
    private Vec3 destination;
    private double speed;

    public PathNavigation(Mob mob) {
        this.mob = mob;
    }

    public boolean moveTo(double x, double y, double z, double speed) {
        destination = new Vec3(x, y, z);
        this.speed = speed;
        // Always true as no path is searched; Minecraft returns false when none is found.
        return true;
    }

    public void stop() {
        destination = null;
    }

    public void tick() {
        if (destination == null) {
            return;
        }
        Vec3 way = destination.subtract(mob.position());
        double step = 0.2D * speed;
        if (way.length() <= step) {
            mob.setPos(destination);
            destination = null;
        } else {
            mob.setPos(mob.position().add(way.normalize().scale(step)));
        }
    }
}

// Stand-in for Sable's pose: a ship's plot point placed at a world position and turned by a yaw.
package dev.ryanhcode.sable.sublevel;

import net.minecraft.world.phys.Vec3;

public class Pose {
    private final Vec3 plotPoint;
    private final Vec3 worldPosition;
    private final double cos;
    private final double sin;

    public Pose(Vec3 plotPoint, Vec3 worldPosition, double yawDegrees) {
        this.plotPoint = plotPoint;
        this.worldPosition = worldPosition;
        this.cos = Math.cos(Math.toRadians(yawDegrees));
        this.sin = Math.sin(Math.toRadians(yawDegrees));
    }

    public Vec3 transformNormal(Vec3 normal) {
        return new Vec3(normal.x * cos - normal.z * sin, normal.y, normal.x * sin + normal.z * cos);
    }

    public Vec3 transformNormalInverse(Vec3 normal) {
        return new Vec3(normal.x * cos + normal.z * sin, normal.y, -normal.x * sin + normal.z * cos);
    }

    public Vec3 transformPosition(Vec3 local) {
        return worldPosition.add(transformNormal(local.subtract(plotPoint)));
    }

    public Vec3 transformPositionInverse(Vec3 world) {
        return plotPoint.add(transformNormalInverse(world.subtract(worldPosition)));
    }
}

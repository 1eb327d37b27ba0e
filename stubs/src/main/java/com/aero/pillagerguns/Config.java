// Stand-in for the pillager guns mod's config: the aim spread in degrees.
package com.aero.pillagerguns;

import net.neoforged.neoforge.common.ModConfigSpec;

public final class Config {
    private static final ModConfigSpec.Builder BUILDER = new ModConfigSpec.Builder();
    public static final ModConfigSpec.DoubleValue SPREAD_DEGREES = BUILDER.defineInRange("spread_degrees", 2.0D, 0.0D, 45.0D);
    public static final ModConfigSpec SPEC = BUILDER.build();

    private Config() {
    }
}

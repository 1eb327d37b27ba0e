// Stand-in for TaCZ's API: gun data, loaded once per gun id from
// data/<namespace>/index/guns/<path>.json on the class path.
package com.tacz.guns.api;

import com.google.gson.JsonParser;
import com.tacz.guns.resource.index.CommonGunIndex;
import com.tacz.guns.resource.pojo.data.gun.GunData;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import net.minecraft.resources.ResourceLocation;

public final class TimelessAPI {
    private static final Map<ResourceLocation, Optional<CommonGunIndex>> GUNS = new HashMap<>();

    private TimelessAPI() {
    }

    public static Optional<CommonGunIndex> getCommonGunIndex(ResourceLocation gunId) {
        return GUNS.computeIfAbsent(gunId, TimelessAPI::load);
    }

    private static Optional<CommonGunIndex> load(ResourceLocation gunId) {
        String file = "data/" + gunId.getNamespace() + "/index/guns/" + gunId.getPath() + ".json";
        // Reads JSON from the class path in this stub, whereas TaCZ serves this index from its
        // loaded gun packs.
        try (InputStream in = ClassLoader.getSystemResourceAsStream(file)) {
            if (in == null) {
                return Optional.empty();
            }
            return Optional.of(new CommonGunIndex(GunData.fromJson(new JsonParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject())));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}

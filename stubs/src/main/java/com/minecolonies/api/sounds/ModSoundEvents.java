// Stand-in for MineColonies' citizen sounds: per job sound name, per event kind, male and female.
package com.minecolonies.api.sounds;

import com.minecolonies.api.util.Tuple;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;

public final class ModSoundEvents {
    public static final Map<String, Map<EventType, List<Tuple<SoundEvent, SoundEvent>>>> CITIZEN_SOUND_EVENTS = new HashMap<>();

    static {
        // Only these three sound names get entries in this stub, unlike MineColonies, which has
        // citizen sounds for its other jobs too.
        for (String job : List.of("archer", "knight", "unemployed")) {
            Map<EventType, List<Tuple<SoundEvent, SoundEvent>>> sounds = new EnumMap<>(EventType.class);
            for (EventType type : EventType.values()) {
                String path = "minecolonies:citizen." + job + "." + type.name().toLowerCase(Locale.ROOT);
                sounds.put(type, List.of(new Tuple<>(new SoundEvent(ResourceLocation.parse(path + ".male")), new SoundEvent(ResourceLocation.parse(path + ".female")))));
            }
            CITIZEN_SOUND_EVENTS.put(job, sounds);
        }
    }

    private ModSoundEvents() {
    }
}

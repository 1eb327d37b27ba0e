// Stand-in for MineColonies' colony: citizens, buildings by position, per-player permissions and
// research effect strengths; each colony tick ticks every building module.
package com.minecolonies.core.colony;

import com.minecolonies.api.colony.ICitizenData;
import com.minecolonies.api.colony.IColony;
import com.minecolonies.api.colony.buildings.IBuilding;
import com.minecolonies.api.colony.buildings.modules.AbstractBuildingModule;
import com.minecolonies.api.colony.buildings.registry.BuildingEntry;
import com.minecolonies.api.colony.permissions.Action;
import com.minecolonies.core.colony.buildings.AbstractBuilding;
import com.minecolonies.core.entity.citizen.EntityCitizen;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class Colony implements IColony {
    private final int id;
    private final Level level;
    private final List<ICitizenData> citizens = new ArrayList<>();
    private final Map<BlockPos, AbstractBuilding> buildings = new LinkedHashMap<>();
    private final Permissions permissions = new Permissions();
    private final BuildingManager buildingManager = new BuildingManager();
    private final ResearchManager researchManager = new ResearchManager();

    public Colony(int id, Level level) {
        this.id = id;
        this.level = level;
    }

    public EntityCitizen createCitizen() {
        CitizenData data = new CitizenData(this);
        citizens.add(data);
        EntityCitizen citizen = new EntityCitizen(level, data);
        level.addFreshEntity(citizen);
        return citizen;
    }

    public AbstractBuilding addBuilding(BuildingEntry entry, BlockPos pos) {
        AbstractBuilding building = entry.produceBuilding(pos, this);
        buildings.put(pos, building);
        return building;
    }

    public void tick() {
        for (AbstractBuilding building : buildings.values()) {
            for (AbstractBuildingModule module : building.getModulesByType(AbstractBuildingModule.class)) {
                module.onColonyTick(this);
            }
        }
    }

    public List<AbstractBuilding> getBuildings() {
        return new ArrayList<>(buildings.values());
    }

    @Override
    public int getID() {
        return id;
    }

    @Override
    public Level getWorld() {
        return level;
    }

    @Override
    public List<ICitizenData> getCitizens() {
        return citizens;
    }

    @Override
    public Permissions getPermissions() {
        return permissions;
    }

    @Override
    public BuildingManager getServerBuildingManager() {
        return buildingManager;
    }

    @Override
    public ResearchManager getResearchManager() {
        return researchManager;
    }

    @Override
    public void writeToItemStack(ItemStack stack) {
        stack.set("colony_id", id);
    }

    public static class Permissions {
        private final Map<UUID, Set<Action>> granted = new HashMap<>();

        public void grant(Player player, Action action) {
            granted.computeIfAbsent(player.getUUID(), key -> new HashSet<>()).add(action);
        }

        /**
         * A player with no explicit grant has no action in this stub, unlike MineColonies, where
         * permissions follow the player's rank in the colony.
         */
        public boolean hasPermission(Player player, Action action) {
            return granted.getOrDefault(player.getUUID(), Set.of()).contains(action);
        }
    }

    public class BuildingManager {
        public IBuilding getBuilding(BlockPos pos) {
            return buildings.get(pos);
        }
    }

    public static class ResearchManager {
        private final ResearchEffects effects = new ResearchEffects();

        public ResearchEffects getResearchEffects() {
            return effects;
        }
    }

    public static class ResearchEffects {
        private final Map<ResourceLocation, Double> strengths = new HashMap<>();

        public void setEffectStrength(ResourceLocation effect, double strength) {
            strengths.put(effect, strength);
        }

        public double getEffectStrength(ResourceLocation effect) {
            return strengths.getOrDefault(effect, 0.0D);
        }
    }
}

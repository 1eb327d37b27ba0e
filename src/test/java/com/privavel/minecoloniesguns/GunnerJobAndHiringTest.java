/*
 * Checks the gunner job from MineColoniesGunnerRegistries: the gear a gunner takes and requests,
 * which items count as gun equipment, the gunner guard type, hiring at guard buildings, hiring
 * limits, allowed jobs by position, and job order in the hire window. Each test builds a colony
 * through TestHost and adds buildings at pos(i) with schematic jobs. It then reads the outcome
 * through a colony tick, BuildingUtils or the hire window's module views.
 */
package com.privavel.minecoloniesguns;

import static org.junit.jupiter.api.Assertions.*;

import com.minecolonies.api.colony.buildings.ModBuildings;
import com.minecolonies.api.colony.buildings.registry.BuildingEntry;
import com.minecolonies.api.colony.guardtype.GuardType;
import com.minecolonies.api.colony.jobs.ModJobs;
import com.minecolonies.api.colony.jobs.registry.JobEntry;
import com.minecolonies.api.entity.citizen.Skill;
import com.minecolonies.api.equipment.registry.EquipmentTypeEntry;
import com.minecolonies.core.client.gui.WindowHireWorker;
import com.minecolonies.core.colony.Colony;
import com.minecolonies.core.colony.ColonyView;
import com.minecolonies.core.colony.buildings.AbstractBuilding;
import com.minecolonies.core.colony.buildings.modules.WorkerBuildingModule;
import com.minecolonies.core.colony.buildings.workerbuildings.BuildingGuardTower;
import com.minecolonies.core.entity.citizen.EntityCitizen;
import com.minecolonies.core.util.BuildingUtils;

import java.util.List;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.Test;

/** The gunner job and gun equipment, and hiring at the guard buildings. */
class GunnerJobAndHiringTest {
    static {
        // Placed before the static fields so TestHost starts before GUNNER reads the registry,
        // since static initializers run in source order.
        TestHost.start();
    }

    /**
     * Compared by identity in gunnerModule.
     */
    static final JobEntry GUNNER = MineColoniesGunnerRegistries.GUNNER_JOB.get();
    static final List<ResourceLocation> KR = List.of(ModJobs.knight.getKey(), ModJobs.ranger.getKey());
    /**
     * Knight, ranger, then gunner: the schematic order that the hire window test compares against.
     */
    static final List<ResourceLocation> KRG = List.of(KR.get(0), KR.get(1), GUNNER.getKey());

    /**
     * After one tick the gunner holds the AK47 from its inventory, wears the helmet and requests
     * nothing. The ranger holds its bow and requests arrows.
     */
    @Test
    void gunnerTakesGunAndArmourAndAsksNoArrowsWhileRangerDoes() {
        ServerLevel level = TestHost.level();
        Colony colony = TestHost.colony(level);
        EntityCitizen gunner = colony.createCitizen(), ranger = colony.createCitizen();
        ItemStack helmet = new ItemStack(new ArmorItem(EquipmentSlot.HEAD));
        gunner.getInventoryCitizen().addItem(helmet);
        gunner.getInventoryCitizen().addItem(TestHost.ak47(30));
        ranger.getInventoryCitizen().addItem(new ItemStack(Items.BOW));
        gunner.getCitizenData().setJob(GUNNER.produceJob(gunner.getCitizenData()));
        ranger.getCitizenData().setJob(ModJobs.ranger.produceJob(ranger.getCitizenData()));
        TestHost.tick(level, 1);
        JobGunner job = assertInstanceOf(JobGunner.class, gunner.getCitizenData().getJob());
        assertInstanceOf(EntityAIGunner.class, job.getWorkerAI());
        assertEquals(TestHost.AK47, gunner.getMainHandItem().get("GunId"));
        assertSame(helmet.getItem(), gunner.getItemBySlot(EquipmentSlot.HEAD).getItem());
        assertEquals(List.of(), gunner.getCitizenData().getRequests());
        assertSame(Items.BOW, ranger.getMainHandItem().getItem());
        assertEquals(List.of(Items.ARROW), ranger.getCitizenData().getRequests());
    }

    /**
     * Both registered ids count as gun equipment, as does an AK47 with zero rounds; a bow and an
     * empty stack do not. A gun reports mining level 0, and the lang file must contain both the
     * job and the button translation keys in quotes.
     */
    @Test
    void gunTypeTakesGunsTaggedAndNamedItemsAtLevelZeroAndGuardTypeIsGunner() throws Exception {
        EquipmentTypeEntry gun = MineColoniesGunnerRegistries.GUN_EQUIPMENT.get();
        for (String id : List.of("test:tagged_gun", "minecolonies_compatibility:tacz_dummy_gun")) {
            assertTrue(gun.checkIsEquipment(new ItemStack(Registry.register(BuiltInRegistries.ITEM, ResourceLocation.parse(id), new Item()))), id);
        }
        assertTrue(gun.checkIsEquipment(TestHost.ak47(0)));
        assertFalse(gun.checkIsEquipment(new ItemStack(Items.BOW)) || gun.checkIsEquipment(ItemStack.EMPTY));
        assertEquals(0, gun.getMiningLevel(TestHost.ak47(30)));
        GuardType type = MineColoniesGunnerRegistries.GUNNER_GUARD_TYPE.get();
        assertSame(GUNNER, type.getJobEntry());
        assertEquals(List.of(Skill.Agility, Skill.Adaptability, "archer"), List.of(type.getPrimarySkill(), type.getSecondarySkill(), type.getWorkerSoundName()));
        String lang = new String(getClass().getResourceAsStream("/assets/minecolonies_guns_tweaks/lang/en_us.json").readAllBytes());
        assertTrue(lang.contains('"' + type.getJobTranslationKey() + '"') && lang.contains('"' + type.getButtonTranslationKey() + '"'));
    }

    /**
     * There are four idle citizens and a gatehouse whose schematic lists knight and ranger. One
     * colony tick hires three gunners and leaves the fourth citizen without a job.
     */
    @Test
    void colonyTickHiresThreeGunnersAtGatehouseInsteadOfKnightAndRanger() {
        Colony colony = TestHost.colony(TestHost.level());
        colony.addBuilding(ModBuildings.gateHouse.get(), pos(0)).schematicJobs.addAll(KR);
        for (int i = 0; i < 4; i++) {
            colony.createCitizen();
        }
        colony.tick();
        assertEquals(List.of("JobGunner", "JobGunner", "JobGunner", "none"), jobs(colony));
    }

    /**
     * other(2) keeps only the first two of the guard tower's module producers, and that building
     * hires one knight and one ranger from the same schematic jobs.
     */
    @Test
    void guardModulesWithoutGunnerModuleHireAsBefore() {
        Colony colony = TestHost.colony(TestHost.level());
        colony.addBuilding(other(2), pos(0)).schematicJobs.addAll(KR);
        colony.createCitizen();
        colony.createCitizen();
        colony.tick();
        assertEquals(List.of("JobKnight", "JobRanger"), jobs(colony));
    }

    /**
     * The guard tower's limit stays 1 even at level 4. The barracks tower's limit follows its
     * level with a floor of 1: level 0 gives 1, level 1 gives 1, level 4 gives 4.
     */
    @Test
    void hiringLimitsAreOneForTowerAndLevelAtLeastOneForBarracksTower() {
        Colony colony = TestHost.colony(TestHost.level());
        AbstractBuilding tower = colony.addBuilding(ModBuildings.guardTower.get(), pos(0));
        AbstractBuilding barracks = colony.addBuilding(ModBuildings.barracksTower.get(), pos(1));
        tower.setBuildingLevel(4);
        assertEquals(1, gunnerModule(tower).getModuleMax());
        for (int[] levelAndLimit : new int[][] {{0, 1}, {1, 1}, {4, 4}}) {
            barracks.setBuildingLevel(levelAndLimit[0]);
            assertEquals(levelAndLimit[1], gunnerModule(barracks).getModuleMax());
        }
    }

    /**
     * Positions 0 to 4 hold the guard tower, barracks tower, gatehouse, barracks and other(3),
     * each with knight as its schematic job; position 5 is empty. Gunner is allowed only at 0 to
     * 2, knight at 0 to 4, and ranger, never a schematic job here, nowhere.
     */
    @Test
    void allowedJobsAddGunnerOnlyAtMineColoniesGuardBuildings() {
        ServerLevel level = TestHost.level();
        Colony colony = TestHost.colony(level);
        List<BuildingEntry> entries = List.of(ModBuildings.guardTower.get(), ModBuildings.barracksTower.get(), ModBuildings.gateHouse.get(),
                ModBuildings.barracks.get(), other(3));
        for (int i = 0; i < 5; i++) {
            colony.addBuilding(entries.get(i), pos(i)).schematicJobs.add(ModJobs.knight.getKey());
        }
        for (int i = 0; i < 6; i++) {
            Predicate<JobEntry> allowed = BuildingUtils.getAllowedJobs(level, pos(i));
            assertEquals(i < 3, allowed.test(GUNNER), "at " + i);
            assertEquals(i < 5, allowed.test(ModJobs.knight), "at " + i);
            assertFalse(allowed.test(ModJobs.ranger));
        }
    }

    /**
     * Gunner comes first in the hire window at the guard tower and at the gatehouse, even where
     * the schematic lists it last. At other(3) the window keeps the schematic order: knight,
     * ranger, gunner.
     */
    @Test
    void hireWindowPutsGunnerFirstOnlyAtMineColoniesGuardBuildings() {
        Colony colony = TestHost.colony(TestHost.level());
        colony.addBuilding(ModBuildings.guardTower.get(), pos(0)).schematicJobs.addAll(KR);
        colony.addBuilding(ModBuildings.gateHouse.get(), pos(1)).schematicJobs.addAll(KRG);
        colony.addBuilding(other(3), pos(2)).schematicJobs.addAll(KRG);
        ColonyView view = new ColonyView(colony);
        List<String> first = List.of("gunner", "knight", "ranger");
        assertEquals(first, window(view, 0));
        assertEquals(first, window(view, 1));
        assertEquals(List.of("knight", "ranger", "gunner"), window(view, 2));
    }

    /**
     * Positions run one block apart along x at y 0.
     */
    private static BlockPos pos(int i) {
        return new BlockPos(i, 0, 0);
    }

    /**
     * A building entry with an id outside MineColonies, built as a guard tower with only the first
     * n of its module producers.
     */
    private static BuildingEntry other(int modules) {
        return new BuildingEntry(ResourceLocation.parse("other:guardtower"), BuildingGuardTower::new,
                ModBuildings.guardTower.get().getModuleProducers().subList(0, modules));
    }

    /**
     * Finds the worker module whose job entry is GUNNER; orElseThrow throws NoSuchElementException
     * when the building has none.
     */
    private static WorkerBuildingModule gunnerModule(AbstractBuilding building) {
        return building.getModulesByType(WorkerBuildingModule.class).stream().filter(m -> m.getJobEntry() == GUNNER).findFirst().orElseThrow();
    }

    /**
     * The simple class name of each citizen's job, or "none", in getCitizens order.
     */
    private static List<String> jobs(Colony colony) {
        return colony.getCitizens().stream().map(c -> c.getJob() == null ? "none" : c.getJob().getClass().getSimpleName()).toList();
    }

    /**
     * Job path names of the hire window's module views, in the order the window gives them.
     */
    private static List<String> window(ColonyView view, int i) {
        return new WindowHireWorker(view, pos(i)).getModuleViews().stream().map(v -> v.getJobEntry().getKey().getPath()).toList();
    }
}

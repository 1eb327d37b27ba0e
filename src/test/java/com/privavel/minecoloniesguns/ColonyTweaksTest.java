/*
 * Checks three colony changes driven by config and building state. The disable_citizen_mourning
 * setting, written to a toml file and reloaded by mourning(), makes CitizenMournHandler drop saved
 * and added mourning state. Gatehouse guards fall back to the building position unless both spot
 * lists hold two entries. The rally banner used on a barracks gathers the barracks' towers into
 * the banner's rally data.
 */
package com.privavel.minecoloniesguns;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.minecolonies.api.colony.buildings.ModBuildings;
import com.minecolonies.api.colony.permissions.Action;
import com.minecolonies.api.items.component.RallyData;
import com.minecolonies.core.colony.Colony;
import com.minecolonies.core.colony.ColonyManager;
import com.minecolonies.core.colony.buildings.workerbuildings.BuildingBarracks;
import com.minecolonies.core.colony.buildings.workerbuildings.BuildingGateHouse;
import com.minecolonies.core.colony.jobs.guard.JobKnight;
import com.minecolonies.core.colony.jobs.guard.JobRanger;
import com.minecolonies.core.entity.citizen.EntityCitizen;
import com.minecolonies.core.entity.citizen.citizenhandlers.CitizenMournHandler;
import com.minecolonies.core.items.ItemBannerRallyGuards;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.function.Consumer;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;

import org.junit.jupiter.api.Test;

/** Mourning off, gatehouse guard positions, rally banner on a barracks. */
class ColonyTweaksTest {
    /**
     * B is the building itself; T1, T2 and T3 lie ten, twenty and thirty blocks along x.
     */
    static final BlockPos B = new BlockPos(0, 64, 0), T1 = new BlockPos(10, 64, 0), T2 = new BlockPos(20, 64, 0), T3 = new BlockPos(30, 64, 0);

    /**
     * mourning(true) disables mourning. Loaded deaths and mourning, a newly added death and
     * setMourning(true) all leave the handler neither ready to mourn nor mourning.
     */
    @Test
    void mourningOffDropsSavedStateAndDeaths() throws Exception {
        mourning(true);
        CitizenMournHandler h = new CitizenMournHandler();
        h.read(saved());
        h.addDeceasedCitizen("Ann");
        h.setMourning(true);
        assertFalse(h.shouldMourn() || h.isMourning());
    }

    /**
     * For each listed call, the handler is first built up with mourning enabled (a death, saved
     * data, mourning set) and shown to behave as usual. A single call made while mourning is
     * disabled must clear every piece, so nothing comes back once mourning is enabled again.
     */
    @Test
    void eachCallWhileOffClearsLeftoverStateOtherwiseOriginal() throws Exception {
        List<Consumer<CitizenMournHandler>> calls = List.of(h -> h.read(saved()), h -> h.addDeceasedCitizen("Ann"),
                h -> h.setMourning(true), CitizenMournHandler::shouldMourn, CitizenMournHandler::isMourning);
        for (Consumer<CitizenMournHandler> call : calls) {
            mourning(false);
            CitizenMournHandler h = new CitizenMournHandler();
            h.addDeceasedCitizen("Cid");
            assertTrue(h.shouldMourn());
            h.read(saved());
            // Overrides the mourning flag that the saved tag set to true.
            h.setMourning(false);
            assertFalse(h.isMourning());
            h.setMourning(true);
            assertTrue(h.shouldMourn() && h.isMourning());
            mourning(true);
            // The only call made while mourning is disabled.
            call.accept(h);
            mourning(false);
            assertFalse(h.shouldMourn() || h.isMourning());
        }
    }

    /**
     * gate(c, 1, 2) gives one knight spot (T1) and two archer spots (T3, T2); with only one knight
     * spot, both the knight and the ranger are sent to B.
     */
    @Test
    void gatehouseWithOneKnightSpotSendsGuardsHome() {
        Colony c = TestHost.colony(TestHost.level());
        BuildingGateHouse g = gate(c, 1, 2);
        assertEquals(B, g.getGuardPos(guard(c, false)));
        assertEquals(B, g.getGuardPos(guard(c, true)));
    }

    /**
     * gate(c, 2, 1) gives two knight spots but one archer spot, so both guards get B. Once the
     * archer list holds T2 and T3, each guard picks from its own list, with T2 in both.
     */
    @Test
    void gatehouseNeedsTwoArcherSpotsElseOriginalChoice() {
        Colony c = TestHost.colony(TestHost.level());
        EntityCitizen knight = guard(c, false), ranger = guard(c, true);
        BuildingGateHouse g = gate(c, 2, 1);
        assertEquals(B, g.getGuardPos(knight));
        assertEquals(B, g.getGuardPos(ranger));
        g.schematicTags.put("archer", List.of(T2, T3));
        assertTrue(List.of(T2, T3).contains(g.getGuardPos(ranger)));
        assertTrue(List.of(T1, T2).contains(g.getGuardPos(knight)));
    }

    /**
     * The banner already holds T3, and the barracks lists [T1, T2, B, T3, T1]. Only T1 is
     * appended: T3 is already present, and T2 (no building there), B (the barracks itself) and the
     * repeated T1 are left out. That gives two towers, one new, and the colony id is stored on the
     * stack.
     */
    @Test
    void bannerOnBarracksAddsItsNewGuardTowers() {
        var level = TestHost.level();
        Colony c = TestHost.colony(level);
        Player p = player(level, c, true);
        ItemStack s = p.getMainHandItem();
        new RallyData(List.of(T3), true).writeToItemStack(s);
        barracks(c);
        assertEquals(InteractionResult.SUCCESS, use(p, level, B));
        assertEquals(new RallyData(List.of(T3, T1), true), RallyData.readFromItemStack(s));
        assertEquals(c.getID(), (int) s.get("colony_id"));
        assertEquals(List.of(Component.literal("Selected 2 barracks towers (1 new).")), p.messages);
    }

    /**
     * Without RALLY_GUARDS, a server-side use fails with the permission message. On a client level
     * the same unpermitted use succeeds with no message, and a use with no player passes. A use on
     * the guard tower at T1 selects just that tower and stores no colony id, even for the player
     * lacking the permission.
     */
    @Test
    void bannerWithoutPermissionOnClientOnOtherBuildingOrWithoutPlayer() {
        var level = TestHost.level();
        Level client = new Level(Level.OVERWORLD, true);
        Colony c = TestHost.colony(level);
        barracks(c);
        Player p = player(level, c, false);
        assertEquals(InteractionResult.FAIL, use(p, level, B));
        assertEquals(List.of(Component.translatable("com.minecolonies.coremod.permission.no")), p.messages);
        Colony cc = ColonyManager.INSTANCE.createColony(client);
        barracks(cc);
        Player q = player(client, cc, false);
        assertEquals(InteractionResult.SUCCESS, use(q, client, B));
        assertTrue(q.messages.isEmpty());
        assertEquals(InteractionResult.PASS, use(null, level, B));
        assertEquals(InteractionResult.SUCCESS, use(p, level, T1));
        assertEquals(List.of(T1), RallyData.readFromItemStack(p.getMainHandItem()).towers());
        assertTrue(p.getMainHandItem().get("colony_id") == null);
    }

    /**
     * The parameter is the value written to disable_citizen_mourning, so true turns mourning off.
     * The whole file is rewritten, leaving only the [citizens] setting after each call.
     */
    private static void mourning(boolean off) throws Exception {
        TestHost.start();
        Path f = TestHost.gameDir.resolve("config/minecolonies_guns_tweaks-common.toml");
        Files.writeString(f, "[citizens]\ndisable_citizen_mourning = " + off + "\n");
        MineColoniesGunsTweaksConfig.SPEC.load(f);
    }

    /**
     * Saved handler state: one deceased citizen under "deceased" and mourning set to true.
     */
    private static CompoundTag saved() {
        CompoundTag t = new CompoundTag(), d = new CompoundTag();
        d.putBoolean("Bob", true);
        t.put("deceased", d);
        t.putBoolean("mourning", true);
        return t;
    }

    /**
     * subList(0, n) keeps the first n of [T1, T2] for knights and [T3, T2] for archers, so a count
     * above 2 throws IndexOutOfBoundsException.
     */
    private static BuildingGateHouse gate(Colony c, int knights, int archers) {
        BuildingGateHouse g = (BuildingGateHouse) c.addBuilding(ModBuildings.gateHouse.get(), B);
        g.schematicTags.put("knight", List.of(T1, T2).subList(0, knights));
        g.schematicTags.put("archer", List.of(T3, T2).subList(0, archers));
        return g;
    }

    private static EntityCitizen guard(Colony c, boolean ranger) {
        EntityCitizen e = c.createCitizen();
        e.getCitizenData().setJob(ranger ? new JobRanger(e.getCitizenData()) : new JobKnight(e.getCitizenData()));
        return e;
    }

    /**
     * Builds a barracks at B with a guard tower at T1 and a barracks tower at T3. Its tower list
     * also holds T2, which has no building, B itself, and T1 twice.
     */
    private static void barracks(Colony c) {
        BuildingBarracks b = (BuildingBarracks) c.addBuilding(ModBuildings.barracks.get(), B);
        c.addBuilding(ModBuildings.guardTower.get(), T1);
        c.addBuilding(ModBuildings.barracksTower.get(), T3);
        b.getTowers().addAll(List.of(T1, T2, B, T3, T1));
    }

    /**
     * Puts a banner in the main hand; RALLY_GUARDS is granted only when allowed is true.
     */
    private static Player player(Level level, Colony c, boolean allowed) {
        Player p = new Player(level);
        p.setItemSlot(EquipmentSlot.MAINHAND, new ItemStack(new ItemBannerRallyGuards()));
        if (allowed) c.getPermissions().grant(p, Action.RALLY_GUARDS);
        return p;
    }

    /**
     * A null player gets a fresh banner stack so useOn can still be called; the hit targets the
     * block centre on its top face.
     */
    private static InteractionResult use(Player p, Level level, BlockPos pos) {
        ItemStack s = p == null ? new ItemStack(new ItemBannerRallyGuards()) : p.getMainHandItem();
        return s.getItem().useOn(new UseOnContext(level, p, InteractionHand.MAIN_HAND, s, new BlockHitResult(pos.getCenter(), Direction.UP, pos, false)));
    }
}

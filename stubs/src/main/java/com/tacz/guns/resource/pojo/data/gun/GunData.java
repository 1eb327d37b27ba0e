// Stand-in for TaCZ's gun data: ammo, magazine, fire rate, bullet damage and speed, bolt and
// reload times.
package com.tacz.guns.resource.pojo.data.gun;

import com.google.gson.JsonObject;

import net.minecraft.resources.ResourceLocation;

public class GunData {
    private ResourceLocation ammoId;
    private int ammoAmount;
    private int roundsPerMinute;
    private float damage;
    private float speed;
    private boolean manualBolt;
    private GunReloadData reloadData;

    public static GunData fromJson(JsonObject json) {
        GunData data = new GunData();
        data.ammoId = ResourceLocation.parse(json.get("ammo").getAsString());
        data.ammoAmount = json.get("ammo_amount").getAsInt();
        data.roundsPerMinute = json.get("rpm").getAsInt();
        data.damage = json.get("damage").getAsFloat();
        data.speed = json.get("speed").getAsFloat();
        // This stub keeps only a manual-action flag, whereas TaCZ's gun data stores the bolt type
        // as an enum of open bolt, closed bolt and manual action.
        data.manualBolt = "manual_action".equals(json.get("bolt").getAsString());
        if (json.has("reload")) {
            JsonObject reload = json.getAsJsonObject("reload");
            data.reloadData = new GunReloadData(time(reload.getAsJsonObject("feed")), time(reload.getAsJsonObject("cooldown")));
        }
        return data;
    }

    private static GunReloadTime time(JsonObject json) {
        return new GunReloadTime(json.get("empty").getAsFloat(), json.get("tactical").getAsFloat());
    }

    public ResourceLocation getAmmoId() {
        return ammoId;
    }

    public int getAmmoAmount() {
        return ammoAmount;
    }

    public int getRoundsPerMinute() {
        return roundsPerMinute;
    }

    public float getDamage() {
        return damage;
    }

    public float getSpeed() {
        return speed;
    }

    public boolean isManualBolt() {
        return manualBolt;
    }

    public GunReloadData getReloadData() {
        return reloadData;
    }
}

// Stand-in for Minecraft's EntityType: category and size, registered by id.
package net.minecraft.world.entity;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public class EntityType<T extends Entity> {
    /**
     * Typed with Mob and Entity here; Minecraft's constants carry the concrete classes, such as
     * Zombie, Cow and Pillager.
     */
    public static final EntityType<Mob> ZOMBIE = register("zombie", MobCategory.MONSTER, 0.6F, 1.95F);
    public static final EntityType<Mob> COW = register("cow", MobCategory.CREATURE, 0.9F, 1.4F);
    public static final EntityType<Mob> PILLAGER = register("pillager", MobCategory.MONSTER, 0.6F, 1.95F);
    public static final EntityType<Entity> PLAYER = register("player", MobCategory.MISC, 0.6F, 1.8F);
    public static final EntityType<Entity> ARROW = register("arrow", MobCategory.MISC, 0.5F, 0.5F);
    private final MobCategory category;
    private final float width;
    private final float height;

    public EntityType(MobCategory category, float width, float height) {
        this.category = category;
        this.width = width;
        this.height = height;
    }

    public static <T extends Entity> EntityType<T> register(String id, MobCategory category, float width, float height) {
        return Registry.register(BuiltInRegistries.ENTITY_TYPE, ResourceLocation.parse(id), new EntityType<>(category, width, height));
    }

    public MobCategory getCategory() {
        return category;
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }
}

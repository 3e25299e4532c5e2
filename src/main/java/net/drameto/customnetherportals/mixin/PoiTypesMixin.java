/*
 * Gives the horizontal Nether portal block a point-of-interest type so the POI system tracks it.
 * forState returns the mod's POI holder, or the vanilla Nether portal holder when the mod's is not
 * registered. hasPoi reports true for that block.
 */
package net.drameto.customnetherportals.mixin;

import java.util.Optional;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.entity.ai.village.poi.PoiType;
import net.minecraft.world.entity.ai.village.poi.PoiTypes;
import net.minecraft.world.level.block.state.BlockState;
import net.drameto.customnetherportals.portal.block.ModBlocks;
import net.drameto.customnetherportals.portal.poi.ModPois;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Mixin to associate the Horizontal Nether Portal with a POI type (custom one, or the NETHER_PORTAL one as fallback).
 */
@Mixin(PoiTypes.class)
public class PoiTypesMixin {

    @Inject(method = "forState", at = @At("HEAD"), cancellable = true)
    private static void onForState(BlockState state, CallbackInfoReturnable<Optional<Holder<PoiType>>> cir) {
        // Every other state goes to the vanilla lookup unchanged.
        if (!state.is(ModBlocks.HORIZONTAL_NETHER_PORTAL.get())) {
            return;
        }

        // Try our custom POI first, then fallback to Vanilla Nether Portal POI
        Optional<? extends Holder<PoiType>> holder = BuiltInRegistries.POINT_OF_INTEREST_TYPE
                .get(ModPois.HORIZONTAL_NETHER_PORTAL);

        // Runs only when the mod's POI key is absent from the built-in registry.
        if (holder.isEmpty()) {
            holder = BuiltInRegistries.POINT_OF_INTEREST_TYPE
                    .get(PoiTypes.NETHER_PORTAL);
        }

        // If neither key is in the registry, nothing is set and vanilla's own result is returned.
        holder.ifPresent(h -> cir.setReturnValue(Optional.of(h)));
    }

    @Inject(method = "hasPoi", at = @At("HEAD"), cancellable = true)
    private static void onHasPoi(BlockState state, CallbackInfoReturnable<Boolean> cir) {
        // Answered directly, without consulting the registry.
        if (state.is(ModBlocks.HORIZONTAL_NETHER_PORTAL.get())) {
            cir.setReturnValue(true);
        }
    }
}

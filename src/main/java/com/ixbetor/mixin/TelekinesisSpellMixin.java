package com.ixbetor.mixin;

import com.ixbetor.spells.ShipTelekinesis;

import io.redspace.ironsspellbooks.api.magic.MagicData;
import io.redspace.ironsspellbooks.spells.eldritch.TelekinesisSpell;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Greffe une nouvelle cible à la télékinésie d'Iron's APRÈS tout ce qu'elle sait déjà faire,
 * au lieu de réécrire la classe du sort.
 *
 * {@code @Inject(RETURN)} : on n'agit que lorsque le sort d'origine a DÉJÀ échoué.
 */
@Mixin(value = TelekinesisSpell.class, remap = false)
public abstract class TelekinesisSpellMixin {

    /**
     * Injecting at RETURN lets the original check run first. Only a false result may be turned
     * into true.
     */
    @Inject(method = "checkPreCastConditions", at = @At("RETURN"), cancellable = true)
    private void ixbetor$graspHull(Level level, int spellLevel, LivingEntity entity, MagicData playerMagicData, CallbackInfoReturnable<Boolean> cir) {
        // Le sort sait déjà attraper ce qu'il vise : on ne touche à rien.
        if (Boolean.TRUE.equals(cir.getReturnValue())) return;

        // Sinon, côté serveur, on tente de saisir une coque.
        if (level instanceof ServerLevel serverLevel && ShipTelekinesis.grasp(serverLevel, spellLevel, entity, playerMagicData)) {
            // A successful grasp on the server turns the failed check into a valid cast. On the
            // client the original result always stands.
            cir.setReturnValue(true);
        }
    }
}

/*
 * Registers this mod's seven spells, its creative tab and its network payload listener on the mod
 * bus, then puts gameplay handlers on the NeoForge game bus. The spells are declared as static
 * DeferredHolders, which only become resolvable after SPELLS.register(modBus) in the constructor
 * has hooked the register into the registration events. SpellScrollTab reads those holders and the
 * namespace in MODID. CompatGuard first checks two Iron's Spells methods by reflection-style
 * lookups, then registers three physics handlers unconditionally and five more only when a named
 * Iron's Spells class exists.
 */
package com.ixbetor;

import com.ixbetor.compat.BlackHolePhysicsHandler;
import com.ixbetor.compat.BlizzardPhysicsHandler;
import com.ixbetor.compat.CompatGuard;
import com.ixbetor.compat.EarthquakePhysicsHandler;
import com.ixbetor.compat.GustPhysicsHandler;
import com.ixbetor.compat.RaiseHellPhysicsHandler;
import com.ixbetor.compat.ShockwavePhysicsHandler;
import com.ixbetor.compat.SonicBoomPhysicsHandler;
import com.ixbetor.compat.StompPhysicsHandler;
import com.ixbetor.net.IxbetorNetwork;
import com.ixbetor.spells.DownburstSpell;
import com.ixbetor.spells.ElasticTetherSpell;
import com.ixbetor.spells.GlueBonds;
import com.ixbetor.spells.GyroscopicSpinSpell;
import com.ixbetor.spells.KineticBarrierSpell;
import com.ixbetor.spells.MaelstromSpell;
import com.ixbetor.spells.ShipTelekinesis;
import com.ixbetor.spells.StasisLockSpell;
import com.ixbetor.spells.TempestsGraspSpell;

import io.redspace.ironsspellbooks.api.magic.MagicData;
import io.redspace.ironsspellbooks.api.registry.SpellRegistry;
import io.redspace.ironsspellbooks.api.spells.AbstractSpell;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Ixbetor's entry point: registers the spells, the spell-scroll creative tab, the network
 * payloads and the ship-physics handlers that react to Iron's Spells 'n Spellbooks.
 */
@Mod(Ixbetor.MODID)
public class Ixbetor {

    public static final String MODID = "ixbetor";

    /**
     * Keyed to Iron's Spells' own spell registry, so these entries join that registry and are
     * listed by SpellRegistry.getEnabledSpells().
     */
    private static final DeferredRegister<AbstractSpell> SPELLS =
            DeferredRegister.create(SpellRegistry.SPELL_REGISTRY_KEY, MODID);

    /**
     * The registered name becomes the spell's id path under the "ixbetor" namespace.
     * SpellScrollTab keeps only spells in that namespace, so all seven spells here get scrolls.
     */
    public static final DeferredHolder<AbstractSpell, TempestsGraspSpell> TEMPESTS_GRASP =
            SPELLS.register("tempests_grasp", TempestsGraspSpell::new);
    public static final DeferredHolder<AbstractSpell, MaelstromSpell> MAELSTROM =
            SPELLS.register("maelstrom", MaelstromSpell::new);
    public static final DeferredHolder<AbstractSpell, GyroscopicSpinSpell> GYROSCOPIC_SPIN =
            SPELLS.register("gyroscopic_spin", GyroscopicSpinSpell::new);
    public static final DeferredHolder<AbstractSpell, DownburstSpell> DOWNBURST =
            SPELLS.register("downburst", DownburstSpell::new);

    public static final DeferredHolder<AbstractSpell, StasisLockSpell> STASIS_LOCK =
            SPELLS.register("stasis_lock", StasisLockSpell::new);
    public static final DeferredHolder<AbstractSpell, KineticBarrierSpell> KINETIC_BARRIER =
            SPELLS.register("kinetic_barrier", KineticBarrierSpell::new);
    public static final DeferredHolder<AbstractSpell, ElasticTetherSpell> ELASTIC_TETHER =
            SPELLS.register("elastic_tether", ElasticTetherSpell::new);

    /**
     * NeoForge passes in the mod's own event bus. Everything registered on it concerns
     * registration and setup, while NeoForge.EVENT_BUS below carries in-game events.
     */
    public Ixbetor(IEventBus modBus) {
        // This must happen during construction; until the registry event fires, the
        // DeferredHolders above have nothing bound, and the tab icon that calls
        // TEMPESTS_GRASP.get() would fail.
        SPELLS.register(modBus);
        SpellScrollTab.register(modBus);
        // addListener picks the event from the parameter type of IxbetorNetwork.register, so
        // payload registration happens whenever the mod bus posts that event.
        modBus.addListener(IxbetorNetwork::register);

        // Instances are registered, so their non-static @SubscribeEvent methods receive game
        // events.
        NeoForge.EVENT_BUS.register(new GlueBonds());
        NeoForge.EVENT_BUS.register(new ShipTelekinesis());

        // Check that the Iron's Spells methods targeted by the compat mixins still exist.
        CompatGuard.checkMixinTarget("Telekinesis → prise télékinétique sur les vaisseaux",
                "io.redspace.ironsspellbooks.spells.eldritch.TelekinesisSpell",
                "checkPreCastConditions", Level.class, int.class, LivingEntity.class, MagicData.class);
        // Unlike the call above, no parameter types are given, so only the class and method name
        // are passed for this check.
        CompatGuard.checkMixinTarget("Iron's Spells → visée sur créature réparée près des vaisseaux",
                "io.redspace.ironsspellbooks.api.util.RaycastBuilder", "performRaycast");

        // These three need no class check and are registered on every run.
        NeoForge.EVENT_BUS.register(new GustPhysicsHandler());
        NeoForge.EVENT_BUS.register(new SonicBoomPhysicsHandler());
        NeoForge.EVENT_BUS.register(new ShockwavePhysicsHandler());

        // These handlers are registered only when the Iron's Spells class they react to exists.
        CompatGuard.registerIfPresent(
                "io.redspace.ironsspellbooks.entity.spells.black_hole.BlackHole",
                new BlackHolePhysicsHandler(), "Black Hole / Gravity Fissure → aspiration des vaisseaux");
        // The handler is built as an argument before CompatGuard sees the class name, so each
        // handler constructor in these calls runs even when the named class is missing; the last
        // argument is a descriptive string for CompatGuard.
        CompatGuard.registerIfPresent(
                "io.redspace.ironsspellbooks.entity.spells.EarthquakeAoe",
                new EarthquakePhysicsHandler(), "Earthquake → secousse des vaisseaux");
        CompatGuard.registerIfPresent(
                "io.redspace.ironsspellbooks.entity.spells.BlizzardAoe",
                new BlizzardPhysicsHandler(), "Blizzard → rotation lente des vaisseaux");
        CompatGuard.registerIfPresent(
                "io.redspace.ironsspellbooks.entity.spells.StompAoe",
                new StompPhysicsHandler(), "Stomp → onde qui soulève les vaisseaux");
        CompatGuard.registerIfPresent(
                "io.redspace.ironsspellbooks.entity.spells.FireEruptionAoe",
                new RaiseHellPhysicsHandler(), "Raise Hell → soulève les vaisseaux, gonfle les montgolfières");
    }
}

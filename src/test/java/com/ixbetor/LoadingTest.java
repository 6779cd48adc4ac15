/*
 * Checks what one boot of the mod leaves behind: each of the seven spells registered under its own
 * id, the spells creative tab, four network payloads, and the error-stream lines boot wrote for
 * its compatibility checks. BOOT_LOG holds what boot wrote when HostTest was first loaded, so
 * these log assertions rely on that being the run's first boot.
 */
package com.ixbetor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ixbetor.net.BarrierPayload;
import com.ixbetor.net.GlueCancelPayload;
import com.ixbetor.net.GluePayload;
import com.ixbetor.net.GraspPayload;

import io.redspace.ironsspellbooks.api.registry.SpellRegistry;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

import org.junit.jupiter.api.Test;

class LoadingTest extends HostTest {

    @Test
    void loadingRegistersSpellsTabPayloadsAndLogsEachCompatCheck() {
        // The same seven names as Example.OURS. Each must resolve to a spell that reports the id
        // it was looked up by.
        for (String name : new String[] {"tempests_grasp", "maelstrom", "gyroscopic_spin", "downburst",
                "stasis_lock", "kinetic_barrier", "elastic_tether"}) {
            ResourceLocation id = ResourceLocation.fromNamespaceAndPath("ixbetor", name);
            assertEquals(id, SpellRegistry.SPELL_REGISTRY_KEY.get(id).getSpellResource());
        }
        assertNotNull(Registries.CREATIVE_MODE_TAB.get(ResourceLocation.fromNamespaceAndPath("ixbetor", "spells")));

        assertNotNull(PayloadRegistrar.registered(BarrierPayload.TYPE, true));
        assertNotNull(PayloadRegistrar.registered(GluePayload.TYPE, true));
        assertNotNull(PayloadRegistrar.registered(GraspPayload.TYPE, true));
        // GlueCancelPayload is looked up with false, the other three payloads with true.
        assertNotNull(PayloadRegistrar.registered(GlueCancelPayload.TYPE, false));

        assertTrue(BOOT_LOG.contains("'Telekinesis → prise télékinétique sur les vaisseaux' actif"), BOOT_LOG);
        // A check can be logged as desactive rather than actif, so a disabled check still leaves a
        // line; only the end of its name is matched.
        assertTrue(BOOT_LOG.contains("visée sur créature réparée près des vaisseaux' desactive"), BOOT_LOG);
        for (String guarded : new String[] {"Black Hole / Gravity Fissure → aspiration des vaisseaux",
                "Earthquake → secousse des vaisseaux", "Blizzard → rotation lente des vaisseaux",
                "Stomp → onde qui soulève les vaisseaux", "Raise Hell → soulève les vaisseaux, gonfle les montgolfières"}) {
            // Each guarded hook must appear whole, between greffon and actif, with the quotes
            // around its name.
            assertTrue(BOOT_LOG.contains("greffon '" + guarded + "' actif"), guarded);
        }
    }
}

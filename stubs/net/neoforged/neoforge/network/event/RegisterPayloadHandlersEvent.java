// Stand-in (stubs/) for NeoForge's RegisterPayloadHandlersEvent: hands out payload registrars.
package net.neoforged.neoforge.network.event;

import net.neoforged.bus.api.Event;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public class RegisterPayloadHandlersEvent extends Event {
    /** This host runs one side of one version, so the version asks for nothing more. */
    public PayloadRegistrar registrar(String version) {
        return new PayloadRegistrar();
    }
}

package com.ixbetor;

import com.ixbetor.core.PhysicsMagic;
import com.ixbetor.example.Example;
import com.ixbetor.spells.GlueBonds;

import dev.ryanhcode.sable.sublevel.ServerSubLevel;

import io.redspace.ironsspellbooks.api.magic.MagicData;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.common.NeoForge;

import org.joml.Vector3f;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.function.Executable;

/** Boots the mod once as the example does, and gives each test a fresh example world. */
public abstract class HostTest {
    /** What the mod logged while it loaded. */
    protected static final String BOOT_LOG = logged(Example::boot);

    protected Example.World world;

    /** What {@code action} logged to the error stream. */
    protected static String logged(Executable action) {
        PrintStream err = System.err;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        System.setErr(new PrintStream(log, true, StandardCharsets.UTF_8));
        try {
            action.execute();
        } catch (Throwable e) {
            throw new IllegalStateException(e);
        } finally {
            System.setErr(err);
        }
        return log.toString(StandardCharsets.UTF_8);
    }

    @BeforeEach
    protected void newWorld() {
        world = new Example.World();
    }

    /** Ends what the last world left running, and logs its client out and back in. */
    @AfterEach
    protected void endWorld() {
        GlueBonds.cut(world.player);
        MagicData.getPlayerMagicData(world.player).resetCastingState();
        NeoForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingOut());
        NeoForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingIn());
    }

    /** Leaves this world for a new one, within one test. */
    protected void fresh() {
        endWorld();
        newWorld();
    }

    protected void look(float yaw, float pitch) {
        world.player.setYRot(yaw);
        world.player.setXRot(pitch);
    }

    protected static Vec3 velocity(ServerSubLevel body) {
        return Example.vec(body.linearVelocity);
    }

    protected static Vec3 spin(ServerSubLevel body) {
        return Example.vec(body.angularVelocity);
    }

    /** The spin about x that an impulse giving {@code velocity}, struck where the player looks, alone gives a fresh world's hull. */
    protected double spinOfImpulseAlone(Vec3 velocity) {
        fresh();
        Vec3 struck = PhysicsMagic.raycastBody(world.level, world.player.getEyePosition(), world.player.getLookAngle(), 20).point();
        PhysicsMagic.impulseOnBody(world.level, world.hull, struck, velocity);
        return spin(world.hull).x * velocity.length() / velocity(world.hull).length();
    }

    protected int particles(ParticleOptions type) {
        return world.player.connection.particles.getOrDefault(type, 0);
    }

    /** Vertices drawn in the last frame, per render type. */
    protected static Map<RenderType, List<Vector3f>> drawn() {
        return Minecraft.getInstance().renderBuffers().bufferSource().drawn();
    }
}

// The example: it plays the host around the mod (NeoForge loading it, the Mixin runtime, Iron's
// Spells casting, Sable moving bodies, the server and client loops), casts one spell and prints
// what happened. Not part of the mod's jar. Usage: Example <spell> <level> [ticks]
package com.ixbetor.example;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixbetor.Ixbetor;
import com.ixbetor.net.BarrierState;
import com.ixbetor.net.GlueState;
import com.ixbetor.net.GraspState;
import com.mojang.blaze3d.vertex.PoseStack;

import dev.eriksonn.aeronautics.content.blocks.hot_air.balloon.ServerBalloon;
import dev.eriksonn.aeronautics.content.blocks.hot_air.balloon.map.BalloonMap;
import dev.ryanhcode.sable.api.sublevel.SubLevelContainer;
import dev.ryanhcode.sable.companion.math.Pose3d;
import dev.ryanhcode.sable.sublevel.ClientSubLevel;
import dev.ryanhcode.sable.sublevel.ServerSubLevel;
import dev.ryanhcode.sable.sublevel.SubLevel;
import dev.ryanhcode.sable.sublevel.plot.ServerLevelPlot;

import io.redspace.ironsspellbooks.api.events.SpellOnCastEvent;
import io.redspace.ironsspellbooks.api.magic.MagicData;
import io.redspace.ironsspellbooks.api.registry.SpellRegistry;
import io.redspace.ironsspellbooks.api.spells.AbstractSpell;
import io.redspace.ironsspellbooks.api.spells.CastSource;
import io.redspace.ironsspellbooks.api.spells.ISpellContainer;
import io.redspace.ironsspellbooks.entity.spells.BlizzardAoe;
import io.redspace.ironsspellbooks.entity.spells.EarthquakeAoe;
import io.redspace.ironsspellbooks.entity.spells.FireEruptionAoe;
import io.redspace.ironsspellbooks.entity.spells.StompAoe;
import io.redspace.ironsspellbooks.entity.spells.black_hole.BlackHole;
import io.redspace.ironsspellbooks.spells.eldritch.TelekinesisSpell;

import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.invoke.MethodHandles;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;
import net.neoforged.neoforge.event.tick.EntityTickEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;

import org.joml.Quaterniond;
import org.joml.Vector3d;
import org.objectweb.asm.AnnotationVisitor;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.MethodVisitor;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.Type;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Boot-wide state lives in static fields: boot fills INJECTORS once, returning reads them, and
 * every World shares the plot counter, so several worlds in one run never reuse a plot.
 */
public final class Example {
    /**
     * The mod's spells. cast looks them up under Ixbetor.MODID and runs them by cast type, and
     * main accepts a name only from this list or IRONS.
     */
    public static final List<String> OURS = List.of("tempests_grasp", "maelstrom", "gyroscopic_spin",
            "downburst", "stasis_lock", "kinetic_barrier", "elastic_tether");
    /**
     * Iron's spells, looked up under irons_spellbooks. Five of them get a spell entity,
     * telekinesis gets a precondition check, and gust, sonic_boom and shockwave get only the cast
     * event, which is all their handlers read.
     */
    public static final List<String> IRONS = List.of("telekinesis", "black_hole", "earthquake", "blizzard",
            "stomp", "raise_hell", "gust", "sonic_boom", "shockwave");

    /** A RETURN injector read from the mod's mixin config. */
    private record Injector(Class<?> target, String method, Method handler, Object carrier) {}

    /**
     * Filled once by boot in mixin-config order, then read by returning, which hands each matching
     * handler the result left by the one before it.
     */
    private static final List<Injector> INJECTORS = new ArrayList<>();
    /**
     * Guards boot so that a second call, from main or from the tests' one-time boot, does not
     * register the mod and its listeners twice.
     */
    private static boolean booted;
    /**
     * Counts the hulls built so far in this run. hull turns it into a plot offset, so each hull
     * gets plot blocks that no other hull uses.
     */
    private static int plots;

    private Example() {}

    public static void main(String[] args) throws Exception {
        // && binds tighter than ||, so this exits with status 2 when there are fewer than two
        // arguments or the name is in neither list. A non-numeric level or tick count later throws
        // NumberFormatException out of main.
        if (args.length < 2 || !OURS.contains(args[0]) && !IRONS.contains(args[0])) {
            System.err.println("usage: Example <spell> <level> [ticks], spell one of " + String.join(" ", OURS) + " " + String.join(" ", IRONS));
            System.exit(2);
        }
        boot();
        World world = new World();
        // The deck is built before the first report so the cast finds it. Centre y 63.5 and height
        // 1 put its top at y 64, where the player stands, and 7 wide around z 3 spans x -3.5 to
        // 3.5 and z -0.5 to 6.5, which holds the origin.
        if (args[0].equals("kinetic_barrier")) world.deck = world.hull(0, 63.5, 3, 7, 1, 7);
        report("before", world);
        world.cast(args[0], Integer.parseInt(args[1]));
        if (args[0].equals("elastic_tether")) {
            // Its second cast ties the hull to the ground before the player's feet.
            world.player.setXRot(60);
            world.cast(args[0], Integer.parseInt(args[1]));
        }
        // Ticks default to 20, one second at the twentieth-of-a-second steps that move takes.
        world.tick(args.length > 2 ? Integer.parseInt(args[2]) : 20);
        report("after", world);
    }

    /** What NeoForge does to load the mod, once per run. */
    public static synchronized void boot() throws Exception {
        if (booted) return;
        booted = true;
        // The event bus logs through Log4j's API; its simple logger stands in for the game's Log4j.
        System.setProperty("log4j2.loggerContextFactory", "org.apache.logging.log4j.simple.SimpleLoggerContextFactory");
        // Ixbetor must be constructed on this new bus before the payload event is posted, or its
        // registration listener would not be there to hear it.
        IEventBus modBus = BusBuilder.builder().build();
        new Ixbetor(modBus);
        modBus.post(new RegisterPayloadHandlersEvent());
        // FML scans the mod for @EventBusSubscriber classes; this host plays a client.
        Path root = Path.of(Ixbetor.class.getProtectionDomain().getCodeSource().getLocation().toURI());
        try (Stream<Path> files = Files.walk(root.resolve("com/ixbetor"))) {
            for (Path file : files.filter(f -> f.toString().endsWith(".class")).toList()) {
                String name = root.relativize(file).toString().replace(File.separatorChar, '.').replaceAll("\\.class$", "");
                // Loading with initialize false reads the annotation without running the static
                // initializers of classes that are not registered.
                EventBusSubscriber subscriber = Class.forName(name, false, Example.class.getClassLoader())
                        .getAnnotation(EventBusSubscriber.class);
                // A subscriber whose value omits Dist.CLIENT is skipped. The second forName
                // initializes the class before its static handlers go on the game bus.
                if (subscriber != null && Arrays.asList(subscriber.value()).contains(Dist.CLIENT)) {
                    NeoForge.EVENT_BUS.register(Class.forName(name));
                }
            }
        }
        JsonObject config;
        // The config is read from the classpath root. If the resource is absent, the stream is
        // null and reading fails here, ending the boot.
        try (Reader in = new InputStreamReader(Example.class.getResourceAsStream("/ixbetor.mixins.json"), StandardCharsets.UTF_8)) {
            config = new JsonParser().parse(in).getAsJsonObject();
        }
        // Each entry of mixins is a class name relative to the config's package field. It is
        // loaded, resolved to its target and given one carrier instance shared by all its
        // handlers.
        for (JsonElement name : config.getAsJsonArray("mixins")) {
            Class<?> mixin = Class.forName(config.get("package").getAsString() + "." + name.getAsString());
            Class<?> target = mixinTarget(mixin);
            Object carrier = carrier(mixin);
            for (Method handler : mixin.getDeclaredMethods()) {
                Inject inject = handler.getAnnotation(Inject.class);
                // Only the first @At of each @Inject is checked, and only RETURN injectors are
                // kept, so handlers at other points never run in this host.
                if (inject == null || !inject.at()[0].value().equals("RETURN")) continue;
                handler.setAccessible(true);
                // A handler that lists several target methods becomes one Injector per method
                // name.
                for (String method : inject.method()) INJECTORS.add(new Injector(target, method, handler, carrier));
            }
        }
    }

    /** The class a mixin names in @Mixin, which stays in the class file, where Mixin reads it. */
    private static Class<?> mixinTarget(Class<?> mixin) throws Exception {
        // A one-element array lets the anonymous visitor hand the class back out of the visit.
        Type[] target = new Type[1];
        try (InputStream in = mixin.getResourceAsStream(mixin.getSimpleName() + ".class")) {
            new ClassReader(in).accept(new ClassVisitor(Opcodes.ASM9) {
                @Override
                public AnnotationVisitor visitAnnotation(String descriptor, boolean visible) {
                    return !descriptor.equals("Lorg/spongepowered/asm/mixin/Mixin;") ? null : new AnnotationVisitor(Opcodes.ASM9) {
                        @Override
                        public AnnotationVisitor visitArray(String name) {
                            // Only the value array of @Mixin is read. Each entry arrives as an ASM
                            // Type, and with several targets the last one overwrites the others.
                            return !name.equals("value") ? null : new AnnotationVisitor(Opcodes.ASM9) {
                                @Override
                                public void visit(String unnamed, Object value) {
                                    target[0] = (Type) value;
                                }
                            };
                        }
                    };
                }
            }, ClassReader.SKIP_CODE);
        }
        // A mixin with no class in value leaves target[0] null, and this line then throws
        // NullPointerException.
        return Class.forName(target[0].getClassName());
    }

    /** Mixin merges a handler into its target; here it runs on a bare subclass of the abstract mixin. */
    private static Object carrier(Class<?> mixin) throws Exception {
        String name = Type.getInternalName(mixin);
        ClassWriter writer = new ClassWriter(0);
        // Builds a public Java 21 class named after the mixin with $Applied appended, extending
        // the mixin and implementing no interfaces.
        writer.visit(Opcodes.V21, Opcodes.ACC_PUBLIC, name + "$Applied", null, name, null);
        // Its only constructor calls the mixin's no-argument constructor, so the mixin needs one
        // that the subclass can reach.
        MethodVisitor init = writer.visitMethod(Opcodes.ACC_PUBLIC, "<init>", "()V", null, null);
        init.visitVarInsn(Opcodes.ALOAD, 0);
        init.visitMethodInsn(Opcodes.INVOKESPECIAL, name, "<init>", "()V", false);
        init.visitInsn(Opcodes.RETURN);
        // ClassWriter(0) computes no frames or sizes, so the stack and locals, each holding just
        // this, are set by hand at 1.
        init.visitMaxs(1, 1);
        writer.visitEnd();
        // privateLookupIn defines the subclass in the mixin's own package and class loader, so it
        // reaches package-level members. One instance is made at once.
        return MethodHandles.privateLookupIn(mixin, MethodHandles.lookup()).defineClass(writer.toByteArray())
                .getDeclaredConstructor().newInstance();
    }

    /** The result of {@code method} once its RETURN injectors have run on the original one. */
    public static boolean returning(Object target, String method, Boolean result, Object... args) throws Exception {
        // Injectors match by runtime type and method name only, so every overload of a name gets
        // the same handlers, run in INJECTORS order.
        for (Injector injector : INJECTORS) {
            if (!injector.target().isInstance(target) || !injector.method().equals(method)) continue;
            // Each handler sees a cancellable callback preset to the current result and may
            // replace that result with setReturnValue.
            CallbackInfoReturnable<Boolean> callback = new CallbackInfoReturnable<>(method, true, result);
            // The callback goes last, after the target method's own arguments, as an @Inject
            // handler on a method with those parameters expects.
            Object[] withCallback = Arrays.copyOf(args, args.length + 1);
            withCallback[args.length] = callback;
            injector.handler().invoke(injector.carrier(), withCallback);
            // Results chain: if the original gives false and one handler sets true, later handlers
            // and the caller see true.
            result = callback.getReturnValue();
        }
        // With no matching injector, the original result returns unchanged. A null result would
        // fail here on unboxing.
        return result;
    }

    /** A small world: ground, a player at the origin looking toward +z, a creature, a hull in front. */
    public static final class World {
        public final ServerLevel level = new ServerLevel();
        public final ServerPlayer player = new ServerPlayer(level);
        public final LivingEntity creature = new LivingEntity(level, 0.9F, 1.4F);
        public final ServerSubLevel hull;
        /** A hull under the player's feet, built for Kinetic Barrier. */
        public ServerSubLevel deck;

        public World() {
            // Each new World replaces the client's level and player, so client-side code and
            // report see the newest world.
            Minecraft.getInstance().level = new ClientLevel();
            Minecraft.getInstance().player = player;
            // Lays a stone floor at y 63, 32 blocks across x and running from z -8 to 31. The
            // player at the origin, the creature at z 9 and the ground under the hull at z 12 all
            // lie on it.
            for (int x = -16; x < 16; x++) {
                for (int z = -8; z < 32; z++) level.setBlockAndUpdate(new BlockPos(x, 63, z), Blocks.STONE.defaultBlockState());
            }
            spawn(player, 0, 64, 0);
            spawn(creature, 3.5, 64, 9);
            // Centre y 66.5 with height 3 puts the hull from y 65 to 68, one block above the
            // floor's top face at y 64.
            hull = hull(0, 66.5, 12, 5, 3, 5);
            // The only balloon added to this level, which report reads back as the first one.
            BalloonMap.MAP.get(level).getBalloons().add(new ServerBalloon(new Vec3(0, 70, 12), 1000, 4));
        }

        /** A hull of stone, its blocks in a plot of its own, its centre at (x, y, z), mirrored on the client. */
        public ServerSubLevel hull(double x, double y, double z, int sizeX, int sizeY, int sizeZ) {
            // Plot n starts at block 4096 + 64n on both x and z. The first hull uses 4096 and the
            // second 4160, far from the ground and 64 blocks apart.
            int base = 4096 + 64 * plots++;
            List<ChunkPos> chunks = new ArrayList<>();
            // + binds tighter than >>, so the bounds are block coordinates shifted to chunk
            // coordinates. Base 4096 and size 5 give chunk 256 alone on each axis.
            for (int cx = base >> 4; cx <= base + sizeX - 1 >> 4; cx++) {
                for (int cz = base >> 4; cz <= base + sizeZ - 1 >> 4; cz++) chunks.add(new ChunkPos(cx, cz));
            }
            for (int i = 0; i < sizeX; i++) {
                for (int j = 0; j < sizeY; j++) {
                    for (int k = 0; k < sizeZ; k++) level.setBlockAndUpdate(new BlockPos(base + i, 64 + j, base + k), Blocks.STONE.defaultBlockState());
                }
            }
            // The pose places the plot-space centre of the blocks at (x, y, z). For the 5 by 3 by
            // 5 hull at base 4096, that centre is (4098.5, 65.5, 4098.5), shown at (0, 66.5, 12).
            Pose3d pose = new Pose3d(new Vector3d(x, y, z), new Vector3d(base + sizeX / 2.0, 64 + sizeY / 2.0, base + sizeZ / 2.0));
            ServerSubLevel body = new ServerSubLevel(level, new ServerLevelPlot(level, chunks), pose);
            // The client copy carries the body's id and pose in the client level's container, so
            // client code can find the hull by id.
            SubLevelContainer.getContainer(Minecraft.getInstance().level).add(new ClientSubLevel(body.getUniqueId(), pose));
            return body;
        }

        public <T extends Entity> T spawn(T entity, double x, double y, double z) {
            entity.setPos(x, y, z);
            level.addFreshEntity(entity);
            // Posts the join event the game would fire, so the mod's join listeners see every
            // spawned entity, spell entities included. Returning the entity lets cast chain on it.
            NeoForge.EVENT_BUS.post(new EntityJoinLevelEvent(entity, level));
            return entity;
        }

        /** Casts as Iron's Spells would: the cast event, then the spell's own work or entity. */
        public void cast(String name, int spellLevel) throws Exception {
            String namespace = OURS.contains(name) ? Ixbetor.MODID : "irons_spellbooks";
            AbstractSpell spell = SpellRegistry.SPELL_REGISTRY_KEY.get(ResourceLocation.fromNamespaceAndPath(namespace, name));
            MagicData magic = MagicData.getPlayerMagicData(player);
            // The cast event goes first for every spell, as in a real cast, so the mod's cast
            // handlers act before the spell's own work below.
            NeoForge.EVENT_BUS.post(new SpellOnCastEvent(player, namespace + ":" + name, spellLevel));
            // Spell entities are placed relative to the hull's bounding-box centre, so they land
            // near it wherever the hull starts.
            var centre = hull.boundingBox().center();
            Vec3 at = new Vec3(centre.x, centre.y, centre.z);
            switch (name) {
                case "telekinesis" -> {
                    // Telekinesis starts only if its precondition allows it, after the mod's
                    // RETURN injectors may have changed that result. tick then drives it through
                    // onServerCastTick.
                    boolean ready = ((TelekinesisSpell) spell).checkPreCastConditions(level, spellLevel, player, magic);
                    if (returning(spell, "checkPreCastConditions", ready, level, spellLevel, player, magic)) {
                        magic.initiateCast(spell.getSpellId(), spellLevel);
                    }
                }
                // With the hull's centre at y 66.5, the hole sits at y 60.1, 4 blocks past the
                // hull in z.
                case "black_hole" -> spawn(new BlackHole(level, 4F), at.x, at.y - 6.4, at.z + 4);
                case "earthquake" -> spawn(new EarthquakeAoe(level, 8F), at.x + 2, 64, at.z);
                case "blizzard" -> spawn(new BlizzardAoe(level, 6F), at.x + 3, at.y - 6, at.z);
                case "raise_hell" -> spawn(new FireEruptionAoe(level, 6F), at.x, at.y - 6, at.z);
                // Stomp starts at the player's feet on the floor top and takes the player's yaw,
                // so it runs the way the player faces.
                case "stomp" -> spawn(new StompAoe(level), player.position().x, 64, player.position().z).setYRot(player.getYRot());
                case "gust", "sonic_boom", "shockwave" -> { }
                default -> {
                    // The mod's own spells run by cast type; a type not listed here does nothing.
                    switch (spell.getCastType()) {
                        case INSTANT -> spell.onCast(level, spellLevel, player, CastSource.SPELLBOOK, magic);
                        case CONTINUOUS -> magic.initiateCast(spell.getSpellId(), spellLevel);
                        // A long cast charges for its cast time in ticks. Its casting state is
                        // then cleared before onCast fires, as when such a cast completes.
                        case LONG -> {
                            magic.initiateCast(spell.getSpellId(), spellLevel);
                            tick(spell.getCastTime());
                            magic.resetCastingState();
                            spell.onCast(level, spellLevel, player, CastSource.SPELLBOOK, magic);
                        }
                    }
                }
            }
        }

        /** Game ticks: cast tick, server tick, entity ticks, Sable moving the awake bodies, then the client. */
        public void tick(int ticks) {
            for (int i = 0; i < ticks; i++) {
                level.tickTime();
                MagicData magic = MagicData.getPlayerMagicData(player);
                // Only the spell whose id matches the one being cast gets its cast tick, at the
                // level stored when the cast began.
                for (AbstractSpell spell : SpellRegistry.getEnabledSpells()) {
                    if (magic.isCasting() && spell.getSpellId().equals(magic.getCastingSpellId())) {
                        spell.onServerCastTick(level, magic.getCastingSpellLevel(), player, magic);
                    }
                }
                NeoForge.EVENT_BUS.post(new ServerTickEvent.Post());
                // A copy is iterated so that entities spawned or removed while ticking do not
                // disturb the loop. New ones tick from the next round.
                for (Entity entity : List.copyOf(level.getAllEntities())) {
                    entity.tick();
                    NeoForge.EVENT_BUS.post(new EntityTickEvent.Post(entity));
                }
                for (SubLevel sub : SubLevelContainer.getContainer(level).getAllSubLevels()) {
                    // Only awake bodies that are not yet removed are stepped by move.
                    if (sub instanceof ServerSubLevel body && body.awake && !body.isRemoved()) move(body);
                }
                Minecraft.getInstance().level.tickTime();
                NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
                // Cleared before the render event so that drawn holds only this frame's vertices
                // for report and the tests.
                Minecraft.getInstance().renderBuffers().bufferSource().drawn().clear();
                // Posts the render stage with a camera at the player's eyes and a partial tick of
                // 0.
                NeoForge.EVENT_BUS.post(new RenderLevelStageEvent(RenderLevelStageEvent.Stage.AFTER_TRANSLUCENT_BLOCKS,
                        new PoseStack(), new Camera(player.getEyePosition()), runsNormally -> 0F));
            }
        }

        private static void move(ServerSubLevel body) {
            Pose3d pose = body.logicalPose();
            // Velocity is per second, so one tick adds a twentieth of it: a linear velocity of (0,
            // 2, 0) raises the hull by 0.1.
            pose.position.add(new Vector3d(body.linearVelocity).div(20));
            // The angle per tick is the spin's magnitude over 20, turned about the spin's own
            // axis.
            double angle = body.angularVelocity.length() / 20;
            // Tiny spins are skipped because normalizing a zero axis gives NaN. premul applies the
            // turn in world space, and normalize keeps rounding error from growing the quaternion.
            if (angle > 1e-9) {
                pose.orientation.premul(new Quaterniond().fromAxisAngleRad(new Vector3d(body.angularVelocity).normalize(), angle)).normalize();
            }
        }
    }

    private static void report(String when, World world) {
        System.out.printf("%s: hull at %s, velocity %s, spin %s; creature motion %s%n", when, vec(world.hull.logicalPose().position),
                vec(world.hull.linearVelocity), vec(world.hull.angularVelocity), world.creature.getDeltaMovement());
        // The before line shows only the hull and the creature; the client, balloon and tab lines
        // come after the ticks.
        if (when.equals("before")) return;
        System.out.printf("client holds %d barrier(s), %d bond(s), %d grasp(s); drew %s; particles sent %s%n",
                BarrierState.active().size(), GlueState.active().size(), GraspState.active().size(),
                Minecraft.getInstance().renderBuffers().bufferSource().drawn().entrySet().stream()
                        .map(e -> e.getKey() + "=" + e.getValue().size()).collect(Collectors.joining(", ", "{", "}")),
                world.player.connection.particles);
        System.out.printf("balloon filled %.1f%n", ((ServerBalloon) BalloonMap.MAP.get(world.level).getBalloons().getFirst()).getTotalFilledVolume());
        CreativeModeTab tab = Registries.CREATIVE_MODE_TAB.get(ResourceLocation.fromNamespaceAndPath(Ixbetor.MODID, "spells"));
        // Lists the tab's contents as spell id/level pairs in tab order, the same format
        // SpellScrollTabTest builds.
        System.out.printf("scroll tab %s, icon %s: %s%n", tab.getDisplayName().getString(), scroll(tab.getIconItem()),
                tab.buildContents(new CreativeModeTab.ItemDisplayParameters()).stream().map(Example::scroll).collect(Collectors.joining(" ")));
    }

    /**
     * Used here and by the tests to print and compare JOML vectors as Minecraft ones.
     */
    public static Vec3 vec(Vector3d v) {
        return new Vec3(v.x, v.y, v.z);
    }

    private static String scroll(net.minecraft.world.item.ItemStack stack) {
        ISpellContainer spell = ISpellContainer.get(stack);
        return spell.spell().getSpellId() + "/" + spell.level();
    }
}

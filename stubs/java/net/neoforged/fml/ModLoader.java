// Stand-in for FML's mod loader and the start-up it drives: finds the mods, fires their events, loads their lang files, recipes and plugins.
package net.neoforged.fml;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.logging.LogUtils;
import com.mojang.serialization.JsonOps;

import dev.latvian.mods.kubejs.plugin.KubeJSPlugin;
import dev.latvian.mods.kubejs.script.BindingRegistry;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.stream.Stream;

import mezz.jei.api.IModPlugin;
import mezz.jei.api.JeiPlugin;
import mezz.jei.library.Jei;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.locale.Language;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.Bootstrap;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.registries.RegisterEvent;

import org.slf4j.Logger;

public final class ModLoader {
    public static final Map<String, IEventBus> MODS = new TreeMap<>();
    public static final RecipeManager RECIPES = new RecipeManager();
    public static final CommandDispatcher<CommandSourceStack> COMMANDS = new CommandDispatcher<>();
    public static final BindingRegistry BINDINGS = new BindingRegistry();
    public static Jei jei;
    private static final Logger LOGGER = LogUtils.getLogger();

    public static synchronized void load() {
        if (!MODS.isEmpty()) return;
        try {
            run(Thread.currentThread().getContextClassLoader());
        } catch (Exception e) {
            throw new IllegalStateException("Mod loading failed", e);
        }
    }

    private static void run(ClassLoader loader) throws Exception {
        Bootstrap.bootStrap();
        List<Class<?>> classes = scan(loader);
        for (Class<?> c : classes) {
            if (c.isAnnotationPresent(Mod.class)) MODS.put(c.getAnnotation(Mod.class).value(), BusBuilder.builder().build());
        }
        for (Class<?> c : classes) {
            EventBusSubscriber subscriber = c.getAnnotation(EventBusSubscriber.class);
            // The annotation's side list is never read here, unlike FML, which skips subscribers
            // meant for the other side.
            for (Method method : subscriber == null ? new Method[0] : c.getDeclaredMethods()) {
                if (!method.isAnnotationPresent(SubscribeEvent.class) || !Modifier.isStatic(method.getModifiers())) continue;
                Class<? extends Event> type = method.getParameterTypes()[0].asSubclass(Event.class);
                listen(IModBusEvent.class.isAssignableFrom(type) ? MODS.get(subscriber.modid()) : NeoForge.EVENT_BUS, type, method);
            }
        }
        for (Class<?> c : classes) {
            // Only a constructor taking exactly an IEventBus is used here; FML also accepts
            // constructors that take the mod container or the dist.
            if (c.isAnnotationPresent(Mod.class)) c.getConstructor(IEventBus.class).newInstance(MODS.get(c.getAnnotation(Mod.class).value()));
        }
        for (Registry<?> registry : BuiltInRegistries.ORDER) postToMods(new RegisterEvent(registry));
        postToMods(new RegisterCapabilitiesEvent());
        postToMods(new RegisterMenuScreensEvent());
        postToMods(new RegisterPayloadHandlersEvent());
        NeoForge.EVENT_BUS.post(new RegisterCommandsEvent(COMMANDS));

        Map<String, String> lang = new HashMap<>();
        List<RecipeHolder<?>> recipes = new ArrayList<>();
        List<String> namespaces = new ArrayList<>(List.of("minecraft"));
        namespaces.addAll(MODS.keySet());
        for (String namespace : namespaces) {
            try (InputStream in = loader.getResourceAsStream("assets/" + namespace + "/lang/en_us.json")) {
                if (in != null) Language.loadFromJson(in, lang::put);
            }
            // Only files directly in the recipe folder are read here, while Minecraft also reads
            // subfolders and puts the folder path into the recipe id.
            for (URL url : Collections.list(loader.getResources("data/" + namespace + "/recipe"))) {
                try (Stream<Path> files = Files.list(Path.of(url.toURI()))) {
                    for (Path file : files.sorted().toList()) readRecipe(recipes, namespace, file);
                }
            }
        }
        Language.inject(new Language(lang));
        RECIPES.replaceRecipes(recipes);

        Minecraft.getInstance().level = new ClientLevel(RECIPES);
        List<IModPlugin> plugins = new ArrayList<>();
        for (Class<?> c : classes) { if (c.isAnnotationPresent(JeiPlugin.class)) plugins.add((IModPlugin) c.getConstructor().newInstance()); }
        jei = Jei.load(plugins);
        for (URL url : Collections.list(loader.getResources("kubejs.plugins.txt"))) {
            try (InputStream in = url.openStream()) {
                for (String line : new String(in.readAllBytes(), StandardCharsets.UTF_8).lines().map(String::strip).toList()) {
                    if (line.isEmpty() || line.startsWith("#")) continue;
                    KubeJSPlugin plugin = (KubeJSPlugin) Class.forName(line.split("\\s+")[0], true, loader).getConstructor().newInstance();
                    plugin.registerBindings(BINDINGS);
                }
            }
        }
    }

    private static List<Class<?>> scan(ClassLoader loader) throws Exception {
        List<Class<?>> classes = new ArrayList<>();
        for (URL url : Collections.list(loader.getResources("META-INF/neoforge.mods.toml"))) {
            Path root = Path.of(url.toURI()).getParent().getParent();
            try (Stream<Path> files = Files.walk(root)) {
                for (Path file : files.filter(f -> f.toString().endsWith(".class")).sorted().toList()) {
                    String name = root.relativize(file).toString().replace(File.separatorChar, '.');
                    classes.add(Class.forName(name.substring(0, name.length() - ".class".length()), false, loader));
                }
            }
        }
        return classes;
    }

    private static <T extends Event> void listen(IEventBus bus, Class<T> type, Method method) {
        method.setAccessible(true);
        bus.addListener(type, event -> {
            try {
                method.invoke(null, event);
            } catch (InvocationTargetException e) {
                throw e.getCause() instanceof RuntimeException r ? r : new IllegalStateException(e.getCause());
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        });
    }

    private static void postToMods(Event event) { for (IEventBus bus : MODS.values()) bus.post(event); }

    private static void readRecipe(List<RecipeHolder<?>> recipes, String namespace, Path file) throws Exception {
        ResourceLocation id = ResourceLocation.fromNamespaceAndPath(namespace, file.getFileName().toString().replace(".json", ""));
        try {
            JsonObject json = JsonParser.parseString(Files.readString(file)).getAsJsonObject();
            RecipeSerializer<?> serializer = BuiltInRegistries.RECIPE_SERIALIZER.get(ResourceLocation.parse(json.get("type").getAsString()));
            if (serializer == null) throw new IllegalStateException("Unknown recipe type " + json.get("type"));
            recipes.add(new RecipeHolder<>(id, serializer.codec().codec().parse(JsonOps.INSTANCE, json).getOrThrow()));
        } catch (RuntimeException e) {
            LOGGER.error("Parsing error loading recipe {}: {}", id, e.getMessage());
        }
    }
}

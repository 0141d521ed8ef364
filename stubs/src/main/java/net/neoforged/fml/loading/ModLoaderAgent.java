// Stand-in for NeoForge's loader: constructs the mods on the class path and has the real Mixin weave their mixins.
package net.neoforged.fml.loading;

import java.io.IOException;
import java.io.InputStream;
import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.ProtectionDomain;
import java.util.*;
import java.util.regex.Pattern;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.tree.ClassNode;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.launch.platform.container.ContainerHandleVirtual;
import org.spongepowered.asm.launch.platform.container.IContainerHandle;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.MixinEnvironment.Phase;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;
import org.spongepowered.asm.mixin.transformer.IMixinTransformerFactory;
import org.spongepowered.asm.service.*;

public class ModLoaderAgent extends MixinServiceAbstract implements IClassBytecodeProvider, IGlobalPropertyService {
    public static final Map<String, Object> MODS = new HashMap<>();
    private static final Map<IPropertyKey, Object> PROPERTIES = new HashMap<>();

    public static void premain(String args, Instrumentation instrumentation) throws Exception {
        MixinBootstrap.init();
        List<URL> tomls = Collections.list(ClassLoader.getSystemResources("META-INF/neoforge.mods.toml"));
        for (URL toml : tomls) {
            values(toml, "config").forEach(Mixins::addConfiguration);
        }
        Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", Phase.class);
        gotoPhase.setAccessible(true);
        gotoPhase.invoke(null, Phase.INIT);
        gotoPhase.invoke(null, Phase.DEFAULT);
        IMixinTransformer transformer = ((ModLoaderAgent) MixinService.getService()).getInternal(IMixinTransformerFactory.class).createTransformer();
        instrumentation.addTransformer(new ClassFileTransformer() {
            @Override
            public byte[] transform(ClassLoader loader, String name, Class<?> type, ProtectionDomain domain, byte[] bytes) {
                // Only net/minecraft/ classes reach Mixin here, whereas NeoForge's loader lets
                // mixins target other classes too.
                return name.startsWith("net/minecraft/") ? transformer.transformClassBytes(name.replace('/', '.'), name.replace('/', '.'), bytes) : null;
            }
        });
        for (URL toml : tomls) {
            for (String modId : values(toml, "modId")) {
                construct(toml, modId);
            }
        }
    }

    private static List<String> values(URL toml, String key) throws IOException {
        String text = new String(toml.openStream().readAllBytes());
        // Finds only entries written exactly as key="value" with no spaces, whereas NeoForge reads
        // the file with a TOML parser.
        return Pattern.compile(key + "=\"([^\"]*)\"").matcher(text).results().map(result -> result.group(1)).toList();
    }

    private static void construct(URL toml, String modId) throws Exception {
        for (Path file : (Iterable<Path>) Files.walk(Path.of(toml.toURI()).getParent().getParent())::iterator) {
            if (file.toString().endsWith(".class")) {
                ClassNode node = new ClassNode();
                new ClassReader(Files.readAllBytes(file)).accept(node, ClassReader.SKIP_CODE);
                if (node.visibleAnnotations != null && node.visibleAnnotations.stream()
                        .anyMatch(a -> a.desc.equals("Lnet/neoforged/fml/common/Mod;") && a.values.get(1).equals(modId))) {
                    // Uses only a public no-argument constructor, whereas NeoForge can also pass
                    // the mod's event bus, container or dist to it.
                    MODS.put(modId, Class.forName(node.name.replace('/', '.')).getConstructor().newInstance());
                }
            }
        }
    }

    @Override public String getName() { return "ModLoaderAgent"; }
    @Override public boolean isValid() { return true; }
    @Override public IClassProvider getClassProvider() { return null; }
    @Override public IClassBytecodeProvider getBytecodeProvider() { return this; }
    @Override public ITransformerProvider getTransformerProvider() { return null; }
    @Override public IClassTracker getClassTracker() { return null; }
    @Override public IMixinAuditTrail getAuditTrail() { return null; }
    @Override public Collection<String> getPlatformAgents() { return List.of(); }
    @Override public IContainerHandle getPrimaryContainer() { return new ContainerHandleVirtual(getName()); }
    @Override public InputStream getResourceAsStream(String name) { return ClassLoader.getSystemResourceAsStream(name); }

    @Override public ClassNode getClassNode(String name) throws IOException { return getClassNode(name, true); }
    @Override public ClassNode getClassNode(String name, boolean transform) throws IOException { return getClassNode(name, transform, 0); }
    @Override
    public ClassNode getClassNode(String name, boolean transform, int flags) throws IOException {
        ClassNode node = new ClassNode();
        new ClassReader(name).accept(node, flags);
        return node;
    }

    record Key(String name) implements IPropertyKey {}
    @Override public IPropertyKey resolveKey(String name) { return new Key(name); }
    @Override @SuppressWarnings("unchecked") public <T> T getProperty(IPropertyKey key) { return (T) PROPERTIES.get(key); }
    @Override public void setProperty(IPropertyKey key, Object value) { PROPERTIES.put(key, value); }
    @Override @SuppressWarnings("unchecked") public <T> T getProperty(IPropertyKey key, T value) { return (T) PROPERTIES.getOrDefault(key, value); }
    @Override public String getPropertyString(IPropertyKey key, String value) { return getProperty(key, value); }
}

package dev.jalvatec.core.kubejs;

import dev.latvian.mods.kubejs.plugin.KubeJSPlugin;
import dev.latvian.mods.kubejs.script.BindingRegistry;

/**
 * Exposes the {@link MM} text helper to KubeJS scripts.
 */
public class JalvatecKubeJSPlugin implements KubeJSPlugin {

    @Override
    public void registerBindings(BindingRegistry bindings) {
        // Binds the class itself rather than an instance, so scripts call its static of method.
        bindings.add("MM", MM.class);
    }
}

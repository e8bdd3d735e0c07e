/* Stand-in for the Paper/Bukkit server API (not the real one): only what the plug-in calls. */
package org.bukkit.plugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

/** Plugins by name, permission defaults and event dispatch to @EventHandler methods. */
public class PluginManager {
    private final Map<String, Plugin> plugins = new HashMap<>();
    private final Map<String, String> permissionDefaults = new HashMap<>();
    private final List<Object[]> handlers = new ArrayList<>();

    public void addPlugin(Plugin p) { plugins.put(p.getName(), p); }
    public Plugin getPlugin(String name) { return plugins.get(name); }
    public void setPermissionDefault(String perm, String def) { permissionDefaults.put(perm, def); }
    public String getPermissionDefault(String perm) { return permissionDefaults.get(perm); }

    /**
     * Only turns the plugin off here, unlike Bukkit, which also unregisters its listeners and
     * cancels its tasks.
     */
    public void disablePlugin(Plugin p) {
        if (p instanceof org.bukkit.plugin.java.JavaPlugin jp) jp.setEnabled(false);
    }

    public void registerEvents(Listener listener, Plugin plugin) {
        // Sees only public methods in this stub, unlike Bukkit, which also registers non-public
        // handler methods.
        for (Method m : listener.getClass().getMethods()) {
            if (m.isAnnotationPresent(EventHandler.class) && m.getParameterCount() == 1) {
                handlers.add(new Object[] {listener, m});
            }
        }
    }

    public void callEvent(Event event) {
        // Runs handlers in registration order, unlike Bukkit, which orders them by priority.
        for (Object[] h : new ArrayList<>(handlers)) {
            Method m = (Method) h[1];
            if (!m.getParameterTypes()[0].isInstance(event)) continue;
            if (m.getAnnotation(EventHandler.class).ignoreCancelled()
                    && event instanceof Cancellable c && c.isCancelled()) continue;
            try {
                m.invoke(h[0], event);
            } catch (IllegalAccessException | InvocationTargetException e) {
                Throwable cause = e.getCause() != null ? e.getCause() : e;
                org.bukkit.Bukkit.getServer().print("[SEVERE] Could not pass " + event.getClass().getSimpleName() + ": " + cause);
                cause.printStackTrace(System.out);
            }
        }
    }
}

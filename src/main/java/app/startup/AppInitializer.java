/*
 * Runs app startup initializers once each, in dependency order. discoverComponents scans a Bundle
 * for keys whose value equals the startup marker string resource, keeps the classes that implement
 * Initializer, then initializes each through initializeComponent. That method first initializes an
 * initializer's dependencies, then calls create and caches the result in initializedComponents, so
 * later requests for the same class return the cached object. A shared in-progress set detects
 * dependency cycles, and getInstance keeps one process-wide instance.
 */
package app.startup;

import android.content.Context;
import android.os.Bundle;
import android.os.Trace;

import com.game.hands.h5_chess.R;

import errors.StartupException;
import tracing.TraceState;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

public final class AppInitializer {
    public static final Object lock = new Object();
    public static volatile AppInitializer instance;
    public final Context appContext;
    public final HashMap initializedComponents;
    public final HashSet pendingComponents;

    public AppInitializer(Context context) {
        // Stores the application context, not the passed one, because this object lives as long as
        // the singleton.
        this.appContext = context.getApplicationContext();
        this.pendingComponents = new HashSet();
        this.initializedComponents = new HashMap();
    }

    public final Object initializeComponent(Class component, HashSet inProgress) {
        boolean traceEnabled = TraceState.isEnabled();
        try {
            if (traceEnabled) {
                Trace.beginSection(component.getSimpleName());
            }
            // A class that is already in progress means the dependency chain led back to it, e.g.
            // A needs B and B needs A; when thrown from a nested call, the caller's catch wraps
            // this in StartupException.
            if (inProgress.contains(component)) {
                String message = String.format("Cannot initialize %s. Cycle detected.", component.getName());
                throw new IllegalStateException(message);
            }
            Object result;
            if (!this.initializedComponents.containsKey(component)) {
                inProgress.add(component);
                try {
                    // Each initializer needs a no-argument constructor; reflection failures and
                    // any exception from dependencies or create surface as StartupException.
                    Initializer initializer = (Initializer) component.getDeclaredConstructor().newInstance();
                    List dependencies = initializer.dependencies();
                    if (!dependencies.isEmpty()) {
                        for (Class dependency : (List<Class>) dependencies) {
                            if (!this.initializedComponents.containsKey(dependency)) {
                                initializeComponent(dependency, inProgress);
                            }
                        }
                    }
                    result = initializer.create(this.appContext);
                    // Leaves the in-progress set only after create succeeds, just before the
                    // result is cached.
                    inProgress.remove(component);
                    this.initializedComponents.put(component, result);
                } catch (Throwable th) {
                    throw new StartupException(th);
                }
            } else {
                result = this.initializedComponents.get(component);
            }
            return result;
        } finally {
            Trace.endSection();
        }
    }

    /**
     * Double-checked locking on the volatile field: the first call's context is kept and later
     * contexts are ignored.
     */
    public static AppInitializer getInstance(Context context) {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new AppInitializer(context);
                }
            }
        }
        return instance;
    }

    public final void discoverComponents(Bundle bundle) {
        String string = this.appContext.getString(R.string.androidx_startup);
        if (bundle != null) {
            try {
                // One in-progress set is shared by every top-level component of this pass.
                HashSet hashSet = new HashSet();
                // Every metadata entry marked with the startup value names an initializer class.
                for (String key : bundle.keySet()) {
                    if (string.equals(bundle.getString(key, null))) {
                        Class componentClass = Class.forName(key);
                        if (Initializer.class.isAssignableFrom(componentClass)) {
                            this.pendingComponents.add(componentClass);
                        }
                    }
                }
                for (Class component : (HashSet<Class>) this.pendingComponents) {
                    initializeComponent(component, hashSet);
                }
            } catch (ClassNotFoundException e) {
                throw new StartupException(e);
            }
        }
    }
}

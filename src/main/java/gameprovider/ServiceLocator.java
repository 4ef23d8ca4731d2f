/*
 * Process-wide registry that maps a Class to the ValueSupplier producing it. getInstance returns
 * null until createInstance runs, and each createInstance call replaces the instance, dropping all
 * earlier registrations. Lookups match the exact Class key and call the supplier every time, so
 * whether callers share one object depends on the supplier.
 */
package gameprovider;

import android.util.Log;

import java.util.HashMap;

public class ServiceLocator {
    private static ServiceLocator instance;
    HashMap factories = new HashMap();
    HashMap services = new HashMap();

    private ServiceLocator() {
    }

    public static ServiceLocator getInstance() {
        return instance;
    }

    public static ServiceLocator createInstance() {
        instance = new ServiceLocator();
        return instance;
    }

    public Object getService(Class<?> type) {
        if (this.factories == null) {
            throw new ExceptionInInitializerError();
        } else if (!this.factories.containsKey(type)) {
            String typeName = type.getSimpleName();
            StringBuffer sb = new StringBuffer();
            sb.append("'");
            sb.append(typeName);
            sb.append("' not found");
            sb.append(" fact.count:");
            sb.append(this.factories.size());
            throw new IllegalArgumentException(sb.toString());
        } else {
            return ((ValueSupplier) this.factories.get(type)).get();
        }
    }

    public void register(Class<?> type, ValueSupplier fact) {
        // Always replaces an existing supplier for the same type.
        registerWithOverride(type, fact, true);
    }

    public void registerWithOverride(Class<?> type, ValueSupplier fact, boolean overrideExisting) {
        if (this.factories == null) {
            this.factories = new HashMap();
        }
        Object currentValue = this.factories.get(type);
        // A null supplier is never stored. An existing supplier is replaced only when
        // overrideExisting is true; otherwise the call only logs.
        if (fact != null && (currentValue == null || overrideExisting)) {
            String typeName = type.getSimpleName();
            Log.d("Services", "register native type " + typeName + " override:" + overrideExisting);
            this.factories.put(type, fact);
            return;
        }
        String typeName = type.getSimpleName();
        Log.d("Services", "register service " + typeName + " already registered");
    }
}

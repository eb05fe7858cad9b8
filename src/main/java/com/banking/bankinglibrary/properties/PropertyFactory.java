package com.banking.bankinglibrary.properties;

import android.content.Context;

import propertyholders.PropertyHolder;
import propertyholders.RdcPropertyHolder;

/**
 * Holds the singleton property holder instances.
 */
public class PropertyFactory {

    /**
     * Describes all properties that can be loaded.
     */
    public enum PropertyType {
        RDC
    }
    
    /**
     * Created when the class loads, so getProperty never returns null for RDC even before initAll.
     */
    public static RdcPropertyHolder rdcProperties = new RdcPropertyHolder();

    
    /**
     * Returns the singleton instance for the given type.
     * The instance should be initialized once by {@link #initAll(Context)}.
     * 
     * @param type Property holder type.
     * 
     * @return Property holder instance or null if type invalid.
     */
    public synchronized static PropertyHolder getProperty(final PropertyType type) {
        PropertyHolder result = null;
        switch (type) {
            case RDC:
                result = rdcProperties;
                break;
            default:
                break;
        }
        return result;
    }

    /**
     * Initialize all singleton instances.
     * 
     * @param ctx context used to initialize the instances.
     */
    public static void initAll(final Context ctx) {
        // Every PropertyType needs a case in getProperty. An unmapped type returns null and this
        // call throws NullPointerException.
        for (PropertyType type : PropertyType.values()) {
            getProperty(type).init(ctx);
        }
    }
}

/*
 * Holds one Joda-Time ConverterManager, created once when the class loads.
 */
package unnamed;

import org.joda.time.convert.ConverterManager;

public abstract class ConverterRegistry {
    public static final ConverterManager converters = new ConverterManager();
}

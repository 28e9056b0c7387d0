/*
 * Forwards each accept call to whatever BiConsumer this AtomicReference holds at that moment, so
 * the target can be set after the object is handed out; both id branches act the same.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BiConsumer;

public final class AtomicBiConsumer extends AtomicReference<BiConsumer> implements BiConsumer {

    public final int id;

    public AtomicBiConsumer(int id) {
        this.id = id;
    }

    @Override
    public final void accept(Object t, Object throwable) {
        
        switch (id) {

            case 0:
            {
                // A second argument that is not a Throwable throws ClassCastException, null passes
                // through, and with no target set the call does nothing.
                Throwable error = (Throwable) throwable;
                BiConsumer consumer = get();
                if (consumer != null) consumer.accept(t, error);
                break;
            }
            

            default:
    {
        Throwable error = (Throwable) throwable;
        BiConsumer consumer = get();
        if (consumer != null) consumer.accept(t, error);
        break;
    }
        }
    }
}

/*
 * Gson ObjectConstructor that builds instances from a stored InstanceCreator and Type, passing
 * both to one of two ConstructorConstructor helpers chosen by kind: 0 selects the first, and any
 * other value selects the second.
 */
package unnamed;

import com.google.gson.InstanceCreator;
import com.google.gson.internal.ConstructorConstructor;
import com.google.gson.internal.ObjectConstructor;

import java.lang.reflect.Type;

public final class ObjectConstructorAdapter implements ObjectConstructor {

    public final int kind;
    public final InstanceCreator creator;
    public final Type type;
    public ObjectConstructorAdapter(InstanceCreator instanceCreator, Type type, int kind) {
        this.kind = kind;
        this.creator = instanceCreator;
        this.type = type;
    }
    @Override
    public final Object construct() {
        switch(kind){
            case 0:{
                return ConstructorConstructor.g(creator, type);
            }
            default:{
                return ConstructorConstructor.i(creator, type);
            }
        }

    }
}

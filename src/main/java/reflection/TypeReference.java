package reflection;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Holds a generic type for Gson: a subclass names it as its type argument, which stays readable
 * from the subclass's generic superclass at run time.
 */
public abstract class TypeReference<T> {
    public final Type type;

    /** Takes the given type, or the subclass's type argument when it is null. */
    protected TypeReference(Type type) {
        this.type = type != null ? type
                : ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
    }
}

/*
 * Describes the reflective type List of clz, with no owner type, for libraries that take a
 * java.lang.reflect.Type and must build lists of a class known only at runtime.
 */
package app.workout.data

import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

class ListParameterizedType(private val clz: Class<*>) : ParameterizedType {

    override fun getActualTypeArguments(): Array<Type> {
        return arrayOf(clz)
    }

    override fun getOwnerType(): Type? {
        return null
    }

    override fun getRawType(): Type {
        return MutableList::class.java
    }
}

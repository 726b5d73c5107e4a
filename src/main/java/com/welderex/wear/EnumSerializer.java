/*
 * Turns any enum value into its constant name and back with Enum.valueOf on the target type; a
 * name with no matching constant makes Enum.valueOf throw.
 */
package com.welderex.wear;

import java.lang.reflect.Type;

public final class EnumSerializer
implements Serializer, TypeFilter
{
@Override
public final boolean supports(final Class<?> type)
{
return Enum.class.isAssignableFrom(type);
}

@Override
public final Object serialize(final Object instance)
{
return((Enum)instance).name();
}

@Override
public final Object deserialize(final Object serialized, final Type resultingClassType)
{
return Enum.valueOf((Class)resultingClassType, serialized.toString());
}
}

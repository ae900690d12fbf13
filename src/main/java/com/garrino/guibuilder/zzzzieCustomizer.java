/*
 * Declares a single abstract hook that takes a bean object and an array of model objects.
 */
package com.garrino.guibuilder;

public abstract class zzzzieCustomizer

{
    public abstract void configure(Object bean, Object[] model);
}

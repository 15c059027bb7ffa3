/*
 * Abstract base of the entity types; ServerUrl holds a path that subclasses may set.
 */
package com.evlenix.papertape.android.entity;

public abstract class BaseEntity
{
    public String ServerUrl;
}

package com.lorbefen.mds.engine.resource;

/**
 * Loads the resource a {@link ResourceID} names. Used by a {@link ResourceStore}.
 */
public interface ResourceFactory<T> {

   public T create(ResourceID id) throws Exception;

}

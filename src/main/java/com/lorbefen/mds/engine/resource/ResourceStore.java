package com.lorbefen.mds.engine.resource;

import java.util.HashMap;
import java.util.Map;

/**
 * Caches resources by ID. The first get loads through the factory; later gets hand back the same
 * object until it is removed.
 */
public class ResourceStore<T> {

   //--------------------------------------------------------------------------
   // Instance objects
   //--------------------------------------------------------------------------

   protected ResourceFactory<T> factory;
   protected Map<ResourceID, T> resources;

   //--------------------------------------------------------------------------
   // Methods
   //--------------------------------------------------------------------------

   public ResourceStore(ResourceFactory<T> factory) {

      this.factory = factory;
      resources = new HashMap<ResourceID, T>();

   }

   /**
    * 
    * @param id
    *           The resource to get.
    * @return The cached resource, loaded through the factory if it is not yet held.
    * @throws Exception
    *            When the factory fails to load it.
    */
   public synchronized T getResource(ResourceID id) throws Exception {

      T resource = resources.get(id);

      if (resource == null) {

         resource = factory.create(id);
         resources.put(id, resource);

      }

      return resource;

   }

   /**
    * Drops the store's own reference only, so holders of the resource can still use it. Removing
    * an ID that is not held does nothing.
    * 
    * @param id
    *           The resource to remove.
    */
   public synchronized void removeResource(ResourceID id) {

      resources.remove(id);

   }

}

package com.lorbefen.mds.engine.resource;

/**
 * Names a resource by its path from the classpath root, without a leading slash.
 */
public interface ResourceID {

   public String getFilename();

}

/*
 * Callbacks the control thread drives: init once, update and redraw per frame, then cleanup.
 */
package com.lorbefen.mds.engine;

public interface EngineCallable {

	public void init() throws Exception;
	public void update(double frameTime) throws Exception;
	public void redraw() throws Exception;
	public void cleanup() throws Exception;
	public void setEngine(Engine engine);
	
}

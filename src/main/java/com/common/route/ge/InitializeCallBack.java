package com.common.route.ge;

/**
 * Handed to GravityEngineProvider.initGe to be told about the initialisation; no caller in this
 * app reads a result from it yet.
 */
public interface InitializeCallBack {
}

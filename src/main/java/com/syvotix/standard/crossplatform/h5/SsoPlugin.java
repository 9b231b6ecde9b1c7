package com.syvotix.standard.crossplatform.h5;

/**
 * A plugin for pages of the account service that need the signed-in user.
 */
public abstract class SsoPlugin extends IWebviewPlugin {
}

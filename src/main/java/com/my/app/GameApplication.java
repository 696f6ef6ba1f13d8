package com.my.app;

/**
 * The app's Application, named in the manifest. All start-up work (config, lifecycle callbacks,
 * public key) is MyApplication's.
 */
public class GameApplication extends MyApplication {
}
